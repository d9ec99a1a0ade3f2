/*
 * Drives the entry screens through Robolectric against the backend: splash routing (no user,
 * signed in, unreachable, moved device, offline), email login outcomes, Facebook and Google
 * logins, sign-up validation and results, and password reset. Most checks click a button and then
 * wait until the expected alert text or activity finish appears, because replies arrive through
 * the main looper. Accounts are created through the real request path with the base class helpers.
 */
package com.torbevik.mybookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.Helpers.SharedPref;
import com.torbevik.mybookapp.dbHelper.Book;
import com.torbevik.mybookapp.entities.BookMeta;
import com.torbevik.mybookapp.entities.LoginResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Splash, welcome, login (email, Facebook, Google), sign-up and reset password. */
public class LoginFlowTest extends AppTest {

    /**
     * Pops the next started intent and returns its short class name, such as ".MainActivity", or
     * null if none was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * True only when a dialog was shown and is still showing.
     */
    private static boolean progressShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void splashWithoutUserOpensWelcomeWhichLeadsToLogin() {
        // With no stored user, the splash goes straight to WelcomeActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(".WelcomeActivity", started(splash));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btnStart).performClick();
        assertEquals(".LoginActivity", started(welcome));
    }

    @Test
    public void splashWithUserChecksTheDevice() throws Exception {
        // Signed in with one book marked as downloaded. The splash must check the device, finish
        // into MainActivity, and load that single book into MYBOOKS.
        signedIn();
        new Book(context).Insert(new BookMeta(101, "Science", false));
        new Book(context).UpdateStatus(101);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.isFinishing());
        assertEquals(".MainActivity", started(splash));
        assertEquals(1, AppConstants.MYBOOKS.size());

        // the server can't be reached: the message's OK closes the splash and keeps the user
        System.setProperty("http.proxyPort", "1");
        SplashActivity unreachable = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> alert() != null && alert().isShowing());
        assertEquals("Unable to connect the server. Please try again.", alertMessage());
        pressOk();
        // OK finishes the splash without starting another screen, and the stored user id survives.
        assertTrue(unreachable.isFinishing());
        assertNull(started(unreachable));
        assertFalse(new SharedPref(context).getUserId().isEmpty());
        // Restores the real port so the following requests reach the server again.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        // another device logged in since: the alert's OK ends the session here
        new SharedPref(context).setGmailstatus("gmail");
        // A Facebook account and a gmail status are set so the logout can be checked to clear
        // both. The new ANDROID_ID makes this device differ from the one that logged in.
        System.setProperty(FacebookSdk.ACCOUNT, "Fay,fay@example.com,female");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        SplashActivity moved = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> alert() != null && alert().isShowing());
        assertTrue(alertMessage().startsWith("Your account has moved to another device."));
        pressOk();
        // The login intent carries the previous status under the "gmailloin" extra. Both the
        // stored user id and the status are emptied, and the Facebook account property is removed.
        Intent login = shadowOf(moved).getNextStartedActivity();
        assertEquals("gmail", login.getStringExtra("gmailloin"));
        assertEquals("", new SharedPref(context).getUserId());
        assertEquals("", new SharedPref(context).getGmailstatus());
        assertNull(System.getProperty(FacebookSdk.ACCOUNT));
    }

    @Test
    public void splashOfflineOpensTheLocalBooks() {
        // A stored user while offline goes straight to MainActivity without contacting the server.
        new SharedPref(context).setUsertId("1001");
        setOffline(context);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(".MainActivity", started(splash));
    }

    @Test
    public void emailLoginOutcomes() throws Exception {
        registerVerified("reader@example.com", "secret1", "Asha Reader");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With empty fields, the alert appears at once, with no request made.
        activity.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please enter Email id and Password.", alertMessage());

        // Each row holds an email, a password and the alert the backend's answer must produce.
        String[][] outcomes = {
                {"reader@example.com", "wrong", "Invalid Email Id or Password. Please try again."},
                {"nobody@example.com", "secret1", "Your Email Id is not registered with us. Please click on 'Sign up to register your Email Id' button to register and login."}};
        for (String[] outcome : outcomes) {
            type(activity, R.id.username, outcome[0]);
            type(activity, R.id.password, outcome[1]);
            activity.findViewById(R.id.btnlogin).performClick();
            waitFor(() -> alertMessage().equals(outcome[2]));
        }

        // A registered but unverified account gets the not-verified alert. Its positive button
        // resends the mail, which shows up as exactly one new outbox entry addressed to that user.
        value(l -> repo().beginRegistration(l, new com.torbevik.mybookapp.entities.User(
                "unverified@example.com", "secret3", "U", "1234567890", "India")));
        type(activity, R.id.username, "unverified@example.com");
        type(activity, R.id.password, "secret3");
        activity.findViewById(R.id.btnlogin).performClick();
        waitFor(() -> alertMessage().startsWith("Your email id is not verified."));
        int mails = server.outbox.size();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.outbox.size() == mails + 1);
        assertTrue(server.outbox.get(mails).startsWith("To: unverified@example.com"));

        type(activity, R.id.username, "reader@example.com");
        type(activity, R.id.password, "secret1");
        activity.findViewById(R.id.btnlogin).performClick();
        // A valid login finishes the screen and stores the same user id in AppConstants and
        // SharedPref, along with the account's country.
        waitFor(() -> activity.isFinishing());
        assertEquals(".MainActivity", started(activity));
        assertEquals(AppConstants.USER_ID, new SharedPref(context).getUserId());
        assertEquals("India", new SharedPref(context).getUserCountry());

        // Offline, the connectivity alert appears before any request is sent.
        setOffline(context);
        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(offline, R.id.username, "reader@example.com");
        type(offline, R.id.password, "secret1");
        offline.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please make sure that you are connected to internet.", alertMessage());
    }

    @Test
    public void facebookLogin() {
        // With no account property set, the Facebook flow leaves no progress dialog showing.
        LoginActivity cancelled = Robolectric.buildActivity(LoginActivity.class).setup().get();
        cancelled.findViewById(R.id.fb).performClick();
        assertFalse(progressShowing());

        // The account text is name, email and gender. An empty email field gives the alert and
        // clears the property.
        System.setProperty(FacebookSdk.ACCOUNT, "Fay Book,,female");
        LoginActivity noEmail = Robolectric.buildActivity(LoginActivity.class).setup().get();
        noEmail.findViewById(R.id.fb).performClick();
        waitFor(() -> alert() != null && alertMessage().equals("Please update your EmailId on Facebook."));
        assertNull(System.getProperty(FacebookSdk.ACCOUNT));

        System.setProperty(FacebookSdk.ACCOUNT, "Fay Book,fay@example.com,female");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.fb).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(".MainActivity", started(activity));
        assertEquals("facebook", new SharedPref(context).getGmailstatus());
        assertFalse(AppConstants.USER_ID.isEmpty());
        // The account made through Facebook cannot log in through the form with this password; the
        // server answers "invalid".
        LoginResp byForm = (LoginResp) value(l -> repo().beginValidation(l, "fay@example.com", "12345678"));
        assertEquals("invalid", byForm.getUserid());
    }

    @Test
    public void googleLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling once lets startup posts run before the Google button is clicked.
        waitFor(() -> true);
        activity.findViewById(R.id.gmail).performClick();
        // The button must start an account chooser for a result, identified by the CHOOSE_ACCOUNT
        // action.
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleApiClient.CHOOSE_ACCOUNT, choose.intent.getAction());

        System.setProperty(GoogleApiClient.ACCOUNT, "Gita Reader,gita@example.com");
        // Returning RESULT_OK while the account property is set completes the login into
        // MainActivity.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> activity.isFinishing());
        assertEquals(".MainActivity", started(activity));
        assertEquals("gmail", new SharedPref(context).getGmailstatus());
    }

    @Test
    public void googleSignsOutAfterTheAccountMoved() {
        System.setProperty(GoogleApiClient.ACCOUNT, "Gita Reader,gita@example.com");
        Intent intent = new Intent(context, LoginActivity.class).putExtra("gmailloin", "gmail");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Opened with "gmailloin" set to "gmail", the screen signs out of Google, which clears the
        // property. It stays open and sends no mail.
        waitFor(() -> System.getProperty(GoogleApiClient.ACCOUNT) == null);
        waitFor(() -> true);
        assertFalse(activity.isFinishing());
        assertTrue(server.outbox.isEmpty());
    }

    @Test
    public void signUp() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        TextView country = activity.findViewById(R.id.country);
        // The country field is filled from the Country request before any checks run.
        waitFor(() -> country.getText().toString().equals("India"));

        // Columns are email, password, confirmation and expected alert. The rows fail the checks
        // one at a time in order; for example, "abc" passes the presence check but fails the
        // length rule.
        String[][] checks = {
                {"", "", "", "Enter Email id"},
                {"not-an-email", "", "", "Please enter a valid email id"},
                {"new@example.com", "", "", "Enter password"},
                {"new@example.com", "abc", "", "Password must be more than six characters"},
                {"new@example.com", "secret1", "", "Reenter password"},
                {"new@example.com", "secret1", "secret2", "Passwords do not match."}};
        for (String[] check : checks) {
            type(activity, R.id.username, check[0]);
            type(activity, R.id.password, check[1]);
            type(activity, R.id.password2, check[2]);
            activity.findViewById(R.id.btnRegister).performClick();
            assertEquals(check[3], alertMessage());
        }

        // Completing the form registers the account. Submitting it again is refused as already
        // registered, and with the server stopped the generic server error appears.
        type(activity, R.id.password2, "secret1");
        type(activity, R.id.fullname, "New Reader");
        activity.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> alertMessage().startsWith("Your account registered successfully"));
        activity.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> alertMessage().startsWith("This user already registered"));
        server.stop();
        activity.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> alertMessage().startsWith("Some server side error occured"));

        // The not-in-country button shows an alert asking for the user's details by email.
        activity.findViewById(R.id.btn_notcountry).performClick();
        assertTrue(alertMessage().startsWith("Please email your Name, Email ID"));

        // Offline submit gives the connection alert, and OK keeps the screen open with the typed
        // email intact.
        setOffline(context);
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please make sure that you are connected to internet.", alertMessage());
        pressOk();
        assertFalse(activity.isFinishing());
        assertEquals("new@example.com", ((TextView) activity.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void loginAndSignUpOpenWhereTheActionBarHasNoTitleView() {
        // Each screen is built under the framework Material Light theme, where no view with id
        // action_bar_title is found, and must still open without finishing.
        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, SignUpActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen);
            controller.get().setTheme(android.R.style.Theme_Material_Light);
            Activity activity = controller.setup().get();
            assertNull(activity.findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android")));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void resetPassword() throws Exception {
        registerVerified("reader@example.com", "secret1", "Asha Reader");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot button opens ResetPassword.
        login.findViewById(R.id.btnForgot).performClick();
        assertEquals(".ResetPassword", started(login));

        ResetPassword activity = Robolectric.buildActivity(ResetPassword.class).setup().get();
        // An empty email gets an alert at once. Unknown and registered addresses get the server's
        // answers, and the last outbox mail carries the new password.
        activity.findViewById(R.id.btnReset).performClick();
        assertEquals("Please enter your Email id.", alertMessage());
        type(activity, R.id.emailid, "nobody@example.com");
        activity.findViewById(R.id.btnReset).performClick();
        waitFor(() -> alertMessage().equals("Your Email Id is not registered with us."));
        type(activity, R.id.emailid, "reader@example.com");
        activity.findViewById(R.id.btnReset).performClick();
        waitFor(() -> alertMessage().equals("Your new password has been sent to your Email id."));
        assertTrue(server.outbox.get(server.outbox.size() - 1).contains("Your new password is "));
    }
}
