/*
 * Gson model for an API reply whose "Response" object is read into one Publication.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;
import com.torbevik.mybookapp.entities.Publication;

public class PubItemResp extends APIResponse {

    @SerializedName("Response")
    private Publication bookItem;

    public Publication getBookItem() {
        return bookItem;
    }

    public void setBookItem(Publication bookItem) {
        this.bookItem = bookItem;
    }
}
