/*
 * Gson model for an API reply whose "Response" object is read into a User profile.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;
import com.torbevik.mybookapp.entities.User;

public class ProfileLoadResp extends APIResponse {

    @SerializedName("Response")
    private User userprofile;

    public User getUserprofile() {
        return userprofile;
    }

    public void setUserprofile(User userprofile) {
        this.userprofile = userprofile;
    }
}
