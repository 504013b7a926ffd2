/*
 * Runs one binary request. execute builds a PacketBuffer, posts it via sendRequest and checks the
 * big-endian code at byte 8. For replies over 12 bytes it walks the rest as entries of a 4-byte
 * tag, a 4-byte length and the payload, passing each to handleEntry to fill the object from
 * createResult. Subclasses supply the URL, the packet and the entry handling.
 */
package com.mellario.buried;

import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;

@Deprecated
public abstract class AbstractRequest<T, E> {
    /**
     * Object being filled while entries are dispatched; each execute whose reply has entries
     * replaces it with a new createResult object.
     */
    protected T result;
    /**
     * Code read from the last reply, stored even when it is not a success and execute then throws.
     */
    protected int responseCode;

    public static interface EntryVisitor<E> {
        void visitEntry(E visitor, byte[] bytes, int tag, int offset, int length);
    }

    protected abstract String getUrl();

    protected abstract void handleEntry(byte[] rawData, int tag, int offset, int length);

    protected abstract T createResult();

    protected void onEntry(byte[] rawData, int tag, int offset, int length) {
    }

    protected abstract PacketBuffer buildRequestPacket(Object... args);

    protected int parseHeader(byte[] bytes, int offset, int length) {
        return offset;
    }

    public static int readShortField(byte[] bytes, int offset) {
        return ByteUtils.readShort(bytes, offset, true);
    }

    public static int readIntField(byte[] bytes, int offset) {
        return ByteUtils.readInt(bytes, offset);
    }

    public static long readLongField(byte[] bytes, int offset) {
        return ByteUtils.readLong(bytes, offset, true);
    }

    public static String readStringField(byte[] bytes, int offset, int length) {
        return ByteUtils.decodeUtf8(bytes, offset, length);
    }

    /**
     * Walks entries from offset for length bytes, handing each to onEntry, and returns the offset
     * just past the last entry.
     */
    protected final int parseEntries(byte[] bytes, int offset, int length) {
        final int end = offset + length;
        while (offset < end) {
            final int tag = ByteUtils.readInt(bytes, offset);
            offset = offset + 4;
            int entryLength = ByteUtils.readInt(bytes, offset);
            offset = offset + 4;
            onEntry(bytes, tag, offset, entryLength);
            offset = offset + entryLength;
        }
        return offset;
    }

    /**
     * Same walk, but the third argument is a length added to offset. A null visitor makes the loop
     * skip every entry.
     */
    protected int parseWithVisitor(byte[] bytes, int offset, int end, EntryVisitor<E> visitor, E extraParam) {
        final int endPos = offset + end;
        while (offset < endPos) {
            final int tag = ByteUtils.readInt(bytes, offset);
            offset = offset + 4;
            int length = ByteUtils.readInt(bytes, offset);
            offset = offset + 4;
            if (visitor != null)
                visitor.visitEntry(extraParam, bytes, tag, offset, length);
            offset = offset + length;
        }
        return offset;
    }

    /**
     * Example: a 24-byte reply holds one entry, with the tag at 12, length 4 at 16 and the payload
     * at 20 to 23. offset then reaches 24 and the loop ends. A tag or length read past the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private final int dispatchEntries(byte[] bytes, int offset, int end) {
        while (offset < end) {
            final int tag = ByteUtils.readInt(bytes, offset);
            offset = offset + 4;
            int length = ByteUtils.readInt(bytes, offset);
            offset = offset + 4;
            handleEntry(bytes, tag, offset, length);
            offset = offset + length;
        }
        return offset;
    }

    protected boolean isSuccessCode(int code) {
        return code == 2000;
    }

    protected byte[] sendRequest(String url, PacketBuffer paramPacketBuffer) throws NetworkException {
        return NetworkClient.postToDefaultHost(url, paramPacketBuffer);
    }

    public T execute(Object... args) throws NetworkException {
        NetworkException localException = null;
        byte[] responseBytes = sendRequest(getUrl(), buildRequestPacket(args));
        T ret = null;
        int length = 0;
        // A missing reply, or one under 12 bytes with no room for the code, fails with code 100.
        if (responseBytes == null || (length = responseBytes.length) < 12) {
            if (ret == null)
                localException = new NetworkException(100);
            throw localException;
        }
        responseCode = ByteUtils.readInt(responseBytes, 8);
        if (!isSuccessCode(responseCode))
            throw new NetworkException(responseCode);
        // Exactly 12 bytes is a success with no entries, so execute returns null and leaves result
        // as it was.
        if (12 < length) {
            result = createResult();
            int offset = parseHeader(responseBytes, 12, length);
            dispatchEntries(responseBytes, offset, length);
            ret = result;
        }
        return ret;
    }
}
