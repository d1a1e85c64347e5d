package crypto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.store.AppSession;

/**
 * AES for push payloads. The key is the MD5 of the session's key text.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    /** The key of the current push session, null before there is one. */
    public static String getKey() {
        return AppSession.getSessionValue();
    }

    public static byte[] encrypt(String key, byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(String key, byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    /** Decrypts raw from offset on with the session key; null when that fails. */
    public static byte[] decryptPayload(byte[] raw, int offset) {
        try {
            return decrypt(getKey(), Arrays.copyOfRange(raw, offset, raw.length));
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        if (key == null) {
            throw new GeneralSecurityException("no session key");
        }
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes());
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
