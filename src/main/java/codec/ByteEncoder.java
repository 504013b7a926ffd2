package codec;

/** Text form of the RSA cipher bytes sent to the plugin server: lower-case hex, two digits a byte. */
public class ByteEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = DIGITS[data[i] & 0xf];
        }
        return new String(out);
    }
}
