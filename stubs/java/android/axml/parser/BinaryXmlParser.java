// Stand-in for the AXML (binary AndroidManifest.xml) pull parser library the code names android.axml.parser.BinaryXmlParser (not served).
package android.axml.parser;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BinaryXmlParser {
    private ByteBuffer buf;
    private String[] strings = new String[0];
    private int pos;
    private String name;
    private int[] attrs = new int[0]; // per attribute: name, rawValue, type, data

    public void open(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        buf = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        pos = 8;
    }

    public int next() throws IOException {
        while (buf != null && pos + 8 <= buf.limit()) {
            int start = pos, type = buf.getShort(start) & 0xffff, headerSize = buf.getShort(start + 2) & 0xffff;
            int size = buf.getInt(start + 4);
            if (size <= 0) {
                break;
            }
            pos = start + size;
            if (type == 0x0001) {
                readStrings(start);
            } else if (type == 0x0102 || type == 0x0103) {
                name = str(buf.getInt(start + 20));
                if (type == 0x0103) {
                    return XmlPullParser.END_TAG;
                }
                int attrStart = buf.getShort(start + 24) & 0xffff, attrSize = buf.getShort(start + 26) & 0xffff;
                int count = buf.getShort(start + 28) & 0xffff;
                attrs = new int[count * 4];
                for (int i = 0; i < count; i++) {
                    int a = start + headerSize + attrStart + i * attrSize;
                    attrs[i * 4] = buf.getInt(a + 4);
                    attrs[i * 4 + 1] = buf.getInt(a + 8);
                    attrs[i * 4 + 2] = buf.get(a + 15) & 0xff;
                    attrs[i * 4 + 3] = buf.getInt(a + 16);
                }
                return XmlPullParser.START_TAG;
            } else if (type == 0x0104) {
                return XmlPullParser.TEXT;
            }
        }
        return XmlPullParser.END_DOCUMENT;
    }

    private void readStrings(int start) {
        int count = buf.getInt(start + 8), flags = buf.getInt(start + 16), data = start + buf.getInt(start + 20);
        boolean utf8 = (flags & 0x100) != 0;
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            int p = data + buf.getInt(start + 28 + i * 4);
            if (utf8) {
                p += (buf.get(p) & 0x80) != 0 ? 2 : 1;
                int len = buf.get(p) & 0xff;
                if ((len & 0x80) != 0) {
                    len = ((len & 0x7f) << 8) | (buf.get(p + 1) & 0xff);
                    p++;
                }
                strings[i] = new String(buf.array(), p + 1, len, java.nio.charset.StandardCharsets.UTF_8);
            } else {
                int len = buf.getShort(p) & 0xffff;
                if ((len & 0x8000) != 0) {
                    len = ((len & 0x7fff) << 16) | (buf.getShort(p + 2) & 0xffff);
                    p += 2;
                }
                char[] c = new char[len];
                for (int k = 0; k < len; k++) {
                    c[k] = buf.getChar(p + 2 + k * 2);
                }
                strings[i] = new String(c);
            }
        }
    }

    private String str(int index) {
        return index >= 0 && index < strings.length ? strings[index] : null;
    }

    public String getName() {
        return name;
    }

    public int getAttributeCount() {
        return attrs.length / 4;
    }

    public String getAttributeName(int index) {
        return str(attrs[index * 4]);
    }

    public int getAttributeValueType(int index) {
        return attrs[index * 4 + 2];
    }

    public int getAttributeValueData(int index) {
        return attrs[index * 4 + 3];
    }

    public String getAttributeValue(int index) {
        int raw = attrs[index * 4 + 1];
        return raw != -1 ? str(raw) : attrs[index * 4 + 2] == 3 ? str(attrs[index * 4 + 3]) : null;
    }
}
