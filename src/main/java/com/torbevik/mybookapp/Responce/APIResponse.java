package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;

/**
 * What every reply of the server shares: "Status" is "OK" for a good call, and "Message" says
 * why a call failed.
 */
public class APIResponse {

    @SerializedName("Status")
    private String status;

    @SerializedName("Message")
    private String message;

    public boolean isSuccess() {
        return "OK".equals(status);
    }

    public String getMessage() {
        return message;
    }
}
