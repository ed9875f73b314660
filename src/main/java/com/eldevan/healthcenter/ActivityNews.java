/*
 * Shows a fixed mobile health-news page inside the app. onCreate applies the theme and title bar,
 * attaches a WebViewClient, and starts loading. The loading layout stays visible until the page
 * finishes or fails; the WebView is then shown.
 */
package com.eldevan.healthcenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.eldevan.common.widget.TopBarView;

/**
 * a view to show news
 */
public class ActivityNews extends BaseActivity {
	private TopBarView titleBar;
	private LinearLayout mLayoutLoading;
	private WebView mWebView;
	/**
	 * Loaded once in each onCreate.
	 */
	private static final String URL = "http://m.99.com.cn/ch/7";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme and the no-title request are applied before setContentView, because both must
		// be set before the content is inflated.
		setTheme(R.style.MyTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news);
		initTitleBar();
		mLayoutLoading = (LinearLayout) findViewById(R.id.lLayout_loading);
		mWebView = (WebView) findViewById(R.id.webView_news);
		mWebView.setWebViewClient(new WebViewClient(){//防止页面刷新时跳出系统浏览器
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mLayoutLoading.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				mLayoutLoading.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}
		});
		// Loading is asynchronous; the callbacks above switch the visible views when it ends.
		mWebView.loadUrl(URL);
	}

	private void initTitleBar() {
		titleBar = (TopBarView) findViewById(R.id.topBarView_title_news);

		titleBar.updateBackgroundResource(R.drawable.title_bg1);
		titleBar.setTitle(R.string.healthNews);
		titleBar.setTitleSize();
		titleBar.setTitleColor(getResources().getColor(R.color.main_title_color));
		int shadowColor = getResources().getColor(R.color.title_shadow_color);
		titleBar.getTitleTextView().setShadowLayer(2, 1, 1, shadowColor);
		titleBar.setCancelImageRes(R.drawable.title_back);

		titleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {
			@Override
			public void onCancelClickListener() {
				// The back button only finishes; nothing is returned to a caller.
				finish();
			}
		});

	}
}
