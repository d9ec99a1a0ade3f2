/*
 * Gson model for an API reply whose "Response" array is read into a list of Publication objects;
 * the getter hands back the list the parse produced.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;
import com.torbevik.mybookapp.entities.Publication;

import java.util.ArrayList;

public class PublicationResp extends APIResponse
{
    @SerializedName("Response")
    private ArrayList<Publication> publicationArrayList;

    public ArrayList<Publication> getPublicationArrayList() {
        return publicationArrayList;
    }

    public void setPublicationArrayList(ArrayList<Publication> publicationArrayList) {
        this.publicationArrayList = publicationArrayList;
    }
}
