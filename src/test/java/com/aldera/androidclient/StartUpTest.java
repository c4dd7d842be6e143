/*
 * Drives the app's start-up through StartApp.launch under Robolectric, optionally with the stubs
 * CoreService on a chosen port. Each test checks which screen the splash opens next and what ends
 * up in the settings SharedPreferences. Preferences are seeded before launch to pick the path: a
 * saved LAN address, a fallback WAN address, or neither, which leads to Wi-Fi discovery. The last
 * two tests open the settings and web view screens directly.
 */
package com.aldera.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.CoreService;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private SharedPreferences prefs;
	private CoreService service;

	@Before
	public void openPreferences() {
		// Opens the preferences file named by R.string.settings_file, the one the start-up code is
		// expected to read and write.
		prefs = app.getSharedPreferences(app.getString(R.string.settings_file), Context.MODE_PRIVATE);
	}

	@After
	public void stopService() {
		// Only some tests start a server, hence the null check.
		if (service != null) service.stop();
	}

	private void serveOn(int port) throws Exception {
		service = new CoreService(port, Path.of("stubs/data.json"), "admin", "PASSWORD_PLACEHOLDER", "127.0.0.3");
		service.start();
	}

	private Intent startedBySplash() throws Exception {
		Activity splash = StartApp.launch();
		// The splash is expected to finish itself once it has started the next screen, which
		// getNextStartedActivity returns as an intent.
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void savedLanAddressOnPort8080OpensWebView() throws Exception {
		serveOn(8080);
		prefs.edit().putString("lanaddress", "127.0.0.1").commit();
		Intent next = startedBySplash();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("127.0.0.1:8080", next.getStringExtra("ipAddress"));
	}

	@Test
	public void unansweredLanAddressFallsBackToWanAddress() throws Exception {
		serveOn(80);
		prefs.edit().putString("lanaddress", "127.0.0.2").putString("wanaddress", "127.0.0.1").commit();
		assertEquals("127.0.0.1", startedBySplash().getStringExtra("ipAddress"));
	}

	@Test
	public void discoverySavesTheFoundAddresses() throws Exception {
		serveOn(80);
		Intent next = startedBySplash();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("127.0.0.1", next.getStringExtra("ipAddress"));
		assertEquals("127.0.0.1", prefs.getString("lanaddress", ""));
		// The SSID saved is the one the Robolectric Wi-Fi reports, since the test sets none.
		assertEquals("<unknown ssid>", prefs.getString("ssid", ""));
		assertEquals("127.0.0.3", prefs.getString("wanaddress", ""));
	}

	@Test
	public void nothingAnsweringOpensSettings() throws Exception {
		// No server runs and nothing is saved, so discovery waits out Discoverer's timeout before
		// settings open.
		assertEquals(SettingsActivity.class.getName(), startedBySplash().getComponent().getClassName());
	}

	@Test
	public void settingsShowsAndSavesTheAddress() throws Exception {
		prefs.edit().putString("lanaddress", "127.0.0.1").commit();
		Activity settings = StartApp.open(new Intent(app, SettingsActivity.class));
		EditText lanaddress = settings.findViewById(R.id.lanaddress);
		assertEquals("127.0.0.1", lanaddress.getText().toString());

		// A port typed into the field is saved as written and passed on unchanged as the web
		// view's address.
		lanaddress.setText("127.0.0.1:8080");
		settings.findViewById(R.id.save).performClick();
		assertEquals("127.0.0.1:8080", prefs.getString("lanaddress", ""));
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("127.0.0.1:8080", next.getStringExtra("ipAddress"));
	}

	@Test
	public void webViewLoadsTheAddressAndItsMenuOpensSettings() throws Exception {
		Activity web = StartApp.open(new Intent(app, WebViewActivity.class).putExtra("ipAddress", "127.0.0.1:8080"));
		assertEquals("http://127.0.0.1:8080/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

		// clickMenuItem goes through onOptionsItemSelected, as a tap on the menu entry would.
		shadowOf(web).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}
}
