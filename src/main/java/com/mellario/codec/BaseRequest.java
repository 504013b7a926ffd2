/*
 * Runs one request for a typed result. It tries the cache hooks first; otherwise it posts the
 * encoded parameters, reads a 12-byte response header and decodes the body into a new result
 * object with the inherited ObjectDecoder. Subclasses supply createResult and may override
 * loadCache, saveCache and isSuccess. The default cache hooks read and save nothing, so every call
 * goes to the network. responseCode and result keep the values of the last call.
 */
package com.mellario.codec;

import android.annotation.SuppressLint;

import com.mellario.buried.ByteUtils;
import com.mellario.buried.PacketBuffer;
import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;

@SuppressLint("UseSparseArrays")
public abstract class BaseRequest<T> extends ObjectDecoder {

    protected ObjectEncoder encoder = new ObjectEncoder();
    
    protected int responseCode;

    protected T result;

    /**
     * A null params object sends an empty buffer rather than reaching the encoder.
     */
    private PacketBuffer encodeParams(Object params) {
        return params != null ? encoder.encode(params) : new PacketBuffer();
    }
    
    protected byte[] sendRequest(String api, PacketBuffer params) throws NetworkException {
        return NetworkClient.postToDefaultHost(api, params);
    }
    
    protected byte[] sendRequestTagged(String api, String wnsToken, int tag, PacketBuffer params) throws NetworkException {
        return NetworkClient.postToHost(api, wnsToken, tag, params);
    }
    /**
     * Returning null or an empty array makes fetch go to the network.
     */
    protected byte[] loadCache() throws Exception {
        return null;
    }
    protected void saveCache(byte[] data) throws Exception {
    }

    /**
     * Data from the cache is decoded but not saved again; only a network response that decodes
     * content is passed to saveCache. A failing loadCache or saveCache is printed and ignored.
     */
    public T fetch(Object params, String api) throws NetworkException {
        getClass().getSimpleName();
        byte[] data = null;
        boolean fetchData = false;
        try{
            data = loadCache();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        if (data == null || data.length <= 0) {
            data = sendRequest(api, encodeParams(params));
            fetchData = true;
        }
        int datalen = data.length;
        NetworkException error = null;
        if ((data != null) && (datalen >= 12)) {
            // the response code sits at offset 8 of the 12-byte header
            responseCode = ByteUtils.readInt(data, 8);

            if (isSuccess(responseCode)) {
                // Exactly 12 bytes means a success with no body: null is returned, result keeps
                // its earlier value, and nothing is cached.
                if (12 >= datalen) {
                    // no content
                    return null;
                } else {
                    // has content, decode into result
                    result = createResult();
                    decode(data, 12, datalen, result);
                    if (fetchData) {
                        try{
                            saveCache(data);
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
                return result;
            } else {
                // Any header code other than success becomes the exception's code.
                error = new NetworkException(responseCode);
            }
        }
        if (error == null) {
            // Reached only when the response is shorter than the 12-byte header, which is reported
            // with code 100.
            error = new NetworkException(100);
        }
        throw error;
    }
    /**
     * Same as fetch, but sends through the tagged endpoint.
     */
    public T fetchTagged(Object params, String api, String wnsToken, int tag) throws NetworkException {
        byte[] data = null;
        boolean fetchData = false;
        try{
            data = loadCache();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        if (data == null || data.length <= 0) {
            data = sendRequestTagged(api, wnsToken, tag, encodeParams(params));
            fetchData = true;
        }
        int datalen = data.length;
        NetworkException error = null;
        if ((data != null) && (datalen >= 12)) {
            responseCode = ByteUtils.readInt(data, 8);
            if (isSuccess(responseCode)) {
                if (12 >= datalen) {
                    return null;
                } else {
                    result = createResult();
                    decode(data, 12, datalen, result);
                    if (fetchData) {
                        try{
                            saveCache(data);
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
                return result;
            } else {
                error = new NetworkException(responseCode);
            }
        }
        if (error == null) {
            error = new NetworkException(100);
        }
        throw error;
    }

    /**
     * Only code 2000 counts as success; subclasses may widen this.
     */
    protected boolean isSuccess(int response) {
        return response == 2000;
    }

    /**
     * Called once per response with content; the object it returns is filled by decode and
     * returned from fetch.
     */
    protected abstract T createResult();

    public int getResponseCode() {        
        return responseCode;
    }
    

}
