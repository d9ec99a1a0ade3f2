/*
 * Runs the app from SplashActivity for a person to watch in the console. The HTTP proxy properties
 * send the app's requests to the local backend, and each screen is built from the intent the
 * previous one started.
 */
package com.torbevik.mybookapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README: mvn -q -Pstart test), not a test: starts the backend replacement,
 * launches SplashActivity under Robolectric, follows each activity it starts until a screen
 * waits for the user, and prints each screen's class and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The country can be chosen with the backend.country system property and defaults to
        // India; the key is the one the backend encrypts sections with.
        BackendServer server = BackendServer.start(System.getProperty("backend.country", "India"), "YOUR_CONTENT_KEY");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Idles the main looper up to 100 times with 20 ms pauses, about two seconds, stopping
            // early once the activity finishes.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            // Only the first activity each screen starts is followed; when none was started, the
            // loop ends and the backend stops.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    private static void print(View view) {
        // An invisible view is skipped together with its children. A TextView prints its text, or
        // its hint in brackets when the text is empty.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("   [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
