package com.torbevik.mybookapp.Helpers;

import com.torbevik.mybookapp.entities.BookMeta;
import com.torbevik.mybookapp.entities.Comments;
import com.torbevik.mybookapp.entities.Likes;

import java.util.ArrayList;

/**
 * Values shared by the screens while the app runs.
 */
public class AppConstants {

    /** The app's server; the dictionary files live on the same host. */
    public static final String BASE_URL = "http://m.bookapp.example/api/";

    public static String USER_ID = "";
    public static String USER_COUNTRY = "";
    public static ArrayList<BookMeta> MYBOOKS = new ArrayList<BookMeta>();
    public static Integer DATABASE_VERSION = 1;

    // Section ids of the reader; 0 means none.
    public static Integer CURRENTSECTION = 0;
    public static Integer PREVIOUS = 0;
    public static Integer NEXT = 0;

    public static ArrayList<Comments> Comment_List = new ArrayList<Comments>();
    public static ArrayList<Likes> Like_List = new ArrayList<Likes>();
}
