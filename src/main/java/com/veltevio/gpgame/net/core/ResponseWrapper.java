package com.veltevio.gpgame.net.core;

/**
 * A response: the HTTP status and the parsed message (null on failure).
 */
public class ResponseWrapper {
    public int code;

    public Object data;

    public ResponseWrapper(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseWrapper{code=" + code + ", data=" + data + "}";
    }
}
