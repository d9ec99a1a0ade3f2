/*
 * Gson model for an API reply whose "Response" object is read into one BookMeta.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;
import com.torbevik.mybookapp.entities.BookMeta;

public class BookMetaResp extends APIResponse {

    @SerializedName("Response")
    private BookMeta bookMeta;

    public BookMeta getBookMeta() {
        return bookMeta;
    }

    public void setBookMeta(BookMeta bookMeta) {
        this.bookMeta = bookMeta;
    }

}
