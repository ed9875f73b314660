/*
 * Records the screen density in a static field when the app process starts, so other code can read
 * it without a Context; it stays 0 until onCreate runs.
 */
package com.eldevan.healthcenter;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;

public class HCApplication extends Application {

	private String TAG = "HCApplication";

	public static float SCREEN_DENSITY = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_DENSITY = dm.density;
		Log.i(TAG, "***screen_density=" + SCREEN_DENSITY + "width=" + dm.widthPixels + " height=" + dm.heightPixels);

	}

}
