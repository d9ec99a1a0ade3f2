/*
 * Each public begin method builds its JSON body, often from small builders that layer shared keys:
 * the logged-in AppConstants.USER_ID, then BookId, then SectionId. It then passes send the
 * endpoint name, the reply class and the getter whose value the listener should get. send runs the
 * request on a fresh thread, post performs the HTTP exchange there, and the main-looper Handler
 * delivers the outcome. Beyond the Gson instance and the Handler, no state carries over between
 * calls. User-scoped bodies read USER_ID when they are built, so it must already hold the
 * logged-in id.
 */
package com.torbevik.mybookapp.entities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.Helpers.dataEventListner;
import com.torbevik.mybookapp.Responce.APIResponse;
import com.torbevik.mybookapp.Responce.BookContentResp;
import com.torbevik.mybookapp.Responce.BookMetaResp;
import com.torbevik.mybookapp.Responce.BooleanResp;
import com.torbevik.mybookapp.Responce.CommentResp;
import com.torbevik.mybookapp.Responce.LikeResp;
import com.torbevik.mybookapp.Responce.ProfileLoadResp;
import com.torbevik.mybookapp.Responce.PublicationResp;
import com.torbevik.mybookapp.Responce.SectionResp;
import com.torbevik.mybookapp.Responce.UserRegistrationResp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's calls to its server. Each call posts a JSON body to AppConstants.BASE_URL + its
 * method off the main thread, reads the reply {"Status": ..., "Response": ...} and answers the
 * listener on the main thread with the response's value, or with the Exception that stopped it.
 */
public class UserRepo {

    /**
     * Picks from a parsed reply the part the listener receives. Each begin method passes a getter
     * reference of its reply class, so one send serves every endpoint, and the picked value
     * reaches the listener as a plain Object.
     */
    private interface Value<T> {
        Object of(T response);
    }

    /**
     * Used here only to reach the content resolver for the device id.
     */
    private final Context context;
    /**
     * Shared by all worker threads that send starts; Gson instances are thread-safe, so concurrent
     * calls may use this one.
     */
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper at construction, so every listener callback runs on the UI thread
     * whichever thread made the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UserRepo(Context context) {
        this.context = context;
    }

    /**
     * Sends the stored user id together with this device's id; the listener gets the reply's
     * boolean.
     */
    public void beginDeviceCheck(dataEventListner listener) {
        JsonObject body = userBody();
        body.addProperty("DeviceId", deviceId());
        send("DeviceCheck", body, BooleanResp.class, BooleanResp::getIsTrue, listener);
    }

    /**
     * The reply class is written out in full because this package has its own LoginResp. The value
     * from getUserresp is what the listener receives, and the tests cast it to the entities
     * LoginResp.
     */
    public void beginValidation(dataEventListner listener, String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("Email", email);
        body.addProperty("Password", password);
        body.addProperty("DeviceId", deviceId());
        send("Login", body, com.torbevik.mybookapp.Responce.LoginResp.class,
                com.torbevik.mybookapp.Responce.LoginResp::getUserresp, listener);
    }

    /**
     * Same reply handling as beginValidation, but the body carries the account's email and full
     * name and no password.
     */
    public void beginValidation_ExternalLogin(dataEventListner listener, String email, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("Email", email);
        body.addProperty("FullName", name);
        body.addProperty("DeviceId", deviceId());
        send("ExternalLogin", body, com.torbevik.mybookapp.Responce.LoginResp.class,
                com.torbevik.mybookapp.Responce.LoginResp::getUserresp, listener);
    }

    /**
     * Sends only the email; the listener gets the reply's boolean.
     */
    public void beginResendMail(dataEventListner listener, String email) {
        send("ResendMail", emailBody(email), BooleanResp.class, BooleanResp::getIsTrue, listener);
    }

    public void beginResetPassword(dataEventListner listener, String email) {
        send("ResetPassword", emailBody(email), BooleanResp.class, BooleanResp::getIsTrue, listener);
    }

    /**
     * The body's keys are exactly User's non-null field names, for example Email, Password,
     * FullName, Mobile and Country from the sign-up constructor. The listener gets the reply's
     * UserId.
     */
    public void beginRegistration(dataEventListner listener, User user) {
        send("Registration", gson.toJsonTree(user).getAsJsonObject(), UserRegistrationResp.class,
                UserRegistrationResp::getUserId, listener);
    }

    /**
     * Sends an empty body and reuses UserRegistrationResp, so the country arrives through its
     * getUserId getter.
     */
    public void beginCountryGet(dataEventListner listener) {
        send("Country", new JsonObject(), UserRegistrationResp.class, UserRegistrationResp::getUserId, listener);
    }

    public void beginProfileLoding(dataEventListner listener) {
        send("ProfileLoad", userBody(), ProfileLoadResp.class, ProfileLoadResp::getUserprofile, listener);
    }

    /**
     * UserId is added after serialization because User has no id field of its own.
     */
    public void beginProfileUpdation(dataEventListner listener, User user) {
        JsonObject body = gson.toJsonTree(user).getAsJsonObject();
        body.addProperty("UserId", AppConstants.USER_ID);
        send("ProfileUpdate", body, BooleanResp.class, BooleanResp::getIsTrue, listener);
    }

    /**
     * Body keys are UserId, BookId and SectionId from sectionBody, plus Word.
     */
    public void beginword_save(dataEventListner listener, String word, String sectionid, String bookid) {
        JsonObject body = sectionBody(sectionid, bookid);
        body.addProperty("Word", word);
        send("WordSave", body, UserRegistrationResp.class, UserRegistrationResp::getUserId, listener);
    }

    /**
     * Sends the same three ids as a word save; the listener gets the reply's comment list.
     */
    public void beginget_comment(dataEventListner listener, String sectionid, String bookid) {
        send("Comments", sectionBody(sectionid, bookid), CommentResp.class, CommentResp::getCommentArraylist, listener);
    }

    /**
     * Adds Comment and Language on top of the three ids.
     */
    public void beginsave_comment(dataEventListner listener, String comment, String sectionid, String bookid, String language) {
        JsonObject body = sectionBody(sectionid, bookid);
        body.addProperty("Comment", comment);
        body.addProperty("Language", language);
        send("SaveComment", body, UserRegistrationResp.class, UserRegistrationResp::getUserId, listener);
    }

    /** status "Answer" applies value ("Like" or "Unlike"); "Result" only reads. */
    public void beginget_Likestatus(dataEventListner listener, String sectionid, String bookid, String value, String status) {
        // The body's Status key is a request field and is separate from the reply's own Status.
        // The listener gets the reply's like list.
        JsonObject body = sectionBody(sectionid, bookid);
        body.addProperty("Value", value);
        body.addProperty("Status", status);
        send("LikeStatus", body, LikeResp.class, LikeResp::getLikeArrayList, listener);
    }

    /**
     * Sends only the user id; the listener gets the reply's publication list.
     */
    public void beginMyBooks(dataEventListner listener) {
        send("Publications", userBody(), PublicationResp.class, PublicationResp::getPublicationArrayList, listener);
    }

    /**
     * Body holds UserId and BookId; the listener gets the reply's book metadata.
     */
    public void beginBookMeta(dataEventListner listener, String bookid) {
        send("BookMeta", bookBody(bookid), BookMetaResp.class, BookMetaResp::getBookMeta, listener);
    }

    /**
     * Same body as beginBookMeta, but posted to BookContent; the listener gets the book's items.
     */
    public void beginBookSections(dataEventListner listener, String bookid) {
        send("BookContent", bookBody(bookid), BookContentResp.class, BookContentResp::getBookItems, listener);
    }

    /**
     * Unlike the other section calls, this sends only the numeric SectionId, with no user or book
     * id.
     */
    public void beginSection(dataEventListner listener, Integer sectionid) {
        JsonObject body = new JsonObject();
        body.addProperty("SectionId", sectionid);
        send("Section", body, SectionResp.class, SectionResp::getBookItem, listener);
    }

    /**
     * Reads ANDROID_ID from secure settings on every call, so a changed setting takes effect on
     * the next request, which the tests rely on to act as another device.
     */
    private String deviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The base of the nested builders. For example, sectionBody("5", "101") yields {"UserId":
     * USER_ID, "BookId": "101", "SectionId": "5"}.
     */
    private JsonObject userBody() {
        JsonObject body = new JsonObject();
        body.addProperty("UserId", AppConstants.USER_ID);
        return body;
    }

    private JsonObject emailBody(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("Email", email);
        return body;
    }

    private JsonObject bookBody(String bookid) {
        JsonObject body = userBody();
        body.addProperty("BookId", bookid);
        return body;
    }

    private JsonObject sectionBody(String sectionid, String bookid) {
        JsonObject body = bookBody(bookid);
        body.addProperty("SectionId", sectionid);
        return body;
    }

    /**
     * Every failure on the worker thread, whether network, HTTP status, parsing or a rejected
     * Status, lands in one catch. The listener therefore always receives exactly one callback.
     */
    private <T extends APIResponse> void send(final String method, final JsonObject body, final Class<T> type,
                                              final Value<T> value, final dataEventListner listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the call succeeds, error stays null; result holds whatever the getter
                // returned, which may itself be null.
                Object result = null;
                Exception error = null;
                try {
                    // An empty reply body makes Gson return null, which is handled below. Text
                    // that is not valid JSON throws JsonSyntaxException, which the catch also
                    // takes.
                    T response = gson.fromJson(post(method, gson.toJson(body)), type);
                    // A null parse and a Status that isSuccess rejects both become one Exception.
                    // For a rejected Status, its message is the server's own.
                    if (response == null || !response.isSuccess()) {
                        throw new Exception(response == null ? "Empty reply to " + method : response.getMessage());
                    }
                    result = value.of(response);
                } catch (Exception e) {
                    error = e;
                }
                // Copied into finals because the inner Runnable can only capture effectively final
                // locals.
                final Object eventArguments = result;
                final Exception eventError = error;
                // The callback is posted rather than called, so it runs only when the main looper
                // processes it. Under Robolectric, tests must idle that looper to see the answer.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataEvent(eventArguments, eventError);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens a new connection per request and returns the whole reply body as a String. Any non-200
     * status throws instead.
     */
    private String post(String method, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.BASE_URL + method).openConnection();
        try {
            // Allows 15 s to connect and 30 s of waiting for data, so an unreachable server ends
            // in an exception rather than a stuck thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Every status other than 200 is an error, including other 2xx codes. The code is
            // checked before any body is read, so error pages are never parsed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Server answered " + connection.getResponseCode() + " to " + method);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // Copies the stream in 8 KiB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                reply.write(buffer, 0, count);
            }
            in.close();
            // Decodes only after all bytes are collected, so a multibyte UTF-8 character split
            // across two chunks still comes out whole.
            return reply.toString("UTF-8");
        } finally {
            // Runs on success and on every throw above, releasing the connection either way.
            connection.disconnect();
        }
    }
}
