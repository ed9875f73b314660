/*
 * A settings row with a title and a switch, inflated from settingsviewcheckbox into itself. All
 * state lives in the switch: setSwitchState and a row click both change it. A listener given to
 * setOnCheckedChangeListener therefore hears both, whenever the state actually changes.
 */
package com.eldevan.common.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.healthcenter.R;

/**
 * A settings row with a switch. A click on the row toggles the switch.
 */
public class SettingViewCheckbox extends LinearLayout {

	private TextView mText;
	private CompoundButton mSwitch;

	public SettingViewCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.settingsviewcheckbox, this, true);
		mText = (TextView) findViewById(R.id.settingsview_title);
		mSwitch = (CompoundButton) findViewById(R.id.settingsview_cbx_switch);
	}

	public void setText(int resId) {
		mText.setText(resId);
	}

	public void setEnableds(boolean enabled) {
		// Disables only the switch, not the row, so a row click still toggles it through
		// performClick.
		mSwitch.setEnabled(enabled);
	}

	/** unit is a TypedValue unit: 0 is px. */
	public void setTextSize(int size, int unit) {
		mText.setTextSize(unit, size);
	}

	/** true gives the row the settings item height. */
	public void setItemHeight(boolean itemHeight) {
		setMinimumHeight(itemHeight ? getResources().getDimensionPixelSize(R.dimen.setting_view_item_height) : 0);
	}

	public void setSwitchState(boolean checked) {
		mSwitch.setChecked(checked);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mSwitch.setOnCheckedChangeListener(listener);
	}

	/**
	 * Toggles the switch. The click listener, which calls this, is not called again.
	 */
	@Override
	public boolean performClick() {
		mSwitch.toggle();
		// Reports the click as handled even though no click listener ran.
		return true;
	}
}
