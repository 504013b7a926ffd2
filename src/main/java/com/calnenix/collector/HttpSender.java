package com.calnenix.collector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Sends one packet by HTTP GET: an event to <url><dcsid>/<event svc>?<params>, or a remote-config
 * request to its full URL. The code and body go into the packet; no connection gives code
 * 16544561, which the queue keeps for the next try.
 */
final class HttpSender
{
    static final int NO_CONNECTION = 16544561;

    private final Packet packet;
    private final String url;
    private final Logger logger;
    private final ConfigManager config;
    private HttpURLConnection connection;

    HttpSender(Packet packet, String url, Logger logger, ConfigManager config)
    {
        this.packet = packet;
        this.url = url;
        this.logger = logger;
        this.config = config;
    }

    HttpSender(Packet packet, String baseUrl, String eventSvc, String dcsid, Logger logger, ConfigManager config)
    {
        this(packet, (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + dcsid + "/" + eventSvc, logger, config);
    }

    void send() throws IOException
    {
        String query = packet.getQueryString();
        String target = query.length() > 0 ? url + (url.indexOf('?') >= 0 ? "&" : "?") + query : url;
        packet.setUrl(target);
        packet.setRequestTime(System.currentTimeMillis());
        try
        {
            connection = (HttpURLConnection)new URL(target).openConnection();
            int timeout = config != null ? config.getResponseTimeout() : 10000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("GET");
            packet.setResponseCode(connection.getResponseCode());
        }
        catch(ConnectException | UnknownHostException | NoRouteToHostException | SocketTimeoutException e)
        {
            logger.debug("HttpSender: no connection to " + target);
            packet.setResponseCode(NO_CONNECTION);
            connection = null;
        }
    }

    void readResponse() throws IOException
    {
        if(connection == null)
        {
            return;
        }
        try
        {
            InputStream in = packet.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if(in != null)
            {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while((n = in.read(buf)) > 0)
                {
                    body.write(buf, 0, n);
                }
                in.close();
                packet.setResponseBody(body.toString("UTF-8"));
            }
        }
        finally
        {
            packet.setResponseTime(System.currentTimeMillis());
            connection.disconnect();
        }
    }

    void sendConfigRequest()
    {
        try
        {
            send();
            readResponse();
        }
        catch(Exception e)
        {
            logger.debug("HttpSender: remote config request failed", e);
        }
    }
}
