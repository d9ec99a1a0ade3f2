/*
 * Holds one downloaded book's server id, its meta text and a downloaded flag; MyLibraryNewFragment
 * matches Liveid against the listed book ids.
 */
package com.torbevik.mybookapp.entities;

public class BookMeta {

    private int Liveid;
    private String MetaData;
    private boolean IsDownloaded;

    public BookMeta() {
    }

    public BookMeta(int liveid, String metaData, boolean isDownloaded) {
        Liveid = liveid;
        MetaData = metaData;
        IsDownloaded = isDownloaded;
    }

    public int getLiveid() {
        return Liveid;
    }

    public String getMetaData() {
        return MetaData;
    }
}
