/*
 * Callbacks for a text selection control: start and end of selection mode, content width, script
 * errors and logs, and selection changes.
 */
package com.torbevik.mybookapp;

public interface TextSelectionControlListener {
    public void startSelectionMode();
    public void endSelectionMode();
    public void setContentWidth(float w);
    public void jsError(String s);
    public void jsLog(String s);
    public void selectionChanged(String s, String scrollableWidth, String scrollX, boolean singleWordSelected);
}
