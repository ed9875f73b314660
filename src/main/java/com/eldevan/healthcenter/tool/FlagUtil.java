package com.eldevan.healthcenter.tool;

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
	 * Each PART_* value is followed by its SCORE_*; the four scores total 18+18+20+20 = 76.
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
	public final static int[] headIconId = { 2130837565, 2130837566,
			2130837567, 2130837568, 2130837569, 2130837570, 2130837571,
			2130837572, 2130837573, 2130837574, 2130837575, 2130837576,
			2130837577, 2130837578, 2130837579, 2130837580, 2130837599 };

	public final static int LEVEL_ROOT = 1;
	public final static int LEVEL_BRANCH = 2;

}
