/*
 * DES helpers keyed either by the core's encrypt key or by a given key string. Ciphertext is
 * wrapped in Base64, and on the config-key string path also in lowercase hex. decryptHexString
 * undoes the hex, then the Base64, then the DES, and returns its input unchanged on any failure.
 * buildDesKey and toHex are the shared pieces each path relies on.
 */
package com.tt.ug.share.game;

import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class ConfigKeyDesCipher {
    /**
     * The key is read on every call, so a changed key applies to the next operation.
     */
    private static String getConfigKey() {
        return LuckyCatCore.InstanceHolder.getInstance().getEncryptKey();
    }

    private static byte[] encryptWithConfigKeyBytes(String text) throws Exception {
        String key = getConfigKey();
        SecureRandom random = new SecureRandom();
        // DESKeySpec takes the first 8 key bytes and throws when there are fewer. The bytes come
        // from the platform default charset.
        Key desKey = buildDesKey(key.getBytes());
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, desKey, random);
        byte[] doFinal = cipher.doFinal(text.getBytes("UTF-8"));
        return Base64.encode(doFinal, Base64.DEFAULT);
    }

    /**
     * Same steps as encryptWithConfigKeyBytes, then hex-encodes the Base64 bytes, giving the form
     * decryptHexString reads back.
     */
    private static String encryptWithConfigKey(String text) throws Exception {
        String key = getConfigKey();

        SecureRandom random = new SecureRandom();
        Key desKey = buildDesKey(key.getBytes());
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, desKey, random);
        byte[] doFinal = cipher.doFinal(text.getBytes("UTF-8"));
        byte[] encoded = Base64.encode(doFinal, Base64.DEFAULT);
        return toHex(encoded);
    }

    /**
     * Takes Base64 bytes, not hex.
     */
    private static String decryptWithConfigKey(byte[] encoded) throws Exception {
        String key = getConfigKey();

        byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
        SecureRandom random = new SecureRandom();
        Key desKey = buildDesKey(key.getBytes());
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, desKey, random);
        byte[] doFinal = cipher.doFinal(decoded);
        return new String(doFinal, "UTF-8");
    }

    private static byte[] encryptWithKey(String text, String key) throws Exception {
        SecureRandom random = new SecureRandom();
        Key desKey = buildDesKey(key.getBytes());
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, desKey, random);
        byte[] doFinal = cipher.doFinal(text.getBytes("UTF-8"));
        return Base64.encode(doFinal, Base64.DEFAULT);
    }

    private static String decryptWithKey(byte[] data, String key) throws Exception {
        byte[] decoded = Base64.decode(data, Base64.DEFAULT);
        SecureRandom random = new SecureRandom();
        Key desKey = buildDesKey(key.getBytes());
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, desKey, random);
        byte[] doFinal = cipher.doFinal(decoded);
        return new String(doFinal, "UTF-8");
    }

    /**
     * Any exception (an odd length, non-hex characters, bad Base64, a wrong key or padding)
     * returns the input unchanged. A string that is not an encrypted value therefore passes
     * through as is.
     */
    public static String decryptHexString(String input) {
        try {
            byte[] inputBytes = input.getBytes();
            int length = inputBytes.length;
            byte[] decoded = new byte[length / 2];
            // Each pair of hex characters gives one byte, so "4a" parses to 74. The bytes are
            // Base64 text that is decoded next.
            for (int i = 0; i < length; i += 2) {
                String sub = new String(inputBytes, i, 2);
                decoded[i / 2] = (byte) Integer.parseInt(sub, 16);
            }
            String key = getConfigKey();

            byte[] base64Decoded = Base64.decode(decoded, Base64.DEFAULT);
            SecureRandom random = new SecureRandom();
            Key desKey = buildDesKey(key.getBytes());
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, desKey, random);
            byte[] doFinal = cipher.doFinal(base64Decoded);
            return new String(doFinal, "UTF-8");
        } catch (Exception e) {
            return input;
        }
    }

    /**
     * Pairs hex characters the same way as decryptHexString. With an odd-length input, the last
     * pair runs past the end and throws.
     */
    private static byte[] hexToBytes(String hex) throws NumberFormatException {
        byte[] bytes = hex.getBytes();
        int length = bytes.length;
        byte[] result = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            String sub = new String(bytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(sub, 16);
        }
        return result;
    }

    public static Key buildDesKey(byte[] raw) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(raw);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(keySpec);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // A null array gives an empty string.
        while (bytes != null && i < bytes.length) {
            // Masking with 255 maps negative bytes into 0–255, so byte -1 becomes "ff". A single
            // digit gets a leading zero, so each byte is always two characters.
            String hex = Integer.toHexString(255 & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
            ++i;
        }
        return sb.toString();
    }
}
