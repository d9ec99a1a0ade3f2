package com.torbevik.mybookapp.entities;

/**
 * Lstatus is "Like" or "Unlike" for the asking user; TotalLike is the count.
 */
public class Likes {

    private String Lstatus;
    private String TotalLike;

    public String getLstatus() {
        return Lstatus;
    }

    public String getTotalLike() {
        return TotalLike;
    }
}
