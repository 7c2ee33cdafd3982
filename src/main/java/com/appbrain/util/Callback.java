package com.appbrain.util;

/**
 * Receives the result of an asynchronous step; null stands for no result.
 */
public interface Callback {

    void onResult(Object result);
}
