package com.tt.ug.share.game;

import android.graphics.Bitmap;

import java.nio.charset.Charset;

/**
 * The hidden mark of a shared image: a short text written into the picture itself, so that the
 * album check can read it back from the saved file. One bit sits in each 8x8 pixel block (the
 * blocks of JPEG), as the parity of the block's mean brightness on a 12-level grid, which a JPEG
 * save keeps. The bits are "HM", the text's length (2 bytes), its UTF-8 bytes and a checksum byte,
 * in blocks taken row by row from the top left.
 */
public final class HiddenMarkCodec {
    private static final int BLOCK = 8;
    private static final int LEVEL = 12;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HiddenMarkCodec() {
    }

    /**
     * Writes the text into the (mutable) bitmap. Returns false when the text is empty or the
     * picture has too few blocks for it.
     */
    public static boolean embed(Bitmap bitmap, String text) {
        byte[] payload = text == null ? new byte[0] : text.getBytes(UTF8);
        int columns = bitmap.getWidth() / BLOCK;
        int bits = (payload.length + 5) * 8;
        if (payload.length == 0 || payload.length > 0xffff || columns == 0
                || bits > columns * (bitmap.getHeight() / BLOCK)) {
            return false;
        }
        byte[] data = new byte[payload.length + 5];
        data[0] = 'H';
        data[1] = 'M';
        data[2] = (byte) (payload.length >> 8);
        data[3] = (byte) payload.length;
        System.arraycopy(payload, 0, data, 4, payload.length);
        data[data.length - 1] = checksum(payload);

        int width = bitmap.getWidth();
        int height = (bits + columns - 1) / columns * BLOCK;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < bits; i++) {
            int bit = (data[i / 8] >> (7 - i % 8)) & 1;
            setBlockBit(pixels, width, (i % columns) * BLOCK, (i / columns) * BLOCK, bit);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }

    /**
     * The text written by embed, or "" when the picture carries none.
     */
    public static String extractHiddenMark(Bitmap bitmap) {
        int columns = bitmap.getWidth() / BLOCK;
        int capacity = columns * (bitmap.getHeight() / BLOCK) / 8;
        if (capacity < 6) {
            return "";
        }
        int width = bitmap.getWidth();
        int[] pixels = new int[width * BLOCK];
        byte[] header = new byte[4];
        int[] row = {-1};
        for (int i = 0; i < 32; i++) {
            header[i / 8] |= readBit(bitmap, pixels, row, columns, i) << (7 - i % 8);
        }
        int length = ((header[2] & 0xff) << 8) | (header[3] & 0xff);
        if (header[0] != 'H' || header[1] != 'M' || length == 0 || length + 5 > capacity) {
            return "";
        }
        byte[] data = new byte[length + 1];
        for (int i = 0; i < data.length * 8; i++) {
            data[i / 8] |= readBit(bitmap, pixels, row, columns, 32 + i) << (7 - i % 8);
        }
        byte[] payload = new byte[length];
        System.arraycopy(data, 0, payload, 0, length);
        return data[length] == checksum(payload) ? new String(payload, UTF8) : "";
    }

    private static byte checksum(byte[] payload) {
        int sum = 0x5a;
        for (byte b : payload) {
            sum = (sum * 31 + (b & 0xff)) & 0xff;
        }
        return (byte) sum;
    }

    /** Reads bit i, fetching its row of blocks into pixels when the row changes. */
    private static int readBit(Bitmap bitmap, int[] pixels, int[] row, int columns, int i) {
        int width = bitmap.getWidth();
        if (row[0] != i / columns) {
            row[0] = i / columns;
            bitmap.getPixels(pixels, 0, width, 0, row[0] * BLOCK, width, BLOCK);
        }
        long level = Math.round(meanLuma(pixels, width, (i % columns) * BLOCK, 0) / LEVEL);
        return (int) (level & 1);
    }

    /** Moves the block's mean brightness to the nearest grid level whose parity is the bit. */
    private static void setBlockBit(int[] pixels, int width, int x, int y, int bit) {
        double mean = meanLuma(pixels, width, x, y);
        long level = Math.round(mean / LEVEL);
        if ((level & 1) != bit) {
            level += (mean > level * LEVEL && level + 1 <= 255 / LEVEL) || level == 0 ? 1 : -1;
        }
        double target = level * LEVEL;
        // Channels that hit 0 or 255 move less than asked, so the rest is made up in later rounds.
        for (int round = 0; round < 4 && Math.abs(target - mean) > 0.5; round++) {
            int delta = (int) Math.round(target - mean);
            for (int dy = 0; dy < BLOCK; dy++) {
                for (int dx = 0; dx < BLOCK; dx++) {
                    int index = (y + dy) * width + x + dx;
                    int c = pixels[index];
                    pixels[index] = (c & 0xff000000)
                            | clamp(((c >> 16) & 0xff) + delta) << 16
                            | clamp(((c >> 8) & 0xff) + delta) << 8
                            | clamp((c & 0xff) + delta);
                }
            }
            mean = meanLuma(pixels, width, x, y);
        }
    }

    private static double meanLuma(int[] pixels, int width, int x, int y) {
        double sum = 0;
        for (int dy = 0; dy < BLOCK; dy++) {
            for (int dx = 0; dx < BLOCK; dx++) {
                int c = pixels[(y + dy) * width + x + dx];
                sum += 0.299 * ((c >> 16) & 0xff) + 0.587 * ((c >> 8) & 0xff) + 0.114 * (c & 0xff);
            }
        }
        return sum / (BLOCK * BLOCK);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
