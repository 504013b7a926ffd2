/*
 * Growable byte buffer used both to build request bodies and to read binary data back. Writers
 * append at size and grow the array through ensureCapacity. Tagged writers emit a 4-byte tag, a
 * 4-byte length and the value, the layout the response parsers walk. Readers move a separate
 * readOffset and never read past size. As an HTTP entity it reports size as content length and
 * streams the written bytes in writeTo. Byte order for most fields follows the bigEndian flag.
 */
package com.mellario.buried;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.BasicHttpEntity;

public class PacketBuffer extends BasicHttpEntity {

    /**
     * Length of buffer; only ensureCapacity and setBuffer change it.
     */
    private int capacity;

    /**
     * Count of bytes written so far. The next write goes here, and every reader checks against it.
     */
    private int size;

    private byte buffer[];

    /**
     * Next position for the read methods, kept apart from size; reset and setReadOffset move it.
     */
    private int readOffset = 0;

    /**
     * Byte order for writeInt, writeLong, writeChar and the typed readers, fixed at construction.
     */
    private boolean bigEndian = true;

    /**
     * Starts with 2048 bytes and turns chunked transfer off.
     */
    public PacketBuffer(boolean bigEndian) {
        this.bigEndian = bigEndian;
        capacity = 2048;
        size = 0;
        buffer = new byte[capacity];
        this.setChunked(false);
    }

    public PacketBuffer() {
        this(true);
    }

    public void writeBytes(final byte bytes[]) {
        if (bytes != null && bytes.length != 0)
            writeBytesRange(bytes, 0, bytes.length);
    }

    /**
     * Copies len bytes from start after reserving len. A null or empty array is ignored.
     */
    public void writeBytesRange(final byte[] bytes, final int start, final int len) {
        if (bytes != null && bytes.length != 0) {
            ensureCapacity(len);
            System.arraycopy(bytes, start, buffer, size, len);
            size += len;
        }
    }

    /**
     * Nine bytes: tag, length 1 and the byte. In big-endian, tag 5 gives 00 00 00 05 00 00 00 01
     * and then the value.
     */
    public void writeTaggedByte(final int tag, final byte val) {
        ensureCapacity(9);
        writeInt(tag);
        writeInt(1);
        buffer[size] = val;
        size++;
    }

    public void writeByte(final byte val) {
        ensureCapacity(1);
        buffer[size] = val;
        size++;
    }

    /**
     * A null or empty array writes nothing, not even the tag, so such fields are absent from the
     * packet.
     */
    public void writeTaggedBytes(final int tag, final byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            ensureCapacity(8 + bytes.length);
            writeInt(tag);
            writeLengthPrefixedBytes(bytes);
        }
    }

    /**
     * Ten bytes are reserved up front because writeChar itself does not grow the buffer.
     */
    public void writeTaggedChar(final int tag, final char val) {
        ensureCapacity(10);
        writeInt(tag);
        // the length field is always big-endian
        writeIntBigEndian(buffer, size, 2);
        size += 4;
        writeChar(val);
    }

    /**
     * Same layout as writeTaggedChar with an 8-byte value: 16 bytes in all, and the length is
     * again always big-endian.
     */
    public void writeTaggedLong(final int tag, final long val) {
        ensureCapacity(16);
        writeInt(tag);
        writeIntBigEndian(buffer, size, 8);
        size += 4;
        writeLong(val);
    }

    public void writeLong(final long val) {
        ensureCapacity(8);
        if (bigEndian) {
            writeLongBigEndian(buffer, size, val);
        } else {
            writeLongLittleEndian(buffer, size, val);
        }
        size += 8;
    }

    /**
     * Twelve bytes. Unlike the char and long variants, the length 4 follows bigEndian too.
     */
    public void writeTaggedInt(final int tag, final int val) {
        ensureCapacity(12);
        writeInt(tag);
        writeLengthPrefixedInt(val);
    }

    /**
     * Returns a copy trimmed to size, so later writes do not change it.
     */
    public byte[] toByteArray() {
        byte[] data = new byte[size];
        System.arraycopy(buffer, 0, data, 0, size);
        return data;
    }

    /**
     * Returns false when empty, when out is null or when the write throws; the stream is left
     * open.
     */
    public boolean flushTo(final OutputStream out) {
        boolean flushed = false;
        if (size > 0 && out != null) {
            try {
                out.write(buffer, 0, size);
                out.flush();
                flushed = true;
            } catch (IOException e) {

            }
        }
        return flushed;
    }

    /**
     * Reported length is the written size, not the capacity.
     */
    @Override
    public long getContentLength() {
        return size;
    }

    /**
     * Opens with rw, which creates a missing file, and seeks to its end so each call appends.
     * Returns false on empty content or an I/O error.
     */
    public boolean appendToFile(final File file) {
        boolean flushed = false;
        if (size > 0) {
            RandomAccessFile out = null;
            try {
                out = new RandomAccessFile(file, "rw");
                out.seek(file.length());
                out.write(buffer, 0, size);
                flushed = true;
            } catch (IOException e) {

            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return flushed;
    }

    /**
     * Adopts buf as the storage, and bufSize becomes size. readOffset is left unchanged.
     */
    public void setBuffer(final byte[] buf, final int bufSize) {
        this.buffer = buf;
        this.capacity = buf.length;
        this.size = bufSize;
    }

    private void writeIntBigEndian(byte[] buf, int pos, int val) {
        buf[pos] = (byte) (val >> 24);
        buf[pos + 1] = (byte) (val >> 16);
        buf[pos + 2] = (byte) (val >> 8);
        buf[pos + 3] = (byte) (val);
    }

    /**
     * Writes two bytes at size without calling ensureCapacity, so room must already exist.
     */
    public void writeChar(final char c) {
        if (bigEndian) {
            writeCharBigEndian(c);
        } else {
            writeCharLittleEndian(c);
        }
    }

    private void writeCharBigEndian(final char c) {
        buffer[size++] = (byte) (c >> 8);
        buffer[size++] = (byte) (c >> 0);
    }

    private void writeCharLittleEndian(final char c) {
        buffer[size++] = (byte) (c >> 0);
        buffer[size++] = (byte) (c >> 8);
    }

    public void writeInt(final int i) {
        ensureCapacity(4);
        if (bigEndian) {
            writeIntBigEndian(buffer, size, i);
        } else {
            writeIntLittleEndian(buffer, size, i);
        }
        size += 4;
    }

    /**
     * Writes length 4 and then the value, both in this buffer's order. Callers reserve the 8 bytes
     * first.
     */
    private void writeLengthPrefixedInt(final int i) {
        if (bigEndian) {
            writeIntBigEndian(buffer, size, 4);
            size += 4;
            writeIntBigEndian(buffer, size, i);
            size += 4;
        } else {
            writeIntLittleEndian(buffer, size, 4);
            size += 4;
            writeIntLittleEndian(buffer, size, i);
            size += 4;
        }
    }

    /**
     * The length goes through writeInt, which reserves its own 4 bytes. The payload copy relies on
     * the caller's earlier ensureCapacity.
     */
    private void writeLengthPrefixedBytes(final byte[] data) {
        final int len = data.length;
        writeInt(len);
        System.arraycopy(data, 0, buffer, size, len);
        size += len;
    }

    private void writeIntLittleEndian(byte buf[], int pos, int i) {
        buf[pos] = (byte) i;
        buf[pos + 1] = (byte) (i >> 8);
        buf[pos + 2] = (byte) (i >> 16);
        buf[pos + 3] = (byte) (i >> 24);
    }

    private static byte longByte0(long value) {
        return (byte) (value >> 0);
    }

    private static byte longByte1(long value) {
        return (byte) (value >> 8);
    }

    private static byte longByte2(long value) {
        return (byte) (value >> 16);
    }

    private static byte longByte3(long value) {
        return (byte) (value >> 24);
    }

    private static byte longByte4(long value) {
        return (byte) (value >> 32);
    }

    private static byte longByte5(long value) {
        return (byte) (value >> 40);
    }

    private static byte longByte6(long value) {
        return (byte) (value >> 48);
    }

    private static byte longByte7(long value) {
        return (byte) (value >> 56);
    }

    /**
     * Returns a new 8-byte array: 1L in big-endian is 00 00 00 00 00 00 00 01, and little-endian
     * puts 01 first.
     */
    public static byte[] longToBytes(long val, final boolean useBigEndian) {
        byte[] input = new byte[8];
        if (useBigEndian) {
            writeLongBigEndian(input, 0, val);
        } else {
            writeLongLittleEndian(input, 0, val);
        }
        return input;
    }

    /**
     * Throws ArithmeticException when buf is null or has fewer than 8 bytes from pos.
     */
    public static void writeLongAt(byte[] buf, int pos, long val, boolean useBigEndian) {
        if (buf == null || pos + 8 > buf.length) {
            throw new ArithmeticException();
        }
        if (useBigEndian) {
            writeLongBigEndian(buf, pos, val);
        } else {
            writeLongLittleEndian(buf, pos, val);
        }
    }

    /**
     * longByte7 holds the top 8 bits, so the most significant byte lands at pos.
     */
    private static void writeLongBigEndian(byte[] buffer, int pos, long val) {
        buffer[pos + 0] = longByte7(val);
        buffer[pos + 1] = longByte6(val);
        buffer[pos + 2] = longByte5(val);
        buffer[pos + 3] = longByte4(val);
        buffer[pos + 4] = longByte3(val);
        buffer[pos + 5] = longByte2(val);
        buffer[pos + 6] = longByte1(val);
        buffer[pos + 7] = longByte0(val);
    }

    private static void writeLongLittleEndian(final byte[] buffer, final int pos, final long val) {
        buffer[pos + 7] = longByte7(val);
        buffer[pos + 6] = longByte6(val);
        buffer[pos + 5] = longByte5(val);
        buffer[pos + 4] = longByte4(val);
        buffer[pos + 3] = longByte3(val);
        buffer[pos + 2] = longByte2(val);
        buffer[pos + 1] = longByte1(val);
        buffer[pos + 0] = longByte0(val);
    }

    /**
     * Rewinds both positions and keeps the array and its capacity for reuse.
     */
    public void reset() {
        size = 0;
        readOffset = 0;
    }

    /**
     * Grows by addLen plus 128 spare bytes and copies only the written part. At size 2040 and
     * capacity 2048, adding 16 gives capacity 2192.
     */
    private void ensureCapacity(int addLen) {
        if (size + addLen > capacity) {
            capacity = capacity + addLen + 128;
            byte newBuffer[] = new byte[capacity];
            System.arraycopy(buffer, 0, newBuffer, 0, size);
            buffer = newBuffer;
        }
    }

    public int size() {
        return size;
    }

    /**
     * Moves only readOffset; bounds are checked at the next read.
     */
    public void skipBytes(final int n) {
        readOffset += n;
    }

    public int getReadOffset() {
        return readOffset;
    }

    /**
     * Appends up to len bytes from the stream. A return of -1 at end of stream, or 0, leaves size
     * unchanged.
     */
    public int readFrom(final InputStream bis, final int len) throws IOException {
        ensureCapacity(len);
        final int bytesRead = bis.read(buffer, size, len);
        if (bytesRead > 0)
            size += bytesRead;
        return bytesRead;
    }

    /**
     * Each typed reader throws ArrayIndexOutOfBoundsException when fewer bytes than it needs
     * remain before size, and readOffset stays where it was.
     */
    public int readInt() {
        if (size < readOffset + 4)
            throw new ArrayIndexOutOfBoundsException();
        int value = ByteUtils.readIntOrdered(buffer, readOffset, bigEndian);
        readOffset += 4;
        return value;
    }

    public void setReadOffset(final int offset) {
        this.readOffset = offset;
    }

    public short readShort() {
        if (size < readOffset + 2) {
            throw new ArrayIndexOutOfBoundsException();
        }
        short val = ByteUtils.readShort(buffer, readOffset, bigEndian);
        readOffset += 2;
        return val;
    }

    public char readChar() {
        if (size < readOffset + 2)
            throw new ArrayIndexOutOfBoundsException();
        char val = ByteUtils.readChar(buffer, readOffset, bigEndian);
        readOffset += 2;
        return val;
    }

    public byte readByte() {
        if (size < readOffset + 1)
            throw new ArrayIndexOutOfBoundsException();
        byte val = buffer[readOffset];
        readOffset++;
        return val;
    }

    public long readLong() {
        if (size < readOffset + 8)
            throw new ArrayIndexOutOfBoundsException();
        long val = ByteUtils.readLong(buffer, readOffset, bigEndian);
        readOffset += 8;
        return val;
    }

    public byte[] readBytes(int len) {
        if (size < readOffset + len)
            throw new ArrayIndexOutOfBoundsException();
        byte[] data = new byte[len];
        System.arraycopy(buffer, readOffset, data, 0, len);
        readOffset += len;
        return data;
    }

    /**
     * Returns null for len 0 or less without moving readOffset. Decodes with the platform default
     * charset, not UTF-8.
     */
    public String readString(int len) {
        if (len <= 0)
            return null;
        if (size < readOffset + len)
            throw new ArrayIndexOutOfBoundsException();
        String str = new String(buffer, readOffset, len);
        readOffset += len;
        return str;
    }

    /**
     * Reads at the given offset, ignoring readOffset and size, and advances nothing.
     */
    public String readUtf8(final int len, final int offset) throws Exception {
        try {
            return new String(this.buffer, offset, len, "utf-8");
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Decodes all written bytes as UTF-8, falling back to the inherited toString only if UTF-8 is
     * unsupported.
     */
    public String toString() {
        try {
            return new String(buffer, 0, size, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return super.toString();
    }

    /**
     * Sets the entity content length to size before writing; a null stream is ignored.
     */
    public void writeTo(final OutputStream outstream) throws IOException {
        if (outstream == null) {
            return;
        }
        setContentLength(size);
        outstream.write(buffer, 0, size);
        outstream.flush();
    }

}
