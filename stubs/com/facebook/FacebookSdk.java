// Stand-in for the Facebook SDK, which can't be had here. The signed-in account is the one the
// setting "stubs.facebook.account" names as "name,email,gender" (email may be left empty); with
// no setting a login is cancelled, and logOut forgets the account.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static final String ACCOUNT = "stubs.facebook.account";

    public static void sdkInitialize(Context context) {
    }
}
