/*
 * Holds shared integer constants: SP_ keys 0 to 3, TYPE_ codes 1 to 4, four PART indices 0 to 3
 * each paired with a SCORE, and LEVEL_ values 1 and 2. It also holds the head icon table, whose 17
 * entries list sixteen faces at indices 0 to 15 and the default icon last, at index 16. The class
 * has no methods, and other code reads these fields directly.
 */
package com.eldevan.healthcenter.tool;

import com.eldevan.healthcenter.R;

public class FlagUtil {
	public final static int SP_CLICK_COUNTS = 0;
	public final static int SP_HEALTH_INDEX = 1;
	public final static int SP_FOUR_PARTS = 2;
	public final static int SP_HIGH_SCORE = 3;


	public final static int TYPE_TEST_REPORT = 1;
	public final static int TYPE_COMMON_DISEASE = 2;
	public final static int TYPE_RAISE_CHILD = 3;
	public final static int TYPE_FAVORITE = 4;


	/**
	 * Each PART index is followed by its SCORE, and the four scores add up to 18 + 18 + 20 + 20 =
	 * 76.
	 */
	public final static int PART_ALARM = 0;
	public final static int SCORE_ALARM = 18;
	public final static int PART_CONSULT = 1;
	public final static int SCORE_CONSULT = 18;
	public final static int PART_LIBRARY = 2;
	public final static int SCORE_LIBRARY = 20;
	public final static int PART_NEWS = 3;
	public final static int SCORE_NEWS = 20;

	// drawable resource ids of the selectable head icons
	public final static int[] headIconId = {
			R.drawable.head_face_01, R.drawable.head_face_02, R.drawable.head_face_03, R.drawable.head_face_04,
			R.drawable.head_face_05, R.drawable.head_face_06, R.drawable.head_face_07, R.drawable.head_face_08,
			R.drawable.head_face_09, R.drawable.head_face_10, R.drawable.head_face_11, R.drawable.head_face_12,
			R.drawable.head_face_13, R.drawable.head_face_14, R.drawable.head_face_15, R.drawable.head_face_16,
			R.drawable.icon_default_head };

	public final static int LEVEL_ROOT = 1;
	public final static int LEVEL_BRANCH = 2;

}
