package com.mellario.crypto;

import android.util.Base64;

/** Standard Base64 without line breaks, used for the RSA key blobs and cipher texts. */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
