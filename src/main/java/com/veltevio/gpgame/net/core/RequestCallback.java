package com.veltevio.gpgame.net.core;

/**
 * The answer to a request, on the main thread.
 */
public interface RequestCallback {
    void onSuccess(ResponseWrapper response);

    void onFailure(ResponseWrapper response);
}
