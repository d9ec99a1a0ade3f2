package com.torbevik.mybookapp.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbevik.mybookapp.Helpers.AppConstants;
import com.torbevik.mybookapp.entities.Section;

import java.util.ArrayList;

/**
 * The downloaded sections of each book, in their order. Content is kept as the server sent it
 * (encrypted) until a highlight stores the page's HTML in its place.
 */
public class Sections extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mybook_db";
    private SQLiteDatabase db;

    public Sections(Context context) {
        super(context, DATABASE_NAME, null, AppConstants.DATABASE_VERSION);
        db = this.getWritableDatabase();
        this.onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE IF NOT EXISTS sections (SectionId INTEGER,BookId INTEGER,SecName TEXT,"
                + "Content TEXT,OrderNo INTEGER)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS sections");
        onCreate(db);
    }

    /** Stores a downloaded section, in place of an earlier copy of it. */
    public void Insert(Section section, int bookid) {
        db.delete("sections", "SectionId=? and BookId=?",
                new String[]{String.valueOf(section.getLiveid()), String.valueOf(bookid)});
        ContentValues values = new ContentValues();
        values.put("SectionId", section.getLiveid());
        values.put("BookId", bookid);
        values.put("SecName", section.getSecName());
        values.put("Content", section.getContent());
        values.put("OrderNo", section.getOrderNo());
        db.insert("sections", null, values);
    }

    public ArrayList<Section> GetAllSections(int bookid) {
        ArrayList<Section> sections = new ArrayList<Section>();
        Cursor cursor = db.rawQuery("SELECT SectionId,SecName,OrderNo FROM sections where BookId=? order by OrderNo",
                new String[]{String.valueOf(bookid)});
        while (cursor.moveToNext()) {
            sections.add(new Section(cursor.getInt(0), cursor.getString(1), null, cursor.getInt(2)));
        }
        cursor.close();
        return sections;
    }

    public String select_sectionname(Integer sectionid, int bookid) {
        return first("SELECT SecName FROM sections where SectionId=? and BookId=?", sectionid, bookid, "");
    }

    /** The order number of the section, 0 when the book has no such section. */
    public int Getsectionindex(Integer sectionid, int bookid) {
        return Integer.parseInt(first("SELECT OrderNo FROM sections where SectionId=? and BookId=?", sectionid, bookid, "0"));
    }

    /** The id of the section at that order number, 0 when there is none. */
    public Integer GetSectionId(int order, int bookid) {
        return Integer.valueOf(first("SELECT SectionId FROM sections where OrderNo=? and BookId=?", order, bookid, "0"));
    }

    /**
     * "Activit" or "Exercis" (the first seven letters of the name) when the section at that order
     * number is an activity or an exercise, else "".
     */
    public String GetName(int order, int bookid) {
        String name = first("SELECT SecName FROM sections where OrderNo=? and BookId=?", order, bookid, "");
        if (name.length() >= 7) {
            String start = name.substring(0, 7);
            if (start.equalsIgnoreCase("Activit") || start.equalsIgnoreCase("Exercis")) {
                return start;
            }
        }
        return "";
    }

    public String GetSectionContent(Integer sectionid) {
        Cursor cursor = db.rawQuery("SELECT Content FROM sections where SectionId=?", new String[]{String.valueOf(sectionid)});
        String content = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return content;
    }

    public void UpdateContent(Integer sectionid, String html) {
        ContentValues values = new ContentValues();
        values.put("Content", html);
        db.update("sections", values, "SectionId=?", new String[]{String.valueOf(sectionid)});
    }

    private String first(String query, Object key, int bookid, String none) {
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(key), String.valueOf(bookid)});
        String value = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : none;
        cursor.close();
        return value;
    }
}
