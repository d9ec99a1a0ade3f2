/*
 * Gson model for an API reply whose "Response" array is read into a list of Comments objects; the
 * list stays null when the key is absent.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;
import com.torbevik.mybookapp.entities.Comments;

import java.util.ArrayList;

public class CommentResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<Comments> commentArraylist;

    public ArrayList<Comments> getCommentArraylist() {
        return commentArraylist;
    }

    public void setCommentArraylist(ArrayList<Comments> commentArraylist) {
        this.commentArraylist = commentArraylist;
    }
}
