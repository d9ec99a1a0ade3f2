/*
 * Gson model for an API reply whose "Response" value is read as the text of a user id.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;

public class UserRegistrationResp extends APIResponse {

    @SerializedName("Response")
    private String UserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
