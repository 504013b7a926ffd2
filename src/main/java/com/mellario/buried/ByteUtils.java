/*
 * Static helpers that turn raw bytes into chars, shorts, ints, longs and UTF-8 strings in big- or
 * little-endian order. readInt, the one the request parsers use, is always big-endian.
 */
package com.mellario.buried;

import java.io.UnsupportedEncodingException;

public class ByteUtils {
    private ByteUtils() {
    }

    /**
     * The low byte is masked so its sign does not spread: high 0x01 and low 0xFF give 0x01FF,
     * where the unmasked -1 would give 0xFFFF.
     */
    private static char joinBytesToChar(byte high, byte low) {
        return (char) ((high << 8) | (low & 0xFF));
    }

    private static char readCharLittleEndian(byte[] bytes, int offset) {
        return joinBytesToChar(bytes[offset + 1], bytes[offset + 0]);
    }

    private static char readCharBigEndian(byte[] bytes, int offset) {
        return joinBytesToChar(bytes[offset + 0], bytes[offset + 1]);
    }

    public static char readChar(byte[] bytes, int offset, final boolean bigEndian) {
        return bigEndian ? readCharBigEndian(bytes, offset) : readCharLittleEndian(bytes, offset);
    }

    private static short joinBytesToShort(byte high, byte low) {
        return (short) ((high << 8) | (low & 0xFF));
    }

    private static short readShortLittleEndian(byte[] bytes, int offset) {
        return joinBytesToShort(bytes[offset + 1], bytes[offset + 0]);
    }

    private static short readShortBigEndian(byte[] bytes, int offset) {
        return joinBytesToShort(bytes[offset + 0], bytes[offset + 1]);
    }

    /**
     * Result is a signed short, so a caller that widens it to int, such as readShortField, gets
     * bytes FF FF as -1.
     */
    public static short readShort(byte[] bytes, int offset, final boolean bigEndian) {
        return bigEndian ? readShortBigEndian(bytes, offset) : readShortLittleEndian(bytes, offset);
    }

    /**
     * Each mask keeps one byte (0xFF00, 0xFF0000, 0xFF000000), so bytes 01 02 03 04 read as
     * 0x04030201. Adding the disjoint parts equals OR-ing them.
     */
    private static int readIntLittleEndian(byte[] bytes, int offset) {
        return (bytes[offset] & 255)
                + ((bytes[offset + 1] << 8) & '\uff00') + ((bytes[offset + 2] << 16) & 16711680)
                + ((bytes[offset + 3] << 24) & -16777216);
    }

    /**
     * Has no byte-order parameter; callers needing little-endian use readIntOrdered.
     */
    public static int readInt(byte[] bytes, int offset) {
        return readIntBigEndian(bytes, offset);
    }

    public static int readIntOrdered(byte[] bytes, int offset, final boolean bigEndian) {
        return bigEndian ? readIntBigEndian(bytes, offset) : readIntLittleEndian(bytes, offset);
    }

    /**
     * Bytes 80 00 00 01 give 0x80000001, a negative int, since the top bit lands in the sign.
     */
    private static int readIntBigEndian(byte bytes[], int offset) {
        return ((bytes[offset] << 24) & 0xFF000000) + ((bytes[offset + 1] << 16) & 0xFF0000)
                + ((bytes[offset + 2] << 8) & 0xFF00) + (bytes[offset + 3] & 0xFF);
    }

    /**
     * Each byte is widened with & 255L before shifting, so a negative byte adds no sign bits to
     * the higher bytes.
     */
    private static long joinBytesToLong(byte byte0, byte byte1, byte byte2, byte byte3, byte byte4, byte byte5,
            byte byte6, byte byte7) {
        return ((byte0 & 255L) << 56) | ((byte1 & 255L) << 48) | ((byte2 & 255L) << 40) | ((byte3 & 255L) << 32)
                | ((byte4 & 255L) << 24) | ((byte5 & 255L) << 16) | ((byte6 & 255L) << 8) | ((byte7 & 255L) << 0);
    }

    private static long readLongLittleEndian(byte[] bytes, int offset) {
        return joinBytesToLong(bytes[offset + 7], bytes[offset + 6], bytes[offset + 5],
                bytes[offset + 4], bytes[offset + 3], bytes[offset + 2], bytes[offset + 1],
                bytes[offset + 0]);
    }

    private static long readLongBigEndian(byte[] bytes, int offset) {
        return joinBytesToLong(bytes[offset + 0], bytes[offset + 1], bytes[offset + 2],
                bytes[offset + 3], bytes[offset + 4], bytes[offset + 5], bytes[offset + 6],
                bytes[offset + 7]);
    }

    public static long readLong(byte[] bytes, int offset, final boolean bigEndian) {
        return bigEndian ? readLongBigEndian(bytes, offset) : readLongLittleEndian(bytes, offset);
    }

    /**
     * Falls back to the platform default charset only if UTF-8 is reported unsupported.
     */
    public static String decodeUtf8(byte[] bytes, int offset, int length) {
        try {
            return new String(bytes, offset, length, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return new String(bytes, offset, length);
    }
}
