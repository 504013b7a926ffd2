/*
 * Receives the result of the asynchronous user-activity report. A failed call prints its stack
 * trace. For a response, the whole body is read as a string and logged, and any error while
 * reading it is caught and printed.
 */
package com.velnenia.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class ActiveReportCallback implements Callback {
    @Override
    public void onFailure(Request request, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try{
            LogUtil.debug("user active="+response.body().string());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
