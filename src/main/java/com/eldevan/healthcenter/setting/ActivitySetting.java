/*
 * Builds the settings screen. onCreate loads the layout, styles the title bar, sets up five
 * setting rows and initializes the ad agent. The key-sound switch is saved as 1 or 0 in private
 * shared preferences. Other code can read it with any Context through the static getSoundState.
 * Every row uses the activity as its click listener, and onClick picks an action by view id: the
 * switch, sharing, the recommend list, an ad load, or the about screen.
 */
package com.eldevan.healthcenter.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import com.eldevan.common.ui.AboutActivity;
import com.eldevan.common.ui.FontManagerImpl;
import com.eldevan.common.widget.TopBarView;
import com.eldevan.common.widget.setting.SettingView;
import com.eldevan.common.widget.setting.SettingViewCheckbox;
import com.eldevan.healthcenter.BaseActivity;
import com.eldevan.healthcenter.R;
import com.qihoo.gamead.QihooAdAgent;

public class ActivitySetting extends BaseActivity implements View.OnClickListener {
	private static String Tag = "ActivitySetting";
	private TopBarView titleBar;

	private SettingView mSettingShare, mSettingHuangliang, mSettingRecommond,
			mSettingAbout;

	private SettingViewCheckbox mSettingCheckboxKeySound;

	private Context mContext;
	/**
	 * Text size from the font manager, used for every row; it is read as pixels because of
	 * mTypedValue.
	 */
	private int mTextSize7;
	private int mTypedValue;
	private FontManagerImpl mFontManager;

	/**
	 * Preference file and key for the key-sound flag; getSoundState and saveSoundState must use
	 * the same pair, or the switch state would not carry over to the next launch.
	 */
	public static final String SP_SETTING = "ActivitySetting";
	public static final String SP_KEY_SOUND = "KeySound";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		mContext = this;
		mFontManager = FontManagerImpl.getInstance(mContext);
		// Sizes returned by getSettingGeneralSize are treated as raw pixels, not sp or dp.
		mTypedValue = TypedValue.COMPLEX_UNIT_PX;
		mTextSize7 = mFontManager.getSettingGeneralSize();
		// Both calls find views by id, so they need the layout set above.
		initTitleBar();
		findViews();

		// Set up here, before any row click can reach the loadAd call in onClick.
		QihooAdAgent.init(this);
	}

	private void findViews() {
		mSettingCheckboxKeySound = (SettingViewCheckbox) findViewById(R.id.settingCheckbox_keySound);
		mSettingCheckboxKeySound.setText(R.string.keySound);
		mSettingCheckboxKeySound.setEnableds(true);
		mSettingCheckboxKeySound.setTextSize(mTextSize7, mTypedValue);
		mSettingCheckboxKeySound.setItemHeight(true);
		// Restores the stored state; when nothing is stored, getSoundState returns true, so the
		// switch starts on.
		if (getSoundState(mContext)) {
			mSettingCheckboxKeySound.setSwitchState(true);
		} else {
			mSettingCheckboxKeySound.setSwitchState(false);
		}
		// Attached only after the stored state is applied; each toggle after that writes the new
		// value straight to preferences.
		mSettingCheckboxKeySound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							saveSoundState(true);
						} else {
							saveSoundState(false);
						}
					}
				});

		mSettingShare = (SettingView) findViewById(R.id.settingView_share);
		mSettingShare.setText(R.string.shareApp);
		mSettingShare.setArrowVisiliable(0);
		mSettingShare.setTextSize(mTextSize7, mTypedValue);
		mSettingShare.setItemHeight(true);

		mSettingHuangliang = (SettingView) findViewById(R.id.settingView_huangliang);
		mSettingHuangliang.setText(R.string.huangliangapps);
		mSettingHuangliang.setArrowVisiliable(0);
		mSettingHuangliang.setTextSize(mTextSize7, mTypedValue);
		mSettingHuangliang.setItemHeight(true);

		mSettingRecommond = (SettingView) findViewById(R.id.settingView_recommond);
		mSettingRecommond.setText(R.string.ruyiRecommend);
		mSettingRecommond.setArrowVisiliable(0);
		mSettingRecommond.setTextSize(mTextSize7, mTypedValue);
		mSettingRecommond.setItemHeight(true);

		mSettingAbout = (SettingView) findViewById(R.id.settingView_about);
		mSettingAbout.setText(R.string.aboutApp);
		mSettingAbout.setArrowVisiliable(0);
		mSettingAbout.setTextSize(mTextSize7, mTypedValue);
		mSettingAbout.setItemHeight(true);

		// All five rows share onClick, which tells them apart by view id.
		mSettingCheckboxKeySound.setOnClickListener(this);
		mSettingShare.setOnClickListener(this);
		mSettingRecommond.setOnClickListener(this);
		mSettingAbout.setOnClickListener(this);
		mSettingHuangliang.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar = (TopBarView) findViewById(R.id.topBarView_title_setting);
		titleBar.updateBackgroundResource(R.drawable.title_bg1);
		titleBar.setTitle(getString(R.string.setting));
		titleBar.setTitleSize();
		titleBar.setTitleColor(getResources().getColor(R.color.main_title_color));
		int shadowColor = getResources().getColor(R.color.title_shadow_color);
		titleBar.getTitleTextView().setShadowLayer(2, 1, 1, shadowColor);
		titleBar.setCancelImageRes(R.drawable.title_back);
		titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				finish();
			}
		});
	}

	public static boolean getSoundState(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,
				Context.MODE_PRIVATE);
		// The default of 1 turns sound on when nothing has been saved; any stored value other than
		// 1, not only 0, reads as off.
		int openKeySound = sp.getInt(SP_KEY_SOUND, 1);
		return openKeySound == 1;
	}

	private void saveSoundState(boolean openState) {
		SharedPreferences sp = getSharedPreferences(SP_SETTING,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (openState) {
			editor.putInt(SP_KEY_SOUND, 1);
		} else {
			editor.putInt(SP_KEY_SOUND, 0);
		}
		// commit writes synchronously on the calling thread, here the UI thread, and the value is
		// stored before the method returns.
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settingCheckbox_keySound:
			mSettingCheckboxKeySound.performClick();
			break;
		case R.id.settingView_share:
			// A plain-text send intent wrapped in a chooser, so the user picks the target app; the
			// subject is a fixed literal and the body comes from a string resource.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
			String url = getString(R.string.share_content_for_health);
			intent.putExtra(Intent.EXTRA_TEXT, url);
			startActivity(Intent.createChooser(intent,
					getString(R.string.shareApp)));
			break;
		case R.id.settingView_recommond:
			Intent inRecommend = new Intent(ActivitySetting.this,
					ActivityRecommend.class);
			startActivity(inRecommend);
			break;
		case R.id.settingView_huangliang:
			// This row only triggers an ad load through the agent initialized in onCreate.
			QihooAdAgent.loadAd(this);
			break;
		case R.id.settingView_about:
			Intent intentAbout = new Intent(ActivitySetting.this,
					AboutActivity.class);

			// Icon and background go as int resource ids for the about screen to resolve, while
			// name, channel and package name go as strings.
			intentAbout.putExtra(AboutActivity.EXTRA_APP_ICON,
					R.drawable.app_icon);
			intentAbout.putExtra(AboutActivity.EXTRA_BG_ICON,
					R.color.bg_green);
			intentAbout.putExtra(AboutActivity.EXTRA_APP_NAME,
					getString(R.string.app_name));
			intentAbout.putExtra(AboutActivity.EXTRA_UMENG_CHANNEL,
					getString(R.string.umeng_channel));
			intentAbout.putExtra(AboutActivity.EXTRA_APP_PACKAGENAME,
					getPackageName());

			startActivity(intentAbout);
			break;
		default:
			break;
		}

	}
}
