/*
 * Lists the top-level entries of one library section. The type comes from the menu's EXTRAS_TYPE
 * extra and defaults to favourites; it picks the title. On every resume the list is rebuilt,
 * either from an id/name query on the section's table or from the favourites store. It is then
 * handed to a new root-level CommonListAdapter.
 */
package com.eldevan.healthcenter.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.eldevan.common.widget.TopBarView;
import com.eldevan.healthcenter.BaseActivity;
import com.eldevan.healthcenter.R;
import com.eldevan.healthcenter.db.OuterDBUtil;
import com.eldevan.healthcenter.tool.FlagUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ActivityRootNode
 * @Description: 树结构的第二层节点
 */
public class ActivityRootNode extends BaseActivity {
	private static String Tag = "RootNodeActivity";
	private Context mContext;
	private TopBarView titleBar;
	private int mType;
	private String mStrTitle;
	/**
	 * Shared by both initData overloads: the query version appends to it, while the favourites
	 * branch replaces it.
	 */
	private List<CommonBean> mList = new ArrayList<CommonBean>();
	private ListView mListView;
	private CommonListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_library_root_node);
		mContext = this;
		mType = getIntent().getIntExtra(ActivityLibraryMain.EXTRAS_TYPE, FlagUtil.TYPE_FAVORITE);
		initTitleBar();
		mListView = (ListView) findViewById(R.id.listV_rootNode);
	}

	@Override
	protected void onResume() {
		// Reloading on resume means changes made on a details page, such as removing a favourite,
		// appear when the user comes back.
		initData();
		super.onResume();
	}

	private void initData() {
		// Cleared first so that returning to the screen does not append the rows a second time.
		if (mList.size() > 0) {
			mList.clear();
		}
		String sql;
		switch (mType) {
		case FlagUtil.TYPE_TEST_REPORT:
			// report_outline
			sql = "select id,name from report_outline order by orderNo";
			initData(sql);
			break;

		case FlagUtil.TYPE_COMMON_DISEASE:
			sql = "select id,name from common_disease";
			initData(sql);
			break;

		case FlagUtil.TYPE_RAISE_CHILD:
			sql = "select id,name from child_outline";
			initData(sql);
			break;
		case FlagUtil.TYPE_FAVORITE:
			// Replaces the list object with the favourites result instead of filling the existing
			// one.
			mList = FavoriteDBUtil.queryAllFavorites(mContext);
			break;

		default:
			break;
		}
		// A new adapter is built each time so it holds the current list object.
		mAdapter = new CommonListAdapter(mContext, mList, FlagUtil.LEVEL_ROOT, mType);
		mListView.setAdapter(mAdapter);
	}

	private void initData(String sql) {
		SQLiteDatabase db = OuterDBUtil.openDatabase(this);
		Cursor cursor = db.rawQuery(sql, null);
		// On an empty result moveToFirst fails and isAfterLast is already true, so no rows are
		// added; columns are found by name, so every query must select id and name.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			CommonBean one = new CommonBean();
			one.id = cursor.getInt(cursor.getColumnIndex("id"));
			one.name = cursor.getString(cursor.getColumnIndex("name"));
			mList.add(one);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		titleBar = (TopBarView) findViewById(R.id.topBarView_title_libraryRootNode);
		titleBar.updateBackgroundResource(R.drawable.title_bg_library);
		int titleStrId = 0;
		switch (mType) {
		case FlagUtil.TYPE_TEST_REPORT:
			titleStrId = R.string.testReportHelper;
			break;

		case FlagUtil.TYPE_COMMON_DISEASE:
			titleStrId = R.string.commonDiseaseIntroduce;
			break;

		case FlagUtil.TYPE_RAISE_CHILD:
			titleStrId = R.string.childIntroductor;
			break;

		case FlagUtil.TYPE_FAVORITE:
			titleStrId = R.string.favorite;
			break;

		default:
			break;
		}
		titleBar.setTitle(getString(titleStrId));
		titleBar.setTitleSize();
		titleBar.setTitleColor(getResources().getColor(R.color.title_tv_color));
		titleBar.setCancelImageRes(R.drawable.title_back_library);
		titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				finish();
			}
		});
	}

}
