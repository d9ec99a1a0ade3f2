// Stand-in for the Facebook SDK (see FacebookSdk): the token of the signed-in account.
package com.facebook;

public class AccessToken {

    final String account;

    public AccessToken(String account) {
        this.account = account;
    }
}
