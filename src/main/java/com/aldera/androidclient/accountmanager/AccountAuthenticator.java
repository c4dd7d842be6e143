/*
 * Lets the Android account framework add accounts of this app's type. It hands back an intent for
 * AddAccountActivity, and that screen later completes the same request through the response packed
 * into the intent. Editing properties, fetching tokens and updating credentials throw
 * UnsupportedOperationException. Confirming credentials and the token label return null, and every
 * feature check answers false.
 */
package com.aldera.androidclient.accountmanager;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Authenticator for the app's account type: adding an account opens the add-account
 * screen. The account type has no auth tokens.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
	/**
	 * Kept to build the screen's intent. The base class receives the same context in its
	 * constructor.
	 */
	private Context mContext;

	public AccountAuthenticator(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		// The response and the requested type travel in the intent, so the screen can add the
		// account under that type and report back to the same caller.
		Intent intent = new Intent(mContext, AddAccountActivity.class);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
		Bundle bundle = new Bundle();
		// A bundle holding KEY_INTENT, instead of an account name, tells AccountManager to start
		// that screen for the user. No account exists yet when this returns.
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		Bundle result = new Bundle();
		// Any feature list, including an empty one, gets false.
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}
}
