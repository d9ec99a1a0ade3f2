/*
 * Gson model for an API reply whose "Response" value is a JSON array of integers, read into
 * bookItems.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookContentResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<Integer> bookItems;
    public ArrayList<Integer> getBookItems() {
        return bookItems;
    }

    public void setBookItems(ArrayList<Integer> bookItems) {
        this.bookItems = bookItems;
    }
}
