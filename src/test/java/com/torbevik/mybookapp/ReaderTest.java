/*
 * Drives the book reader inside MainActivity under Robolectric and checks what it shows and
 * stores. Most tests begin with openChapter, which fills the shared fields activity and page. The
 * helpers click, select, shown and browsed read those fields, so they only work after openChapter
 * has run. Calls from the page script are imitated by script, which invokes the object registered
 * under "Android" on its own thread; the selection menu is imitated by select with a Selection
 * action mode. hangingUp supplies a proxy that breaks a dictionary download midway, and
 * newsAndDictionaryRules checks the News, BookMark and Dictionary stores directly against SQLite
 * files it writes itself.
 */
package com.torbevik.mybookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torbevik.mybookapp.Fragments.MyLibraryNewFragment;
import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.Helpers.SharedPref;
import com.torbevik.mybookapp.dbHelper.Book;
import com.torbevik.mybookapp.dbHelper.BookMark;
import com.torbevik.mybookapp.dbHelper.Dictionary;
import com.torbevik.mybookapp.dbHelper.News;
import com.torbevik.mybookapp.dbHelper.Sections;
import com.torbevik.mybookapp.entities.Recent;
import com.torbevik.mybookapp.entities.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/** The reader, opened from the library's tap on the downloaded science book (101). */
public class ReaderTest extends AppTest {

    /**
     * Set by openChapter and read by click, select and browsed, so those fail on a null activity
     * if called before it.
     */
    private MainActivity activity;
    /**
     * The reader's WebView, looked up in openChapter; bookmarkTogglesAndReopeningResumesThere
     * looks it up again after reopening the reader, so that shown reads the view now on screen.
     */
    private WebView page;
    /**
     * Replaced on each select or new action mode; MainActivity fills it in onActionModeStarted,
     * and the tests read its items' visibility afterwards.
     */
    private RoboMenu selectionMenu;

    /** Signs in, downloads and opens the book, then opens Chapter 1 (1002) from the index. */
    private void openChapter() throws Exception {
        signedIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LibraryTest.tap(LibraryTest.books(activity), 0);
        LibraryTest.reader(activity);
        // The condition is already true, so this call waits for no state and only serves as a
        // settle step between opening the reader and reading the index.
        waitFor(() -> true);
        page = activity.findViewById(R.id.web_read);
        ListView index = activity.findViewById(R.id.list_index);
        // Position 1 of the index is taken as Chapter 1. The like count gets text only once the
        // section has loaded, so the wait below marks the chapter as ready.
        LibraryTest.tap(index, 1);
        waitFor(() -> ((TextView) activity.findViewById(R.id.like_text)).getText().length() > 0);
    }

    private String shown() {
        // Only content passed to loadDataWithBaseURL is seen here. The string is the HTML of the
        // last such load, so after a reload it reflects what the reader rebuilt, for instance with
        // a stored highlight.
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The always-true wait gives the click's follow-up work a chance to finish before the test
        // asserts.
        waitFor(() -> true);
    }

    private static int art(View view) {
        Drawable background = view.getBackground();
        // Gives the drawable resource id the background was built from. The tests compare it with
        // R.drawable ids to tell, for example, a set bookmark icon from an unset one.
        return shadowOf(background).getCreatedFromResId();
    }

    /** Starts a text selection's action mode and picks an item of the selection menu. */
    private void select(int item) {
        // A fresh menu each time, so items and visibility from an earlier action mode cannot leak
        // into this one. Item indexes follow the order MainActivity adds them: the tests use 0 to
        // highlight, 2 for the English look-up and 3 for the preferred-language look-up.
        selectionMenu = new RoboMenu(activity);
        activity.onActionModeStarted(new Selection(selectionMenu));
        ((RoboMenuItem) selectionMenu.getItem(item)).click();
    }

    /** What the page script hands to the "Android" interface, on the bridge's own thread. */
    private void script(String method, String argument) throws Exception {
        // Looks up the method by name with one String parameter, as the page script calls it;
        // setAccessible lets the call go through even when the interface class is not public.
        Object android = shadowOf(page).getJavascriptInterface("Android");
        Method m = android.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        Throwable[] thrown = new Throwable[1];
        // Running on a separate thread and joining keeps the call off the main thread, as a bridge
        // call from the page would be, while the array carries any failure out of the lambda.
        Thread bridge = new Thread(() -> {
            try {
                m.invoke(android, argument);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        bridge.join();
        // Rethrown as an AssertionError so a failing bridge method fails the test instead of
        // ending only the helper thread; an error thrown by the method itself arrives wrapped in
        // InvocationTargetException.
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
        // Settles anything the bridge method handed on before the caller asserts.
        waitFor(() -> true);
    }

    /** A proxy that answers each request with the start of a chunked reply, then hangs up. */
    private static ServerSocket hangingUp() throws Exception {
        // Port 0 lets the system pick a free port, binding to loopback keeps the proxy local, and
        // 50 is the queue of pending connections.
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket s = proxy.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Skips the request line and headers up to the blank line that ends them; any
                    // request body is not read.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                    // Announces chunked encoding and sends one 5-byte chunk but never the final
                    // zero-length chunk, so closing the socket leaves the client with a truncated
                    // body.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nSQLit\r\n".getBytes());
                } catch (Exception e) {
                    // accept throws once the test closes the server socket, which ends this loop
                    // and the thread.
                    return;
                }
            }
        });
        // A daemon thread, so a thread still blocked in accept cannot keep the JVM alive after the
        // tests.
        thread.setDaemon(true);
        thread.start();
        return proxy;
    }

    private Dialog dialogWith(int id) {
        // Waiting for the view id, not just for any dialog, skips an older dialog that is still
        // the latest one while the wanted one has not been shown yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private String browsed() {
        // Each call takes the next queued started intent, so consecutive calls see consecutive
        // launches. The intent must be a view intent, and its data URI is returned for checks such
        // as the search query.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void indexNavigationTextSizeAndChapterButtons() throws Exception {
        // The reading-instructions flag starts at "0", so opening the chapter shows the
        // instructions dialog, found below by its check box.
        assertEquals("0", new SharedPref(context).getinstruction_Reading());
        openChapter();
        assertTrue(shown().contains("Everything around us is made of matter."));
        Dialog instructions = dialogWith(R.id.check_dontask);
        // Ticking the check box before closing is what turns the stored flag to "1".
        instructions.findViewById(R.id.check_dontask).performClick();
        instructions.findViewById(R.id.btn_close).performClick();
        assertEquals("1", new SharedPref(context).getinstruction_Reading());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_activity).getVisibility());

        click(R.id.btn_next);
        assertTrue(shown().contains("Dissolve some salt"));
        click(R.id.btn_prev);
        assertTrue(shown().contains("made of matter"));

        // Each size button moves the WebView text zoom by 10, so increase then decrease returns to
        // the start value.
        int zoom = page.getSettings().getTextZoom();
        click(R.id.btn_increase);
        assertEquals(zoom + 10, page.getSettings().getTextZoom());
        click(R.id.btn_decrease);
        assertEquals(zoom, page.getSettings().getTextZoom());

        click(R.id.btn_activity);
        assertTrue(shown().contains("Dissolve some salt"));
        assertEquals(R.drawable.activity_icon, art(activity.findViewById(R.id.btn_activity)));
        click(R.id.btn_excercise);
        assertTrue(shown().contains("Name three states of matter."));
        click(R.id.btn_concept);
        assertTrue(shown().contains("made of matter"));
        // From Chapter 1's concept, three next clicks reach the motion section, whose activity and
        // exercise parts differ from Chapter 1's.
        for (int i = 0; i < 3; i++) click(R.id.btn_next);
        assertTrue(shown().contains("An object is in motion"));
        click(R.id.btn_activity);
        assertTrue(shown().contains("Roll a ball"));
        click(R.id.btn_excercise);
        assertTrue(shown().contains("uniform motion"));

        // The index button shows the section list again, and home leaves the reader for
        // MyLibraryNewFragment in the content frame.
        click(R.id.btn_index1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_index).getVisibility());
        click(R.id.btn_home1);
        FragmentManager fragments = activity.getFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.content_frame) instanceof MyLibraryNewFragment);
    }

    @Test
    public void bookmarkTogglesAndReopeningResumesThere() throws Exception {
        openChapter();
        News news = new News(context);
        // The first click stores section 1002 as book 101's bookmark and shows the filled icon.
        // The second click clears it to an empty string, and the third sets it again, after which
        // the book heads the recently viewed list.
        click(R.id.btn_bookmark);
        assertEquals("1002", news.selectbookmark("101"));
        assertEquals(R.drawable.ic_b_mark, art(activity.findViewById(R.id.btn_bookmark)));
        click(R.id.btn_bookmark);
        assertEquals("", news.selectbookmark("101"));
        click(R.id.btn_bookmark);
        assertEquals(101, new Book(context).GetRecentviewed().get(0).getLiveid());

        // Going home and tapping the book again opens the bookmarked section directly, with the
        // index list hidden instead of shown.
        click(R.id.btn_home1);
        LibraryTest.tap(LibraryTest.books(activity), 0);
        LibraryTest.reader(activity);
        page = activity.findViewById(R.id.web_read);
        assertTrue(shown().contains("made of matter"));
        assertEquals(View.GONE, activity.findViewById(R.id.list_index).getVisibility());
    }

    @Test
    public void likeComesFromTheServerTogglesAndIsCachedForOffline() throws Exception {
        openChapter();
        TextView count = activity.findViewById(R.id.like_text);
        ImageButton like = activity.findViewById(R.id.btn_like);
        // The server count starts at 0. After a like, the count and icon update, and the local
        // cache holds count and status joined by a hyphen, here "1-Like".
        assertEquals("0", count.getText().toString());
        like.performClick();
        waitFor(() -> count.getText().toString().equals("1"));
        assertEquals(R.drawable.ic_likenew, art(like));
        assertEquals("1-Like", new News(context).selectlikestatus("1002", "101"));

        // Offline, the next section has no cached like state, so the count is empty, while
        // returning to 1002 shows the cached count and icon.
        setOffline(context);
        click(R.id.btn_next);
        assertEquals("", count.getText().toString());
        click(R.id.btn_prev);
        assertEquals("1", count.getText().toString());
        assertEquals(R.drawable.ic_likenew, art(like));
    }

    @Test
    public void commentsListPostAndOfflineCache() throws Exception {
        openChapter();
        click(R.id.btn_comment);
        Dialog dialog = dialogWith(R.id.list_comment);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.comment_image).getVisibility());

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("en_US").build());
        ((TextView) dialog.findViewById(R.id.edit_comment)).setText("Clear chapter");
        dialog.findViewById(R.id.btn_send).performClick();
        ListView list = dialog.findViewById(R.id.list_comment);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The posted comment is cached under the poster's full name, which for the signed-in
        // account is "Asha Reader", as UserRepoTest also shows.
        assertEquals("Asha Reader", new News(context).selectcomment("1002", "101").get(0).get("username"));
        dialog.findViewById(R.id.btn_exit).performClick();

        // Offline, reopening the dialog lists the one cached comment.
        setOffline(context);
        click(R.id.btn_comment);
        ListView cached = dialogWith(R.id.list_comment).findViewById(R.id.list_comment);
        assertEquals(1, cached.getAdapter().getCount());
    }

    @Test
    public void highlightIsStoredAndShownOnReload() throws Exception {
        openChapter();
        select(0);
        // After item 0 is picked, item 1 (the one offered for highlighted text, as checked below)
        // must not be the only visible choice; MainActivity then asks the page to clear the
        // selection.
        assertFalse(selectionMenu.getItem(1).isVisible() && !selectionMenu.getItem(0).isVisible());
        assertEquals("javascript:android.selection.clearSelection()", shadowOf(page).getLastEvaluatedJavascript());
        // The page replies with its HTML, highlight span included, and the reader stores it as
        // section 1002's content, so going next and then back reloads the section with the
        // highlight.
        script("selectedHtml", "<h2>Chapter 1</h2><p>Everything <span class=\"highlight\">around</span> us</p>");
        assertTrue(new Sections(context).GetSectionContent(1002).contains("<span class=\"highlight\">around</span>"));
        click(R.id.btn_next);
        click(R.id.btn_prev);
        assertTrue(shown().contains("<span class=\"highlight\">around</span>"));

        // A new action mode makes MainActivity ask the page whether the selection is highlighted;
        // answering "true" hides item 0 and shows item 1.
        selectionMenu = new RoboMenu(activity);
        activity.onActionModeStarted(new Selection(selectionMenu));
        assertEquals("javascript:android.selection.isHighlited()", shadowOf(page).getLastEvaluatedJavascript());
        script("isHighlited", "true");
        assertFalse(selectionMenu.getItem(0).isVisible());
        assertTrue(selectionMenu.getItem(1).isVisible());
    }

    @Test
    public void englishLookUpSavesTheWordAndOffersTheDictionary() throws Exception {
        openChapter();
        select(2);
        // The first word of the selection is saved to the server capitalised, here "Matter". While
        // the dictionary file is absent, an alert offers the download, and its neutral button
        // searches the word in a browser instead.
        script("getFirtsWord", "matter occupies space");
        assertTrue(server.words.get(0).endsWith("Matter"));
        assertTrue(alertMessage().startsWith("Dictionary is a big data file"));
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(browsed().endsWith("?q=matter"));

        File dictionaryFile = new File(Environment.getExternalStorageDirectory(), "GoodBook/EDictionary.sqlite");
        script("getFirtsWord", "matter");
        // Pointing the proxy port at hangingUp makes OK start a download that breaks after five
        // bytes. That must end in the error alert and leave no dictionary file behind.
        ServerSocket proxy = hangingUp();
        System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
        pressOk();
        waitFor(() -> alertMessage().equals("Error in downloading. Please try again."));
        proxy.close();
        // The port goes back to the backend before the next attempt, so the third look-up
        // downloads the whole file and lists two meanings of "matter".
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        pressOk();
        assertFalse(dictionaryFile.exists());
        script("getFirtsWord", "matter");
        pressOk();
        Dialog meanings = dialogWith(R.id.list_alert);
        assertEquals("matter", ((TextView) meanings.findViewById(R.id.textwordtitle)).getText().toString());
        ListView list = meanings.findViewById(R.id.list_alert);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(dictionaryFile.exists());

        // An unknown word gives a one-line list holding the not-found message. A trailing comma is
        // stripped, so "energy," is looked up and titled as "energy".
        script("getFirtsWord", "zebra");
        ListView none = dialogWith(R.id.list_alert).findViewById(R.id.list_alert);
        assertEquals("Word not found in dictionary.", none.getAdapter().getItem(0));
        script("getFirtsWord", "energy,");
        Dialog energy = dialogWith(R.id.list_alert);
        assertEquals("energy", ((TextView) energy.findViewById(R.id.textwordtitle)).getText().toString());
        assertEquals("the strength and vitality needed for activity", ((ListView) energy.findViewById(R.id.list_alert)).getAdapter().getItem(0));

        // With the file deleted, the download prompt returns. Its negative button opens the
        // browser search and stores "DontAskagain", after which later look-ups go straight to the
        // browser.
        dictionaryFile.delete();
        script("getFirtsWord", "motion");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(browsed().endsWith("?q=motion"));
        assertEquals("DontAskagain", new SharedPref(context).getdictionrystatus());
        script("getFirtsWord", "energy");
        assertTrue(browsed().endsWith("?q=energy"));

        // After an offline look-up of "Energy", the local word list reports status 1 for lowercase
        // "energy".
        setOffline(context);
        script("getFirtsWord", "Energy");
        assertEquals(1, new News(context).selectedword_status("energy"));
    }

    @Test
    public void preferredLanguageIsChosenSavedAndLookedUp() throws Exception {
        openChapter();
        select(3);
        script("getFirtsWord", "motion");
        // With no preferred language saved, the look-up first asks for one; position 0 is Hindi,
        // which is saved to the server profile and confirmed by an alert.
        Dialog languages = dialogWith(R.id.preferdlist);
        LibraryTest.tap((ListView) languages.findViewById(R.id.preferdlist), 0);
        languages.findViewById(R.id.submit).performClick();
        waitFor(() -> alert().isShowing() && alertMessage().startsWith("Now your preferred language is Hindi."));
        assertEquals("Hindi", ((User) value(l -> repo().beginProfileLoding(l))).getLanguage());
        pressOk();
        // A second OK is needed before the meanings dialog appears.
        pressOk();
        ListView meanings = dialogWith(R.id.list_alert).findViewById(R.id.list_alert);
        assertEquals("गति", meanings.getAdapter().getItem(0));

        // Clearing both stored values brings the language list back. Position 2 is French, for
        // which the alert names the language and OK opens the browser at a page ending in
        // english-french/motion.
        new SharedPref(context).setpreferedstatus("");
        new SharedPref(context).setlanguage("");
        script("getFirtsWord", "motion");
        languages = dialogWith(R.id.preferdlist);
        LibraryTest.tap((ListView) languages.findViewById(R.id.preferdlist), 2);
        languages.findViewById(R.id.submit).performClick();
        waitFor(() -> alert().isShowing() && alertMessage().contains("'French'"));
        pressOk();
        assertTrue(browsed().endsWith("english-french/motion"));
    }

    @Test
    public void newsAndDictionaryRules() throws Exception {
        News news = new News(context);
        // selectbookmarcheck returns the section only when it matches the one stored for the book,
        // else an empty string; deletebookmark clears by book id.
        news.insert_bookmark("7", "70");
        assertEquals("70", news.selectbookmarcheck("7", "70"));
        assertEquals("", news.selectbookmarcheck("7", "71"));
        news.deletebookmark("7");
        assertEquals("", news.selectbookmark("7"));

        // The like status reads as count and status joined by a hyphen, or as empty when none is
        // stored; the arguments are section, then book.
        assertEquals("", news.selectlikestatus("70", "7"));
        news.insert_likeunlike("70", "7", "3", "Unlike");
        assertEquals("3-Unlike", news.selectlikestatus("70", "7"));
        news.deletelike("70", "7");
        assertEquals("", news.selectlikestatus("70", "7"));

        // Comments are kept per section and book, so the comment on section 71 is not listed for
        // section 70.
        news.insert_comment("70", "7", "Asha", "First");
        news.insert_comment("71", "7", "Ravi", "Other section");
        assertEquals("First", news.selectcomment("70", "7").get(0).get("comment"));
        assertEquals(1, news.selectcomment("70", "7").size());
        news.deletecomment("70", "7");
        assertTrue(news.selectcomment("70", "7").isEmpty());

        // BookMark.Insert takes the section from AppConstants.CURRENTSECTION and the book from the
        // Recent, so book 8 is bookmarked at section 72.
        AppConstants.CURRENTSECTION = 72;
        Recent recent = new Recent();
        recent.setBookId(8);
        new BookMark(context).Insert(recent);
        assertEquals("72", news.selectbookmark("8"));

        // The word-list lookup ignores case: storing "Matter" gives status 1 for "matter", and an
        // unstored word gives 0.
        news.insert_wordlist("0", "Matter", "1", "0");
        assertEquals(1, news.selectedword_status("matter"));
        assertEquals(0, news.selectedword_status("motion"));

        Dictionary dictionary = new Dictionary(context);
        // checkpath reports "Noinstall" until the named file exists in the GoodBook folder of
        // external storage, and "installed" afterwards.
        assertEquals("Noinstall", dictionary.checkpath("HDictionary.sqlite"));
        File folder = new File(Environment.getExternalStorageDirectory(), "GoodBook");
        folder.mkdirs();
        SQLiteDatabase hindi = SQLiteDatabase.openOrCreateDatabase(new File(folder, "HDictionary.sqlite"), null);
        // Hindi rows are matched on col_2 ignoring case and return col_3, followed by "col_4 :
        // col_5" and "col_6 : col_7". In the 'stop' row col_4 is NULL and neither pair appears,
        // only "A".
        hindi.execSQL("CREATE TABLE EnglishToHindi (col_1, col_2, col_3, col_4, col_5, col_6, col_7)");
        hindi.execSQL("INSERT INTO EnglishToHindi VALUES (1, 'word', 'A', 'B', 'C', 'D', 'E')");
        hindi.execSQL("INSERT INTO EnglishToHindi VALUES (2, 'stop', 'A', NULL, 'x', 'y', 'z')");
        hindi.close();
        assertEquals("installed", dictionary.checkpath("HDictionary.sqlite"));
        assertEquals(Arrays.asList("A", "B : C", "D : E"), dictionary.DatabaseHindi("WORD"));
        assertEquals(Arrays.asList("A"), dictionary.DatabaseHindi("stop"));
        // Each look-up closes its database afterwards.
        assertFalse(lookUpOpen(dictionary));

        SQLiteDatabase english = SQLiteDatabase.openOrCreateDatabase(new File(folder, "EDictionary.sqlite"), null);
        // The English look-up matches the word against the Meaning column, ignoring case, and
        // returns the Word column, so "Matter" gives "a sense".
        english.execSQL("CREATE TABLE Eng2Eng (Word TEXT, Meaning TEXT)");
        english.execSQL("INSERT INTO Eng2Eng VALUES ('a sense', 'matter')");
        english.close();
        assertEquals(Arrays.asList("a sense"), dictionary.externaldatabase("Matter"));
        assertFalse(lookUpOpen(dictionary));

        SQLiteDatabase arabic = SQLiteDatabase.openOrCreateDatabase(new File(folder, "ArabicDictionary.sqlite"), null);
        // Arabic rows are matched on col_2 ignoring case and return col_3.
        arabic.execSQL("CREATE TABLE EngToArabic (col_1, col_2, col_3)");
        arabic.execSQL("INSERT INTO EngToArabic VALUES (1, 'book', 'كتاب')");
        arabic.close();
        assertEquals(Arrays.asList("كتاب"), dictionary.DatabaseArabic("Book"));
        assertFalse(lookUpOpen(dictionary));
    }

    /** Whether the dictionary file of the last look-up is still open. */
    private static boolean lookUpOpen(Dictionary dictionary) throws Exception {
        // Depends on the private field name sqlitedatabase; renaming that field in Dictionary
        // breaks this check.
        Field field = Dictionary.class.getDeclaredField("sqlitedatabase");
        field.setAccessible(true);
        return ((SQLiteDatabase) field.get(dictionary)).isOpen();
    }

    /** A text selection's action mode, holding the menu MainActivity fills. */
    static class Selection extends ActionMode {
        private final Menu menu;

        Selection(Menu menu) {
            this.menu = menu;
        }

        @Override public Menu getMenu() { return menu; }
        @Override public void setTitle(CharSequence title) { }
        @Override public void setTitle(int resId) { }
        @Override public void setSubtitle(CharSequence subtitle) { }
        @Override public void setSubtitle(int resId) { }
        @Override public void setCustomView(View view) { }
        @Override public void invalidate() { }
        @Override public void finish() { }
        @Override public CharSequence getTitle() { return null; }
        @Override public CharSequence getSubtitle() { return null; }
        @Override public View getCustomView() { return null; }
        @Override public MenuInflater getMenuInflater() { return null; }
    }
}
