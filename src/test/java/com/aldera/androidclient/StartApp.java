package com.aldera.androidclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as a phone does from its launcher, on a phone whose Wi-Fi is on the loopback
 * network, and prints what the user sees on the screen that it opens. The README runs it with
 * the core service stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Launches the launcher's activity, lets its start-up task finish and returns it. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0x000000FF;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);

		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity screen = open(shadowOf(launch()).getNextStartedActivity());
		WebView webView = screen.findViewById(R.id.webView);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
		System.out.println(webView != null ? "Web view loads: " + shadowOf(webView).getLastLoadedUrl()
				: "Address field: " + ((EditText) screen.findViewById(R.id.lanaddress)).getText());
	}
}
