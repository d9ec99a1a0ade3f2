// Stand-in for the Facebook SDK (see com.facebook.FacebookSdk): signs in as the account of the
// setting, or cancels when there is none; logOut forgets the account.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        System.clearProperty(FacebookSdk.ACCOUNT);
    }

    public void logIn(FacebookCallback<LoginResult> callback) {
        String account = System.getProperty(FacebookSdk.ACCOUNT);
        if (account == null || account.isEmpty()) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(account)));
        }
    }
}
