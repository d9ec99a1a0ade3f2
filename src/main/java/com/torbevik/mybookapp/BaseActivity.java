package com.torbevik.mybookapp;

import android.app.Activity;

/**
 * Base of the login and sign-up screens.
 */
public class BaseActivity extends Activity {
}
