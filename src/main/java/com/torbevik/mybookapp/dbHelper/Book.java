/*
 * Stores book metadata per user in the books table of the mybook_db SQLite file, which BookMark
 * opens under the same name and version. Insert adds a row with IsDwnld 0, UpdateStatus sets it to
 * 1, and the readers rebuild BookMeta from columns 0 LiveId, 1 Metadata and 2 IsDwnld. Most
 * queries match AppConstants.USER_ID as read at call time, so it must be set first.
 */
package com.torbevik.mybookapp.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.entities.BookMeta;

import java.util.ArrayList;

public class Book extends SQLiteOpenHelper {

    private static final String PACKAGE_NAME = "com.torbevik.mybookapp";

    private static final String DATABASE_NAME = "mybook_db";
    private SQLiteDatabase db;

    /**
     * Opens the writable database once and keeps it in db for every method. The explicit onCreate
     * is needed because SQLiteOpenHelper runs onCreate only when the file is first made, so if
     * BookMark made mybook_db first, books would never be created; IF NOT EXISTS makes the repeat
     * harmless.
     */
    public Book(Context context) {

        super(context, DATABASE_NAME, null, AppConstants.DATABASE_VERSION);
        db = this.getWritableDatabase();
        this.onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Id is an INTEGER PRIMARY KEY, so SQLite fills it on insert and later rows get larger
        // values, which the Id desc ordering relies on.
        String query = "CREATE TABLE IF NOT EXISTS books (LiveId INTEGER,Metadata TEXT,IsDwnld INTEGER,"
        +"Userid TEXT,Id integer primary key)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards every books row; other tables in the file are not touched
        // here.
        String query = "DROP TABLE IF EXISTS books";
        db.execSQL(query);
        onCreate(db);
    }

    public void Insert(BookMeta bookMeta) {

        ContentValues values = new ContentValues();
        values.put("LiveId", bookMeta.getLiveid());
        values.put("Metadata", bookMeta.getMetaData());
        // 0 means not downloaded yet; UpdateStatus later writes 1.
        values.put("IsDwnld", 0);
        values.put("Userid",AppConstants.USER_ID);
        db.insert("books", null, values);
    }

    public ArrayList<BookMeta> GetAllBook() {

        ArrayList<BookMeta> bookcollection = new ArrayList<BookMeta>();
        String selectQuery = "SELECT * FROM books where IsDwnld=1 and Userid=? order by Id desc";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(AppConstants.USER_ID)});
        if (cursor.moveToFirst()) {
            do {
                BookMeta b;
                // getString on the INTEGER column gives the text "1" or "0", so the flag is true
                // only for "1".
                if(cursor.getString(2).equals("1"))
                {
                    b = new BookMeta(Integer.parseInt(cursor.getString(0)), cursor.getString(1), true);
                }
                else
                {
                     b = new BookMeta(Integer.parseInt(cursor.getString(0)), cursor.getString(1), false);
                }

                bookcollection.add(b);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookcollection;
    }

    /**
     * Returns the LiveId as text when this user has a row for bookid, or an empty string when none
     * matches.
     */
    public String GetDownloadedbook( String bookid)
    {
             String getbookid="";
             String selectquery="Select * from books where LiveId=? and Userid=?";
             Cursor cursor = db.rawQuery(selectquery,
                     new String[]{String.valueOf(bookid), String.valueOf(AppConstants.USER_ID)});
             cursor.moveToFirst();
             if(cursor.getCount()>0)
             {
                 getbookid= cursor.getString(cursor.getColumnIndex("LiveId"));
             }
             cursor.close();
             return getbookid;
    }

    public ArrayList<BookMeta> GetUncompleteBook() {

        ArrayList<BookMeta> bookcollection = new ArrayList<BookMeta>();
        // No user filter, so pending rows of every user come back.
        String selectQuery = "SELECT * FROM books where IsDwnld=0";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Boolean.parseBoolean accepts only the text true, so the stored "0" gives false.
                BookMeta b = new BookMeta(Integer.parseInt(cursor.getString(0)),
                        cursor.getString(1), Boolean.parseBoolean(cursor.getString(2)));
                bookcollection.add(b);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookcollection;
    }

    public ArrayList<BookMeta> GetRecentviewed() {
        // Created here so the join cannot fail where recentview was never made.
        String query = "CREATE TABLE IF NOT EXISTS recentview (Id INTEGER PRIMARY KEY AUTOINCREMENT,BookId INTEGER)";
        db.execSQL(query);
       ArrayList<BookMeta> bookcollection = new ArrayList<BookMeta>();
        // At most five rows, latest recentview entry first; column 2 here is isDwnld.
        String selectQuery = "select distinct a.Liveid,a.metadata,a.isDwnld,a.Userid  from books as a inner join recentview as b on a.liveid=b.bookid where a.Userid=? order by b.id desc limit 5";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(AppConstants.USER_ID)});
        if (cursor.moveToFirst()) {
            do {
                BookMeta b;
                if(cursor.getString(2).equals("1")) {
                     b = new BookMeta(Integer.parseInt(cursor.getString(0)), cursor.getString(1), true);
                }
                else
                {
                    b = new BookMeta(Integer.parseInt(cursor.getString(0)), cursor.getString(1), false);
                }

                bookcollection.add(b);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookcollection;
    }

    /**
     * Keeps the last row with this LiveId, for any user; with no match the BookMeta from the
     * no-argument constructor is returned.
     */
    public BookMeta GetBook(Integer Id) {

        BookMeta b = new BookMeta();
        String selectQuery = "SELECT  * FROM books where LiveId=" + Id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                if(cursor.getString(2).equals("1"))
                {
                    b = new BookMeta(Integer.parseInt(cursor.getString(0)), cursor.getString(1), true);
                }
                else
                {
                    b = new BookMeta(Integer.parseInt(cursor.getString(0)), cursor.getString(1), false);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return b;
    }

    /**
     * Applies to every row with this LiveId whatever its Userid, after which GetAllBook lists it.
     */
    public void UpdateStatus(Integer bookid) {
        ContentValues values = new ContentValues();
        values.put("IsDwnld", 1);
        db.update("books", values, "LiveId = ?",
                new String[]{String.valueOf(bookid)});
    }

    public void TruncateTable() {
        db.execSQL("DELETE FROM books");
    }

    public  void DeleteRecord(String bookid)
    {
        // Removes rows for this LiveId across all users.
        String deleteQuery = "DELETE FROM books where LiveId=?";
        db.execSQL(deleteQuery, new Object[]{String.valueOf(bookid)});
    }

}
