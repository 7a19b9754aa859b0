/*
 * Receives download starts from the web view and searches the Content-Disposition header for a
 * quoted filename value.
 */
package com.elnetec.activity;

import android.webkit.DownloadListener;

import java.util.regex.Pattern;

final class FileDownloadListener implements DownloadListener {
    final WebViewActivity activity;

    FileDownloadListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // [\s\S]* is greedy and crosses newlines, so the match runs to the last quote in the
        // header.
        Pattern pattern = Pattern.compile("filename=\"([\\s\\S]*)\"");
        pattern.matcher(contentDisposition).find();
    }
}
