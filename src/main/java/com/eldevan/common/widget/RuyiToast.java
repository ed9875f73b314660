/*
 * Shows a short toast of a string resource, making a new toast on each call.
 */
package com.eldevan.common.widget;

import android.content.Context;
import android.widget.Toast;

public class RuyiToast {

	/** A short toast of the string. */
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
