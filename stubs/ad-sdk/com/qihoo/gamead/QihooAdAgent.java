/*
 * Stand-in for the ad SDK's agent (stubs/): the real SDK and its ad server are not rebuilt. init
 * does nothing; loadAd shows a short notice in place of the ad wall.
 */
package com.qihoo.gamead;

import android.app.Activity;
import android.widget.Toast;

public class QihooAdAgent {

	public static void init(Activity activity) {
	}

	public static void loadAd(Activity activity) {
		Toast.makeText(activity, "广告墙（替身 SDK）：没有广告", Toast.LENGTH_SHORT).show();
	}
}
