/*
 * Sends every link the WebView would follow to FindFragment.loadPage, returning true so the
 * WebView does not load it itself.
 */
package com.velnenia.enterance.Fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadClient extends WebViewClient {

    UrlLoadClient(FindFragment f) {
        owner = f;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        owner.loadPage(view,url);   
        return true;
    }
    
    FindFragment  owner;
}
