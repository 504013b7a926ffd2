package com.fenneza.zjydcmcc.statistics;

import java.security.MessageDigest;

/** Signature of the statistics reports: lower-case hex MD5 of the signed text (UTF-8). */
public final class Signer {

    private Signer() {
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
