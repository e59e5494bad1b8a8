/*
 * Turns two strings into one int in three steps: join them with an underscore, take the lowercase
 * hex MD5 of the UTF-8 bytes, then return that hex string's String.hashCode(). computeHashCode is
 * the only public entry, and it calls md5Hex. md5Hex shares the HEX_CHARS table with the two
 * byte-to-hex helpers. An empty input or a failed digest yields 0.
 */
package com.tt.ug.share.game;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 哈希工具类。
 */
public final class HashUtils {

    /**
     * 计算两个字符串的"合并-MD5-哈希码"。
     *
     * @param string1 字符串 1。
     * @param string2 字符串 2。
     * @return 返回"合并-MD5-哈希码"，计算过程为：
     * 1. "合并"：将字符串 string1 与 string2 以 "_" 连接成一个新的字符串。
     * 2. "MD5"：使用 "合并" 步骤得到的字符串计算 MD5（得到一个 32 位 16 进制字符串）。
     * 3. "哈希码"：哈希化 MD5 得到的字符串（得到一个数字）。
     * 0 注意：当任一字符串为 null 或空（""）时，返回 0。
     */
    public static int computeHashCode(String string1, String string2) {
        // Checked before formatting, so "a" with "" gives 0 instead of hashing "a_".
        if (TextUtils.isEmpty(string1) || TextUtils.isEmpty(string2)) {
            return 0;
        }
        // For "a" and "b" the digested text is "a_b". The 32-character hex result is then hashed,
        // so the return can be any int, negative included.
        String md5 = md5Hex(String.format("%s_%s", string1, string2));
        return TextUtils.isEmpty(md5) ? 0 : md5.hashCode();
    }

    /**
     * 得到字符串的 MD5 哈希字符串。
     */
    @SuppressWarnings("MagicNumber")
    private static String md5Hex(String value) {
        try {
            if (value == null || value.length() == 0) {
                return null;
            }
            // Any failure here, such as an unavailable algorithm or encoding, is caught below and
            // becomes null, which computeHashCode maps to 0.
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(value.getBytes("UTF-8"));
            byte[] digest = md5.digest();
            if (digest == null) {
                return null;
            }
            final int length = digest.length;
            if (digest == null) {
                return null;
            }
            int offset = 0;
            if (offset + length > digest.length) {
                return null;
            }
            final char[] buf = new char[length << 1];
            int pos = 0;
            for (int i = 0; i < length; ++i, ++offset) {
                // Masking with 0xff undoes sign extension. Byte 0xAB arrives as -85 and becomes
                // 171, which splits into high nibble 10 and low nibble 11, giving "ab".
                int b = digest[offset] & 0xff;
                buf[pos++] = HEX_CHARS[b >> 4];
                buf[pos++] = HEX_CHARS[b & 0xf];
            }
            return new String(buf, 0, buf.length);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Lowercase digit table, indexed by a nibble value from 0 to 15.
     */
    private static final char HEX_CHARS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    @SuppressWarnings({"UnusedReturnValue", "MagicNumber"})
    private static String toHex(byte[] digest) {
        if (digest == null) {
            return null;
        }
        final int length = digest.length;
        if (digest == null) {
            return null;
        }
        int offset = 0;
        if (offset + length > digest.length) {
            return null;
        }
        final char[] buf = new char[length << 1];
        int pos = 0;
        for (int i = 0; i < length; ++i, ++offset) {
            int b = digest[offset] & 0xff;
            buf[pos++] = HEX_CHARS[b >> 4];
            buf[pos++] = HEX_CHARS[b & 0xf];
        }
        return new String(buf, 0, buf.length);
    }

    @SuppressWarnings("MagicNumber")
    private static String toHexWithLength(byte[] digest, int length) {
        if (digest == null) {
            return null;
        }
        int offset = 0;
        // Reads only the first length bytes. A length above the array size returns null, length 0
        // yields an empty string, and a negative length fails when the buffer is allocated.
        if (offset + length > digest.length) {
            return null;
        }
        final char[] buf = new char[length << 1];
        int pos = 0;
        for (int i = 0; i < length; ++i, ++offset) {
            int b = digest[offset] & 0xff;
            buf[pos++] = HEX_CHARS[b >> 4];
            buf[pos++] = HEX_CHARS[b & 0xf];
        }
        return new String(buf, 0, buf.length);
    }

}
