/*
 * Requests the given URL with a GET and sends the HTTP status code to the web screen's handler as
 * the message's what; for example, a 404 reply arrives as what 404.
 */
package com.velnenia.activity;

import android.os.Message;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlStatusCheckTask implements Runnable {
    final String url;
    final WebviewActivity activity;

    UrlStatusCheckTask(WebviewActivity self, String targetUrl) {
        activity = self;
        url = targetUrl;
    }

    @Override
    public void run() {
        // The request blocks on network I/O, so the task must run off the main thread.
        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(url);
            int statusCode = client.execute(request).getStatusLine()
                    .getStatusCode();
            Message msg = new Message();
            msg.what = statusCode;
            activity.webviewHandler.sendMessage(msg);
        } catch (Exception e) {
            // On any failure no message is sent, so the handler hears nothing for that URL.
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager in finally releases the client's connections on
            // both the success and failure paths.
            client.getConnectionManager().shutdown();
        }
    }
}
