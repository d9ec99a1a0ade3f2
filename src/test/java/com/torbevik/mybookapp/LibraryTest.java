/*
 * Exercises the book list against the backend: listing, downloading into the reader, and the alert
 * for an offline tap on an undownloaded book. It also checks the Sections table directly: ordering
 * by OrderNo, lookups by position, name prefixes, content updates and per-book isolation.
 */
package com.torbevik.mybookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.torbevik.mybookapp.Fragments.ReadFragment;
import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.dbHelper.Book;
import com.torbevik.mybookapp.dbHelper.Downloads;
import com.torbevik.mybookapp.dbHelper.Sections;
import com.torbevik.mybookapp.entities.Section;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** The library: the server's books, download and open, offline, and the Sections rules. */
public class LibraryTest extends AppTest {

    /**
     * Waits until the adapter exists and holds the backend's two books.
     */
    static ListView books(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list_books);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    static void tap(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static ReadFragment reader(MainActivity activity) {
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ReadFragment);
        return (ReadFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void listsTheServersBooksAndDownloadsOneIntoTheReader() throws Exception {
        signedIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = books(activity);
        assertEquals("Science for Class IX", list.getAdapter().getItem(0));
        // Loading the list records both books in Downloads, in the server's order.
        assertEquals(Arrays.asList("101", "102"), new Downloads(context).Getbookid());

        // Tapping the first book must open the reader for 101. Its metadata row, the MYBOOKS cache
        // and all seven of its sections must all be present.
        tap(list, 0);
        ReadFragment reader = reader(activity);
        assertEquals("101", reader.getArguments().getString("BOOKID"));
        assertEquals(101, new Book(context).GetAllBook().get(0).getLiveid());
        assertEquals(101, AppConstants.MYBOOKS.get(0).getLiveid());
        assertEquals(7, new Sections(context).GetAllSections(101).size());
    }

    @Test
    public void offlineTapOnABookNotDownloadedGivesTheAlert() {
        AppConstants.USER_ID = "1001";
        new Downloads(context).Insert("102", "Short Stories", "R. Menon", "120", "2", "stories", "2023-09-15", "png", "4", "Fiction");
        assertEquals("4", new Downloads(context).GetCategoryid("102"));
        // GetCategoryid answers "" for a book id it has no row for.
        assertEquals("", new Downloads(context).GetCategoryid("101"));
        // Offline with only book 102 stored, tapping the first row must raise the connection
        // alert.
        setOffline(context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_books);
        tap(list, 0);
        assertEquals("Please make sure that you are connected to internet.", alertMessage());
    }

    @Test
    public void sectionsOrderAndActivityNames() {
        Sections sections = new Sections(context);
        // Inserted out of order for book 7. Sorted by OrderNo this gives 503 (1), 504 (2), 500
        // (3), 501 (4), 502 (5), which the next check expects.
        String[] names = {"Chapter 2 Motion", "Activity 1", "exercise", "Chapter 1 Matter", "Exam"};
        int[] order = {3, 4, 5, 1, 2};
        for (int i = 0; i < names.length; i++) {
            sections.Insert(new Section(500 + i, names[i], "c" + i, order[i]), 7);
        }
        ArrayList<Integer> ids = new ArrayList<>();
        for (Section s : sections.GetAllSections(7)) {
            ids.add(s.getLiveid());
        }
        assertEquals(Arrays.asList(503, 504, 500, 501, 502), ids);
        // Section 501 is fourth in that order, so its 1-based position is 4.
        assertEquals(4, sections.Getsectionindex(501, 7));
        // Lookup by position within the book: position 5 is 502, and a position with no row
        // answers 0.
        assertEquals(Integer.valueOf(502), sections.GetSectionId(5, 7));
        assertEquals(Integer.valueOf(0), sections.GetSectionId(9, 7));
        // Sections named "Activity 1" and "exercise" return their first seven characters. "Chapter
        // 1 Matter", "Exam", a missing position and another book all return "".
        assertEquals("Activit", sections.GetName(4, 7));
        assertEquals("exercis", sections.GetName(5, 7));
        assertEquals("", sections.GetName(1, 7));
        assertEquals("", sections.GetName(2, 7));
        assertEquals("", sections.GetName(9, 7));
        assertEquals("", sections.select_sectionname(501, 8));
        // UpdateContent addresses a section by its live id alone.
        sections.UpdateContent(500, "<p>new</p>");
        assertEquals("<p>new</p>", sections.GetSectionContent(500));
        // Sections inserted under book 7 must not appear for book 8.
        assertTrue(sections.GetAllSections(8).isEmpty());
    }
}
