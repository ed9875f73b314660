/*
 * A title bar inflated from widget_topbarlayout into itself, with three parts: a cancel area, the
 * title text and an option area. Screens set the title and images after inflation and pass
 * listener interfaces. Each setter wraps its listener in a click listener on the matching layout,
 * so the whole area takes the tap, not just its image. A second call replaces the earlier
 * listener.
 */
package com.eldevan.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.healthcenter.R;

/**
 * A screen's title bar: back on the left, the title, and an optional button on the right.
 */
public class TopBarView extends LinearLayout {

	public interface OnCancelClickListener {
		void onCancelClickListener();
	}

	public interface OnOptionClickListener {
		void onOptionClickListener();
	}

	private View mCancelLayout;
	private ImageView mCancelImage;
	private TextView mTitle;
	private View mOptionLayout;
	private ImageView mOptionImage;

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true adds the layout's views under this bar, so the findViewById calls
		// below search them.
		LayoutInflater.from(context).inflate(R.layout.widget_topbarlayout, this, true);
		mCancelLayout = findViewById(R.id.cancelLayout);
		mCancelImage = (ImageView) findViewById(R.id.cancel);
		mTitle = (TextView) findViewById(R.id.title);
		mOptionLayout = findViewById(R.id.optionLayout);
		mOptionImage = (ImageView) findViewById(R.id.optionImgBtn);
	}

	public void updateBackgroundResource(int resId) {
		setBackgroundResource(resId);
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitleSize() {
		// The dimen is already converted to whole px, so it is passed as COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
	}

	public void setTitleColor(int color) {
		mTitle.setTextColor(color);
	}

	/**
	 * Gives the view itself, so callers can style it beyond these setters.
	 */
	public TextView getTitleTextView() {
		return mTitle;
	}

	public void setCancelImageRes(int resId) {
		mCancelImage.setImageResource(resId);
	}

	public void setOnCancelListener(final OnCancelClickListener listener) {
		mCancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelClickListener();
			}
		});
	}

	public void setOptionLayoutVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden option area takes no space in the bar.
		mOptionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOptionImageRes(int resId) {
		mOptionImage.setImageResource(resId);
	}

	public void setOnOptionListener(final OnOptionClickListener listener) {
		mOptionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOptionClickListener();
			}
		});
	}
}
