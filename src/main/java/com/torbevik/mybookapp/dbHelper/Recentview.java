/*
 * Records opened books in the recentview table of the shared mybook_db file, one appended row per
 * call, with the autoincrement Id keeping their order.
 */
package com.torbevik.mybookapp.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.entities.Recent;

/**
 * The books the user opened, newest last; Book.GetRecentviewed reads them.
 */
public class Recentview extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mybook_db";
    private SQLiteDatabase db;

    public Recentview(Context context) {
        super(context, DATABASE_NAME, null, AppConstants.DATABASE_VERSION);
        db = this.getWritableDatabase();
        // The file may already exist from another helper, so the table is created here with IF NOT
        // EXISTS.
        this.onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE IF NOT EXISTS recentview (Id INTEGER PRIMARY KEY AUTOINCREMENT,BookId INTEGER)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS recentview");
        onCreate(db);
    }

    public void Insert(Recent recent) {
        ContentValues values = new ContentValues();
        values.put("BookId", recent.getBookId());
        // Appends without removing an earlier row for the same book, so a book opened twice is
        // listed twice.
        db.insert("recentview", null, values);
    }
}
