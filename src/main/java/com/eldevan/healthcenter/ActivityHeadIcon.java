/*
 * Lets the user pick a head icon from a grid and returns the chosen grid position to the calling
 * activity. onCreate sets up the title bar and fills the grid from FlagUtil.headIconId. A tap
 * sends the position back with RESULT_OK, while the title bar's back button just finishes.
 */
package com.eldevan.healthcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eldevan.common.widget.TopBarView;
import com.eldevan.healthcenter.tool.FlagUtil;

public class ActivityHeadIcon extends BaseActivity {

	private TopBarView titleBar;
	private GridView mGridView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_head_icon);
		initTitleBar();
		mGridView = (GridView) findViewById(R.id.img_grid);
		GridviewAdapter adapter = new GridviewAdapter(this, FlagUtil.headIconId);
		mGridView.setAdapter(adapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The position is the index into FlagUtil.headIconId, so it is enough to identify
				// the chosen icon resource.
				intent.putExtra("index", position);
				ActivityHeadIcon.this.setResult(RESULT_OK, intent);
				ActivityHeadIcon.this.finish();
			}
		});
	}

	private void initTitleBar() {
		titleBar = (TopBarView) findViewById(R.id.topBarView_title_choose_icon);
		titleBar.updateBackgroundResource(R.drawable.title_bg1);
		titleBar.setTitle(R.string.chooseHeadIcon);
		titleBar.setTitleSize();
		titleBar.setTitleColor(getResources().getColor(R.color.main_title_color));
		int shadowColor = getResources().getColor(R.color.title_shadow_color);
		titleBar.getTitleTextView().setShadowLayer(2, 1, 1, shadowColor);
		titleBar.setCancelImageRes(R.drawable.title_back);

		titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				// Finishes without calling setResult, so the caller receives RESULT_CANCELED and
				// no data.
				finish();
			}
		});
	}
}
