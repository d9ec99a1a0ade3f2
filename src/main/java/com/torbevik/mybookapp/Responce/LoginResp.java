/*
 * Gson model wrapping the "Response" object of a login reply; the entity type is fully qualified
 * because this class has the same simple name.
 */
package com.torbevik.mybookapp.Responce;

import com.google.gson.annotations.SerializedName;

public class LoginResp extends APIResponse {

    @SerializedName("Response")
    private com.torbevik.mybookapp.entities.LoginResp userresp;

    public com.torbevik.mybookapp.entities.LoginResp getUserresp() {
        return userresp;
    }

    public void setUserresp(com.torbevik.mybookapp.entities.LoginResp userresp) {
        this.userresp = userresp;
    }
}
