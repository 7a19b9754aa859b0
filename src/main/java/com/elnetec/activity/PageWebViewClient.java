/*
 * Keeps link navigation inside this web view by loading each URL itself and returning true. It
 * also tells the activity when a page has finished loading.
 */
package com.elnetec.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	PageWebViewClient(WebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	@Override
	public final void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		WebViewActivity.onPageLoaded(activity, webview);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		webview.loadUrl(url);
		return true;
	}
}
