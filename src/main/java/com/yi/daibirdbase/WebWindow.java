/*
 * Shows a full-screen WebView that opens the url extra, either as a POST of the postdata extra or
 * as a plain load.
 */
package com.yi.daibirdbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

public class WebWindow extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		// The constant-first equals treats a missing method extra as a plain load; with method
		// post the postdata extra must be present, as its bytes are taken without a check.
		if ("post".equals(intent.getStringExtra("method"))) {
			webView.postUrl(url, intent.getStringExtra("postdata").getBytes(StandardCharsets.UTF_8));
		} else {
			webView.loadUrl(url);
		}
	}
}
