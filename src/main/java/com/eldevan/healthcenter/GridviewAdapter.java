/*
 * Supplies square image cells for a GridView from an array of drawable resource IDs. getCount
 * follows the array length. getView inflates each cell once and sizes it to a third of the screen
 * width. It keeps the cell's views in a holder stored as the view's tag, so recycled cells skip
 * the lookups.
 */
package com.eldevan.healthcenter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GridviewAdapter extends BaseAdapter {

	private final class HolderView {
		ImageView headIcon;
		LinearLayout contentLayout;
	}

	private Context mContext;
	private int[] mIconHead = null;

	public GridviewAdapter(Context context, int[] iconHead) {
		mContext = context;
		mIconHead = iconHead;
	}

	@Override
	public int getCount() {
		return (mIconHead == null) ? 0 : mIconHead.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is created on every call, but when convertView is recycled it is replaced
		// by the tagged one.
		HolderView holderView = new HolderView();

		if (convertView == null) {

			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.icon_head_item, null);

			holderView.headIcon = (ImageView) convertView.findViewById(R.id.imgV_headIcon);

			holderView.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			int width = dm.widthPixels;

			// The cast applies only to the dimension, so size = width / 3 - 2 * margin; with width
			// 1080 and margin 12 px that is 360 - 24 = 336.
			int imgViewSize = (width / 3 - (int) (mContext.getResources().getDimension(R.dimen.ruyi_margin)) * 2);

			holderView.contentLayout.setLayoutParams(new AbsListView.LayoutParams(imgViewSize, imgViewSize));

			holderView.headIcon.setAdjustViewBounds(true);
			holderView.headIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Any exception from setting the image, such as a position past the array, is swallowed,
		// and the cell keeps whatever image it already had.
		try {
			holderView.headIcon.setImageResource(mIconHead[position]);
		} catch (Exception e) {
		}
		return convertView;
	}

}
