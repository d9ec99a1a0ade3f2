// Stand-in for Google Play services (see common.api.GoogleApiClient): the chosen account's person.
package com.google.android.gms.plus.model.people;

public class Person {

    private final String displayName;

    public Person(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return "";
    }
}
