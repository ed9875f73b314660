/*
 * Reports the screen width and height in pixels from the context's display metrics, fetched when
 * the instance is made. getInstance builds a new one on each call rather than sharing one.
 */
package com.eldevan.common.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in px.
 */
public class HeightManager {
	private DisplayMetrics mMetrics;

	private HeightManager(Context context) {
		mMetrics = context.getResources().getDisplayMetrics();
	}

	public static HeightManager getInstance(Context context) {
		return new HeightManager(context);
	}

	public int getScreenWidth() {
		return mMetrics.widthPixels;
	}

	public int getScreenHeight() {
		return mMetrics.heightPixels;
	}
}
