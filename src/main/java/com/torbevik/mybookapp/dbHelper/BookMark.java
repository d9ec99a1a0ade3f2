/*
 * Records bookmarks in the bookmarks table of the same mybook_db file that Book uses. Insert
 * stores the book id with the section held in AppConstants.CURRENTSECTION, so that value must be
 * set before the call; DeleteRecord removes every bookmark of a book.
 */
package com.torbevik.mybookapp.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.entities.Recent;

public class BookMark extends SQLiteOpenHelper {

    private static final String PACKAGE_NAME = "com.torbevik.mybookapp";
    private static final String DATABASE_NAME = "mybook_db";
    private SQLiteDatabase db;

    /**
     * Calls onCreate itself because SQLiteOpenHelper skips it when Book already created the shared
     * file, which would leave bookmarks missing.
     */
    public BookMark(Context context) {

        super(context, DATABASE_NAME, null, AppConstants.DATABASE_VERSION );
        db = this.getWritableDatabase();
        this.onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE IF NOT EXISTS bookmarks (Id INTEGER PRIMARY KEY AUTOINCREMENT,BookId INTEGER,Secid INTEGER)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String query = "DROP TABLE IF EXISTS bookmarks";
        db.execSQL(query);
        onCreate(db);
    }

    public void Insert(Recent recent)
    {
      ContentValues values = new ContentValues();
        values.put("BookId", recent.getBookId());
        // The section comes from shared app state, not from the Recent argument.
        values.put("Secid", AppConstants.CURRENTSECTION);
        db.insert("bookmarks", null, values);
    }

    public void DeleteRecord(String bookid)
    {
        String deleteQuery = "DELETE FROM bookmarks where BookId=?";
        // Deletes all bookmark rows of the book, since BookId is not unique.
        db.execSQL(deleteQuery, new Object[]{String.valueOf(bookid)});
    }
}
