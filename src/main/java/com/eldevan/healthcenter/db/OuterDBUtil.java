/*
 * Makes sure the bundled health library database exists as a file under the app's data directory,
 * copying it from the raw resource the first time it is needed. It then opens the file and hands
 * the handle to the library screens, which run their queries and close it.
 */
package com.eldevan.healthcenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.eldevan.healthcenter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class OuterDBUtil {
	public static final String PACKAGE_NAME = "com.eldevan.healthcenter";
	/**
	 * With the usual "/data" data directory this resolves to "/data/data/com.eldevan.healthcenter".
	 */
	public static final String DATABASE_PATH = "/data"+Environment.getDataDirectory().getAbsolutePath() + "/"+PACKAGE_NAME;
	public static final String DATABASE_FILENAME = "health_library.db";
	private static SQLiteDatabase database;

	public static SQLiteDatabase openDatabase(Context context) {
		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// copy the bundled database out of the raw resources on first use
			if (!(new File(databaseFilename)).exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.health_library);
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[8192];
				int count = 0;
				// Copies in 8 KB chunks until read reports no more bytes, so a 20,000-byte
				// resource is written as 8192, 8192 and 3616 bytes.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
					null);
			return database;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception has been printed above, so the caller gets null.
		return null;
	}

}
