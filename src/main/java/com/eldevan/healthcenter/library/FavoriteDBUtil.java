/*
 * Reads and writes the favorites table through the content resolver at
 * AppProvider.URI_TABLE_FAVORITE, mapping rows to CommonBean using the columns favorite_id, type
 * and name. Lookups and deletions match on name, not id, so exists and deleteFromFavorites act on
 * every row that shares a title.
 */
package com.eldevan.healthcenter.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldevan.healthcenter.db.AppProvider;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDBUtil {
	
	public static List<CommonBean> queryAllFavorites(Context context){
		// With a null projection and no selection, the query returns every column of every row in
		// the provider's default order.
		Cursor cursor = context.getContentResolver().query(AppProvider.URI_TABLE_FAVORITE, null, null, null, null);
		List<CommonBean> list = new ArrayList<CommonBean>();
		// If the cursor is null or has no rows, the method returns the empty list created above
		// and never null, so callers can iterate without a check.
		if (cursor!=null && cursor.moveToFirst()) {
			list = new ArrayList<CommonBean>();
			do {
			    CommonBean item = new CommonBean();
			    item.id = cursor.getInt(cursor.getColumnIndex("favorite_id"));
			    item.type = cursor.getInt(cursor.getColumnIndex("type"));
			    item.name = cursor.getString(cursor.getColumnIndex("name"));
			    
			    
			    list.add(item);
			} while (cursor.moveToNext());
		}
		// The cursor is closed on both the empty and the filled path.
		if (cursor != null) {
			cursor.close();
		}
		
		return list;
	}
	
	public static boolean exists(Context context, String title) {
		boolean exists = false;
		String selection = "name" + "=?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = title;
		Cursor cursor = context.getContentResolver().query(AppProvider.URI_TABLE_FAVORITE, null, selection, selectionArgs, null);
		if(cursor!=null){
			// Any count above zero counts as a match, including several rows with the same name.
			exists = cursor.getCount()>0;
			cursor.close();
		}
		return exists;
	}
	
	public static boolean addToFavorites(Context context, CommonBean item) {
		ContentValues values = new ContentValues();
		values.put("favorite_id", item.id);
        values.put("name", item.name);
        values.put("type", item.type);
        // The insert result is ignored, so the true returned does not show whether a row was
        // written. Nothing here checks exists first.
        context.getContentResolver().insert(AppProvider.URI_TABLE_FAVORITE, values);
		return true;
	}
	
	public static boolean deleteFromFavorites(Context context, String title) {
		String where = "name" + "=?";
		String[] whereArgs = new String[1];
		whereArgs[0] = title;
		// The number of deleted rows is ignored, so the method returns true even when no row
		// matched.
		context.getContentResolver().delete(AppProvider.URI_TABLE_FAVORITE, where, whereArgs);
		return true;
	}
}
