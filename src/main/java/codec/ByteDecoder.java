package codec;

/** Reads the hex text form written by ByteEncoder. */
public class ByteDecoder {

    public byte[] decode(String text) {
        int n = text.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
