package com.aldera.androidclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class SettingsActivity extends Activity {

	private SharedPreferences sharedPref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);		
	
		sharedPref = getSharedPreferences(getString(R.string.settings_file), Context.MODE_PRIVATE);		
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		// Get a handle on the Lanaddress EditText and set the value from
		// the shared preferences.
		EditText lanaddressET =(EditText)findViewById(R.id.lanaddress);		
		lanaddressET.setText(sharedPref.getString("lanaddress", ""));
	}
	
	
	@Override
	protected void onStop(){
		super.onStop();		
	}
	
	public void onSaveClick(View view) {
		// Get a handle on the Lanaddress EditText and update shared
		// preferences.
		EditText lanaddressET =(EditText)findViewById(R.id.lanaddress);
		String lanAddress = lanaddressET.getText().toString();
		
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		prefEditor.putString("lanaddress", lanAddress );
	    prefEditor.commit();
	    
		// Start the web view activity using the local ip address.
		Intent i = new Intent(this, WebViewActivity.class);
		i.putExtra("ipAddress", lanAddress);
		startActivity(i);

	}
	
}
