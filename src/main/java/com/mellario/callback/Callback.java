package com.mellario.callback;

import android.os.Handler;

import com.mellario.entry.Condition;

/** Steps of a background task run by TaskHandler: execute runs off the main thread, the rest on it. */
public interface Callback {

    default Object execute(int requestCode, Condition condition, Handler handler) throws Exception {
        return fetchResults(requestCode, condition, handler);
    }

    default Object fetchResults(int requestCode, Condition condition, Handler handler) throws Exception {
        return requestData(requestCode, condition, handler);
    }

    default Object requestData(int requestCode, Condition condition, Handler handler) throws Exception {
        return null;
    }

    void onStart(int requestCode);

    void onProgress(int current, int max);

    default void onFinish(int requestCode) {
    }

    void onResult(int requestCode, Object result);

    default void onMessage(int requestCode, Object info) {
    }

    void onDestroy();
}
