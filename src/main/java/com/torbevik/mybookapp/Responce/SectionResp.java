/*
 * Gson model for an API reply whose "Response" object is read into one Section.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;
import com.torbevik.mybookapp.entities.Section;

public class SectionResp extends APIResponse {

    @SerializedName("Response")
    private Section bookItem;

    public Section getBookItem() {
        return bookItem;
    }

    public void setBookItem(Section bookItem) {
        this.bookItem = bookItem;
    }
}
