/*
 * Looks up text sizes in pixels from dimension resources: level 4 for general text, and level 5 or
 * 6 for smaller text. getInstance returns a new object on each call, holding only the given
 * context's resources. The hint, button and list sizes all map to level 5, and the setting size to
 * level 4.
 */
package com.eldevan.common.ui;

import android.content.Context;
import android.content.res.Resources;

import com.eldevan.healthcenter.R;

/**
 * Text sizes in px, from the fontsize_level_* dimens; a higher level is a smaller text.
 */
public class FontManagerImpl {
	public static final int TEXT_LEVEL_5 = 5;
	public static final int TEXT_LEVEL_6 = 6;

	private Resources mResources;

	private FontManagerImpl(Context context) {
		mResources = context.getResources();
	}

	public static FontManagerImpl getInstance(Context context) {
		return new FontManagerImpl(context);
	}

	/** The size of titles and main text. */
	public int getGeneralSize() {
		return mResources.getDimensionPixelSize(R.dimen.fontsize_level_4);
	}

	/** TEXT_LEVEL_5 or TEXT_LEVEL_6. */
	public int getGeneralSize(int level) {
		// Any level other than TEXT_LEVEL_5, not only 6, yields the level-6 size; for example, 3
		// gives fontsize_level_6.
		return mResources.getDimensionPixelSize(level == TEXT_LEVEL_5 ? R.dimen.fontsize_level_5
				: R.dimen.fontsize_level_6);
	}

	public int getGeneralHintSize() {
		return getGeneralSize(TEXT_LEVEL_5);
	}

	public int getButtonGeneralSize() {
		return getGeneralSize(TEXT_LEVEL_5);
	}

	public int getListGeneralSize() {
		return getGeneralSize(TEXT_LEVEL_5);
	}

	public int getSettingGeneralSize() {
		return getGeneralSize();
	}
}
