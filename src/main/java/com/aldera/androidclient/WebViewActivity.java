/*
 * Shows the core service's web interface at the host, and any port, passed in the "ipAddress"
 * extra. Its menu has an entry that opens the settings screen. onCreate builds the URL only once,
 * so a changed address takes effect only when the activity is created again.
 */
package com.aldera.androidclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		// Show the core service's web interface, keeping its pages in this view.
		WebView webView = (WebView)findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://" + getIntent().getStringExtra("ipAddress") + "/");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.web_view_actions, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		// Any other item falls to Activity's default handling, which returns false.
		return super.onOptionsItemSelected(item);
	}
}
