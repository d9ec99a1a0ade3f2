/*
 * Gson model for an API reply whose "Response" value is a JSON boolean.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;

public class BooleanResp extends APIResponse {

    @SerializedName("Response")
    private Boolean IsTrue;

    public Boolean getIsTrue() {
        return IsTrue;
    }

    public void setIsTrue(Boolean isTrue) {
        IsTrue = isTrue;
    }
}
