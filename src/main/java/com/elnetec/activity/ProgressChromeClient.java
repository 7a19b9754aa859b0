/*
 * Shows the load percentage in the activity's progress text, for example "加载中...40%". The text is
 * cleared once progress reaches 100.
 */
package com.elnetec.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	ProgressChromeClient(WebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	@Override
	public final void onProgressChanged(WebView webview, int progress) {
		activity.progressText.setText("加载中..." + progress + "%");
		if (100 == progress)
			activity.progressText.setText("");
		super.onProgressChanged(webview, progress);
	}
}
