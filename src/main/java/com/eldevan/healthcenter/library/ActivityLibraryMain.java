/*
 * Menu screen of the health library. Its four rows open ActivityRootNode with a type extra that
 * selects test reports, common diseases, child raising or favourites. It records when it was
 * created. On finish, if more than five minutes have passed and the library flag in the stored
 * four-part click flags is clear, it sets that flag and adds the library score to the health index
 * in shared preferences.
 */
package com.eldevan.healthcenter.library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.eldevan.common.ui.FontManagerImpl;
import com.eldevan.common.widget.TopBarView;
import com.eldevan.common.widget.setting.SettingView;
import com.eldevan.healthcenter.BaseActivity;
import com.eldevan.healthcenter.MySPUtils;
import com.eldevan.healthcenter.R;
import com.eldevan.healthcenter.tool.BoolOfFourPart;
import com.eldevan.healthcenter.tool.FlagUtil;

/**
 * @ClassName: ActivityLibraryMain
 * @Description: 第二层：健康百科
 */
public class ActivityLibraryMain extends BaseActivity {
	private static String Tag = "HLibraryMain";
	private Context mContext;
	private TopBarView titleBar;
	private SettingView mReportHelper, mCommonDisease, mRaiseChild, mFavorite;
	private FontManagerImpl mFontManager;
	/**
	 * The pixel unit and font-manager size are shared by all four rows; they are set before
	 * findViews uses them.
	 */
	private int mTypedValue, mTextSize7;
	public static String EXTRAS_TYPE = "currentType";
	/**
	 * Set at the end of onCreate; finish measures the stay from this moment.
	 */
	private long mCreateTime;
	private static final int TIME_INTERVAL = 1000 * 60 * 5; // 5min

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_library_main);
		mContext = this;
		mFontManager = FontManagerImpl.getInstance(mContext);

		mTypedValue = TypedValue.COMPLEX_UNIT_PX;
		mTextSize7 = mFontManager.getSettingGeneralSize();

		initTitleBar();
		findViews();
		setListener();
		mCreateTime = System.currentTimeMillis();
	}

	@Override
	public void finish() {
		long curTime = System.currentTimeMillis();
		// A stay of 301,000 ms exceeds 300,000 and qualifies; exactly 300,000 ms does not.
		if (curTime - mCreateTime > TIME_INTERVAL) {// stays more than 5 min
			SharedPreferences sp = this.getSharedPreferences(MySPUtils.SP_NAME,
					Context.MODE_PRIVATE);
			// Both values come from the SP_NAME file; missing keys read as 0, meaning no score and
			// no parts clicked.
			int curScore = sp.getInt(MySPUtils.SP_HEALTH_INDEX, 0);// initial 0
			int fourPartsClicked = sp.getInt(MySPUtils.SP_FOUR_PARTS_CLICKED, 0);
			// Wraps the int as per-part flags; the score is written only while the library flag
			// read here is clear.
			BoolOfFourPart tmp = new BoolOfFourPart(fourPartsClicked);
			boolean hasClick = tmp.hasClickThisPart(FlagUtil.PART_LIBRARY);
			if (!hasClick) {
				tmp.set(FlagUtil.PART_LIBRARY, true);
				fourPartsClicked = tmp.getData();
				MySPUtils.saveData(mContext, FlagUtil.SP_FOUR_PARTS, fourPartsClicked);
				// The new index is the stored value plus SCORE_LIBRARY, saved together with the
				// updated flags.
				MySPUtils.saveData(mContext, FlagUtil.SP_HEALTH_INDEX, curScore + FlagUtil.SCORE_LIBRARY);
			}
		}
		// Runs in every case, so the timing check never stops the screen from closing.
		super.finish();
	}

	/**
	 * All four rows get the same background, arrow, text size and height; only the id, icon and
	 * label differ.
	 */
	private void findViews() {
		mReportHelper = (SettingView) findViewById(R.id.settingView_reportHelper);
		mReportHelper.setBgRes(R.drawable.list_item_lib_selector);
		mReportHelper.setIcon(R.drawable.icon_test);
		mReportHelper.setText(R.string.testReportHelper);
		mReportHelper.setArrowVisiliable(0);
		mReportHelper.setTextSize(mTextSize7, mTypedValue);
		mReportHelper.setItemHeight(true);

		mCommonDisease = (SettingView) findViewById(R.id.settingView_commonDisease);
		mCommonDisease.setBgRes(R.drawable.list_item_lib_selector);
		mCommonDisease.setIcon(R.drawable.icon_common_ill);
		mCommonDisease.setText(R.string.commonDiseaseIntroduce);
		mCommonDisease.setArrowVisiliable(0);
		mCommonDisease.setTextSize(mTextSize7, mTypedValue);
		mCommonDisease.setItemHeight(true);

		mRaiseChild = (SettingView) findViewById(R.id.settingView_child);
		mRaiseChild.setBgRes(R.drawable.list_item_lib_selector);
		mRaiseChild.setIcon(R.drawable.icon_child);
		mRaiseChild.setText(R.string.childIntroductor);
		mRaiseChild.setArrowVisiliable(0);
		mRaiseChild.setTextSize(mTextSize7, mTypedValue);
		mRaiseChild.setItemHeight(true);

		mFavorite = (SettingView) findViewById(R.id.settingView_favorite);
		mFavorite.setBgRes(R.drawable.list_item_lib_selector);
		mFavorite.setIcon(R.drawable.icon_favorite);
		mFavorite.setText(R.string.favorite);
		mFavorite.setArrowVisiliable(0);
		mFavorite.setTextSize(mTextSize7, mTypedValue);
		mFavorite.setItemHeight(true);
	}

	private void setListener() {
		// One listener serves all four rows and switches on the clicked view's id; each branch
		// opens ActivityRootNode and differs only in the value put under EXTRAS_TYPE.
		View.OnClickListener contentListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent target = new Intent();

				switch (v.getId()) {
				case R.id.settingView_reportHelper:
					target.setClass(ActivityLibraryMain.this,
							ActivityRootNode.class);
					target.putExtra(EXTRAS_TYPE, FlagUtil.TYPE_TEST_REPORT);
					break;

				case R.id.settingView_commonDisease:
					target.setClass(ActivityLibraryMain.this,
							ActivityRootNode.class);
					target.putExtra(EXTRAS_TYPE, FlagUtil.TYPE_COMMON_DISEASE);
					break;

				case R.id.settingView_child:
					target.setClass(ActivityLibraryMain.this,
							ActivityRootNode.class);
					target.putExtra(EXTRAS_TYPE, FlagUtil.TYPE_RAISE_CHILD);
					break;

				case R.id.settingView_favorite:
					target.setClass(ActivityLibraryMain.this,
							ActivityRootNode.class);
					target.putExtra(EXTRAS_TYPE, FlagUtil.TYPE_FAVORITE);
					break;

				default:
					break;
				}
				startActivity(target);
			}
		};
		mReportHelper.setOnClickListener(contentListener);
		mCommonDisease.setOnClickListener(contentListener);
		mRaiseChild.setOnClickListener(contentListener);
		mFavorite.setOnClickListener(contentListener);
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		titleBar = (TopBarView) findViewById(R.id.topBarView_title_libraryMain);
		titleBar.updateBackgroundResource(R.drawable.title_bg_library);
		titleBar.setTitle(getString(R.string.healthLibrary));
		titleBar.setTitleSize();
		titleBar.setTitleColor(getResources().getColor(R.color.title_tv_color));
		titleBar.setCancelImageRes(R.drawable.title_back_library);
		// The back image calls finish(), so it also goes through the timing check.
		titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				finish();
			}
		});
	}

}
