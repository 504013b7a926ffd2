package com.mellario.thread;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Worker thread of the store's requests. It keeps its HTTP client and the request in flight, so
 * another thread can abort the request; uncaughtException releases both.
 */
public class RequestThread extends Thread implements Thread.UncaughtExceptionHandler {

    public DefaultHttpClient httpClient;

    public HttpRequestBase request;

    public RequestThread(String name, int priority, Runnable target) {
        super(target, name);
        setPriority(priority);
        setUncaughtExceptionHandler(this);
    }

    public RequestThread(Runnable target) {
        this("req", Thread.NORM_PRIORITY, target);
    }

    public HttpRequestBase getRequest() {
        return request;
    }

    public void abort() {
        HttpRequestBase r = request;
        if (r != null) {
            r.abort();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
        }
        DefaultHttpClient client = httpClient;
        httpClient = null;
        request = null;
        if (client != null) {
            try {
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
