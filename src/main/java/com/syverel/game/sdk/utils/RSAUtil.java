/*
 * Creates and checks RSA signatures over byte arrays or UTF-8 strings, with keys passed as Base64
 * text and decoded through Base64Util. Private keys are parsed as PKCS#8 and public keys as X.509
 * SubjectPublicKeyInfo, each through an RSA KeyFactory. sha1WithRsa, sha256WithRsa and verify let
 * any exception reach the caller, while sign and doCheck catch exceptions and return null or false
 * instead. Signatures go out and come in as Base64 text.
 */
package com.syverel.game.sdk.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtil {
    /**
     * 密钥算法
     */
    public static final String KEY_ALGORITHM = "RSA";
    /**
     * 签名算法
     */
    public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    public static final String SIGNATURE_ALGORITHM_256 = "SHA256WithRSA";



    /**
     * Returns the key's getEncoded form as Base64, which is PKCS#8 for RSA private keys and X.509
     * for public ones, so the result matches what the parsing methods here decode.
     */
    public static String toBase64String(Key key){
        return Base64Util.encode(key.getEncoded());
    }


    /**
     * 使用 RSA 算法 和 SHA1 算法 生成数字签名
     * @param data 签名对象
     * @param privateKey rsa私钥，base64编码字符串
     * @return 返回 数字签名
     * @throws Exception 签名异常
     */
    public static String sha1WithRsa(byte[] data, String privateKey) throws Exception {

        // Takes the same steps as sign, but failures in decoding, key parsing or signing are
        // thrown rather than turned into null.
        byte[] privateKeyBytes = Base64Util.decode(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(priKey);
        signature.update(data);
        return Base64Util.encode(signature.sign());
    }

    /**
     * 使用 RSA 私钥 和 SHA256 算法 生成数字签名
     * @param data 签名对象
     * @param privateKey rsa私钥，base64编码字符串
     * @return 返回 数字签名
     * @throws Exception 签名异常
     */
    public static String sha256WithRsa(byte[] data, String privateKey) throws Exception {

        byte[] privateKeyBytes = Base64Util.decode(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // Only the digest differs from sha1WithRsa, so a signature made here will not pass verify
        // or doCheck, which both check with SHA1WithRSA.
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM_256);
        signature.initSign(priKey);
        signature.update(data);
        return  Base64Util.encode(signature.sign());
    }

    /**
     * 使用 RSA 公钥 和 SHA1 算法 验签
     * @param data 源
     * @param publicKey 公钥
     * @param sign 签名
     * @return 如果验签通过返回 true 否则返回false
     * @throws Exception 验签异常
     */
    public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        byte[] publicKeyBytes = Base64Util.decode(publicKey);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(pubKey);
        signature.update(data);
        // The sign argument must be Base64 text. A well-formed signature that does not match
        // returns false, while malformed key or signature input can throw.
        return signature.verify(Base64Util.decode(sign));
    }

    /**
     * 使用 RSA SHA1 验签
     */
    public static boolean doCheck(String content, String rsaValue, String publicKey) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing key fails the check
        // before the KeyFactory is reached.
        if (TextUtils.isEmpty(publicKey)){
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            byte[] encodedKey = Base64Util.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);

            signature.initVerify(pubKey);
            // The content is hashed as UTF-8, so the signer must have signed the same UTF-8 bytes.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64Util.decode(rsaValue));
        } catch (Exception e) {
           // Any failure, such as a bad key, bad Base64 or null content, is reported as a failed
           // check.
           return false;
        }

    }

    /**
     * 使用 RSA SHA1 进行签名
     */
    public static String sign(String content, String privateKey) {
        // Null input returns null at once. Null is also the result when any step of parsing or
        // signing throws, so callers must check for null.
        if (content == null || privateKey == null) {
            return null;
        }

        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGNATURE_ALGORITHM);

            signature.initSign(priKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));

            byte[] signed = signature.sign();

            return Base64Util.encode(signed);
        } catch (Exception e) {

        }

        return null;
    }



}
