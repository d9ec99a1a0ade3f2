package com.torbevik.mybookapp.Helpers;

/**
 * ReadFragment declares a field of this type and never calls it.
 */
public class SynchronousJavascriptInterface {
}
