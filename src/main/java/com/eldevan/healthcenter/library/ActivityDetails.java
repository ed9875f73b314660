/*
 * Shows the leaf page of the health library. It reads one row of text for the id and type passed
 * in the intent, then shows it either as a title with a plain description or, for test reports, as
 * a JSON item list rendered as collapsible sections. The database is opened, queried and closed
 * inside onCreate before any view is filled. The title bar's star adds the entry to favourites or
 * removes it.
 */
package com.eldevan.healthcenter.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.common.ui.FontManagerImpl;
import com.eldevan.common.widget.RuyiToast;
import com.eldevan.common.widget.TopBarView;
import com.eldevan.common.widget.setting.SettingView;
import com.eldevan.healthcenter.BaseActivity;
import com.eldevan.healthcenter.R;
import com.eldevan.healthcenter.db.OuterDBUtil;
import com.eldevan.healthcenter.tool.FlagUtil;

import java.util.List;

public class ActivityDetails extends BaseActivity {
	public static final String DETAILS_ID = "detailsId";
	public static final String DETAILS_TYPE = "detailsType";
	private static String Tag = "DetailsActivity";
	private Context mContext;
	private TopBarView titleBar;
	private int mId, mType;
	private String mStrTitle;
	private TextView mTextTitle, mTextDescrip, mItemDesc;
	private Content mContent;
	private LinearLayout mItemLinear;
	private SettingView catView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_library_details);
		mContext = this;
		// The title comes from the list screen's BRANCH_TITLE extra; it also keys the favourite
		// and is the prefix removed from child-raising text.
		mStrTitle = getIntent().getStringExtra(CommonListAdapter.BRANCH_TITLE);
		mId = getIntent().getIntExtra(DETAILS_ID, 0);
		mType = getIntent().getIntExtra(DETAILS_TYPE, 0);
		Log.i(Tag, "title=" + mStrTitle + "  id=" + mId + "  type" + mType);
		// Runs after mStrTitle is read, because the favourite check in initTitleBar looks the
		// title up.
		initTitleBar();
		// The type picks the table and column (report_details.content, common_disease.contentDesc,
		// child_details.content), each matched on the numeric id.
		String sql = "";
		if (mType == FlagUtil.TYPE_TEST_REPORT) {// report_helper
			sql = "select content from report_details where id = " + mId;
		} else if (mType == FlagUtil.TYPE_COMMON_DISEASE) {// common disease
			sql = "select contentDesc from common_disease where id = " + mId;
		} else if (mType == FlagUtil.TYPE_RAISE_CHILD) {
			sql = "select content from child_details where id = " + mId;
		}

		SQLiteDatabase db = OuterDBUtil.openDatabase(this);
		Cursor c = db.rawQuery(sql, null);
		String resultContent = "";
		// Only the first column of the first row is used; with no matching row the content stays
		// the empty string.
		if (c.moveToFirst()) {
			resultContent = c.getString(0);
		}
		if (c != null) {
			c.close();
		}
		if (db != null) {
			db.close();
		}

		// Binds the text views, so it must run before any of the setText calls below.
		findViews();
		if (mType == FlagUtil.TYPE_TEST_REPORT) {
			initTestReportView(resultContent);
		} else {
			mTextTitle.setText(mStrTitle);
			if (mType == FlagUtil.TYPE_RAISE_CHILD) {
				// Child-raising text repeats the title with a colon, which is removed, and '|'
				// marks line breaks; with title "Fever", "Fever:Rest|Drink water" shows "Rest" and
				// "Drink water" on two lines.
				mTextDescrip.setText(resultContent.replace(mStrTitle + ":", "")
						.replace("|", "\n"));
			} else {
				mTextDescrip.setText(resultContent.replace("|", "\n"));
			}

		}

	}

	/**
	 * Parses the report JSON into Content. The first item's HTML becomes the description, and each
	 * remaining item becomes an inflated row with a clickable heading and a body text.
	 */
	private void initTestReportView(String resultContent) {
		mStrTitle = TextFormt.formatTitle(mStrTitle);
		mTextTitle.setText(mStrTitle);
		mContent = Content.fromJson(resultContent);
		List<ContentItem> itemList = mContent.data;
		String descrip = TextFormt.formatTitle(Html.fromHtml(
				mContent.data.get(0).content).toString());// 取第一项用作描述
		mTextDescrip.setText(descrip);
		// itemList is mContent.data itself, so dropping index 0 here makes the loop start at the
		// second item.
		itemList.remove(0);
		int size = itemList.size();
		for (int i = 0; i < size; i++) {
			ContentItem item = itemList.get(i);
			String tempTitle = TextFormt.formatTitle(Html.fromHtml(item.title)
					.toString());
			// Removes the formatted page title from each heading, so a heading that repeats the
			// report name shows only the rest.
			String title = tempTitle.replace(mStrTitle, "");
			String content = TextFormt.formatTitle(Html.fromHtml(item.content)
					.toString());

			View itemView = LayoutInflater.from(this).inflate(
					R.layout.item_detail, null);
			catView = (SettingView) itemView.findViewById(R.id.cat_view);
			catView.setText(title);
			catView.setArrowVisiliable(0);
			mItemDesc = (TextView) itemView.findViewById(R.id.item_desc);
			mItemDesc.setText(content);
			mItemDesc.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					FontManagerImpl.getInstance(mContext).getGeneralSize(
							FontManagerImpl.TEXT_LEVEL_6));

			catView.setTextSize(
					FontManagerImpl.getInstance(mContext).getListGeneralSize(),
					TypedValue.COMPLEX_UNIT_PX);
			catView.setItemHeight(true);
			// The row view is kept in the tag so the click handler can find that row's own
			// item_desc.
			catView.setTag(itemView);// 设置tag,便于设置监听器
			catView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView descView = (TextView) ((View) view.getTag())
							.findViewById(R.id.item_desc);
					SettingView settingView = (SettingView) view;
					// Each click flips the body between GONE and VISIBLE.
					if (descView.getVisibility() == View.GONE) {
						descView.setVisibility(View.VISIBLE);
						settingView.setArrowVisiliable(0);
					} else {
						descView.setVisibility(View.GONE);
						settingView.setArrowVisiliable(0);
					}
				}
			});
			mItemLinear.addView(itemView);
		}
	}

	/**
	 * Sets pixel sizes from the font manager: the general size for the title and level 6 for the
	 * description.
	 */
	private void findViews() {
		mTextTitle = (TextView) findViewById(R.id.tv_title);
		mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontManagerImpl
				.getInstance(mContext).getGeneralSize());
		mTextDescrip = (TextView) findViewById(R.id.tv_description);
		mTextDescrip.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				FontManagerImpl.getInstance(mContext).getGeneralSize(
						FontManagerImpl.TEXT_LEVEL_6));
		mItemLinear = (LinearLayout) findViewById(R.id.lLayout_details_item);
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		titleBar = (TopBarView) findViewById(R.id.topBarView_title_libraryDetails);
		titleBar.updateBackgroundResource(R.drawable.title_bg_library);
		titleBar.setTitle(R.string.details);
		titleBar.setTitleSize();
		titleBar.setTitleColor(getResources().getColor(R.color.title_tv_color));
		// 收藏按钮
		titleBar.setOptionLayoutVisible(true);
		// The star shows whether this title is already stored; favourites are looked up by title,
		// not id.
		if (FavoriteDBUtil.exists(mContext, mStrTitle)) {
			titleBar.setOptionImageRes(R.drawable.star_favorite);
		} else {
			titleBar.setOptionImageRes(R.drawable.star_no_favorite);
		}
		titleBar.setOnOptionListener(new TopBarView.OnOptionClickListener() {
			@Override
			public void onOptionClickListener() {
				// Checks again at click time so repeated taps alternate between adding and
				// deleting.
				if (FavoriteDBUtil.exists(mContext, mStrTitle)) {
					FavoriteDBUtil.deleteFromFavorites(mContext, mStrTitle);
					titleBar.setOptionImageRes(R.drawable.star_no_favorite);
					RuyiToast.show(mContext, R.string.deleteFromFavorites);
				} else {
					// The stored bean keeps id, title and type for the favourites list.
					CommonBean oneBean = new CommonBean();
					oneBean.id = mId;
					oneBean.name = mStrTitle;
					oneBean.type = mType;
					FavoriteDBUtil.addToFavorites(mContext, oneBean);
					titleBar.setOptionImageRes(R.drawable.star_favorite);
					RuyiToast.show(mContext, R.string.addToFavorites);
				}
			}
		});

		titleBar.setCancelImageRes(R.drawable.title_back_library);
		titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				finish();
			}
		});
	}

}
