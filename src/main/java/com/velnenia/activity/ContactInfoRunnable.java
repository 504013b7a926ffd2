/*
 * Sends a contact string to the page by calling its getcontactinfoall function. The text is
 * escaped first so it stays inside the single-quoted JavaScript literal.
 */
package com.velnenia.activity;

class ContactInfoRunnable implements Runnable {
    final String contactData;
    final WebviewActivity.JsActionBridge owner;

    ContactInfoRunnable(WebviewActivity.JsActionBridge self, String contacts) {
        owner = self;
        contactData = contacts;
    }

    @Override
    public void run() {
        // String.valueOf turns a null contactData into the text "null", so the page still receives
        // a string.
        owner.activity.webView.loadUrl("javascript:getcontactinfoall('"
                + escapeJs(String.valueOf(contactData)) + "')");
    }

    private static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<'
                    || c == '>' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
