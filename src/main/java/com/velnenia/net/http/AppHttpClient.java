package com.velnenia.net.http;

import com.velnenia.login.AsyncHttpClient;

/**
 * 分享短链接等请求使用的客户端，与 AsyncHttpClient 相同
 */
public class AppHttpClient extends AsyncHttpClient {
}
