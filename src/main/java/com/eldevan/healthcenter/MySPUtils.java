/*
 * Stores the daily counters and the health index in one private SharedPreferences file and starts
 * a new period when a day has passed. saveData writes one value chosen by a FlagUtil code.
 * clearData compares the saved period start with now, then either keeps the period or starts a new
 * one with a decayed index.
 */
package com.eldevan.healthcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eldevan.healthcenter.tool.FlagUtil;

import java.util.Calendar;

public class MySPUtils {

	public static final String SP_NAME = "ActivityMain";

	public static final String SP_CLICK_COUNTS = "clickCounts";
	public static final String SP_HEALTH_INDEX = "healthIndex";
	public static final String SP_FOUR_PARTS_CLICKED = "fourPartsClicked";
	public static final String SP_HIGH_SCORE = "highScore";
	public static final String SP_DATE = "currentDate";

	public static void saveData(Context context, int which, int value) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A code that matches no case writes nothing, but commit still runs.
		switch (which) {
		case FlagUtil.SP_CLICK_COUNTS:
			editor.putInt(SP_CLICK_COUNTS, value);
			break;
		case FlagUtil.SP_HEALTH_INDEX:
			editor.putInt(SP_HEALTH_INDEX, value);
			break;
		case FlagUtil.SP_FOUR_PARTS:
			editor.putInt(SP_FOUR_PARTS_CLICKED, value);
			break;
		case FlagUtil.SP_HIGH_SCORE:
			editor.putInt(SP_HIGH_SCORE, value);
			break;
		default:
			break;
		}
		editor.commit();
	}

	/**
	 * 清除SP数据:利用相差天数为0和非0来判断
	 */
	public static void clearData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		// 之前时间，用long类型，精度大
		long beforeTime = sp.getLong(SP_DATE, 0);

		// 现在时间
		Calendar calendar = Calendar.getInstance();
		// Days are whole 24-hour blocks since the saved time, truncated: 30 hours gives 1 and 23
		// hours gives 0. A missing saved time reads as 0, so the first call gets a very large
		// count and takes the reset branch.
		long current = calendar.getTimeInMillis();
		// 相差天数=（间隔的时间/86400000）
		int daysDifference = (int) ((current - beforeTime) / (1000 * 60 * 60 * 24));
		// 判断之后时间减去之前时间需要大于一天，如果不大于一天说明在同一天，他们的商肯定为0
		Log.e("health", "相差天数：" + daysDifference + "------之前时间:" + beforeTime + "------之前天数" + beforeTime / (1000 * 60 * 60 * 24) + "----之后时间:" + current + "----之前天数" + current / (1000 * 60 * 60 * 24));
		// Within the same period the saved time of the last reset stays, so the 24-hour window
		// runs from that reset.
		if (daysDifference == 0) {
			// 如果是在同一天，那么保留之前时间，真正的数据不会改变，也就是即使再点了也没有作用
			editor = sp.edit();
			editor.putLong(SP_DATE, beforeTime);
			Log.e("health", "系统时间 = " + System.currentTimeMillis());
			editor.commit();
		} else {
			editor = sp.edit();
			// A new period stores now as its start and sets the four-part, click and high-score
			// values to 0.
			editor.putLong(SP_DATE, System.currentTimeMillis());
			editor.putInt(SP_FOUR_PARTS_CLICKED, 0);
			// 保存的是上次的健康指数
			int lastHealthIndex = sp.getInt(SP_HEALTH_INDEX, 0);
			// 每过一天保留60%，指数计算,衰减天数就是相差的天数
			int decayedIndex = (int) (lastHealthIndex * Math.pow(0.6, daysDifference));

			// 如果衰减后的结果不大于10，那么就直接设置为10
			if (decayedIndex <= 10) {
				// Example: an index of 80 after 2 days gives 80 * 0.36 = 28.8, stored as 28; an
				// index of 15 after 1 day gives 9, which is raised to 10, so a reset never leaves
				// the index below 10.
				decayedIndex = 10;
			}
			editor.putInt(SP_HIGH_SCORE, 0);
			editor.putInt(SP_HEALTH_INDEX, decayedIndex);
			editor.putInt(SP_CLICK_COUNTS, 0);
			editor.commit();
		}
	}
}
