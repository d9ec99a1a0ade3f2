/*
 * Keeps the reader's local records in five tables of the shared mybook_db file: bookmarks, likes,
 * comments, words saved offline and a word list. Inserts append rows, deletes remove every row
 * matching the keys, and single-value reads go through first, which turns no row or a null into an
 * empty string.
 */
package com.torbevik.mybookapp.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbevik.mybookapp.Helpers.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the reader keeps on the device: bookmarks (the table BookMark defines), the last known
 * likes and comments of each section, and the words looked up while offline.
 */
public class News extends SQLiteOpenHelper {

    /**
     * Same file name as the other helpers, so they all share one database and one version.
     */
    private static final String DATABASE_NAME = "mybook_db";
    private SQLiteDatabase db;

    public News(Context context) {
        super(context, DATABASE_NAME, null, AppConstants.DATABASE_VERSION);
        db = this.getWritableDatabase();
        // The framework runs onCreate only when the file is first made, possibly by another
        // helper; calling it here with IF NOT EXISTS makes sure this helper's tables exist too.
        this.onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks (Id INTEGER PRIMARY KEY AUTOINCREMENT,BookId INTEGER,Secid INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS likes (Secid TEXT,BookId TEXT,TotalLike TEXT,Lstatus TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS comments (Secid TEXT,BookId TEXT,Username TEXT,Comment TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS wordsave_offline (Word TEXT,Secid TEXT,BookId TEXT,Userid TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS wordlist (Wordid TEXT,Word TEXT,Count TEXT,Synced TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops only this helper's tables; tables of the other helpers sharing the file are
        // handled by their own onUpgrade.
        for (String table : new String[]{"bookmarks", "likes", "comments", "wordsave_offline", "wordlist"}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /** The bookmarked section of the book, "" when it has none. */
    public String selectbookmark(String bookid) {
        return first("SELECT Secid FROM bookmarks where BookId=?", bookid);
    }

    /** The section id when that section is the book's bookmark, else "". */
    public String selectbookmarcheck(String bookid, String sectionid) {
        return first("SELECT Secid FROM bookmarks where BookId=? and Secid=?", bookid, sectionid);
    }

    public void insert_bookmark(String bookid, String sectionid) {
        ContentValues values = new ContentValues();
        values.put("BookId", bookid);
        values.put("Secid", sectionid);
        // Adds a row on every call, even for a book that already has one; selectbookmark returns
        // the first row the query yields.
        db.insert("bookmarks", null, values);
    }

    public void deletebookmark(String bookid) {
        // Removes every bookmark of the book.
        db.delete("bookmarks", "BookId=?", new String[]{bookid});
    }

    public void insert_likeunlike(String sectionid, String bookid, String totallike, String lstatus) {
        ContentValues values = new ContentValues();
        values.put("Secid", sectionid);
        values.put("BookId", bookid);
        values.put("TotalLike", totallike);
        values.put("Lstatus", lstatus);
        db.insert("likes", null, values);
    }

    public void deletelike(String sectionid, String bookid) {
        db.delete("likes", "Secid=? and BookId=?", new String[]{sectionid, bookid});
    }

    /** "TotalLike-Lstatus" of the section, "" when nothing is kept. */
    public String selectlikestatus(String sectionid, String bookid) {
        // Joins the two columns, e.g. TotalLike 12 and Lstatus Like give "12-Like"; if either is
        // null, SQLite's || yields null, which first turns into "".
        return first("SELECT TotalLike || '-' || Lstatus FROM likes where Secid=? and BookId=?", sectionid, bookid);
    }

    public void insert_comment(String sectionid, String bookid, String username, String comment) {
        ContentValues values = new ContentValues();
        values.put("Secid", sectionid);
        values.put("BookId", bookid);
        values.put("Username", username);
        values.put("Comment", comment);
        db.insert("comments", null, values);
    }

    public void deletecomment(String sectionid, String bookid) {
        db.delete("comments", "Secid=? and BookId=?", new String[]{sectionid, bookid});
    }

    /** The kept comments of the section, as maps with the keys username and comment. */
    public ArrayList<HashMap<String, String>> selectcomment(String sectionid, String bookid) {
        ArrayList<HashMap<String, String>> comments = new ArrayList<HashMap<String, String>>();
        Cursor cursor = db.rawQuery("SELECT Username,Comment FROM comments where Secid=? and BookId=?",
                new String[]{sectionid, bookid});
        // One map per row in query order; the result is an empty list when the section has none.
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("username", cursor.getString(0));
            map.put("comment", cursor.getString(1));
            comments.add(map);
        }
        cursor.close();
        return comments;
    }

    public void insert_wordsave_offline(String word, String sectionid, String bookid) {
        ContentValues values = new ContentValues();
        values.put("Word", word);
        values.put("Secid", sectionid);
        values.put("BookId", bookid);
        // Stores the user id held in AppConstants at the moment of the call.
        values.put("Userid", AppConstants.USER_ID);
        db.insert("wordsave_offline", null, values);
    }

    public void insert_wordlist(String wordid, String word, String count, String synced) {
        ContentValues values = new ContentValues();
        values.put("Wordid", wordid);
        values.put("Word", word);
        values.put("Count", count);
        values.put("Synced", synced);
        db.insert("wordlist", null, values);
    }

    /** How often the word stands in the word list, whatever its case. */
    public int selectedword_status(String word) {
        // count(*) always returns one row, so first yields a number here and the parse has digits.
        // For example, rows "Hello" and "hello" give 2 for "HELLO", since NOCASE folds ASCII
        // letters.
        return Integer.parseInt(first("SELECT count(*) FROM wordlist where Word=? COLLATE NOCASE", word));
    }

    /**
     * Reads column 0 of the first row; each value in args binds to one ? in order, and the cursor
     * is closed before returning.
     */
    private String first(String query, String... args) {
        Cursor cursor = db.rawQuery(query, args);
        String value = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        cursor.close();
        return value;
    }
}
