/*
 * Shows one book's sections in a WebView and surrounds them with index, previous/next,
 * activity/exercise/concept jumps, text size, bookmark, like and comment controls, plus word
 * lookup from selected text. onCreateView wires the views and listeners; onViewCreated then fills
 * MY_SECTIONS from the local Sections store and, when a bookmark exists, opens that section, so
 * loaddata depends on MY_SECTIONS being filled first. The reading position lives in the static
 * AppConstants fields CURRENTSECTION, PREVIOUS and NEXT, which every navigation handler sets and
 * loaddata recomputes. Likes, comments and looked-up words go through UserRepo callbacks when
 * ConnectionDetector reports a connection, and fall back to News table rows otherwise. Page script
 * reports selections and words through a bridge object named "Android", which drives highlighting
 * and lookups in downloaded SQLite dictionaries or an online page.
 */
package com.torbevik.mybookapp.Fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.Helpers.ConnectionDetector;
import com.torbevik.mybookapp.Helpers.SharedPref;
import com.torbevik.mybookapp.Helpers.SynchronousJavascriptInterface;
import com.torbevik.mybookapp.Helpers.dataEventListner;
import com.torbevik.mybookapp.MainActivity;
import com.torbevik.mybookapp.R;
import com.torbevik.mybookapp.TextSelectionSupport;
import com.torbevik.mybookapp.dbHelper.Dictionary;
import com.torbevik.mybookapp.dbHelper.Downloads;
import com.torbevik.mybookapp.dbHelper.News;
import com.torbevik.mybookapp.dbHelper.Recentview;
import com.torbevik.mybookapp.dbHelper.Sections;
import com.torbevik.mybookapp.entities.Recent;
import com.torbevik.mybookapp.entities.Section;
import com.torbevik.mybookapp.entities.User;
import com.torbevik.mybookapp.entities.UserRepo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps per-screen state in plain fields that listeners, the JavaScript bridge and the download
 * task all read and write. Most methods are driven by fields set just before they run rather than
 * by parameters. For example, dictype, word_text, file_url and filename must already be set when
 * englishlookup, prefferedlookup or downloadAlert run.
 */
public class ReadFragment extends Fragment  {
    /**
     * Language used to choose a dictionary. It is read from SharedPref, filled by loadprofile when
     * empty, forced to "English" by englishlookup and set to the picked language by
     * Sendurlpreferedlanuage. DownloadFileFromURL and downloadAlert branch on it.
     */
    String returnlanguage="";
    private WebView readingwebview;
    /**
     * Step counter for the text size buttons, starting at 1. Increase works while it is at most 8
     * and decrease while it is at least 1, so it moves between 0 and 9, and each step changes the
     * text zoom by 10.
     */
    int webincrease=1;
    private Sections dbsection;
    private News dbcomment;

    /**
     * Section content as read from the database, before decryption. The bridge's selectedHtml
     * replaces it with the page's current HTML and writes that back, and Reloadwebview renders it
     * as it is.
     */
    String storedcontent="";

    private ImageButton btn_textincrease,btn_textdecrease,btnindex,btnprev,btnnext,btn_activity,btn_excercise,btn_concept,btn_bookmark;
    private ImageButton btn_comment;
    private ImageButton btn_like;
    private TextView liketext;
    private String bookid;
    private ProgressDialog pDialog;
    /**
     * Progress Dialog Type (0 - for Horizontal progress bar)
     */
    public static final int progress_bar_type = 0;
    private ProgressDialog progress;
    /**
     * Static, so one value is shared by every instance of this fragment. The lookup methods and
     * Sendurlpreferedlanuage set it just before downloadAlert hands it to DownloadFileFromURL.
     */
    private static String file_url = "";

    /**
     * Static root view kept across instances; onCreateView detaches it from its old parent before
     * replacing it.
     */
    private static View view;
    private LinearLayout indexview,lay_activity;
    private ListView lv_index;
    /**
     * Sections of the open book in list order, filled in onViewCreated. Index rows, the
     * previous/next neighbours and the check against the first entry in the next handler all index
     * into it.
     */
    private ArrayList<Section> MY_SECTIONS;
    private LinearLayout lay_likestatus;
    //Preferd language
    String preferedlanguage="";

    /**
     * Dictionary file name: both the local name checked with checkpath and the name the download
     * is saved under.
     */
    String filename="";

    /**
     * Set to "Error" by the download thread and cleared when the user dismisses the error dialog;
     * onPostExecute reads it to choose between the error path and the lookup path.
     */
    String Downloadingerror="";
    private Downloads dbdownloads;
    /**
     * String form of CURRENTSECTION, used as the key for bookmarks, likes, comments and saved
     * words. The navigation and comment handlers refresh it after changing the section.
     */
    String sectionid="";
    ListView list_comment;
    String[] comment;

    String word_text;


   EditText commentedit;
    String comment_message="";
    /**
     * "Result" asks the server only for the like status. The like button switches it to "Answer"
     * so that the next get_likestatus call also applies likeunlikevalue, and a successful response
     * sets it back to "Result".
     */
    String likeunlikestatus="Result";
    String likeunlikevalue="";
    /**
     * Last like status returned by the server. When it is "Unlike" the like button requests
     * "Like"; any other value, including the initial empty string, makes it request "Unlike".
     */
    String likevalue="";
    String section_name="";
    String categoryid="";
    /**
     * Counts loaddata renders. Only the first one (zoom == 0) adds 40 to the text zoom, so with
     * the WebView default of 100 the first page shows at 140, and later pages keep whatever the
     * size buttons set.
     */
    int zoom=0;
    ImageView coment_image;
    static Dictionary dbdictionary;
    /**
     * "1" after a comment is sent, so the refresh in get_comment reuses the open dialog instead of
     * opening another. The dialog's exit button resets it to "0".
     */
    String sendonclick="0";
    /**
     * Toggled by the instruction dialog's checkbox. When it is 1 at close, "1" is stored for the
     * reading instruction flag, and the index click stops showing the dialog.
     */
    int checkvalue=0;
    /**
     * Guard so the comment button opens one dialog at a time; it is set to 1 on open and back to 0
     * by the dialog's exit button.
     */
    int onclick_comment=0;
    String softkeylanguage;
    /**
     * Live id of the last section reached through index, previous, next, bookmark or concept. The
     * activity, exercise and concept buttons compute their targets from its order index.
     */
    int finalposition=0;
    /**
     * Stays 0 until the section after a loaded one is found to be named "Activit" (1) or "Exercis"
     * (2), compared ignoring case. Once it is non-zero it is never re-evaluated. At 2 the activity
     * button is hidden and the exercise button moves one section ahead instead of two.
     */
    int activity_status=0;
    TextSelectionSupport mTextSelectionSupport;
    SynchronousJavascriptInterface jsInterface;

    String fileshow;
    String filepath;
    String new_text;
     String[] username;
    String class_IX="";
    /**
     * 1 for the English lookup and 2 for the preferred-language lookup. It is set before the page
     * script is asked for the selected word, so the getFirtsWord callback knows which lookup to
     * run.
     */
    int dictype=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static view may still belong to the container of an earlier instance; detaching it
        // first keeps a view that already has a parent from being added again.
        if (view != null) {

            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null)

                parent.removeView(view);

        }

        view = inflater.inflate(R.layout.fragment_read, container, false);
        // The arguments must carry BOOKID and BOOKNAME. BOOKID goes through Integer.parseInt
        // throughout, so it has to be a numeric string, and replace is called on BOOKNAME, so it
        // cannot be null.
        bookid = getArguments().getString("BOOKID");
        String bookname = getArguments().getString("BOOKNAME");
        ((MainActivity) getActivity()).setTitle("  "+bookname.replace("21st Century"," "));

        lay_activity=(LinearLayout)view.findViewById(R.id.lay_activity);
        lv_index=(ListView)view.findViewById(R.id.list_index);
        indexview=(LinearLayout)view.findViewById(R.id.indexview);
        TextView texttitle=(TextView)indexview.findViewById(R.id.titletext);
        texttitle.setText(bookname);
        TextView textindex=(TextView)indexview.findViewById(R.id.titleindex);
        textindex.setText("Index");
        TextView textbookname=(TextView)view.findViewById(R.id.bookname);
        textbookname.setText(bookname.replace("21st Century"," "));
        // Opens a section from the index: the reading icon becomes the selected mode, the reading
        // instructions may appear, and CURRENTSECTION takes the live id of the tapped row. The
        // PREVIOUS and NEXT values set here are recomputed by loaddata right after, because the
        // "index" tag is neither Activity nor Excercise.
        lv_index.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
                btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
                btn_concept.setBackgroundResource(R.drawable.reading_icon);
                SharedPref instruction_reading=new SharedPref(getActivity().getApplication());
                // The instruction dialog appears on every index tap while the stored flag is "0";
                // closing it with the checkbox set stores "1".
                if(instruction_reading.getinstruction_Reading().equals("0")){
                    System.out.println("checked----value"+new SharedPref(getActivity().getApplication()).getinstruction_home());
                    Instruction();
                }

                AppConstants.CURRENTSECTION = MY_SECTIONS.get(position).getLiveid();

                if (position != 0) {
                    AppConstants.PREVIOUS = MY_SECTIONS.get(position - 1).getLiveid();
                    btnprev.setVisibility(view.VISIBLE);
                } else {
                    AppConstants.PREVIOUS = position;
                }

                if (position != MY_SECTIONS.size() - 1) {
                    AppConstants.NEXT = MY_SECTIONS.get(position + 1).getLiveid();

                } else {
                    AppConstants.NEXT = position;
                }

                    readingwebview.clearView();
                readingwebview.setVisibility(view.VISIBLE);
                btn_bookmark.setVisibility(view.VISIBLE);
                loaddata(AppConstants.CURRENTSECTION, "index");

                lv_index.setVisibility(view.GONE);
                indexview.setVisibility(view.GONE);
                btn_textdecrease.setVisibility(view.VISIBLE);
                btn_textincrease.setVisibility(view.VISIBLE);
                btnindex.setVisibility(view.VISIBLE);
                btn_like.setVisibility(view.VISIBLE);
                liketext.setVisibility(view.VISIBLE);
                //sectionid
                sectionid=String.valueOf(AppConstants.CURRENTSECTION);

                // The comment and like panels depend on the section name and the book category.
                // Names of 6 characters or fewer skip the test. For longer names the first
                // space-separated word is upper-cased. "Chapter 2 Rivers" with category "3" shows
                // the panels, and "Unit 4 Maps" shows them because UNIT is not in the excluded
                // list. "Preface to the book" matches neither branch, and because this handler has
                // no else, the panels then keep their current visibility.
                section_name=dbsection.select_sectionname(AppConstants.CURRENTSECTION, Integer.parseInt(bookid));
                if(section_name.length()>6){
                    String[] seprated=section_name.split(" ");
                    System.out.println("category----11--"+dbdownloads.GetCategoryid(bookid));
                    System.out.println("seprated----"+seprated[0]);
                    categoryid=dbdownloads.GetCategoryid(bookid);
                    if(((seprated[0].toUpperCase().equals("CHAPTER")) && (categoryid.equals("1")||categoryid.equals("2")|| categoryid.equals("3") || categoryid.equals("5")))
                            ||  (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("2"))
                            || (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("3"))
                            || (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("5"))) {

                        btn_comment.setVisibility(view.VISIBLE);
                        lay_likestatus.setVisibility(view.VISIBLE);
                    }
                        else if(!seprated[0].toUpperCase().equals("CHAPTER") && !seprated[0].toUpperCase().equals("READING") && !seprated[0].toUpperCase().equals("21ST")
                                 && !seprated[0].toUpperCase().equals("PREFACE") && !seprated[0].toUpperCase().equals("PRELUDE") && !seprated[0].toUpperCase().equals("DEDICATION")){
                        btn_comment.setVisibility(view.VISIBLE);
                        lay_likestatus.setVisibility(view.VISIBLE);
                    }
                }

                //Like and Unlike status
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                Boolean Isconnected = cd.ISCONNECTED;
                if (Isconnected) {
                    get_likestatus();
                } else {
                    likestausoffline(dbcomment.selectlikestatus(sectionid,bookid));
                }

                // The bookmark icon shows whether a bookmark row exists for this book and section
                // pair.
                if(dbcomment.selectbookmarcheck(bookid,sectionid).length()>0){
                    btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
                }else {
                    btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
                }
            }
        });
        // Moves back to the section that loaddata last stored in PREVIOUS. loaddata then
        // recomputes both neighbours for the new position and hides the previous button at the
        // first section.
        btnprev = (ImageButton) view.findViewById(R.id.btn_prev);
        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
                btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
                btn_concept.setBackgroundResource(R.drawable.reading_icon);

                AppConstants.CURRENTSECTION = AppConstants.PREVIOUS;
                System.out.println("AppConstants PREVIOUS-----"+AppConstants.PREVIOUS);
                loaddata(AppConstants.CURRENTSECTION,"Prev");
                readingwebview.setVisibility(view.VISIBLE);
                btn_bookmark.setVisibility(view.VISIBLE);
                lv_index.setVisibility(view.GONE);
                indexview.setVisibility(view.GONE);
                //sectionid
                sectionid=String.valueOf(AppConstants.CURRENTSECTION);
                section_name=dbsection.select_sectionname(AppConstants.CURRENTSECTION, Integer.parseInt(bookid));
                if(section_name.length()>6){
                    String[] seprated=section_name.split(" ");
                    categoryid=dbdownloads.GetCategoryid(bookid);
                    // Same name and category rule as the index click, but with an else branch that
                    // hides the comment and like panels, for example for "Chapter 1 Soil" with
                    // category "4" or for names starting with PREFACE.
                    if((seprated[0].toUpperCase().equals("CHAPTER")) && (categoryid.equals("1")||categoryid.equals("2")|| categoryid.equals("3") || categoryid.equals("5"))
                            ||  (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("2"))
                            || (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("3"))
                            || (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("5"))) {

                        btn_comment.setVisibility(view.VISIBLE);
                        lay_likestatus.setVisibility(view.VISIBLE);
                    }else if (!seprated[0].toUpperCase().equals("CHAPTER") && !seprated[0].toUpperCase().equals("READING")
                            && !seprated[0].toUpperCase().equals("21ST")
                            && !seprated[0].toUpperCase().equals("PREFACE")
                            && !seprated[0].toUpperCase().equals("PRELUDE")
                            && !seprated[0].toUpperCase().equals("DEDICATION")){
                        btn_comment.setVisibility(view.VISIBLE);
                        lay_likestatus.setVisibility(view.VISIBLE);
                    }else{
                        btn_comment.setVisibility(view.GONE);
                        lay_likestatus.setVisibility(view.GONE);
                    }
                }

                //Like and Unlike status
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                Boolean Isconnected = cd.ISCONNECTED;
                if (Isconnected) {
                    get_likestatus();
                } else {
                    likestausoffline(dbcomment.selectlikestatus(sectionid,bookid));
                }

                if(dbcomment.selectbookmarcheck(bookid,sectionid).length()>0){
                    btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
                }else {
                    btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
                }
            }
        });
        btnnext = (ImageButton) view.findViewById(R.id.btn_next);
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
                btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
                btn_concept.setBackgroundResource(R.drawable.reading_icon);
                // Moves to the section stored in NEXT. At the last section, loaddata set NEXT to
                // the current id and hid this button.
                AppConstants.CURRENTSECTION = AppConstants.NEXT;
                loaddata(AppConstants.CURRENTSECTION,"next");
                readingwebview.setVisibility(view.VISIBLE);
                btn_bookmark.setVisibility(view.VISIBLE);
                lv_index.setVisibility(view.GONE);
                indexview.setVisibility(view.GONE);
                btn_textdecrease.setVisibility(view.VISIBLE);
                btn_textincrease.setVisibility(view.VISIBLE);
                btn_like.setVisibility(view.VISIBLE);
                liketext.setVisibility(view.VISIBLE);

                //sectionid
                sectionid=String.valueOf(AppConstants.CURRENTSECTION);
                section_name=dbsection.select_sectionname(AppConstants.CURRENTSECTION, Integer.parseInt(bookid));
                if(section_name.length()>6){
                    String[] seprated=section_name.split(" ");
                    categoryid=dbdownloads.GetCategoryid(bookid);
                    if((seprated[0].toUpperCase().equals("CHAPTER")) && (categoryid.equals("1")||categoryid.equals("2")|| categoryid.equals("3") || categoryid.equals("5"))
                            ||  (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("2"))
                            || (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("3"))
                            || (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("5"))) {

                        btn_comment.setVisibility(view.VISIBLE);
                        lay_likestatus.setVisibility(view.VISIBLE);
                    }
                    else if (!seprated[0].toUpperCase().equals("CHAPTER") && !seprated[0].toUpperCase().equals("READING")
                            && !seprated[0].toUpperCase().equals("21ST")
                            && !seprated[0].toUpperCase().equals("PREFACE")
                            && !seprated[0].toUpperCase().equals("PRELUDE")
                            && !seprated[0].toUpperCase().equals("DEDICATION")){
                        btn_comment.setVisibility(view.VISIBLE);
                        lay_likestatus.setVisibility(view.VISIBLE);
                    }else {
                        btn_comment.setVisibility(view.GONE);
                        lay_likestatus.setVisibility(view.GONE);
                    }

                }

                //Like and Unlike status
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                Boolean Isconnected = cd.ISCONNECTED;
                if (Isconnected) {
                    get_likestatus();
                } else {
                    likestausoffline(dbcomment.selectlikestatus(sectionid,bookid));
                }
               //Set previous visible
                if(!AppConstants.CURRENTSECTION.equals(MY_SECTIONS.get(0).getLiveid())){
                    btnprev.setVisibility(view.VISIBLE);
                }
                if(dbcomment.selectbookmarcheck(bookid,sectionid).length()>0){
                    btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
                }else {
                    btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
                }
            }
        });
        btnindex=(ImageButton)view.findViewById(R.id.btn_index1);
        btnindex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the index: NEXT points at the first section again, and every reading
                // control is hidden so that only the index list and its header remain.
                AppConstants.NEXT=MY_SECTIONS.get(0).getLiveid();

                    readingwebview.setVisibility(view.GONE);
                btn_bookmark.setVisibility(view.GONE);
                    lv_index.setVisibility(view.VISIBLE);
                indexview.setVisibility(view.VISIBLE);
                btnnext.setVisibility(view.GONE);
                btnprev.setVisibility(view.GONE);
                btn_textdecrease.setVisibility(view.GONE);
                btn_textincrease.setVisibility(view.GONE);
                btn_comment.setVisibility(view.GONE);
                lay_likestatus.setVisibility(view.GONE);
                btn_like.setVisibility(view.GONE);
                liketext.setVisibility(view.GONE);
                btnindex.setVisibility(view.GONE);
               lay_activity.setVisibility(view.GONE);
            }
        });
        ImageButton btnhome = (ImageButton) view.findViewById(R.id.btn_home1);
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the reader by replacing the content frame with the library fragment,
                // passing Onclickvalue "1" as its argument.
                Fragment newFragment = new MyLibraryNewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Onclickvalue", "1");
                newFragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).commit();
            }
        });
        btn_textincrease=(ImageButton)view.findViewById(R.id.btn_increase);
        btn_textincrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    // Raises the text zoom by 10 per press, for at most 8 presses from the start
                    // value. At 140 with webincrease 1, one press gives 150 and webincrease 2; at
                    // webincrease 9, presses do nothing.
                    if(webincrease<=8){
                        webincrease=webincrease+1;
                        WebSettings webSettings = readingwebview.getSettings();
                        int sizeZoomValue = webSettings.getTextZoom();
                        webSettings.setTextZoom(sizeZoomValue + 10);
                    }

            }
        });
        btn_textdecrease=(ImageButton)view.findViewById(R.id.btn_decrease);
        btn_textdecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lowers the text zoom by 10 while webincrease is at least 1. From the start value
                // of 1, one press brings the counter to 0; after that only zoomOut runs.
                readingwebview.zoomOut();
                if(webincrease>=1) {
                    webincrease=webincrease-1;
                    WebSettings webSettings = readingwebview.getSettings();
                    int sizeZoomValue = webSettings.getTextZoom();
                    webSettings.setTextZoom(sizeZoomValue - 10);
                }

            }
        });
        btn_activity=(ImageButton)view.findViewById(R.id.btn_activity);
        btn_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity section is taken to be the one right after finalposition in section
                // order: if the concept has order index 5, index 6 is loaded. Loading with
                // "Activity" leaves PREVIOUS, NEXT and finalposition unchanged, so repeated
                // presses and the concept button still refer to the main section.
                int sectionindex=dbsection.Getsectionindex(finalposition,Integer.parseInt(bookid));
                AppConstants.CURRENTSECTION=dbsection.GetSectionId(sectionindex+1,Integer.parseInt(bookid));
                loaddata(AppConstants.CURRENTSECTION,"Activity");
                readingwebview.setVisibility(view.VISIBLE);
                btn_bookmark.setVisibility(view.VISIBLE);
                lv_index.setVisibility(view.GONE);
                btn_activity.setBackgroundResource(R.drawable.activity_icon);
                btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
                btn_concept.setBackgroundResource(R.drawable.reading_icon_hover);
            }
        });
        btn_excercise=(ImageButton)view.findViewById(R.id.btn_excercise);
        btn_excercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sectionindex=dbsection.Getsectionindex(finalposition,Integer.parseInt(bookid));
                // With activity_status 2 the exercise directly follows the concept (index + 1).
                // Otherwise an activity sits between them and the exercise is at index + 2, for
                // example 5 leads to 7.
                if(activity_status==2){
                    AppConstants.CURRENTSECTION=dbsection.GetSectionId(sectionindex+1,Integer.parseInt(bookid));
                }
                else {
                    AppConstants.CURRENTSECTION=dbsection.GetSectionId(sectionindex+2,Integer.parseInt(bookid));
                }

                loaddata(AppConstants.CURRENTSECTION,"Excercise");
                readingwebview.setVisibility(view.VISIBLE);
                btn_bookmark.setVisibility(view.VISIBLE);
                lv_index.setVisibility(view.GONE);
                btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
                btn_excercise.setBackgroundResource(R.drawable.exercise_icon);
                btn_concept.setBackgroundResource(R.drawable.reading_icon_hover);
            }
        });
        btn_concept=(ImageButton)view.findViewById(R.id.btn_concept);
        btn_concept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the main section itself, at finalposition's order index, and marks
                // the reading icon as selected.
                int sectionindex=dbsection.Getsectionindex(finalposition,Integer.parseInt(bookid));
                AppConstants.CURRENTSECTION=dbsection.GetSectionId(sectionindex,Integer.parseInt(bookid));
                loaddata(AppConstants.CURRENTSECTION,"Concept");
                readingwebview.setVisibility(view.VISIBLE);
                btn_bookmark.setVisibility(view.VISIBLE);
                lv_index.setVisibility(view.GONE);
                btn_activity.setBackgroundResource(R.drawable.activity_icon_hover);
                btn_excercise.setBackgroundResource(R.drawable.exercise_icon_hover);
                btn_concept.setBackgroundResource(R.drawable.reading_icon);
            }
        });
        btn_comment=(ImageButton)view.findViewById(R.id.btn_comment);
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionid=String.valueOf(AppConstants.CURRENTSECTION);
                System.out.println("sectionid sectionid--"+sectionid);

                ConnectionDetector cd=new ConnectionDetector(getActivity());
                Boolean Isconnected=cd.ISCONNECTED;
                if(Isconnected){
                    // When online, get_comment fetches the comments and then opens the dialog;
                    // when offline, comment_page opens at once and lists cached comments. In both
                    // cases the guard blocks a second dialog until exit.
                    if(onclick_comment==0){
                        onclick_comment=1;
                        get_comment();
                    }

                }else {
                    if(onclick_comment==0){
                        onclick_comment=1;
                        comment_page();
                    }

                }
            }
        });

        // These views are looked up after the index listener was registered. That works because
        // the listeners read the fields only when they fire, after onCreateView has returned.
        lay_likestatus=(LinearLayout)view.findViewById(R.id.likestatus);
        liketext=(TextView)view.findViewById(R.id.like_text);

        btn_like=(ImageButton)view.findViewById(R.id.btn_like);
        btn_like.setBackgroundResource(R.drawable.ic_unlike);

        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionid=String.valueOf(AppConstants.CURRENTSECTION);
                // Decides which state to request; the request itself and the icon update happen in
                // get_likestatus once the server answers.
                if(likevalue.equals("Unlike")){
                    likeunlikevalue="Like";
                }else {
                    likeunlikevalue="Unlike";
                }
                likeunlikestatus="Answer";
                ConnectionDetector cd=new ConnectionDetector(getActivity());
                Boolean Isconnected=cd.ISCONNECTED;
                if(Isconnected){
                    get_likestatus();
                }else {
                    Toast.makeText(getActivity(),"Please make sure that you are connected to internet.",Toast.LENGTH_LONG).show();
                }

            }
        });
        // The database helpers are created here. Every listener above uses them only at click
        // time, so they exist before their first use.
        dbsection=new Sections(getActivity());

        dbcomment=new News(getActivity());
        dbdownloads=new Downloads(getActivity());
        dbdictionary=new Dictionary(getActivity());
        btn_bookmark=(ImageButton)view.findViewById(R.id.btn_bookmark);
        btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
        btn_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking deletes the book's bookmark by book id and then inserts the book and
                // section pair; unmarking also deletes by book id.
                if(dbcomment.selectbookmarcheck(bookid,sectionid).length()>0){
                    btn_bookmark.setBackgroundResource(R.drawable.ic_b_unmark);
                    dbcomment.deletebookmark(bookid);

                }else {
                    btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
                    dbcomment.deletebookmark(bookid);
                    dbcomment.insert_bookmark(bookid,sectionid);
                }
            }
        });
        readingwebview=(WebView)view.findViewById(R.id.web_read);
        // Returning false leaves the long press unconsumed, so the WebView's own handling,
        // including text selection, still runs.
        readingwebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        readingwebview.setLongClickable(true);
        getActivity().getActionBar().hide();



        return view;
    }
    @Override
        public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);

        // With no cached language, loadprofile fetches it asynchronously; a lookup made before it
        // answers sees an empty language.
        returnlanguage=new SharedPref(getActivity().getApplication()).getlanguage();
        if(returnlanguage.length()==0){
            System.out.println("list size --11111111-");
            loadprofile();
        }


        // Records this book as recently viewed each time the view is created.
        Recentview rv = new Recentview(getActivity());
        Recent r = new Recent();
        r.setBookId(Integer.parseInt(bookid));
        rv.Insert(r);

        // A local Sections instance, separate from the field dbsection. The book must have at
        // least one section, because get(0) is read straight away.
        Sections dbsection = new Sections(getActivity());
        MY_SECTIONS = dbsection.GetAllSections(Integer.parseInt(bookid));

        lv_index.setAdapter(new IndexAdapter(getActivity(), MY_SECTIONS));
        AppConstants.NEXT = MY_SECTIONS.get(0).getLiveid();
        btnnext.setVisibility(view.GONE);
        btnprev.setVisibility(view.GONE);
        btn_textdecrease.setVisibility(view.GONE);
        btn_textincrease.setVisibility(view.GONE);
        btn_comment.setVisibility(view.GONE);
        lay_likestatus.setVisibility(view.GONE);
        btn_like.setVisibility(view.GONE);
        liketext.setVisibility(view.GONE);
        // With a saved bookmark, the reader opens that section at once (selectbookmark returns its
        // id as a string) and applies the same panel rules as navigation. Without one, the index
        // list stays on screen.
        if(dbcomment.selectbookmark(bookid).length()>0){
            btn_bookmark.setBackgroundResource(R.drawable.ic_b_mark);
            AppConstants.CURRENTSECTION=Integer.parseInt(dbcomment.selectbookmark(bookid));

            readingwebview.setVisibility(view.VISIBLE);
            btn_bookmark.setVisibility(view.VISIBLE);
            btn_concept.setBackgroundResource(R.drawable.reading_icon);
            loaddata(AppConstants.CURRENTSECTION,"bookmark");
            lv_index.setVisibility(view.GONE);
            btnindex.setVisibility(view.VISIBLE);
            indexview.setVisibility(view.GONE);
            btn_textdecrease.setVisibility(view.VISIBLE);
            btn_textincrease.setVisibility(view.VISIBLE);
            //sectionid
            section_name=dbsection.select_sectionname(AppConstants.CURRENTSECTION, Integer.parseInt(bookid));
            if(section_name.length()>6){
                String[] seprated=section_name.split(" ");
                categoryid=dbdownloads.GetCategoryid(bookid);
                if((seprated[0].toUpperCase().equals("CHAPTER")) && (categoryid.equals("1")||categoryid.equals("2")|| categoryid.equals("3") || categoryid.equals("5"))
                        ||  (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("2"))
                        || (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("3"))
                        || (seprated[0].toUpperCase().equals("CHAPTER"))&& (categoryid.equals("5"))) {
                    btn_comment.setVisibility(view.VISIBLE);
                    lay_likestatus.setVisibility(view.VISIBLE);
                }
                else if (!seprated[0].toUpperCase().equals("CHAPTER") && !seprated[0].toUpperCase().equals("READING")
                        && !seprated[0].toUpperCase().equals("21ST")
                        && !seprated[0].toUpperCase().equals("PREFACE")
                        && !seprated[0].toUpperCase().equals("PRELUDE")
                        && !seprated[0].toUpperCase().equals("DEDICATION")){
                    btn_comment.setVisibility(view.VISIBLE);
                    lay_likestatus.setVisibility(view.VISIBLE);
                }
                else {
                    btn_comment.setVisibility(view.GONE);
                    lay_likestatus.setVisibility(view.GONE);
                }
            }
            btn_like.setVisibility(view.VISIBLE);
            liketext.setVisibility(view.VISIBLE);

            sectionid=String.valueOf(AppConstants.CURRENTSECTION);

            //Like and Unlike status
            ConnectionDetector cd=new ConnectionDetector(getActivity());
            Boolean Isconnected=cd.ISCONNECTED;
            if(Isconnected) {
                get_likestatus();
            }else {
               likestausoffline( dbcomment.selectlikestatus(sectionid, bookid));
            }
        }

    }

    @SuppressLint("JavascriptInterface")
    private void loaddata(Integer position, String concept) {
        //Show Exercise Button and Activity if availble based on order number
        String Active="";
        // For an exercise, the name at the section's own index is checked; for anything else, the
        // name of the following section is checked, so a concept followed by an activity shows the
        // activity/exercise bar.
        int sectionindex=dbsection.Getsectionindex(position,Integer.parseInt(bookid));
        if(concept.equals("Excercise")){
            Active=dbsection.GetName(sectionindex,Integer.parseInt(bookid));
        }
        else {
            Active=dbsection.GetName(sectionindex+1,Integer.parseInt(bookid));
            if(activity_status==0){
                if(Active.equalsIgnoreCase("Activit")){
                    activity_status=1;
                }else if(Active.equalsIgnoreCase("Exercis")){
                    activity_status=2;
                    btn_activity.setVisibility(view.GONE);
                }
            }
        }
        System.out.println("Activity-----"+Active+" ");
       // The activity/exercise bar appears whenever the checked section name is non-empty.
       if(Active.length()>0){
           lay_activity.setVisibility(view.VISIBLE);
       }else {
           lay_activity.setVisibility(view.GONE);
       }

        // Finds the list index of the section with this live id. When no entry matches, ind stays
        // 0 and the section is treated as the first.
        int ind = 0;
        for (Section s : MY_SECTIONS) {
            if ((s.getLiveid().equals(position))) {
                ind = MY_SECTIONS.indexOf(s);
                System.out.println("position------ind---"+ind);
            }
        }
        // Activity and exercise pages keep the neighbours and the finalposition of the main
        // section, so previous and next still move relative to it.
        if ((concept.equals("Activity")) || concept.equals("Excercise")) {

        } else {
            if (ind != 0) {
                AppConstants.PREVIOUS = MY_SECTIONS.get(ind - 1).getLiveid();
                btnprev.setVisibility(view.VISIBLE);
            } else {
                AppConstants.PREVIOUS = position;
                btnprev.setVisibility(view.GONE);
            }

            // With 5 sections, ind 4 is the last one, so NEXT is set to the current id and the
            // next button is hidden; ind 2 gives NEXT the id at index 3.
            if (ind != MY_SECTIONS.size() - 1) {
                AppConstants.NEXT = MY_SECTIONS.get(ind + 1).getLiveid();
                btnnext.setVisibility(view.VISIBLE);
            } else {
                AppConstants.NEXT = position;
                btnnext.setVisibility(view.GONE);
            }
           finalposition=position;
        }

        // CURRENTSECTION 0 means no section is selected, and nothing is rendered.
        if (AppConstants.CURRENTSECTION != 0) {
            readingwebview = (WebView) view.findViewById(R.id.web_read);
            // Blanks the page first, so the previous section does not stay visible while the new
            // HTML is built.
            readingwebview.loadData("", "text/html;charset=utf-8", "utf-8");

            String content = dbsection.GetSectionContent(AppConstants.CURRENTSECTION);
            // The undecrypted value is kept. If Decrypt fails it returns its input unchanged, so
            // content that is already plain HTML, such as HTML saved back by selectedHtml, is
            // shown as stored.
            storedcontent = content;
            try
            {
                content=Decrypt(content, "YOUR_CONTENT_KEY");

            }
            catch(Exception ex)
            {
                System.out.print("Error in Decoding"+ex.getMessage());
            }
            // The page declares applier, ISSELHIGHLIGHTED and FIRSTTEXT as globals before the
            // selection scripts load, then wraps the section in one paragraph. Styles and scripts
            // come from the app's assets.
            String html = "<html><head><meta charset='utf-8'/>"+
                    "<title>content</title>"+
                    "<link rel='stylesheet' href='file:///android_asset/css/sample.css'/>"+
                    "<script src='file:///android_asset/jquery-1.8.3.js'></script>"+
                    "<script type='text/javascript'>var applier;var ISSELHIGHLIGHTED;var FIRSTTEXT;</script>"+
                    "<script src='file:///android_asset/jpntext.js'></script>"+
                    "<script src='file:///android_asset/rangy-core.js'></script>"+
                    "<script src='file:///android_asset/rangy-classapplier.js'></script>"+
                    "<script src='file:///android_asset/rc.js'></script>"+
                    "<script src='file:///android_asset/android.selection.js'></script>"+
                    "</head><body font-family: MyFont;src url(\\\"file:///android_asset/fonts/Bookerly-Regular.ttf\\\")><p>" + content + "</p><br/></body></html>";
            readingwebview.getSettings().setLoadWithOverviewMode(true);
            readingwebview.getSettings().setJavaScriptEnabled(true);
            readingwebview.getSettings().setSaveFormData(false);
            readingwebview.getSettings().setBuiltInZoomControls(false);
            readingwebview.getSettings().setSupportZoom(false);
            readingwebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The 40-point boost applies once per fragment instance. Later loads reuse the same
            // WebSettings, so the size set by the buttons carries over.
            if(zoom==0){
                WebSettings setting = readingwebview.getSettings();
                int dynamicFont= setting.getTextZoom();
                setting.setTextZoom(dynamicFont +40);

            }
            zoom=zoom+1;
            readingwebview.clearCache(true);
            readingwebview.clearHistory();
            // Page script calls the methods of this object under the name "Android" on a thread
            // other than the UI thread, which is why menu and dialog work is posted with
            // runOnUiThread. Each load registers a new object under the same name.
            readingwebview.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void isHighlited(String ish) {
                    // "true" means the current selection is already highlighted, so item 0 of
                    // MainActivity's context menu is hidden; any other answer hides item 1.
                    returnValue = ish;
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Menu m=((MainActivity)getActivity()).ContextMenu;
                            if(returnValue.equals("true")){
                                m.getItem(0).setVisible(false);
                            }
                            else{
                                m.getItem(1).setVisible(false);
                            }
                        }

                    });
                }
                @JavascriptInterface
                public void getFirtsWord(String text) {

                    // Keeps the first space-separated token and strips whitespace and punctuation:
                    // "(river, bank" becomes "(river," and then "river".
                    String[] arr = text.split(" ", 2);
                    word_text = arr[0];
                    word_text = word_text.replaceAll("\\s+", "");
                    word_text = word_text.replaceAll("[\\.\\*\\?;!()\\+,\\[:\\]<>^_`\\[\\]{}~\\/\\'=]", "");
                    word_text = word_text.replaceAll("\\s+", "");

                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // dictype was set by englishclick or prefferedclick just before the
                            // script was asked for the word; any other value does nothing.
                            if(dictype==1){
                                englishlookup();
                            }
                            else if(dictype==2 ){
                                prefferedlookup();
                            }
                        }

                    });
                }
                @JavascriptInterface
                public void selectedHtml(String htmlText) {
                    // Replaces the section's stored content with the page's HTML, which keeps
                    // highlights across loads; an empty string leaves the stored content
                    // unchanged.
                    if(!"".equals(htmlText)){
                        storedcontent=htmlText;
                        dbsection.UpdateContent(AppConstants.CURRENTSECTION,storedcontent);
                    }

                }
                @JavascriptInterface
                public void clearHtml(String htmlText) {
                }
            }, "Android");

            // Loads the built HTML string with a null base URL and UTF-8 encoding.
            readingwebview.loadDataWithBaseURL(null, html, null, "utf-8", null);





        }
        // A new client is installed on every load; a scale change shows a toast.
        readingwebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView v, String url) {

            }
            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                Toast.makeText(getActivity(), "SCALE CHANGED", Toast.LENGTH_LONG).show();
            }

        });

    }
    /**
     * Written by the bridge's isHighlited on the script thread and read inside the posted
     * runnable.
     */
    private String returnValue = "";
    /**
     * Routes the four context menu actions by item id; any other id is ignored.
     */
    public void onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_menu_highlite:
                highliteclick();
                break;
            case R.id.action_menu_highliteremove:
                removehighliteclick();
                break;
            case R.id.action_menu_english:
                englishclick();
                break;
            case R.id.action_menu_prefered:
                prefferedclick();
                break;
        }

    }
    /**
     * Asks the page whether the selection is highlighted; the answer arrives through isHighlited.
     * evaluateJavascript needs API 19.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void checkSelection(){
        readingwebview.evaluateJavascript("javascript:android.selection.isHighlited()",null);
    }
    /**
     * API 19 and above run the script with evaluateJavascript; older versions load it as a
     * javascript: URL, which needs no return value.
     */
    private void highliteclick(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            readingwebview.evaluateJavascript("javascript:android.selection.highlightSelectedText()",null);
            readingwebview.evaluateJavascript("javascript:android.selection.clearSelection()",null);


        }
        else
        {
            readingwebview.loadUrl("javascript:android.selection.highlightSelectedText()");
            readingwebview.loadUrl("javascript:android.selection.clearSelection()");
        }

    }
    private void removehighliteclick(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            readingwebview.evaluateJavascript("javascript:android.selection.removeHighlite()",null);
            readingwebview.evaluateJavascript("javascript:android.selection.clearSelection()",null);
        }
        else
        {
            readingwebview.loadUrl("javascript:android.selection.removeHighlite()");
            readingwebview.loadUrl("javascript:android.selection.clearSelection()");
        }

    }
    /**
     * dictype is set before the script call because the word comes back asynchronously through
     * getFirtsWord, which reads dictype to choose englishlookup.
     */
    private void englishclick(){
        dictype=1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            readingwebview.evaluateJavascript("javascript:android.selection.getFirtsWord()",null);
            readingwebview.evaluateJavascript("javascript:android.selection.clearSelection()",null);

        }
        else
        {
            readingwebview.loadUrl("javascript:android.selection.getFirtsWord()");
            readingwebview.loadUrl("javascript:android.selection.clearSelection()");
        }

    }
    /**
     * English lookup. The word is recorded, online through wordsave and offline in local tables.
     * Meanings then come from the downloaded English file when checkpath reports "installed".
     * Otherwise, when online, the user is offered the download unless they chose not to be asked,
     * in which case an online page opens; when offline, only a toast appears.
     */
    private void englishlookup() {
        returnlanguage="English";
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        Boolean Isconnected = cd.ISCONNECTED;
        file_url = "http://m.bookapp.example/SqlLiteDataBase/EDictionary.sqlite";
        filename = "EDictionary.sqlite";
        String filepath_status = dbdictionary.checkpath(filename);
        System.out.println("filepath status" + filepath_status);
        if (Isconnected) {
            wordsave();
        } else {
            // word_text must be non-empty here, since its first character is upper-cased: "river"
            // is stored as "River".
            dbcomment.insert_wordsave_offline(word_text.substring(0, 1).toUpperCase() + word_text.substring(1), sectionid, bookid);
            System.out.println("word_count----" + dbcomment.selectedword_status(word_text));
            // A word-list row is added only when selectedword_status reports a count of 0 for the
            // word.
            int word_count = dbcomment.selectedword_status(word_text);
            if (word_count == 0) {
                dbcomment.insert_wordlist("0", word_text.substring(0, 1).toUpperCase() + word_text.substring(1), "1", "0");
            }
        }
        if (filepath_status.equals("installed")) {

        String data = "";
        ArrayList<String> meanings = new ArrayList<String>();
        meanings = dbdictionary.externaldatabase(word_text);
        // An empty result becomes a single "not found" line, so the dialog never shows an empty
        // list.
        if (meanings.size() == 0) {
            data = "Word not found in dictionary.";
            meanings.add(data);
        }
            for (int i = 0; i < meanings.size(); i++) {
                data = data + meanings.get(i) + "\n" + "\n";

            }

        alert_page(meanings, word_text);


        } else {
            // "DontAskagain" is stored by the download prompt's negative button for any language
            // other than Hindi and Arabic.
            String DontAsk = new SharedPref(getActivity().getApplication()).getdictionrystatus();
            if (Isconnected) {
                if (!DontAsk.equals("DontAskagain")) {
                    downloadAlert();
                } else {
                    String URLStr;
                    URLStr = "http://dictionary.cambridge.org/search/british/direct/?q=" + word_text.trim();
                    Uri uriUrl = Uri.parse(URLStr);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                }
            } else {

                Toast.makeText(getActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();

            }
        }

    }
    private void prefferedclick(){
        dictype=2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            readingwebview.evaluateJavascript("javascript:android.selection.getFirtsWord()",null);
            readingwebview.evaluateJavascript("javascript:android.selection.clearSelection()",null);

        }
        else
        {
            readingwebview.loadUrl("javascript:android.selection.getFirtsWord()");
            readingwebview.loadUrl("javascript:android.selection.clearSelection()");
        }

    }
    /**
     * Preferred-language lookup. Only Hindi and Arabic have downloadable files; for every other
     * language filepath_status stays "" and the code takes the online branch. For example, French
     * with status "Done" opens the French online page through dictionaryurl, and with a status
     * other than "Done" the language picker appears first.
     */
    private void prefferedlookup() {
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        Boolean Isconnected = cd.ISCONNECTED;
        String filepath_status="";
        returnlanguage=new SharedPref(getActivity().getApplication()).getlanguage();
        if (returnlanguage.equals("Hindi")) {
            file_url = "http://m.bookapp.example/SqlLiteDataBase/HDictionary.sqlite";
            filename = "HDictionary.sqlite";
            filepath_status = dbdictionary.checkpath(filename);
        }  else if(returnlanguage.equals("Arabic")){
            file_url = " http://m.bookapp.example/SqlLiteDataBase/ArabicDictionary.sqlite";
            filename = "ArabicDictionary.sqlite";
            filepath_status = dbdictionary.checkpath(filename);
        }
        System.out.println("filepath_status-----"+filepath_status);
        if (Isconnected) {
            wordsave();
        } else {

            dbcomment.insert_wordsave_offline(word_text.substring(0, 1).toUpperCase() + word_text.substring(1), sectionid, bookid);
            System.out.println("word_count----"+dbcomment.selectedword_status(word_text));
            int word_count=dbcomment.selectedword_status(word_text);
            if(word_count==0){
                dbcomment.insert_wordlist("0",word_text.substring(0, 1).toUpperCase() + word_text.substring(1),"1","0");
                 }

        }
            if (filepath_status.equals("installed")) {
                String data = "";
                ArrayList<String> meanings = new ArrayList<String>();
                // Any non-Hindi language that reaches this point is Arabic, because only those two
                // can report "installed".
                if (returnlanguage.equals("Hindi")) {
                    meanings = dbdictionary.DatabaseHindi(word_text);
                }
                else {
                    meanings = dbdictionary.DatabaseArabic(word_text);
                }

                if (meanings.size() == 0) {
                    data = "Word not found in dictionary.";
                    meanings.add(data);
                }

                for (int i = 0; i < meanings.size(); i++) {
                    data = data + meanings.get(i) + "\n" + "\n";

                }



                alert_page(meanings,word_text);


            }
            else {
                String preferedstatus=new SharedPref(getActivity().getApplication()).getpreferedstatus();
                if(Isconnected){

                    if(preferedstatus.equals("Done")){
                        returnlanguage=new SharedPref(getActivity().getApplication()).getlanguage();
                        if(returnlanguage.equals("Hindi")||returnlanguage.equals("Arabic")){
                            String hindistatus=new SharedPref(getActivity().getApplication()).get_hindistatus();
                            String arabicstatus=new SharedPref(getActivity().getApplication()).get_arabicstatus();
                            // The net effect is that the download prompt appears unless the flag
                            // for the current language is set. Arabic with only the Hindi flag set
                            // prompts; Arabic with the Arabic flag set opens the online page; with
                            // neither flag set it also prompts.
                            if(hindistatus.equals("DontAskHindi")||arabicstatus.equals("DontAskArabic")) {
                                if(!arabicstatus.equals("DontAskArabic") && returnlanguage.equals("Arabic")){
                                    downloadAlert();
                                }else if (!hindistatus.equals("DontAskHindi") && returnlanguage.equals("Hindi")){
                                    downloadAlert();
                                }
                                else {
                                    String URLStr;
                                    if (returnlanguage.equals("Hindi")) {
                                        URLStr="http://www.shabdkosh.com/hi/translate?e=" + word_text.trim() + "&l=hi";
                                    } else {
                                        URLStr="http://dictionary.cambridge.org/dictionary/english-arabic/" + word_text.trim();
                                    }

                                    Uri uriUrl = Uri.parse(URLStr);
                                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                    startActivity(launchBrowser);
                                }

                            }
                            else {
                                downloadAlert();
                            }


                        }else {
                            dictionaryurl();
                        }

                    }else {
                        if(cd.ISCONNECTED) {
                            PreferedList();
                        }else {
                            AlertMessage("Please make sure that you are connected to internet.");
                        }
                    }




                }else {
                    Toast.makeText(getActivity(),"Please make sure that you are connected to internet.",Toast.LENGTH_LONG).show();
                }



            }



    }



    /**
     * Loads the user's profile and copies its language into returnlanguage only, without writing
     * it to SharedPref as loadprofile does.
     */
    private void profilelanguage(){
        UserRepo repo = new UserRepo(getActivity());
        repo.beginProfileLoding(new dataEventListner()
        {
            @Override
            public void onDataEvent(Object eventArguments, Exception e)
            {
                if(e == null) {
                    User u=(User)eventArguments;
                    if(u != null){
                        returnlanguage=u.getLanguage();

                    }else
                    {
                        Toast.makeText(getActivity(), "Unable to load data,please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
    /**
     * Sends a profile update that carries the chosen language. On success, the field
     * preferedlanguage (not the langu argument) is saved as the language and the preferred status
     * becomes "Done". Hindi and Arabic get a short notice; other languages get a notice that an
     * online dictionary will be used. A false result or an exception shows an error dialog.
     */
    private void updateprofile(final String email, String fullname, String mobile, String Str_picture, String langu){

        UserRepo repo = new UserRepo(getActivity());
        User u=new User(email,"",fullname,mobile,Str_picture,langu);

        repo.beginProfileUpdation(new dataEventListner()
        {
            @Override
            public void onDataEvent(Object eventArguments, Exception e)
            {
                if(e == null)
                {
                    Boolean Result=(Boolean)eventArguments;
                    if(Result){
                        new SharedPref(getActivity().getApplication()).setlanguage(preferedlanguage);
                        new SharedPref(getActivity().getApplication()).setpreferedstatus("Done");
                        if(preferedlanguage.equalsIgnoreCase("Hindi")||preferedlanguage.equalsIgnoreCase("Arabic")){
                            Sendurlpreferedlanuage("Now your preferred language is "+preferedlanguage+". You can change it from My Profile.");
                        }else {
                            Sendurlpreferedlanuage("You have selected an online dictionary language as the preferred language. Now your preferred language is '"+preferedlanguage+"'. You can change it from 'My Profile' section.");

                        }

                    }else
                    {
                        ErrorMessage("Error in profile update process,please try again.");
                    }
                }else
                {
                    ErrorMessage("Error in profile update process,please try again.");
                }
            }
        }, u);}
    /**
     * Sends the looked-up word, first letter upper-cased, with the current section and book; the
     * response is only logged.
     */
    private void wordsave(){
        ConnectionDetector cd=new ConnectionDetector(getActivity());
        Boolean Isconnected=cd.ISCONNECTED;
        if(Isconnected){
            UserRepo repo = new UserRepo(getActivity());
            repo.beginword_save(new dataEventListner()
            {
                @Override
                public void onDataEvent(Object eventArguments, Exception e)
                {
                    if((e == null) &&  (eventArguments != null)) {
                        String response=(String)eventArguments;
                        System.out.println("response-----read-"+response);
                    }
                }
            }, word_text.substring(0, 1).toUpperCase() + word_text.substring(1),sectionid,bookid);}
    }
    /**
     * OK-only alert; setCancelable(false) means back does not dismiss it, only OK does.
     */
    private void ErrorMessage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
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
    /**
     * After OK, Hindi or Arabic picks that language's file and shows the download prompt; any
     * other language becomes returnlanguage and its online page opens at once.
     */
    private void Sendurlpreferedlanuage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(Message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = builder.create();
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                if(preferedlanguage.equals("Hindi")||preferedlanguage.equals("Arabic")) {

                    returnlanguage = new SharedPref(getActivity().getApplication()).getlanguage();
                    if (returnlanguage.equals("Hindi")) {
                        file_url = "http://m.bookapp.example/SqlLiteDataBase/HDictionary.sqlite";
                        filename = "HDictionary.sqlite";

                    } else if (returnlanguage.equals("Arabic")) {
                        file_url = " http://m.bookapp.example/SqlLiteDataBase/ArabicDictionary.sqlite";
                        filename = "ArabicDictionary.sqlite";
                    }


                    downloadAlert();
                }else {
                    returnlanguage=preferedlanguage;
                    dictionaryurl();
                }




            }
        });
        alert.show();
    }
    /**
     * Same OK-only alert as ErrorMessage, used for the offline message in prefferedlookup.
     */
    private void AlertMessage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
    /**
     * Uses file_url and filename set by the caller. Yes runs memoryfreespace and starts the
     * download. "Remind me later" opens an online page without saving anything: the Hindi page for
     * Hindi, the English search page for every other language, including Arabic. "Don't ask me
     * again" stores a per-language flag and opens the matching page.
     */
    private void downloadAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("Dictionary is a big data file, please download when in a good WiFi zone or high-speed internet access. Do you wish to continue download?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dbdictionary.memoryfreespace();
                // The download runs on the AsyncTask thread, and onPostExecute continues the
                // lookup when it ends.
                new DownloadFileFromURL().execute(file_url);

            }
        });
        builder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                String URLStr;
                if(returnlanguage.equals("Hindi")) {
                     URLStr="http://www.shabdkosh.com/hi/translate?e=" + word_text.trim() + "&l=hi";

                }else {
                     URLStr="http://dictionary.cambridge.org/search/british/direct/?q="+ word_text.trim();
                }
                Uri uriUrl = Uri.parse(URLStr);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);


            }
        });
        builder.setNegativeButton("Don't ask me again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                String URLStr;
               if(returnlanguage.equals("Hindi")) {
                   new SharedPref(getActivity().getApplication()).set_hindistatus("DontAskHindi");
                     URLStr="http://www.shabdkosh.com/hi/translate?e=" + word_text.trim() + "&l=hi";

                }
                else if(returnlanguage.equals("Arabic")){
                   new SharedPref(getActivity().getApplication()).set_arabicstatus("DontAskArabic");
                   URLStr="http://dictionary.cambridge.org/dictionary/english-arabic/"+word_text.trim();
               }
               else {
                   new SharedPref(getActivity().getApplication()).setdictionarystatus("DontAskagain");
                    URLStr="http://dictionary.cambridge.org/search/british/direct/?q="+ word_text.trim();
                }
                Uri uriUrl = Uri.parse(URLStr);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Maps returnlanguage to an online dictionary page for the word; an unknown or empty language
     * falls back to the English search page.
     */
    private void dictionaryurl(){
        String URLStr;
        if(returnlanguage.equals("Hindi")) {
            URLStr="http://www.shabdkosh.com/hi/translate?e=" + word_text.trim() + "&l=hi";

        } else if(returnlanguage.equals("Bengali")){
            URLStr="http://www.shabdkosh.com/bn/translate?e=" + word_text.trim() + "&l=bn";
        } else if(returnlanguage.equals("Gujarati")){
            URLStr="http://www.shabdkosh.com/gu/translate?e=" + word_text.trim() + "&l=gu";
        }else if(returnlanguage.equals("Kannada")){
            URLStr="http://www.shabdkosh.com/kn/translate?e=" + word_text.trim() + "&l=kn";
        }else if(returnlanguage.equals("Malayalam")){
            URLStr="http://www.shabdkosh.com/ml/translate?e=" + word_text.trim() + "&l=ml";
        }else if(returnlanguage.equals("Marathi")){
            URLStr="http://www.shabdkosh.com/mr/translate?e=" + word_text.trim() + "&l=mr";
        }else if(returnlanguage.equals("Punjabi")){
            URLStr="http://www.shabdkosh.com/pa/translate?e=" + word_text.trim() + "&l=pa";
        }else if(returnlanguage.equals("Tamil")){
            URLStr="http://www.shabdkosh.com/ta/translate?e=" + word_text.trim() + "&l=ta";
        }else if(returnlanguage.equals("Telugu")){
            URLStr="http://www.shabdkosh.com/te/translate?e=" + word_text.trim() + "&l=te";
        }else if(returnlanguage.equals("Urdu")){
            URLStr="http://www.urduenglishdictionary.org/English-To-Urdu-Translation/"+word_text+"/Page-1.htm?";
        }
        else if(returnlanguage.equals("Arabic")){
            URLStr="http://dictionary.cambridge.org/dictionary/english-arabic/"+word_text.trim();
        }
        else if(returnlanguage.equals("French")){
            URLStr="http://dictionary.cambridge.org/dictionary/english-french/"+word_text.trim();
        }
        else if(returnlanguage.equals("Spanish")){
            URLStr="http://dictionary.cambridge.org/dictionary/english-spanish/"+word_text.trim();
        }
        else {
            URLStr="http://dictionary.cambridge.org/search/british/direct/?q="+ word_text.trim();
        }

        Uri uriUrl = Uri.parse(URLStr);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * Rebuilds the page from storedcontent on the view's message queue. Unlike loaddata, it does
     * not pass the content through Decrypt, and it does not register the bridge object again.
     */
    private void Reloadwebview() {
        readingwebview.post(new Runnable()
        {
            @Override
            public void run()
            {
                String html = "<html><head><meta charset='utf-8'/>" +
                        "<title>content</title>"+
                        "<link rel='stylesheet' href='file:///android_asset/css/sample.css'/>" +
                        "<script src='file:///android_asset/jquery-1.8.3.js'></script>" +
                        "<script src='file:///android_asset/jpntext.js'></script>"+
                        "<script src='file:///android_asset/rangy-core.js'></script>"+
                        "<script src='file:///android_asset/rangy-serializer.js'></script>"+

                        "<script src='file:///android_asset/android.selection.js'></script>"+
                        "</head><body align='justify'>" + storedcontent + "</body></html>";
                readingwebview.getSettings().setLoadWithOverviewMode(true);
                readingwebview.getSettings().setJavaScriptEnabled(true);
                readingwebview.getSettings().setSaveFormData(false);
                readingwebview.getSettings().setBuiltInZoomControls(false);
                readingwebview.getSettings().setSupportZoom(false);

                readingwebview.clearCache(true);
                readingwebview.clearHistory();
                readingwebview.loadDataWithBaseURL(null, html, null, "utf-8", null);
            }
        });
    }
    /**
     * Shows a non-cancelable single-choice list of 13 languages. Tapping a row sets
     * preferedlanguage, and OK sends it through updateprofile. If no row was tapped, the previous
     * value is sent, which is "" on first use.
     */
    private void PreferedList(){
        final String [] language=new String[]{"Hindi", "Arabic","French","Spanish", "Urdu","Bengali","Gujarati","Kannada","Malayalam","Marathi","Punjabi","Tamil","Telugu"};


        final Dialog languagedialog = new Dialog(getActivity());
        languagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        languagedialog.setContentView(R.layout.prefered_listview);
        final ListView list=(ListView)languagedialog.findViewById(R.id.preferdlist);
        Button ok=(Button)languagedialog.findViewById(R.id.submit);
        Button cancel=(Button)languagedialog.findViewById(R.id.cancel);
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_single_choice, language);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                preferedlanguage=language[position];
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languagedialog.cancel();
                updateprofile("Check","","","",preferedlanguage);
            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languagedialog.cancel();
            }
        });
        languagedialog.setCancelable(false);
        languagedialog.show();

    }
    /**
     * Shows the meanings as a list titled with the word. The OK button or back dismisses it, and a
     * toast about changing the preferred language appears each time.
     */
    private void alert_page( ArrayList<String> worddata, String wtitle){
        final Dialog worddialog = new Dialog(getActivity());
        worddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        worddialog.setContentView(R.layout.alert_dialog);
            ListView list_alert=(ListView)worddialog.findViewById(R.id.list_alert);
        TextView wordtitle=(TextView)worddialog.findViewById(R.id.textwordtitle);
        Button btn_ok=(Button)worddialog.findViewById(R.id.dialogbuttonOK);
        wordtitle.setText(wtitle);
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, worddata);
        list_alert.setAdapter(adapter);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                worddialog.cancel();
            }
        });
            Toast.makeText(getActivity(), "You can change your preferred language from \u2018My Profile\u2019 section.", Toast.LENGTH_LONG).show();

        worddialog.setCancelable(true);
        worddialog.show();

    }
    /**
     * Builds the comment dialog and stores its list and image in fields that get_comment later
     * fills, so the dialog must open before get_comment sets the adapter. Offline, the cached
     * comments for the section are listed and the placeholder image is hidden; online, the list is
     * left for get_comment.
     */
    private void comment_page(){
        final Dialog commentdialog = new Dialog(getActivity());
        commentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        commentdialog.setContentView(R.layout.comment_dialog);
         list_comment=(ListView)commentdialog.findViewById(R.id.list_comment);
        coment_image=(ImageView)commentdialog.findViewById(R.id.comment_image);
        ImageButton sendcomment=(ImageButton) commentdialog.findViewById(R.id.btn_send);
        ImageButton exit=(ImageButton) commentdialog.findViewById(R.id.btn_exit);
        commentedit=(EditText) commentdialog.findViewById(R.id.edit_comment);
        ConnectionDetector cd=new ConnectionDetector(getActivity());
        Boolean Isconnected=cd.ISCONNECTED;
        if(Isconnected){

        }
        else {
            if(dbcomment.selectcomment(sectionid,bookid).size()>0){
                coment_image.setVisibility(View.GONE);
                list_comment.setVisibility(view.VISIBLE);
                SimpleAdapter comment_sim = new SimpleAdapter(getActivity(), dbcomment.selectcomment(sectionid,bookid), R.layout.list_comment, new String[] { "username","comment" }, new int[] { R.id.username,R.id.commentmess });
                list_comment.setAdapter(comment_sim);
            }
        }
        sendcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is cleared right away; empty input sends nothing.
                final String typedmessage = commentedit.getText().toString();
                commentedit.setText("");
                // The display language of the keyboard's current input subtype is sent along with
                // the comment.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
                String localeString = ims.getLocale();// gives you en_US, fr_FR, or whatever locale is enabled
                Locale locale = new Locale(localeString);
                softkeylanguage=locale.getDisplayLanguage();
                if(typedmessage.length()!=0){
                    comment_message=typedmessage;
                    ConnectionDetector cd=new ConnectionDetector(getActivity());
                    Boolean Isconnected=cd.ISCONNECTED;
                    if(Isconnected){
                        sendonclick="1";
                        save_comment();
                    }else {
                        Toast.makeText(getActivity(),"Please make sure that you are connected to internet.",Toast.LENGTH_LONG).show();
                    }



                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets both guards, so the next button press opens a new dialog and a later
                // refresh may open one again.
                onclick_comment=0;
                  sendonclick="0";
                commentdialog.cancel();
            }
        });
        commentdialog.setCancelable(false);
        commentdialog.show();

    }
    /**
     * Fetches the section's comments. On success the list goes to AppConstants.Comment_List, the
     * dialog opens unless this is the refresh after sending, the cached rows for the section are
     * replaced, and the list view gets one row per comment. A failed or null response still opens
     * the dialog through comment_page.
     */
    private void get_comment() {

        ConnectionDetector cd = new ConnectionDetector(getActivity());
        Boolean Isconnected = cd.ISCONNECTED;
        if (Isconnected) {
            System.out.println("Details word save----"+word_text+sectionid+"  "+bookid);
            UserRepo repo = new UserRepo(getActivity());
            repo.beginget_comment(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception e) {
                    if ((e == null) && (eventArguments != null)) {
                        AppConstants.Comment_List = (ArrayList) eventArguments;
                        if(!(sendonclick.equals("1"))){
                            comment_page();
                        }

                        comment = new String[AppConstants.Comment_List.size()];
                        // Deleting before inserting keeps the local cache equal to the server
                        // list, instead of letting it grow on each fetch.
                        dbcomment.deletecomment(sectionid,bookid);
                        ArrayList<HashMap<String, String>> commentlist = new ArrayList<HashMap<String, String>>();
                        HashMap<String, String> map = new HashMap<String, String>();
                        for (int i = 0; i < AppConstants.Comment_List.size(); i++) {
                            dbcomment.insert_comment(sectionid, bookid, AppConstants.Comment_List.get(i).getUsername().toString(), AppConstants.Comment_List.get(i).getComment().toString());
                            map.put("username", AppConstants.Comment_List.get(i).getUsername().toString());
                            map.put("comment", AppConstants.Comment_List.get(i).getComment().toString());
                            commentlist.add(map);
                            // A new map is made per row because the list keeps references; reusing
                            // one map would make every row show the last comment.
                            map = new HashMap<String, String>();


                        }

                        // comment has the same length as Comment_List, so this tests whether any
                        // comment arrived; with none, the placeholder image stays.
                        if (comment.length > 0) {

                            coment_image.setVisibility(View.GONE);
                            list_comment.setVisibility(view.VISIBLE);
                            SimpleAdapter comment_sim = new SimpleAdapter(getActivity(), commentlist, R.layout.list_comment, new String[]{"username", "comment"}, new int[]{R.id.username, R.id.commentmess});
                            list_comment.setAdapter(comment_sim);
                        }

                    } else {
                        comment_page();
                    }
                }
            }, sectionid,bookid);
        } else {
            ErrorMessage("Please make sure that you are connected to internet.");
        }

    }
    /**
     * Posts comment_message with the keyboard language. On success the box is cleared and
     * get_comment refreshes the list, which keeps the dialog open because sendonclick is "1".
     */
    private void save_comment() {

        ConnectionDetector cd = new ConnectionDetector(getActivity());
        Boolean Isconnected = cd.ISCONNECTED;
        if (Isconnected) {
            UserRepo repo = new UserRepo(getActivity());
            repo.beginsave_comment(new dataEventListner() {
                @Override
                public void onDataEvent(Object eventArguments, Exception e) {
                    if ((e == null) && (eventArguments != null)) {
                        commentedit.setText("");
                        String response=(String)eventArguments;
                        System.out.println("response--------"+response);
                        get_comment();
                    }
                }
            }, comment_message,sectionid,bookid,softkeylanguage);
        }

    }
    /**
     * Sends the section, the book, the requested value and the mode flag. Status and total are
     * read from the first element of the returned list, so the response must hold at least one
     * entry. The icon and count update, and the pair is cached locally for offline use.
     */
    private void get_likestatus(){
        ConnectionDetector cd=new ConnectionDetector(getActivity());
        Boolean Isconnected=cd.ISCONNECTED;
        if(Isconnected){
            UserRepo repo = new UserRepo(getActivity());
            repo.beginget_Likestatus(new dataEventListner()
            {
                @Override
                public void onDataEvent(Object eventArguments, Exception e)
                {
                    System.out.println("AppConstants---"+e);
                    if((e == null) && (eventArguments != null)) {
                        AppConstants.Like_List=(ArrayList)eventArguments;
                        likevalue=AppConstants.Like_List.get(0).getLstatus();
                        liketext.setText(AppConstants.Like_List.get(0).getTotalLike());
                        if(likevalue.equals("Like")){

                            btn_like.setBackgroundResource(R.drawable.ic_likenew);
                        }else {
                            btn_like.setBackgroundResource(R.drawable.ic_unlike);
                        }
                        likeunlikestatus="Result";
                        dbcomment.deletelike(sectionid,bookid);
                        dbcomment.insert_likeunlike(sectionid,bookid,AppConstants.Like_List.get(0).getTotalLike(),AppConstants.Like_List.get(0).getLstatus());

                    }
                }
            }, sectionid ,bookid,likeunlikevalue,likeunlikestatus);}
        else {
            ErrorMessage("Please make sure that you are connected to internet.");
        }
    }

    /**
     * Expects the cached text as count, dash, status: "12-Like" shows 12 with the liked icon, and
     * "3-Unlike" shows 3 with the unliked icon. Empty text clears the count and shows the unliked
     * icon.
     */
    private void likestausoffline( String likestatus) {
        if(likestatus.length()>0){
            String[] seprated = likestatus.split("-");
            liketext.setText(seprated[0]);
            if(seprated[1].equals("Like")){
                btn_like.setBackgroundResource(R.drawable.ic_likenew);

            }else {
                btn_like.setBackgroundResource(R.drawable.ic_unlike);
            }
        }else {
            liketext.setText("");
            btn_like.setBackgroundResource(R.drawable.ic_unlike);
        }
    }
    /**
     * Caches the profile language in SharedPref so later lookups find it; a null language leaves
     * returnlanguage empty.
     */
    private void loadprofile(){

        UserRepo repo = new UserRepo(getActivity());
        repo.beginProfileLoding(new dataEventListner()
        {
            @Override
            public void onDataEvent(Object eventArguments, Exception e)
            {
                if(e == null) {
                    User u=(User)eventArguments;
                    if(u != null){
                        if(u.getLanguage()!=null){
                            returnlanguage=u.getLanguage();
                            new SharedPref(getActivity().getApplication()).setlanguage(returnlanguage);
                        }else {
                            returnlanguage="";
                            System.out.println("returnlanguage---------"+returnlanguage+"a");
                        }


                    }
                }
            }
        });
    }


    /**
     * Downloads the dictionary file into a folder on external storage while a blocking progress
     * dialog is shown. A failure sets Downloadingerror; completion continues the pending word
     * lookup.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate dialog, so it does not show the percentages published below.
            progress = ProgressDialog.show(getActivity(), "", "Downloading dictionary...", true);

        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                File dictionaryDirectory = new File(Environment.getExternalStorageDirectory() + "/GoodBook/");
                // have the object build the directory structure, if needed.
                dictionaryDirectory.mkdirs();
                // Saved under filename, the same name that checkpath looks for afterwards.
                File outputFile = new File(dictionaryDirectory, filename);

                output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];

                long total = 0;

                // Progress is the bytes read so far as a percentage of the reported length: 512000
                // of 1024000 bytes gives 50.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);

                }
                output.flush();
                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                Downloadingerror="Error";
                // a partly written file would pass for an installed dictionary
                new File(Environment.getExternalStorageDirectory() + "/GoodBook/", filename).delete();
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
            }

            return null;

        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            progress.dismiss();
            // The flag is cleared only when the user taps ok, so the next download starts clean.
            if(Downloadingerror.equals("Error")){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage("Error in downloading. Please try again.");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Downloadingerror="";

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }else {
                // The file name is derived again from returnlanguage, which englishlookup sets to
                // "English", so English lookups check the English file.
                String filepath_status="";
                if (returnlanguage.equals("Hindi")) {
                    filename = "HDictionary.sqlite";

                    filepath_status = dbdictionary.checkpath(filename);

                } else if (returnlanguage.equals("Arabic")) {
                    filename = "ArabicDictionary.sqlite";
                    filepath_status = dbdictionary.checkpath(filename);
                } else {

                    filename = "EDictionary.sqlite";
                    filepath_status = dbdictionary.checkpath(filename);
                }
                ConnectionDetector cd=new ConnectionDetector(getActivity());
                Boolean Isconnected=cd.ISCONNECTED;
                if(Isconnected){
                    wordsave();
                }else {
                    dbcomment.insert_wordsave_offline(word_text.substring(0, 1).toUpperCase() + word_text.substring(1), sectionid, bookid);
                    System.out.println("word_count----"+dbcomment.selectedword_status(word_text));
                    int word_count=dbcomment.selectedword_status(word_text);
                    if(word_count==0){
                        dbcomment.insert_wordlist("0",word_text.substring(0, 1).toUpperCase() + word_text.substring(1),"1","0");
                    }

                }


                // The meanings are shown only if the file now reports installed; otherwise the
                // word is recorded but no dialog appears.
                if (filepath_status.equals("installed")) {
                    String data = "";
                    ArrayList<String> meanings = new ArrayList<String>();
                    if (returnlanguage.equals("Hindi")) {
                        meanings = dbdictionary.DatabaseHindi(word_text);
                    } else if (returnlanguage.equals("Arabic")) {
                        meanings = dbdictionary.DatabaseArabic(word_text);
                    } else {
                        meanings = dbdictionary.externaldatabase(word_text);
                    }

                    if (meanings.size() == 0) {
                        data = "Word not found in dictionary.";
                        meanings.add(data);
                    }

                    for (int i = 0; i < meanings.size(); i++) {
                        data = data + meanings.get(i) + "\n" + "\n";

                    }
                    alert_page(meanings, word_text);
                }

            }

        }

    }
    /**
     * Builds a horizontal progress dialog with a range of 0 to 100 for id progress_bar_type; any
     * other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }


    /**
     * Adapter for the index list; each row shows a section name parsed as HTML. getItem and
     * getItemId return null and 0, which the index click does not need because it reads
     * MY_SECTIONS by position.
     */
    public class IndexAdapter extends BaseAdapter {
        private final ArrayList<Section> values;
        private final Context con;
        public IndexAdapter(Context context, ArrayList<Section> val) {
            values = val;
            con = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(con);
                rowView = inflater.inflate(R.layout.listitem_index, parent, false);

            }


            Section item = values.get(position);

            TextView txt = (TextView) rowView.findViewById(R.id.txtindex);
            System.out.println("indexxxxxx"+item.getSecName());
            txt.setText(Html.fromHtml(item.getSecName()));
            return rowView;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


    }

    /**
     * When no section is selected, a link URL is parsed as a section id and the load is consumed.
     */
    private class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (AppConstants.CURRENTSECTION == 0) {
                AppConstants.CURRENTSECTION = Integer.parseInt(url);
                return true;
            }
            return false;
        }
    }

    /**
     * AES decryption
     * */
    public static String Decrypt(String text, String key) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;
        if (len > keyBytes.length)
            len = keyBytes.length;
        System.arraycopy(b, 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] results = new byte[text.length()];

        try {
            results = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            Log.i("Data",new String(results, "UTF-8"));
            text=new String(results, "UTF-8");
        } catch (Exception e) {
        }
        return text; // it return a String format results

    }

    /**
     * Full-screen transparent dialog with the reading instructions. The checkbox flips checkvalue,
     * a field that keeps its value between showings. Close stores "1" when checkvalue is 1 and "0"
     * otherwise, while back closes the dialog without storing anything.
     */
    private void Instruction() {

        final Dialog instructiondialog = new Dialog(getActivity(),android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        instructiondialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        instructiondialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        instructiondialog.setContentView(R.layout.instruction_home);
        LinearLayout instructionback=(LinearLayout)instructiondialog.findViewById(R.id.instructionback);
        Button btn_close=(Button)instructiondialog.findViewById(R.id.btn_close);
        Button btn_dontask=(Button)instructiondialog.findViewById(R.id.btn_dontask);
        final ImageButton check_box=(ImageButton)instructiondialog.findViewById(R.id.check_dontask);
        instructionback.setBackgroundResource(R.drawable.instruction_reading);
        btn_dontask.setBackgroundColor(Color.TRANSPARENT);
        check_box.setBackgroundColor(Color.TRANSPARENT);
        check_box.setBackgroundResource(R.drawable.checkbox);
        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkvalue==0){
                    checkvalue=1;
                    check_box.setBackgroundResource(R.drawable.uncheckbox);
                }else {
                    checkvalue=0;
                    check_box.setBackgroundResource(R.drawable.checkbox);
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkvalue==1){
                    System.out.println("checked---");
                    new SharedPref(getActivity().getApplication()).setinstruction_Reading("1");
                }else {
                    new SharedPref(getActivity().getApplication()).setinstruction_Reading("0");
                }
                instructiondialog.cancel();
            }
        });

        instructiondialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == android.view.KeyEvent.KEYCODE_BACK)
                {
                    System.out.println("Onback pressed+++");
                    instructiondialog.cancel();
                }
                // Returning true consumes every key while the dialog is open, not only back.
                return true;
            }
        });

        instructiondialog.setCancelable(false);

        instructiondialog.show();

    }



}
