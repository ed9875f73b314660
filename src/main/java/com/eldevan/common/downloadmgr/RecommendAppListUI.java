/*
 * Lists recommended apps parsed from a bundled asset file and, on a tap, opens a download dialog
 * for the tapped app's package. onCreate reads the file into mApps before the adapter is built, so
 * the list and the click handler share one list of maps and a row's position indexes straight into
 * it. Each map holds package, name and icon, and the adapter shows only icon and name.
 */
package com.eldevan.common.downloadmgr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eldevan.common.widget.CommonDownloadDialog;
import com.eldevan.common.widget.TopBarView;
import com.eldevan.healthcenter.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommended apps, read from the assets file recommend_apps.txt (a line an app:
 * package|name|icon drawable); a tap offers the app's download.
 */
public class RecommendAppListUI extends Activity {
	private static final String APPS_FILE = "recommend_apps.txt";

	protected TopBarView mTitleBar;
	protected ListView mAppsRecommendList;
	/**
	 * One map per valid asset line, in file order. The keys are package and name (Strings) and
	 * icon (an Integer drawable id).
	 */
	private final List<Map<String, Object>> mApps = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommend_applist);
		mTitleBar = (TopBarView) findViewById(R.id.topBarView);
		initTitleBar();
		// Must run before the adapter is set, because SimpleAdapter is handed mApps below and gets
		// no change notice afterwards.
		loadApps();
		mAppsRecommendList = (ListView) findViewById(R.id.listView);
		mAppsRecommendList.setAdapter(new SimpleAdapter(this, mApps, R.layout.common_applist_item, new String[] {
				"icon", "name" }, new int[] { R.id.appsIcon, R.id.appsName }));
		mAppsRecommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position matches the index in mApps because the adapter shows that same list,
				// unfiltered.
				Map<String, Object> app = mApps.get(position);
				CommonDownloadDialog dialog = new CommonDownloadDialog(RecommendAppListUI.this,
						(String) app.get("package"));
				dialog.setTipStr((String) app.get("name"));
				dialog.show();
			}
		});
	}

	protected void initTitleBar() {
		mTitleBar.setTitle(R.string.recommendApps);
		mTitleBar.setCancelImageRes(R.drawable.title_back);
		mTitleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				finish();
			}
		});
	}

	private void loadApps() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(APPS_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// split takes a regex, so the bar is escaped. a.b|Name|icon_x gives three fields
				// and is kept, while a|b| gives only two, since trailing empty strings are
				// dropped, and is skipped like any line with more or fewer bars.
				String[] fields = line.split("\\|");
				if (fields.length == 3) {
					Map<String, Object> app = new HashMap<String, Object>();
					app.put("package", fields[0]);
					app.put("name", fields[1]);
					// getIdentifier gives 0 when no drawable has that name.
					app.put("icon", getResources().getIdentifier(fields[2], "drawable", getPackageName()));
					mApps.add(app);
				}
			}
			reader.close();
		} catch (IOException e) {
			// A read error keeps the apps parsed before it, and the list then shows only those.
			e.printStackTrace();
		}
	}
}
