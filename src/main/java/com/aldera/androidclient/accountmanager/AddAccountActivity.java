/*
 * Add-account screen started from AccountAuthenticator's intent. onSaveClick reads the two text
 * fields, adds the account, and stores its name and type as the authenticator result before
 * closing.
 */
package com.aldera.androidclient.accountmanager;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.aldera.androidclient.R;

public class AddAccountActivity extends AccountAuthenticatorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_account);
	}

	public void onSaveClick(View view) {
		// Add the account under the type the authenticator was asked for, and
		// hand the result back to the authenticator's response on finish.
		String username = ((EditText)findViewById(R.id.username)).getText().toString();
		String password = ((EditText)findViewById(R.id.password)).getText().toString();
		// Account's constructor rejects an empty name or type, so an empty user name field or a
		// missing type extra throws here.
		Account account = new Account(username, getIntent().getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
		// The boolean result is not checked, so the name and type below are reported even if the
		// account already existed.
		AccountManager.get(this).addAccountExplicitly(account, password, null);

		Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
		result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
		// Must come before finish(), because AccountAuthenticatorActivity passes the stored bundle
		// to the response inside finish().
		setAccountAuthenticatorResult(result);
		finish();
	}
}
