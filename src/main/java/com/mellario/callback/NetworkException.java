package com.mellario.callback;

/** Failure of a store request: an HTTP status, the reply code of the binary header, or 100 (no data), 101 (no network), 102 (no reply). */
public class NetworkException extends Exception {

    private final int errorCode;

    public NetworkException(int errorCode) {
        super("network error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
