/*
 * Static helpers: one draws a bitmap with rounded corners, and the others check by package name
 * whether an app is installed.
 */
package com.eldevan.healthcenter.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class Util {

	/**
	 * A copy of the bitmap with its corners rounded.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The corner radius is an eighth of the shorter side; for example, 200x100 gives 12.5 px.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the corners
		// outside it stay transparent in the ARGB_8888 output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * True when the package is installed.
	 */
	public static boolean getPackageState(Context context, String packageName) {
		try {
			// Flags 0 asks only for basic info. A missing package throws, which is the false case.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when the consult app is installed.
	 */
	public static boolean getPackageState_Chunyu(Context context, String packageName) {
		// Runs the same check as getPackageState on the given name.
		return getPackageState(context, packageName);
	}
}
