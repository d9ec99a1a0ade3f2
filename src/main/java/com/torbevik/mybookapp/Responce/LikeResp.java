/*
 * Gson model for an API reply whose "Response" array is read into a list of Likes objects, one per
 * element.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;
import com.torbevik.mybookapp.entities.Likes;

import java.util.ArrayList;

public class LikeResp extends APIResponse{

    @SerializedName("Response")
private ArrayList<Likes> likeArrayList;

    public ArrayList<Likes> getLikeArrayList() {
        return likeArrayList;
    }

    public void setLikeArrayList(ArrayList<Likes> likeArrayList) {
        this.likeArrayList = likeArrayList;
    }
}
