/*
 * Lists the user's books from the Downloads table and, when online, merges the server's list into
 * that table and lists again. A tap goes through openbook: a book already in AppConstants.MYBOOKS
 * opens in ReadFragment at once, otherwise download runs. download fetches the meta, then the
 * section ids, then each section in turn, and each step starts from the previous step's callback.
 * Only when every section is stored is the book marked, MYBOOKS reloaded and the reader shown,
 * while the first failed step dismisses the progress dialog and alerts.
 */
package com.torbevik.mybookapp.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.Helpers.ConnectionDetector;
import com.torbevik.mybookapp.Helpers.dataEventListner;
import com.torbevik.mybookapp.R;
import com.torbevik.mybookapp.dbHelper.Book;
import com.torbevik.mybookapp.dbHelper.Downloads;
import com.torbevik.mybookapp.dbHelper.Sections;
import com.torbevik.mybookapp.entities.BookMeta;
import com.torbevik.mybookapp.entities.Publication;
import com.torbevik.mybookapp.entities.Section;
import com.torbevik.mybookapp.entities.UserRepo;

import java.util.ArrayList;

/**
 * The user's books. Online the server's list is stored in Downloads first; a tap opens a
 * downloaded book in the reader, or downloads it (meta, section ids, each section) and then
 * opens it.
 */
public class MyLibraryNewFragment extends Fragment {

    private ListView list_books;
    private Downloads dbdownloads;
    private Book dbbooks;
    /**
     * Parallel to booknames: the clicked position picks an entry from both, so showbooks replaces
     * both lists together to keep them the same length and order.
     */
    private ArrayList<String> bookids = new ArrayList<String>();
    private ArrayList<String> booknames = new ArrayList<String>();
    /**
     * Shown when download starts and dismissed either when the last section is stored or by
     * downloadfailed.
     */
    private ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        getActivity().getActionBar().show();
        getActivity().setTitle(R.string.title_library);
        dbdownloads = new Downloads(getActivity());
        dbbooks = new Book(getActivity());
        list_books = (ListView) view.findViewById(R.id.list_books);
        list_books.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openbook(bookids.get(position), booknames.get(position));
            }
        });
        // The stored list shows first, so books are listed even offline; the server reply extends
        // it later.
        showbooks();
        if (new ConnectionDetector(getActivity()).ISCONNECTED) {
            loadbooks();
        }
        return view;
    }

    private void loadbooks() {
        new UserRepo(getActivity()).beginMyBooks(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                // The Downloads table, the list and the dialogs below all need the activity, which
                // is gone once the fragment has left it.
                if (getActivity() == null) {
                    // a book was opened before the list arrived
                    return;
                }
                if (e == null && eventArguments != null) {
                    // Ids stored before this reply; only books not among them are inserted, so
                    // repeated loads do not add the same book again.
                    ArrayList<String> stored = dbdownloads.Getbookid();
                    for (Publication p : (ArrayList<Publication>) eventArguments) {
                        if (!stored.contains(p.getBookid())) {
                            dbdownloads.Insert(p.getBookid(), p.getBookname(), p.getAuthorname(), p.getPrice(),
                                    p.getPricedollor(), p.getCoverImage(), p.getPublishDate(), p.getImageExe(),
                                    p.getCategoryid(), p.getCatagoryName());
                        }
                    }
                    // Reloads both lists from the table so the newly inserted books appear.
                    showbooks();
                } else {
                    AlertMessage("Unable to connect the server. Please try again.");
                }
            }
        });
    }

    private void showbooks() {
        bookids = dbdownloads.Getbookid();
        booknames = dbdownloads.Getbookname();
        list_books.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, booknames));
    }

    private void openbook(String bookid, String bookname) {
        // MYBOOKS holds the fully downloaded books; Liveid is compared as text, e.g. Liveid 42
        // matches bookid "42".
        for (BookMeta b : AppConstants.MYBOOKS) {
            if (String.valueOf(b.getLiveid()).equals(bookid)) {
                showbook(bookid, bookname);
                return;
            }
        }
        // Connectivity matters only when a download is needed, so opening a downloaded book works
        // offline.
        if (new ConnectionDetector(getActivity()).ISCONNECTED) {
            download(bookid, bookname);
        } else {
            AlertMessage("Please make sure that you are connected to internet.");
        }
    }

    private void download(final String bookid, final String bookname) {
        progress = ProgressDialog.show(getActivity(), "", "Downloading book...", true);
        final UserRepo repo = new UserRepo(getActivity());
        repo.beginBookMeta(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                if (e != null || eventArguments == null) {
                    downloadfailed();
                    return;
                }
                // Meta is inserted only when GetDownloadedbook returns an empty string for the id,
                // so retrying a failed download does not add a second row.
                if (dbbooks.GetDownloadedbook(bookid).equals("")) {
                    dbbooks.Insert((BookMeta) eventArguments);
                }
                repo.beginBookSections(new dataEventListner() {
                    @Override
                    public void onDataEvent(Object eventArguments, Exception e) {
                        if (e != null || eventArguments == null) {
                            downloadfailed();
                        } else {
                            // Starts the section chain at index 0 with the ids in the order the
                            // server sent them.
                            downloadsections(repo, bookid, bookname, (ArrayList<Integer>) eventArguments, 0);
                        }
                    }
                }, bookid);
            }
        }, bookid);
    }

    private void downloadsections(final UserRepo repo, final String bookid, final String bookname,
                                  final ArrayList<Integer> sectionids, final int index) {
        // Base case: every section is stored. With ids [5, 9] the calls run index 0 (fetch 5),
        // index 1 (fetch 9), then index 2 equals the size and the book is finished; an empty id
        // list finishes at once.
        if (index == sectionids.size()) {
            dbbooks.UpdateStatus(Integer.valueOf(bookid));
            // Reloads MYBOOKS so the next tap on this book opens it without downloading.
            AppConstants.MYBOOKS = dbbooks.GetAllBook();
            progress.dismiss();
            showbook(bookid, bookname);
            return;
        }
        repo.beginSection(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                if (e != null || eventArguments == null) {
                    downloadfailed();
                } else {
                    new Sections(getActivity()).Insert((Section) eventArguments, Integer.parseInt(bookid));
                    // The next request starts only after this section is stored, so sections are
                    // fetched one at a time and a failure stops the rest; sections stored before
                    // it stay in the table.
                    downloadsections(repo, bookid, bookname, sectionids, index + 1);
                }
            }
        }, sectionids.get(index));
    }

    /**
     * Called by every failing step of download, each of which runs after progress was shown.
     */
    private void downloadfailed() {
        progress.dismiss();
        AlertMessage("Unable to download the book. Please try again.");
    }

    private void showbook(String bookid, String bookname) {
        Fragment reader = new ReadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BOOKID", bookid);
        bundle.putString("BOOKNAME", bookname);
        reader.setArguments(bundle);
        // Replaces this fragment in content_frame; the reader receives the id and name under
        // BOOKID and BOOKNAME.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, reader).commit();
    }

    private void AlertMessage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the dialog closes only through its OK button.
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(Message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = builder.create();
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }
}
