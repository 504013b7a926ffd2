/*
 * Holds one event's parameter map together with the outcome of sending it: target URL, request and
 * response times, response code and body, and how many retries it has used. Because the class is
 * Serializable, the store can save a whole Packet as bytes and read it back, so the retry count
 * survives being put back on the queue.
 */
package com.calnenix.collector;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * Represents an event to be sent to the data collection service, together with the result of sending it.
 */
public final class Packet implements Serializable {
    private static int sequence = 0;
    private Map<String, String> parameters = null;
    private String url = null;
    private int retryCount = 0;
    private long requestTime = 0;
    private long responseTime = 0;
    private int responseCode = 0;
    private String responseBody = null;

    /**
     * Default constructor
     */
    public Packet() {

    }

    public Packet(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    /**
     * Joins the pairs as name=value with & between them, in the map's own iteration order and with
     * no encoding. For example, {a=1, b=2} in a TreeMap gives "a=1&b=2". A null or empty map gives
     * "", and a null value is written as the text "null".
     */
    private static String buildQueryString(Map<String, String> parameters) {
        String result = "";

        if (parameters != null && parameters.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("");

            Iterator<String> nameIterator = parameters.keySet().iterator();

            // Puts an & before every pair except the first, so the result has no leading or
            // trailing separator.
            boolean appendAmp = false;
            while (nameIterator.hasNext()) {
                if (appendAmp) {
                    sb.append("&");
                } else {
                    appendAmp = true;
                }

                String name = nameIterator.next();

                sb.append(name).append("=").append(parameters.get(name));
            }

            result = sb.toString();
        }
        return result;
    }

    /**
     * Rebuilt on every call, so it always reflects the map's current contents.
     */
    public String getQueryString() {
        return Packet.buildQueryString(parameters);
    }

    public void setResponseCode(int code) {
        responseCode = code;
    }

    public void setRequestTime(long time) {
        requestTime = time;
    }

    public void setResponseBody(String body) {
        responseBody = body;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long time) {
        responseTime = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("Clone the Packet, You can not, hmm");
    }

    public String getResponseBody() {
        return responseBody;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The queue processor increments this after a failed send and compares it with the configured
     * retry maximum to decide whether to requeue the packet.
     */
    public void incrementRetryCount() {
        retryCount++;
    }

    public String getUrl() {
        return url;
    }
}
