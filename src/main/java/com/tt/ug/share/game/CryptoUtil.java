/*
 * Holds RSA and AES helpers built on the JCA. The embedded Base64 X.509 public key is parsed on
 * each RSA call and used with PKCS#1 padding, to decrypt Base64 text or to encrypt raw bytes. The
 * AES helper uses CBC with PKCS5 padding.
 */
package com.tt.ug.share.game;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    /**
     * Base64-encoded X.509 SubjectPublicKeyInfo, decoded afresh by each RSA method.
     */
    private static final String RSA_PUBLIC_KEY
            = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQwuhlG2hSvAH1pxaCawFQTHQPEa+MLm0muwhkPd6hCTxmodQOCTbwWzaZazk8GDtV4AwBAM8jIeHP7z9bYxmZeT/lKjgvbplEWURevOQ4O6rYahjL8i4vyf431ocW+POx+kQbJ8Tr4EAuqjEUmP2nw6WUQ6/hMjQv/CS6SfqpEQIDAQAB";

    private static String decryptWithPublicKey(String value) throws Throwable {
        byte[] publicKey = Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicK);
        // Input is Base64 text; the plain bytes become a String in the platform default charset.
        byte[] result = cipher.doFinal(Base64.decode(value, Base64.DEFAULT));
        return new String(result);
    }

    private static byte[] encryptWithPublicKey(byte[] byteData) throws Throwable {
        byte[] publicKey = Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        // Returns raw ciphertext bytes, not Base64.
        byte[] result = cipher.doFinal(byteData);
        return result;
    }

    // Returns the 16-byte IV followed by the AES/CBC ciphertext.
    private static byte[] encryptAes(byte[] key, String data) throws Exception {
        SecretKeySpec tmpKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // No IV is passed, so the cipher generates a random one and the same input encrypts
        // differently each time; the key must be 16, 24 or 32 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, tmpKey);
        byte[] dataBytes = data.getBytes("UTF-8");
        byte[] encrypt = cipher.doFinal(dataBytes);
        byte[] iv = cipher.getIV();
        // Example: 5 UTF-8 bytes pad to one 16-byte block, giving 16 + 16 = 32 bytes in all.
        byte[] iv_encrypt = new byte[iv.length + encrypt.length];
        System.arraycopy(iv, 0, iv_encrypt, 0, iv.length);
        System.arraycopy(encrypt, 0, iv_encrypt, iv.length, encrypt.length);
        return iv_encrypt;
    }


}
