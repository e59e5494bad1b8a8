/*
 * Encrypts a string with DES under a string key and returns the lowercase hex of the Base64
 * ciphertext. encrypt returns the input unchanged if any step fails.
 */
package com.syverel.luckycat;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtils {

    public static String encrypt(String source, String key) {
        String result = source;
        try {
            result = byte2String(encryptByte(source, key));
        } catch (Exception e) {

        }
        return result;
    }
    private static byte[] encryptByte(String data, String key) throws Exception {
        SecureRandom sr = new SecureRandom();
        // DESKeySpec reads the first 8 bytes of the key's default-charset bytes. A key shorter
        // than 8 bytes throws, and encrypt then returns the source as is.
        Key secretKey = toKey(key.getBytes());
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
        byte[] rawData = data.getBytes(StandardCharsets.UTF_8);
        byte[] encryptedData = cipher.doFinal(rawData);
        // Base64.DEFAULT ends the text with a line break, and those newline bytes are hex-encoded
        // along with the rest.
        return android.util.Base64.encode(encryptedData, android.util.Base64.DEFAULT);
    }

    private static Key toKey(byte[] key) throws Exception {
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        return secretKey;
    }
    private static String byte2String(byte[] bArray) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; bArray != null && i < bArray.length; ++i) {
            // Masking with 255 maps a signed byte into 0..255. For example, byte 10 gives "a",
            // which is padded to "0a", so each byte yields exactly two hex digits.
            String output = Integer.toHexString(bArray[i] & 255);
            if (output.length() == 1) {
                sb.append('0');
            }

            sb.append(output);
        }

        return sb.toString();
    }
}
