/*
 * Backs a content provider with one SQLite table, favorite, in app.db, created on first open with
 * an autoincrement _id plus favorite_id, name and type columns. Every operation goes to that table
 * whatever the URI says, passing projection, selection and order straight to SQLite. The helper is
 * made in onCreate, but the database opens lazily on the first query or write.
 */
package com.eldevan.healthcenter.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own data: the favorites table of the health library.
 */
public class AppProvider extends ContentProvider {
	public static final String AUTHORITY = "com.eldevan.healthcenter.provider";
	private static final String TABLE_FAVORITE = "favorite";
	public static final Uri URI_TABLE_FAVORITE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITE);

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(TABLE_FAVORITE, projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(TABLE_FAVORITE, null, values);
		// SQLite's insert gives -1 on failure, which becomes null. Otherwise the row id is
		// appended, so id 5 gives .../favorite/5.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(TABLE_FAVORITE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(TABLE_FAVORITE, values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Always the directory type, even for a URI that names one row.
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE_FAVORITE;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Schema version 1. A higher number here runs onUpgrade on existing databases.
			super(context, "app.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "favorite_id INTEGER, name TEXT, type INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
