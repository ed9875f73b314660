/*
 * Copies a named asset into the app's external files directory, then asks the system installer to
 * open the copy. getInstance wraps the application context, so the instance holds no activity. The
 * intent carries FLAG_ACTIVITY_NEW_TASK because it is started from that non-activity context. A
 * copy failure logs and returns without starting anything.
 */
package com.eldevan.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Installs an apk that ships in the app's assets.
 */
public class InstallFromAssets {
	private static final String TAG = "InstallFromAssets";
	private Context mContext;

	private InstallFromAssets(Context context) {
		mContext = context.getApplicationContext();
	}

	public static InstallFromAssets getInstance(Context context) {
		return new InstallFromAssets(context);
	}

	/** Copies the apk out of the assets to storage and starts the package installer on it. */
	public void installApk(String name) {
		// The copy keeps the asset's name and overwrites any earlier copy of the same name.
		File apk = new File(mContext.getExternalFilesDir(null), name);
		try {
			InputStream is = mContext.getAssets().open(name);
			FileOutputStream fos = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			Log.e(TAG, "installApk: " + e);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
