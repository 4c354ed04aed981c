package com.pelnemex.common.callback;

/**
 * Receives the result of an asynchronous call.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
