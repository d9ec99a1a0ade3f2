/*
 * Base for the Robolectric tests, giving each test a fresh backend on a local port. Its helpers
 * turn UserRepo's asynchronous callbacks into plain return values by idling the main looper until
 * the answer arrives. Account helpers register and log in through the real request path, and use
 * the server's mail outbox to verify. The dialog helpers read and click whichever alert was shown
 * last.
 */
package com.torbevik.mybookapp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.BackendServer;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.Helpers.SharedPref;
import com.torbevik.mybookapp.Helpers.dataEventListner;
import com.torbevik.mybookapp.entities.LoginResp;
import com.torbevik.mybookapp.entities.User;
import com.torbevik.mybookapp.entities.UserRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Starts the backend replacement for each test and points the app at it through the proxy
 * settings; the app's statics and the stand-ins' accounts start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = BackendServer.start("India", "YOUR_CONTENT_KEY");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The Facebook and Google login classes read their account from these system properties;
        // clearing them means no account until a test sets one.
        System.clearProperty(FacebookSdk.ACCOUNT);
        System.clearProperty(GoogleApiClient.ACCOUNT);
        // Static fields keep their values between tests in the same JVM. They are reset here so
        // one test's login or book list cannot leak into the next.
        AppConstants.USER_ID = "";
        AppConstants.USER_COUNTRY = "";
        AppConstants.MYBOOKS = new ArrayList<>();
        AppConstants.CURRENTSECTION = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier done) {
        // Robolectric runs the main looper only when it is idled, so each pass idles it before
        // checking done. The 10 ms sleep lets worker threads make progress between passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails the test once the 10000 ms deadline passes while done is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What a UserRepo call answers: {eventArguments, error}. */
    protected static Object[] answer(Consumer<dataEventListner> begin) {
        // Slot 2 marks that the callback ran. A successful call may answer null with no error, so
        // slots 0 and 1 alone could not show completion.
        Object[] answer = new Object[3];
        begin.accept(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception error) {
                answer[0] = eventArguments;
                answer[1] = error;
                answer[2] = Boolean.TRUE;
            }
        });
        waitFor(() -> answer[2] != null);
        return answer;
    }

    /** The value of a UserRepo call that must succeed. */
    protected static Object value(Consumer<dataEventListner> begin) {
        // Fails on any error and otherwise returns the delivered value, which may be null.
        Object[] answer = answer(begin);
        assertNull(answer[1]);
        return answer[0];
    }

    protected UserRepo repo() {
        return new UserRepo(context);
    }

    /** Registers an account and opens the verification link of its mail. */
    protected void registerVerified(String email, String password, String name) throws Exception {
        value(l -> repo().beginRegistration(l, new User(email, password, name, "1234567890", "India")));
        String mail = server.outbox.get(server.outbox.size() - 1);
        HttpURLConnection link = (HttpURLConnection) new URL(mail.substring(mail.indexOf("http://"))).openConnection();
        assertTrue(link.getResponseCode() == 200);
        link.disconnect();
    }

    /** A verified account, logged in on this device as the app stores it. */
    protected void signedIn() throws Exception {
        registerVerified("reader@example.com", "secret1", "Asha Reader");
        LoginResp login = (LoginResp) value(l -> repo().beginValidation(l, "reader@example.com", "secret1"));
        // Stores the id both in AppConstants and in SharedPref, so screens started afterwards find
        // the user logged in.
        AppConstants.USER_ID = login.getUserid();
        new SharedPref(context).setUsertId(login.getUserid());
    }

    protected static void setOffline(Context context) {
        // A null active network is what the app's connectivity checks treat as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String alertMessage() {
        return shadowOf(alert()).getMessage().toString();
    }

    protected static void press(int button) {
        // Idling afterwards runs any handlers the click posted before the test continues.
        alert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pressOk() {
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
