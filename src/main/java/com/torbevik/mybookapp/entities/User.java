/*
 * Carries the account fields that are sent to the server. UserRepo serializes a whole User with
 * Gson for Registration and ProfileUpdate, so the field names become the JSON keys.
 */
package com.torbevik.mybookapp.entities;

public class User {

    private String Email;
    private String Password;
    private String FullName;
    private String Mobile;
    private String Country;
    private String Picture;
    private String Language;

    /**
     * Used for sign-up: sets Country and leaves Picture and Language null.
     */
    public User(String email, String password, String fullName, String mobile, String country) {
        Email = email;
        Password = password;
        FullName = fullName;
        Mobile = mobile;
        Country = country;
    }

    /**
     * Used for profile edits: sets Picture and Language and leaves Country null.
     */
    public User(String email, String password, String fullName, String mobile, String picture, String language) {
        Email = email;
        Password = password;
        FullName = fullName;
        Mobile = mobile;
        Picture = picture;
        Language = language;
    }

    public String getLanguage() {
        return Language;
    }
}
