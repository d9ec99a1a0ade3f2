/*
 * Keeps a per-device record of downloaded books in the SQLite table downloads, writing one row per
 * download and reading it back one column at a time. The constructor opens a writable connection
 * held in db, which every other method reuses. Insert stamps each row with AppConstants.USER_ID;
 * most getters filter on that same value and return one list per column, each from its own query
 * with no ORDER BY. The lookups by book id ignore the user, and Delete clears the table for all
 * users.
 */
package com.torbevik.mybookapp.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbevik.mybookapp.Helpers.AppConstants;

import java.util.ArrayList;

public class Downloads extends SQLiteOpenHelper{
	/**
	 * Opened once in the constructor and kept for the object's lifetime; no method here closes it.
	 */
	private SQLiteDatabase db;
	private static final String DATABASE_NAME="mybook_db";
	private static final String PACKAGE_NAME="com.torbevik.mybookapp";
	
	public Downloads(Context context) {
		super(context,DATABASE_NAME, null, AppConstants.DATABASE_VERSION);
		// Opening the database runs onCreate or onUpgrade as the stored version requires, before
		// any query can reach the table.
		db=this.getWritableDatabase();
		// Calling onCreate again is harmless because the statement uses IF NOT EXISTS, so the
		// table is guaranteed to exist even when the database file already existed.
		this.onCreate(db);	}

	 
	 @Override
		public void onCreate(SQLiteDatabase db) {
			// Every column is TEXT, so prices and dates are stored and returned as strings exactly
			// as the caller passed them.
			String query="CREATE TABLE IF NOT EXISTS downloads (Bookid TEXT,Bookname TEXT,Authorname TEXT," +
			 		"Price TEXT,Pricedollor TEXT,CoverImage TEXT,PublishDate TEXT,ImageExe TEXT," +
			 		"Categoryid TEXT,CatagoryName TEXT,Userid TEXT)"; 
			db.execSQL(query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion){
			// An upgrade drops every stored download and recreates an empty table; no rows carry
			// over between versions.
			String query="DROP TABLE IF EXISTS downloads";
			db.execSQL(query);
			this.onCreate(db);
		}
	
		/**
		 * There is no duplicate check, so inserting the same bookid twice leaves two rows, and
		 * both appear in every list getter.
		 */
		public void Insert(String bookid,String bookname,String authorname,String price,String pricedollor,String coverimage,String publishdate,String imageexe,String Categoryid,String CategoryName)
		 {
			ContentValues values=new ContentValues();
			values.put("Bookid", bookid);
			values.put("Bookname", bookname);
			values.put("Authorname", authorname);
			values.put("Price", price);
			values.put("Pricedollor", pricedollor);			
			values.put("CoverImage", coverimage);
			values.put("PublishDate", publishdate);
			values.put("ImageExe", imageexe);
			values.put("Categoryid", Categoryid);
			// The key must keep the table's spelling CatagoryName, or the insert fails because the
			// table has no column with the other name.
			values.put("CatagoryName", CategoryName);
			// Rows belong to whatever user id is current at insert time, which is the value the
			// list getters later filter on.
			values.put("Userid", AppConstants.USER_ID);
			db.insert("downloads", null, values);
		}
		
		public ArrayList<String> Getbookid()
		{
			ArrayList<String> bookid=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			// On an empty result getCount is 0, so the loop never runs and an empty list is
			// returned; a NULL cell is added as null.
			cursor.moveToFirst();
			for (int i=0;i<cursor.getCount();i++)
			{
				bookid.add(cursor.getString(cursor.getColumnIndex("Bookid")));
				cursor.moveToNext();
			}
			cursor.close();
			return bookid;
		}
		
		public String GetCategoryid(String bookid)
		{
			// Matches on Bookid alone, so a row inserted under another user id is still found.
			String selectquery="Select * from downloads where Bookid=?";
			// String.valueOf on a null bookid yields the text "null", which only matches a row
			// whose Bookid is that literal text.
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(bookid)});
			// When no row has this bookid, the category id stays "".
			String categoryid="";
			// With several matching rows, only the first row's category id is returned.
			if (cursor.moveToFirst())
				categoryid=cursor.getString(cursor.getColumnIndex("Categoryid"));
			cursor.close();
			return categoryid;
		}
		
		public ArrayList<String> GetCategory_ID()
		{
			ArrayList<String> categoryid=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			cursor.moveToFirst();
			for (int i=0;i<cursor.getCount();i++)
			{
				categoryid.add(cursor.getString(cursor.getColumnIndex("Categoryid")));
				cursor.moveToNext();
			}
			cursor.close();
			return categoryid;
		}
		
		public ArrayList<String> GetCategory_Name()
		{
			ArrayList<String> categoryname=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			cursor.moveToFirst();
			for (int i=0;i<cursor.getCount();i++)
			{
				categoryname.add(cursor.getString(cursor.getColumnIndex("CatagoryName")));
				cursor.moveToNext();
			}
			cursor.close();
			return categoryname;
		}
		
		public ArrayList<String> Getcoverimageexe()
		{
			ArrayList<String> image=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			cursor.moveToFirst();
			for (int i=0;i<cursor.getCount();i++)
			{
				image.add(cursor.getString(cursor.getColumnIndex("ImageExe")));
				cursor.moveToNext();
			}
			cursor.close();
			return image;
		}
		
		public ArrayList<String> GetPublishDate()
		{
			ArrayList<String> publishdate=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			cursor.moveToFirst();
			for (int i=0;i<cursor.getCount();i++)
			{
				publishdate.add(cursor.getString(cursor.getColumnIndex("PublishDate")));
				cursor.moveToNext();
			}
			cursor.close();
			return publishdate;
		}
		
		

		public ArrayList<String> Getbookname()
		{
			ArrayList<String> bookname=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			cursor.moveToFirst();
			for (int i=0;i<cursor.getCount();i++)
			{
				
				bookname.add(cursor.getString(cursor.getColumnIndex("Bookname")));
				cursor.moveToNext();
			}
			cursor.close();
			return bookname;
		}
		
		public ArrayList<String> GetAuthername()
		{
			ArrayList<String> authername=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++)
			{
				authername.add(cursor.getString(cursor.getColumnIndex("Authorname")));
				cursor.moveToNext();
			}
			cursor.close();
			return authername;
		}
		
		public ArrayList<String> Getprice()
		{
			ArrayList<String> price=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++)
			{
				price.add(cursor.getString(cursor.getColumnIndex("Price")));
				cursor.moveToNext();
			}
			cursor.close();
			return price;
		}
		
		public ArrayList<String> Getpricedollor()
		{
			ArrayList<String> pricedollor=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++)
			{
				pricedollor.add(cursor.getString(cursor.getColumnIndex("Pricedollor")));
				cursor.moveToNext();
			}
			cursor.close();
			return pricedollor;
		}
		
		public ArrayList<String> GetCoverimage()
		{
			ArrayList<String> coverimage=new ArrayList<String>();
			String selectquery="Select * from downloads where Userid=?";
			Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(AppConstants.USER_ID)});
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++)
			{
				coverimage.add(cursor.getString(cursor.getColumnIndex("CoverImage")));
				cursor.moveToNext();
			}
			cursor.close();
			return coverimage;
		}
		
		public String GetCoverimage_forsharedprefence(String bookid)
		{
			String coverimage="";
			// Like GetCategoryid, this ignores Userid.
			String selectquery = "SELECT CoverImage FROM downloads where Bookid=?";
		    Cursor cursor=db.rawQuery(selectquery, new String[]{String.valueOf(bookid)});
		    cursor.moveToFirst();
		    // The loop overwrites coverimage on every row, so with duplicates the last matching
		    // row wins; with no match it stays "".
		    for(int i=0;i<cursor.getCount();i++)
			{  
		    	coverimage = cursor.getString(cursor.getColumnIndex("CoverImage"));
				cursor.moveToNext();
			}
		    cursor.close();
			return coverimage;
		}
		
		public void Delete()
		{
			// No WHERE clause, so rows of every user are removed, not just those of
			// AppConstants.USER_ID.
			String deletequery = "DELETE FROM downloads";
			db.execSQL(deletequery);
		}
	

}
