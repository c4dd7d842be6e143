/*
 * Binds AuthenticationService under Robolectric and calls addAccount through the binder interface,
 * as AccountManager would. It then opens the intent that comes back in the response, fills in and
 * saves the form, and checks three things. These are the stored account, its password, and the
 * bundle the screen sends back through the same response.
 */
package com.aldera.androidclient.accountmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.aldera.androidclient.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorTest {

	@Test
	public void addAccountOpensTheScreenThatSavesTheAccount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
		IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
				Robolectric.setupService(AuthenticationService.class).onBind(new Intent()));
		// A one-element array lets the anonymous response store its result, since a captured local
		// must stay effectively final.
		Bundle[] result = new Bundle[1];
		// onResult is called twice: first with the KEY_INTENT bundle from addAccount, later by
		// AddAccountActivity on finish.
		authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
			public void onResult(Bundle value) {
				result[0] = value;
			}
			public void onRequestContinued() {
			}
			public void onError(int errorCode, String errorMessage) {
			}
		}, "com.aldera.androidclient", null, null, new Bundle());

		Intent screenIntent = result[0].getParcelable(AccountManager.KEY_INTENT);
		AddAccountActivity screen = Robolectric.buildActivity(AddAccountActivity.class, screenIntent).setup().get();
		((EditText) screen.findViewById(R.id.username)).setText("alice");
		EditText password = screen.findViewById(R.id.password);
		password.setText("secret");
		// The save button is taken as the fifth child of the password field's parent. This ties
		// the test to the order of views in activity_add_account, and the click is expected to
		// reach onSaveClick.
		View save = ((ViewGroup) password.getParent()).getChildAt(4);
		save.performClick();

		AccountManager accounts = AccountManager.get(app);
		Account account = accounts.getAccountsByType("com.aldera.androidclient")[0];
		assertEquals("alice", account.name);
		assertEquals("secret", accounts.getPassword(account));
		// result[0] now holds the name and type bundle from the screen, which replaced the
		// KEY_INTENT bundle read earlier.
		assertEquals("alice", result[0].getString(AccountManager.KEY_ACCOUNT_NAME));
	}
}
