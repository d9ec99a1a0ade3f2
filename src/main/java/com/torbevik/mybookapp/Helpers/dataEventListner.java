package com.torbevik.mybookapp.Helpers;

/**
 * Answer of a UserRepo call: the result, or the error that stopped it.
 */
public interface dataEventListner {
    void onDataEvent(Object eventArguments, Exception error);
}
