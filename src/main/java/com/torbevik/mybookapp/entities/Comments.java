/*
 * Carries one section comment (its writer's username and its text), read through getters.
 */
package com.torbevik.mybookapp.entities;

public class Comments {

    private String Username;
    private String Comment;

    public String getUsername() {
        return Username;
    }

    public String getComment() {
        return Comment;
    }
}
