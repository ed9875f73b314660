/*
 * Reuses the recommended-app list screen, adding this app's title bar: styled background, title,
 * color and shadow, and a back button that finishes the activity.
 */
package com.eldevan.healthcenter.setting;

import android.os.Bundle;

import com.eldevan.common.downloadmgr.RecommendAppListUI;
import com.eldevan.common.widget.TopBarView;
import com.eldevan.healthcenter.R;

public class ActivityRecommend extends RecommendAppListUI {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so it replaces any listener set during base setup, and
		// tapping a row then does nothing.
		mAppsRecommendList.setOnItemClickListener(null);
	}

	@Override
	protected void initTitleBar() {
		mTitleBar.updateBackgroundResource(R.drawable.title_bg1);
		mTitleBar.setTitle(R.string.ruyiRecommend);
		mTitleBar.setTitleSize();
		mTitleBar.setTitleColor(getResources().getColor(
				R.color.main_title_color));
		int shadowColor = getResources().getColor(R.color.title_shadow_color);
		mTitleBar.getTitleTextView().setShadowLayer(2, 1, 1, shadowColor);
		mTitleBar.setCancelImageRes(R.drawable.title_back);
		mTitleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				finish();
			}
		});
	}
}
