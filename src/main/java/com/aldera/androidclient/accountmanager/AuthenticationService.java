/*
 * Android service that gives clients binding to it the binder of an account authenticator.
 */
package com.aldera.androidclient.accountmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticationService extends Service {
	private AccountAuthenticator authenticator;

	@Override
	public void onCreate() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The authenticator is created on the first bind only, so later binds reuse the same
		// instance.
		if (authenticator == null) {
			authenticator = new AccountAuthenticator(this);
		}
		return authenticator.getIBinder();
	}
}
