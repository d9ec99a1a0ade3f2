/*
 * Looks up words in dictionary SQLite files stored under a GoodBook folder on external storage and
 * reports free space on the data partition. The helper's own raj.sqlite is never opened here:
 * onCreate only logs and onUpgrade does nothing. Each lookup opens its file read-only with
 * SQLiteDatabase.openDatabase, reads every matching row into a list, then closes cursor and
 * database, so no connection outlives a call. pathexit or checkpath can test for a file first,
 * since openDatabase throws an SQLiteException when the file cannot be opened.
 */
package com.torbevik.mybookapp.dbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Dictionary extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "raj.sqlite";
    SQLiteDatabase sqlitedatabase;
    private final Context myContext;
    private static final String TAG = "DatabaseHelper";
    private static final int DATABASE_VERSION = 1;

    public Dictionary(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Maps pathexit to "installed" or "Noinstall"; pathexit also stores the tested path in
     * pathToSaveDBFile.
     */
    public String checkpath(String databasename) {
        String filestatus;
        boolean dbexit = pathexit(databasename);
        System.out.println("dbexit--------" + databasename);
        if (dbexit == true) {
            filestatus = "installed";
            System.out.println("dbexit-------qqq-" + filestatus);
        } else {
            filestatus = "Noinstall";
            System.out.println("dbexit-------pppp-" + filestatus);
        }

        return filestatus;
    }

    /**
     * Shared by every method and overwritten on each call, so it holds only the last path used.
     */
    private String pathToSaveDBFile;
    public boolean pathexit(String databasename) {


        pathToSaveDBFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodBook/" + databasename;
        File dbfile = new File(pathToSaveDBFile);

        return dbfile.exists();
    }
    /**
     * Measures the internal data directory, not external storage. Example: 262144 available blocks
     * of 4096 bytes is 1073741824 bytes, divided by 1048576 gives 1024.
     */
    public int memoryfreespace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // free space in MB, computed in long to avoid overflow on large volumes
        int freeSpace = (int) (((long) statFs.getAvailableBlocks() * statFs.getBlockSize()) / (1024 * 1024));
        System.out.println("free free------" + freeSpace);
        return  freeSpace;
    }

    /**
     * Matches the argument against the Meaning column, ignoring ASCII case, and returns the Word
     * value of each hit; with no hits the loop runs zero times and the list is empty.
     */
    public ArrayList<String> externaldatabase(String query) {

        ArrayList<String> meaning = new ArrayList<String>();
        pathToSaveDBFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodBook/EDictionary.sqlite";
        sqlitedatabase = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT word FROM Eng2Eng where Meaning=? COLLATE NOCASE";
        System.out.println("selectQuery=" + selectQuery);
        Cursor cursor = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(query)});
        System.out.println("cursor---" + cursor.getCount());
        cursor.moveToFirst();

        // Runs getCount times from the first row, stepping once per pass, so every row is read
        // once.
        for (int i = 0; i < cursor.getCount(); i++) {
            meaning.add(cursor.getString(cursor.getColumnIndex("Word")));
            System.out.println("name name------" + meaning);
            cursor.moveToNext();
        }
        cursor.close();
        sqlitedatabase.close();
        return meaning;
    }
    /**
     * Same pattern as externaldatabase, matching col_2 in EngToArabic and returning col_3 of each
     * hit.
     */
    public ArrayList<String>DatabaseArabic(String strlanguageQuery){
        ArrayList<String> strlanguagedata = new ArrayList<String>();
        pathToSaveDBFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodBook/ArabicDictionary.sqlite";
        sqlitedatabase = SQLiteDatabase.openDatabase( pathToSaveDBFile, null,SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT col_3 from EngToArabic Where col_2=? COLLATE NOCASE";
        System.out.println("selectQuery=" + selectQuery);
        Cursor cursor = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(strlanguageQuery)});
        System.out.println("cursor---" + cursor.getCount());
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            strlanguagedata.add(cursor.getString(cursor.getColumnIndex("col_3")));
            System.out.println("name name------" + strlanguagedata);
            cursor.moveToNext();
        }
        cursor.close();
        sqlitedatabase.close();
        return strlanguagedata;
    }
    /**
     * Flattens every matching row into one list, reading columns from index 2 on and skipping the
     * first two.
     */
    public ArrayList<String>DatabaseHindi(String strlanguageQuery) {

        ArrayList<String> strlanguagedata = new ArrayList<String>();

        pathToSaveDBFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodBook/HDictionary.sqlite";
        sqlitedatabase = SQLiteDatabase.openDatabase(pathToSaveDBFile, null,SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM EnglishToHindi where col_2=? COLLATE NOCASE";

        Cursor cursor = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(strlanguageQuery)});
        System.out.println("curser--"+cursor);


        cursor.moveToFirst();
        // For a row whose columns from index 2 are A, B, C, null, the list gets "A", then "B : C",
        // then stops at the null.
        for (int i = 0; i < cursor.getCount(); i++) {
            for (int k = 2; k < cursor.getColumnCount(); k++) {
                // A null ends this row, and later columns are not read.
                if(cursor.getString(k)==null)
                {
                    break;
                }
                else{
                    if (k == 2) {
                        strlanguagedata.add(cursor.getString(k));

                    } else {
                        // later columns are joined in pairs as "a : b"
                        String temstring = "";
                        for (int l = 0; l < 2; l++) {
                            if (temstring.length()==0) {
                                temstring = temstring + cursor.getString(k);

                            } else {
                                temstring = temstring + " : " + cursor.getString(k);
                            }
                            if (l != 1) {
                                // The extra increment plus the outer k++ makes each pair consume
                                // two columns, so the next pair starts two columns later.
                                k++;
                            }
                        }
                        strlanguagedata.add(temstring);
                    }
                }

            }

            cursor.moveToNext();
        }
        cursor.close();
        sqlitedatabase.close();
        return  strlanguagedata;
    }
}
