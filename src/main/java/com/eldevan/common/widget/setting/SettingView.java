/*
 * A settings row inflated from settingsview into itself, holding an icon, a title text and an
 * arrow image. Screens configure it only through setters after inflation. The icon is shown by
 * setIcon, and the arrow's visibility is passed through as given.
 */
package com.eldevan.common.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.healthcenter.R;

/**
 * A settings or list row: an optional icon, the text and an arrow.
 */
public class SettingView extends LinearLayout {

	private ImageView mIcon;
	private TextView mText;
	private ImageView mArrow;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.settingsview, this, true);
		mIcon = (ImageView) findViewById(R.id.settingsview_iconImg);
		mText = (TextView) findViewById(R.id.settingsview_titleTv);
		mArrow = (ImageView) findViewById(R.id.settingsview_arrowImg);
	}

	public void setBgRes(int resId) {
		setBackgroundResource(resId);
	}

	public void setIcon(int resId) {
		// Also shows the icon; nothing here hides it again.
		mIcon.setImageResource(resId);
		mIcon.setVisibility(View.VISIBLE);
	}

	public void setText(int resId) {
		mText.setText(resId);
	}

	public void setText(String text) {
		mText.setText(text);
	}

	public void setArrowVisiliable(int visibility) {
		mArrow.setVisibility(visibility);
	}

	/** unit is a TypedValue unit: 0 is px. */
	public void setTextSize(int size, int unit) {
		// The arguments are swapped for TextView, which takes the unit first; for example,
		// setTextSize(30, 0) gives 30 px.
		mText.setTextSize(unit, size);
	}

	/** true gives the row the settings item height. */
	public void setItemHeight(boolean itemHeight) {
		// false sets the minimum to 0, so the row shrinks to its content.
		setMinimumHeight(itemHeight ? getResources().getDimensionPixelSize(R.dimen.setting_view_item_height) : 0);
	}
}
