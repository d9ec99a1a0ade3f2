/*
 * Gson model for an API reply whose "Response" array is read into a list of Words objects, one per
 * element.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;
import com.torbevik.mybookapp.entities.Words;

import java.util.ArrayList;

public class WordResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<Words> wordArraylist;

    public ArrayList<Words> getWordArraylist() {
        return wordArraylist;
    }

    public void setWordArraylist(ArrayList<Words> wordArraylist) {
        this.wordArraylist = wordArraylist;
    }
}
