/*
 * Shows an about screen filled entirely from the starting intent: the background and icon resource
 * ids, the app name, the channel, and the package whose installed version is looked up. Callers
 * fill the intent with the EXTRA_ constants as keys. The title bar's back finishes the screen.
 */
package com.eldevan.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.common.widget.TopBarView;
import com.eldevan.healthcenter.R;

/**
 * About an app: its icon, name, version and channel, on the background colour it is given.
 */
public class AboutActivity extends Activity {
	public static final String EXTRA_APP_ICON = "appIcon";
	public static final String EXTRA_BG_ICON = "bgIcon";
	public static final String EXTRA_APP_NAME = "appName";
	public static final String EXTRA_UMENG_CHANNEL = "umengChannel";
	public static final String EXTRA_APP_PACKAGENAME = "appPackageName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_about);
		Intent intent = getIntent();

		// A missing resource extra gives 0, which sets no background or image.
		findViewById(R.id.aboutTopLayout).setBackgroundResource(intent.getIntExtra(EXTRA_BG_ICON, 0));
		((ImageView) findViewById(R.id.aboutAppIcon)).setImageResource(intent.getIntExtra(EXTRA_APP_ICON, 0));
		((TextView) findViewById(R.id.aboutAppName)).setText(intent.getStringExtra(EXTRA_APP_NAME));
		// Stays empty when the package is not installed, so the line then reads V, two spaces and
		// the channel.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(intent.getStringExtra(EXTRA_APP_PACKAGENAME), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.settingsAboutAppVersion)).setText("V" + version + "  "
				+ intent.getStringExtra(EXTRA_UMENG_CHANNEL));

		TopBarView titleBar = (TopBarView) findViewById(R.id.aboutTopbarView);
		titleBar.setTitle(R.string.titleAboutApp);
		// Replaces the bar's default title size with the title_text_size dimen.
		titleBar.setTitleSize();
		titleBar.setCancelImageRes(R.drawable.title_back);
		titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				finish();
			}
		});
	}
}
