/*
 * Reconciles a channel value with the token stored for the device and, when they disagree in one
 * particular way, rewrites the token and restores the saved session. refreshChannel takes the
 * token from DeviceReporter and falls back to AppSession's session token. It acts only when the
 * channel and token differ, the channel lacks the prefix at table index 7 and the token has it; it
 * then saves the channel as the token, calls loadSavedState and persists the file id.
 * loadSavedState reads a private file holding an 8-byte id followed by token bytes and passes both
 * to AppSession. All log tags and literals come from the strings table, built once by the static
 * initializer.
 */
package app.channel;

import android.content.Context;

import app.config.AppConfig;
import app.crash.DeviceReporter;
import pushsdk.device.DeviceUtils;
import app.util.StringUtils;
import app.home.Logger;
import app.store.AppSession;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ChannelSync {

    /**
     * 根据渠道信息刷新渠道
     * @param context 应用上下文
     */
    public static void refreshChannel(Context context){

        Logger.info(strings[4], strings[2]);
        String channel = strings[1];
        // The DeviceReporter token wins; the session token is consulted only when that one is
        // empty.
        String serverToken = DeviceReporter.getToken(context);
        if(StringUtils.isEmpty(serverToken)) {
            serverToken = AppSession.getSessionToken();
        }
        Logger.debug(strings[4], strings[6] + channel + strings[5] + serverToken);
        if (StringUtils.isEmpty(serverToken)) {
            Logger.info(strings[4], strings[0]);
        } else if(!channel.equals(serverToken)
                && !channel.startsWith(strings[7])
                && serverToken.startsWith(strings[7])) {
            // Reached only when all three tests pass: the values differ, the channel lacks the
            // prefix and the token starts with it. If both start with the prefix, or they are
            // equal, nothing is saved.
            DeviceReporter.saveToken(context, channel);
            Logger.info(strings[4], strings[3]);
            ChannelSync.loadSavedState(context);
            AppSession.persistFileId(context);
        }
        // Runs on every path, including the empty-token one, so the username always ends up as the
        // channel value.
        AppSession.setUsername(channel);
    }

    /**
     * Restores the session from the saved file
     *
     * @param context Application context
     */
    private synchronized static boolean loadSavedState(Context context) {
        // The method is synchronized on the class, so two callers cannot read the file and save
        // the session at the same time.
        Logger.info(strings[4], strings[8]);

        String fileToken = "";
        String serverToken = "";
        long fileId = 0L;

        // First 8 bytes hold the id, the rest of the file is the token
        FileInputStream fis = null;
        try {
            final byte[] buf = new byte[8];
            fis = context.openFileInput(strings[10]);
            // A single read call; if the file holds fewer than 8 bytes, the unfilled slots of buf
            // stay 0.
            fis.read(buf, 0, 8);
            fileId = 0L;
            // Big-endian assembly: each byte shifts the earlier ones up 8 bits, so bytes 00 00 00
            // 00 00 00 01 02 give 1*256+2 = 258. The & 0xff stops a negative byte such as -1 from
            // sign-extending, so it adds 255.
            for(int k = 0; k < 8; k++) {
                fileId = (fileId << 8) + (long)(buf[k] & 0xff);
            }

            int b;
            StringBuilder filetoken = new StringBuilder();
            // Each remaining byte becomes one char with a value from 0 to 255; no charset decoding
            // is applied, so multi-byte characters are not recombined.
            while((b = fis.read()) != -1){
                filetoken.append((char)b);
            }
            fis.close();
            fileToken = filetoken.toString();
        } catch (FileNotFoundException ex) {
            // A missing file leaves the id at 0, which makes the method return false below.
            Logger.info(strings[4], strings[11]);
            fileId = 0L;
            fileToken = "";
        } catch (IOException e) {
            // Other I/O errors are only logged; an id parsed before the failure is still used,
            // with whatever token text was read.
            Logger.error(strings[4], "", e);
        }
        // An id of 0 means there is no usable saved state, so nothing is written.
        if (fileId == 0L) {
            return false;
        } else if (StringUtils.isEmpty("")) {
            serverToken = AppSession.getStoredToken();
        }
        // Without a stored token the session is not saved and false is returned.
        if(StringUtils.isEmpty(serverToken)){
            Logger.info(strings[4], strings[9]);
            return false;
        }
        // The file's id and token, the stored token, the device id and the configured channel code
        // are saved together, and the method returns true.
        AppSession.saveSession(fileId, fileToken, serverToken,
                DeviceUtils.getDeviceUniqueId(context), AppConfig.channelCode);

        return true;
    }


    /**
     * Filled exactly once by the static initializer with 12 entries, indexes 0 to 11; the methods
     * above read it only by fixed index.
     */
    private static final String[] strings;

    // Decodes the string table: each char is XORed with one of five keys, cycling by position
    static {
        String[] localStrings = new String[12];
        String value = "";
        int counter = -1;
        int index = 0;
        decode:
        while (true) {
            char[] array = value.toCharArray();
            int limit = array.length;
            int offset = 0;
            do {
                int keyIndex = offset % 5;
                array[offset] = (char) (array[offset] ^ (keyIndex == 0 ? 31 : keyIndex == 1 ? 82 : keyIndex == 2 ? 37 : keyIndex == 3 ? 117 : 15));
                offset++;
            } while (offset < limit);
            value = new String(array).intern();
            // counter steps through -1, 0, 1 … 10 while index steps through 0 to 11, so each pass
            // stores one string in the next slot. The default branch handles the first pass, with
            // counter -1, into slot 0.
            switch (counter) {
                case 0:
                    localStrings[index] = value;
                    value = "";
                    counter = 1;
                    index = 2;
                    break;
                case 1:
                    localStrings[index] = value;
                    value = "";
                    counter = 2;
                    index = 3;
                    break;
                case 2:
                    localStrings[index] = value;
                    value = "";
                    counter = 3;
                    index = 4;
                    break;
                case 3:
                    localStrings[index] = value;
                    value = "";
                    counter = 4;
                    index = 5;
                    break;
                case 4:
                    localStrings[index] = value;
                    value = "";
                    counter = 5;
                    index = 6;
                    break;
                case 5:
                    localStrings[index] = value;
                    value = "";
                    counter = 6;
                    index = 7;
                    break;
                case 6:
                    localStrings[index] = value;
                    value = "";
                    counter = 7;
                    index = 8;
                    break;
                case 7:
                    localStrings[index] = value;
                    value = "";
                    counter = 8;
                    index = 9;
                    break;
                case 8:
                    localStrings[index] = value;
                    value = "";
                    counter = 9;
                    index = 10;
                    break;
                case 9:
                    localStrings[index] = value;
                    value = "";
                    counter = 10;
                    index = 11;
                    break;
                case 10:
                    localStrings[index] = value;
                    // Case 10 stores slot 11, publishes the array to the final field and leaves
                    // the loop; this is the only assignment to strings.
                    strings = localStrings;
                    break decode;
                default:
                    localStrings[index] = value;
                    value = "";
                    counter = 0;
                    index = 1;
                    break;
            }
        }
    }
}
