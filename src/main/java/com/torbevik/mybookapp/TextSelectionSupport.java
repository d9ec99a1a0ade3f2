package com.torbevik.mybookapp;

/**
 * ReadFragment declares a field of this type and never calls it.
 */
public class TextSelectionSupport {
}
