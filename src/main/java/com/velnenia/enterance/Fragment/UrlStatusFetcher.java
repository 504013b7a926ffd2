/*
 * Checks a URL on a background thread with one HTTP GET and posts the status code, as the
 * message's what, to FindFragment's handler, which decides what to show.
 */
package com.velnenia.enterance.Fragment;

import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlStatusFetcher implements Runnable {

    UrlStatusFetcher(FindFragment f, String url) {
        owner = f;
        this.url = url;
    }
    
    public void run()
    {
        HttpGet get=new HttpGet(url);
        HttpClient client=new DefaultHttpClient();
        try {
            HttpResponse response=client.execute(get);
            int statuscode=response.getStatusLine().getStatusCode();
            
            Message msg = new Message();
            msg.what = statuscode;
            
            // If the request throws, nothing is posted.
            owner.handler.sendMessage(msg);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Each run makes its own client, so its connection manager is shut down every time.
            client.getConnectionManager().shutdown();
        }
    
    }

    FindFragment  owner;
    String url;
}
