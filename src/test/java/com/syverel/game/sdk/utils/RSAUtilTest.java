/*
 * Generates two 1024-bit RSA key pairs and checks that RSAUtil's signatures verify only for the
 * exact signed text and the matching public key, even when the key text is broken into lines. A
 * null or unparsable private key makes sign return null, and an empty public key fails the check.
 * With raw bytes, a sha1WithRsa signature verifies while a sha256WithRsa one, which also differs
 * from sign's output, does not.
 */
package com.syverel.game.sdk.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** RSAUtil's signing and checking with keys and signatures passed as Base64Util text. */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {
    @Test
    public void signaturesCheckOnlyForTheSignedTextAndKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        String privateKey = RSAUtil.toBase64String(pair.getPrivate());
        String publicKey = RSAUtil.toBase64String(pair.getPublic());
        // Key text as it is often stored, broken into lines.
        String wrappedPublicKey = publicKey.replaceAll("(.{64})", "$1\n");

        String sign = RSAUtil.sign("order=7&money=6", privateKey);
        assertTrue(RSAUtil.doCheck("order=7&money=6", sign, wrappedPublicKey));
        // Changing 6 to 60 in the text is enough to break the check.
        assertFalse(RSAUtil.doCheck("order=7&money=60", sign, publicKey));
        assertFalse(RSAUtil.doCheck("order=7&money=6", sign, RSAUtil.toBase64String(other.getPublic())));
        assertFalse(RSAUtil.doCheck("order=7&money=6", sign, ""));
        assertNull(RSAUtil.sign("order=7", null));
        assertNull(RSAUtil.sign("order=7", "not a key"));

        byte[] data = "order=7&money=6".getBytes(StandardCharsets.UTF_8);
        assertTrue(RSAUtil.verify(data, publicKey, RSAUtil.sha1WithRsa(data, privateKey)));
        String sha256 = RSAUtil.sha256WithRsa(data, privateKey);
        assertNotEquals(sign, sha256);
        assertFalse(RSAUtil.verify(data, publicKey, sha256));
    }
}
