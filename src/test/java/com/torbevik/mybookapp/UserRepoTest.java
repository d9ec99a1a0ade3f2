/*
 * Calls UserRepo against the backend held in server and checks the results, reading server.outbox
 * and server.words for side effects. value returns a call's result. answer returns a pair whose
 * second element is set when the call failed, as the external-login and server-down checks use it.
 */
package com.torbevik.mybookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.torbevik.mybookapp.Fragments.ReadFragment;
import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.entities.BookMeta;
import com.torbevik.mybookapp.entities.Comments;
import com.torbevik.mybookapp.entities.Likes;
import com.torbevik.mybookapp.entities.LoginResp;
import com.torbevik.mybookapp.entities.Publication;
import com.torbevik.mybookapp.entities.Section;
import com.torbevik.mybookapp.entities.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The real UserRepo against the backend replacement, one test per family of calls. */
public class UserRepoTest extends AppTest {

    /**
     * getUserid holds either the account id or a status word such as "invalid", "unregistered" or
     * "USER_BLOCKED".
     */
    private LoginResp login(String email, String password) {
        return (LoginResp) value(l -> repo().beginValidation(l, email, password));
    }

    @Test
    public void registrationLoginAndDeviceCheck() throws Exception {
        User user = new User("new@example.com", "secret1", "New", "1234567890", "India");
        assertEquals("SUCCESS", value(l -> repo().beginRegistration(l, user)));
        assertEquals("DUPLICATEUSERNAME", value(l -> repo().beginRegistration(l, user)));
        // An unverified account cannot log in; the resent mail is the second in the outbox, after
        // the registration mail.
        assertEquals("USER_BLOCKED", login("new@example.com", "secret1").getUserid());
        assertEquals(true, value(l -> repo().beginResendMail(l, "new@example.com")));
        assertEquals(2, server.outbox.size());
        assertEquals("invalid", login("new@example.com", "wrong").getUserid());
        assertEquals("unregistered", login("nobody@example.com", "secret1").getUserid());

        registerVerified("ok@example.com", "secret2", "Ok");
        LoginResp ok = login("ok@example.com", "secret2");
        assertEquals("India", ok.getCountry());
        // The login recorded this device's ANDROID_ID, so the device check passes until that
        // setting changes.
        AppConstants.USER_ID = ok.getUserid();
        assertEquals(true, value(l -> repo().beginDeviceCheck(l)));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        assertEquals(false, value(l -> repo().beginDeviceCheck(l)));
    }

    @Test
    public void externalLoginAndResetPassword() {
        // External login of an unregistered email fails. Once the email is registered, external
        // login succeeds without mail verification and returns a numeric id.
        assertNotNull(answer(l -> repo().beginValidation_ExternalLogin(l, "fb@example.com", "Fay"))[1]);
        value(l -> repo().beginRegistration(l, new User("fb@example.com", "12345678", "Fay", "1234567890", "India")));
        LoginResp external = (LoginResp) value(l -> repo().beginValidation_ExternalLogin(l, "fb@example.com", "Fay"));
        assertTrue(external.getUserid().matches("\\d+"));

        assertEquals(false, value(l -> repo().beginResetPassword(l, "nobody@example.com")));
        assertEquals(true, value(l -> repo().beginResetPassword(l, "fb@example.com")));
        // The reset mail ends with the new password after its last space, and logging in with it
        // returns the same user.
        String mail = server.outbox.get(server.outbox.size() - 1);
        String password = mail.substring(mail.lastIndexOf(' ') + 1);
        assertEquals(external.getUserid(), login("fb@example.com", password).getUserid());
    }

    @Test
    public void countryAndProfile() throws Exception {
        assertEquals("India", value(l -> repo().beginCountryGet(l)));
        signedIn();
        // A new profile has no language until an update sets Hindi.
        assertNull(((User) value(l -> repo().beginProfileLoding(l))).getLanguage());
        assertEquals(true, value(l -> repo().beginProfileUpdation(l, new User("Check", "", "", "", "", "Hindi"))));
        assertEquals("Hindi", ((User) value(l -> repo().beginProfileLoding(l))).getLanguage());
        // the update never changes the email: the account still logs in with its own
        assertEquals(AppConstants.USER_ID, login("reader@example.com", "secret1").getUserid());
    }

    @Test
    public void wordsCommentsAndLikes() throws Exception {
        signedIn();
        assertEquals("SUCCESS", value(l -> repo().beginword_save(l, "Matter", "1002", "101")));
        assertEquals(1, server.words.size());

        value(l -> repo().beginsave_comment(l, "Clear chapter", "1002", "101", "English"));
        ArrayList<Comments> comments = (ArrayList<Comments>) value(l -> repo().beginget_comment(l, "1002", "101"));
        assertEquals("Asha Reader", comments.get(0).getUsername());
        assertEquals("Clear chapter", comments.get(0).getComment());
        assertTrue(((ArrayList<?>) value(l -> repo().beginget_comment(l, "1005", "101"))).isEmpty());

        // "Result" only reads the state and "Answer" applies the value. Starting from 0, a like
        // gives 1 and marks the user, a plain read keeps that, and an unlike returns to 0.
        assertEquals("Unlike 0", like("", "Result"));
        assertEquals("Like 1", like("Like", "Answer"));
        assertEquals("Like 1", like("", "Result"));
        assertEquals("Unlike 0", like("Unlike", "Answer"));
    }

    private String like(String value, String status) {
        Likes likes = ((ArrayList<Likes>) value(l -> repo().beginget_Likestatus(l, "1002", "101", value, status))).get(0);
        // Joins the user's status and the total, as in "Like 1".
        return likes.getLstatus() + " " + likes.getTotalLike();
    }

    @Test
    public void books() throws Exception {
        signedIn();
        ArrayList<Publication> books = (ArrayList<Publication>) value(l -> repo().beginMyBooks(l));
        assertEquals("Science for Class IX", books.get(0).getBookname());
        assertEquals("1", books.get(0).getCategoryid());
        assertEquals(2, books.size());
        assertEquals(101, ((BookMeta) value(l -> repo().beginBookMeta(l, "101"))).getLiveid());
        // Book 102's sections come back as their live ids, in catalogue order.
        assertEquals(Arrays.asList(2001, 2002, 2003), value(l -> repo().beginBookSections(l, "102")));

        Section section = (Section) value(l -> repo().beginSection(l, 1002));
        assertEquals("Chapter 1 Matter in our surroundings", section.getSecName());
        // Section 1002 is second in its book, so its order number is 2. Its content arrives
        // encrypted and must be decrypted with the key the backend was started with.
        assertEquals(2, section.getOrderNo());
        assertTrue(ReadFragment.Decrypt(section.getContent(), "YOUR_CONTENT_KEY").contains("made of matter"));
    }

    @Test
    public void serverDownGivesTheListenerAnException() {
        // With the backend stopped, the listener gets no result and an exception instead.
        server.stop();
        Object[] answer = answer(l -> repo().beginCountryGet(l));
        assertNull(answer[0]);
        assertNotNull(answer[1]);
    }
}
