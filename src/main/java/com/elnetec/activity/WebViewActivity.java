/*
 * Loads the "url" extra into the screen's WebView. The page, chrome and download handlers each
 * receive this activity, and onPageLoaded puts the loaded page's title into the title bar.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnetec.snsfree.R;

/**
 * 网页界面：打开extra "url"，链接在本界面内打开，显示加载进度和网页标题
 */
public class WebViewActivity extends BaseActivity {

	TextView progressText;
	TextView titleText;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		progressText = (TextView) findViewById(R.id.tvProgress);
		titleText = (TextView) findViewById(R.id.tvTitle);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setDownloadListener(new FileDownloadListener(this));
		// If checkNetwork(true) reports no network, nothing is loaded and the view stays empty.
		if (checkNetwork(true)) {
			webView.loadUrl(getIntent().getStringExtra("url"));
		}
	}

	/** 网页加载完成：显示网页标题 */
	static void onPageLoaded(WebViewActivity activity, WebView webview) {
		activity.titleText.setText(webview.getTitle());
	}
}
