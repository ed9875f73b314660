/*
 * Shows the middle level of the library tree for test reports and child raising. It reads the
 * parent id, type and title from CommonListAdapter's extras and loads child id/name pairs from the
 * matching relation table. It lists them with a branch-level CommonListAdapter. The list is built
 * once in onCreate, and the database is closed before the adapter is set.
 */
package com.eldevan.healthcenter.library;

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

/** 树结构的第三层节点 */
public class ActivitySecondNode extends BaseActivity {
	private static String Tag = "RootNodeActivity";
	private TopBarView titleBar;
	private List<CommonBean> mList = new ArrayList<CommonBean>();
	private ListView mListView;
	private CommonListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_library_second_node);
		initTitleBar();
		int id = getIntent().getIntExtra(CommonListAdapter.BRANCH_ID, 0);
		int type = getIntent().getIntExtra(CommonListAdapter.BRANCH_TYPE, 0);
		String sql = null;
		switch (type) {
		case FlagUtil.TYPE_TEST_REPORT:// report_outline
			// Both queries alias their child id column as myId so the loop below reads the same
			// column names; here each report_relation_map row whose lr_id equals the parent gives
			// its ca_id.
			sql = "select ca_id as myId,name from report_relation_map where lr_id = "
					+ id;
			break;

		case FlagUtil.TYPE_RAISE_CHILD:// child_outline
			sql = "select detail_id as myId,name from child_relation_map where outline_id = "
					+ id;
			break;

		default:
			break;
		}

		SQLiteDatabase db = OuterDBUtil.openDatabase(this);
		Cursor c = db.rawQuery(sql, null);
		// An empty result skips the loop and leaves an empty list.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			CommonBean one = new CommonBean();
			one.id = c.getInt(c.getColumnIndex("myId"));
			one.name = c.getString(c.getColumnIndex("name"));
			mList.add(one);
		}

		if (c != null) {
			c.close();
		}
		if (db != null) {
			db.close();
		}

		mListView = (ListView) findViewById(R.id.listV_secondNode);
		mAdapter = new CommonListAdapter(this, mList, FlagUtil.LEVEL_BRANCH, type);
		mListView.setAdapter(mAdapter);
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		titleBar = (TopBarView) findViewById(R.id.topBarView_title_librarySecondNode);
		titleBar.updateBackgroundResource(R.drawable.title_bg_library);
		// The title is the tapped row's name, passed as BRANCH_TITLE.
		String title = getIntent().getStringExtra(CommonListAdapter.BRANCH_TITLE);
		titleBar.setTitle(title);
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
