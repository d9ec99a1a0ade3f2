package com.torbevik.mybookapp.entities;

/**
 * Userid is the user's id, or USER_BLOCKED, invalid or unregistered.
 */
public class LoginResp {

    private String Userid;
    private String Country;

    public String getUserid() {
        return Userid;
    }

    public String getCountry() {
        return Country;
    }
}
