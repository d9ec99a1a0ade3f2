// Stand-in for Google Play services (see common.api.GoogleApiClient): the Plus calls answer the
// chosen account of a connected client; clearDefaultAccount forgets it.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Object API = new Object();
    public static final String SCOPE_PLUS_LOGIN = "plus.login";
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class PlusOptions {
        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            String[] account = client.isConnected() ? client.account() : null;
            // Only the display name is filled in.
            return account == null ? null : new Person(account[0].trim());
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            String[] account = client.isConnected() ? client.account() : null;
            return account == null ? null : account[1].trim();
        }

        /**
         * Clears the process-wide setting whatever the client, so every client loses the account,
         * yet stays connected.
         */
        public void clearDefaultAccount(GoogleApiClient client) {
            System.clearProperty(GoogleApiClient.ACCOUNT);
        }
    }
}
