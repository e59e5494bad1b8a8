/*
 * Decrypts Base64-encoded DES ciphertext into a UTF-8 string, using either a key string passed in
 * by the caller or the one from getDefaultKey.
 */
package com.tt.ug.share.game;

import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DefaultKeyDesCipher {

    private static String decryptWithDefaultKey(byte[] bytes) throws Exception {
        return decryptWithKey(bytes, getDefaultKey());
    }

    private static String decryptWithKey(byte[] bytes, String keyStr) throws Exception {
        // The input is Base64 text given as bytes and is decoded to raw ciphertext first, so
        // malformed Base64 fails here before any decryption.
        byte[] decoded = Base64.decode(bytes, Base64.DEFAULT);
        SecureRandom random = new SecureRandom();
        // DESKeySpec takes the first 8 bytes of the key string in the platform charset. It throws
        // InvalidKeyException if there are fewer than 8.
        DESKeySpec keySpec = new DESKeySpec(keyStr.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
        return new String(cipher.doFinal(decoded), "UTF-8");
    }

    private static String getDefaultKey() {
        return "DES_KEY_PLACEHOLDER";
    }

    private static Key createDesKey(byte[] keyBuffer) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(keyBuffer);
        return SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
    }
}
