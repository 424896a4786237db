/*
 * Shows the page at the "url" extra in a WebView with JavaScript on. A page with an SSL
 * certificate error is not loaded.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brideza.xiangkang.gas.R;

public class VersionNotesActivity extends Activity {
	private WebView show_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setContentView(R.layout.activity_version_notes);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		show_version = (android.webkit.WebView) findViewById(R.id.show_version);
		WebSettings settings = show_version.getSettings();
		//设置webView加载的网页支持javascript运行
		//如果没有开启javaScript，可能很多网页的重要内容不会展示
		settings.setJavaScriptEnabled(true);
		show_version.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					android.net.http.SslError error) {
				handler.cancel(); //证书无效时中止加载
			}
		});
		// The client is set before loadUrl, so the SSL error handling already applies to the first
		// request.
		show_version.loadUrl(url);
	}
}
