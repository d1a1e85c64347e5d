/*
 * Encrypts a string with an embedded RSA public key and returns the ciphertext as Base64 text. The
 * UTF-8 bytes are split into chunks of at most 117 bytes, and each chunk is encrypted separately
 * with PKCS#1 v1.5 padding. The cipher outputs are concatenated before encoding.
 */
package app.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaEncryptor {

    /**
     * 117 is 128 minus the 11 bytes that PKCS#1 v1.5 padding reserves, which is the largest chunk
     * a 128-byte modulus accepts.
     */
    private static final int         PLAIN_BLOCK_SIZE    = 117;
    private static final int         CIPHER_BLOCK_SIZE   = 128;
    private static final String      PUBLIC_KEY          = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDG7hW33t5YGcvjac90zSrs19DP\r"
                                                          + "V7mx2kQxKolGl/48tkxICPwVaNZGu0f+dxA8BNR6mvWZ/KHEDrTY50J/K1Y01Nni\r"
                                                          + "5Zl2oeXs2dIejhSq9Oh4TuP0KfuRCrjKXb8DTZuakdYtx28gIj9hKgQCM5VIF6yh\r"
                                                          + "/cVv0m1DXPrX4Blk9QIDAQAB";

    public static String encrypt(String plainText) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        String encryptedText = "";
        try {
            byte[] bplain = plainText.getBytes("utf-8");
            byte[] encoded = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey pubKey = kf.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            // 按块加密，每块最多117字节
            byte[] result = null;
            // Example: 250 input bytes give chunks at offsets 0, 117 and 234 with lengths 117, 117
            // and 16, each producing its own cipher block. Empty input runs no iterations.
            for (int i = 0; i * PLAIN_BLOCK_SIZE < bplain.length; i++) {
                if (bplain.length - i * PLAIN_BLOCK_SIZE > PLAIN_BLOCK_SIZE) {
                    result = cipher.doFinal(bplain, i * PLAIN_BLOCK_SIZE,
                            PLAIN_BLOCK_SIZE);
                } else {
                    result = cipher.doFinal(bplain, i * PLAIN_BLOCK_SIZE,
                            bplain.length - i * PLAIN_BLOCK_SIZE);
                }
                bout.write(result, 0, result.length);
            }
            byte[] encryptedData = bout.toByteArray();
            bout.close();
            // Base64.DEFAULT inserts line breaks into the output text.
            encryptedText = Base64.encodeToString(encryptedData,
                    Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure, whether in encoding, key parsing or cipher setup, is printed, and the
            // method then returns the initial empty string.
            e.printStackTrace();
        } finally {
            try {
                bout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encryptedText;
    }

}
