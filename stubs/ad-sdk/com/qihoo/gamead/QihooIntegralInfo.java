/*
 * Stand-in for the ad SDK's points info (stubs/): the SDK broadcasts ACTION_INTEGRAL with the
 * points a user earned; parse reads it back, displayInfo shows it.
 */
package com.qihoo.gamead;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class QihooIntegralInfo {
	public static final String ACTION_INTEGRAL = "com.qihoo.gamead.action.INTEGRAL";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_POINTS = "points";

	private final Context mContext;
	private final int mType;
	private final int mPoints;

	private QihooIntegralInfo(Context context, int type, int points) {
		mContext = context;
		mType = type;
		mPoints = points;
	}

	/** The points in the broadcast, or null for an intent that is not the points broadcast. */
	public static QihooIntegralInfo parse(Context context, Intent intent) {
		if (intent == null || !ACTION_INTEGRAL.equals(intent.getAction())) {
			return null;
		}
		return new QihooIntegralInfo(context, intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_POINTS, 0));
	}

	public void displayInfo() {
		Toast.makeText(mContext, "积分：" + mPoints, Toast.LENGTH_SHORT).show();
	}

	public int getType() {
		return mType;
	}
}
