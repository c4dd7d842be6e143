package com.aldera.androidclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		new GetAndCheckCoreServiceAddress().execute();
		
	}
	
	/**
	 * Runs in the background to check network connectivity, check for a local
	 * core service, and update shared preferences.
	 *
	 * To avoid problems with activities, long-running operations should be done on the background 
	 * thread (not the UI thread). It's also important to note that AsyncTask instances must be created 
	 * on the UI thread and execute() must be invoked on the UI thread.
	 */
	private class GetAndCheckCoreServiceAddress extends AsyncTask<Void, Void, String> {
		
		private static final String TAG = "GetAndCheckCoreServiceAddress";
		
		/**
		 * prepare the task for execution in doInBackground() on the UI thread
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * Gets the WAN address.
		 */
		private String getWANAddress(String lanAddress) {
			String wanAddress = "";
			try {	
				HttpClient httpclient = new DefaultHttpClient();
				String request = "http://" + lanAddress + "/AldeRa/service2/web/GetWanIpAddress/";	
				HttpGet httpget = new HttpGet(request);	
				HttpResponse response = httpclient.execute(httpget);	
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
				    ByteArrayOutputStream out = new ByteArrayOutputStream();
				    response.getEntity().writeTo(out);
				    String responseString = out.toString().replace("\"", "");
				    if (Patterns.IP_ADDRESS.matcher(responseString).matches()) {
				    	wanAddress = responseString;
				    }
				    out.close();
				} else{
				    //Closes the connection. 
				    response.getEntity().getContent().close();
				}
			} catch (Exception e) {
				
			}	
			return wanAddress;
		}
		
		/**
		 * Test the given ipAddress and port for connectivity.
		 */
		private boolean isAddressReachable(String ipAddress, int port) {
		    boolean isValid = false;
			try {
				HttpClient httpclient = new DefaultHttpClient();
				// Set the timeout in milliseconds until a connection is established. 
				// The default value is zero, that means the timeout is not used. 
				int timeoutConnection = 5000;
				// Set the default socket timeout (SO_TIMEOUT) in milliseconds  
				// which is the timeout for waiting for data.   
				int timeoutSocket = 5000;
				HttpParams httpParameters = httpclient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
				HttpGet httpget = new HttpGet("http://" + ipAddress + ":" + port);   
				HttpResponse response = httpclient.execute(httpget);	
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){  
					isValid = true;
				} else{ 
					//Closes the connection. 
				    response.getEntity().getContent().close(); 
				}
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
			}	
			return isValid;
		}		
		
		/**
		 * runs on the background thread to do background computation that can take a long time.
		 * The parameters of the asynchronous task are passed to this step.
		 * The resulting computation is returned to onPostExecute().
		 */
		@Override
		protected String doInBackground(Void... arg0) {
			String ipAddress = "";
			try {
				
				// Set up the shared preferences.
				SharedPreferences sPref = getSharedPreferences(getString(R.string.settings_file), Context.MODE_PRIVATE);
				String lanAddress = sPref.getString("lanaddress", "");
				String wanAddress = sPref.getString("wanaddress", "");
			 	String ssid = sPref.getString("ssid", "");
			 	
			 	// Get Wi-Fi network info.
				WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			    WifiInfo wifiInfo = wifi.getConnectionInfo();
				
				// Attempt to connect to a local core service.
			    // Check if connected to a known ssid
			    // Check last ip address
			    if (wifiInfo != null && (wifiInfo.getSSID().equals(ssid) || ssid.isEmpty())
			    		&& Patterns.IP_ADDRESS.matcher(lanAddress).matches()) {
					if (isAddressReachable(lanAddress, 80)) {
						ipAddress = lanAddress;
					} else if (isAddressReachable(lanAddress, 8080)) {
						ipAddress = lanAddress + ":8080";
					}
				}
			    
			    // Check last WAN address
			    if (ipAddress.isEmpty() && Patterns.IP_ADDRESS.matcher(wanAddress).matches()) {
			    	if (isAddressReachable(wanAddress, 80)) {
						ipAddress = wanAddress;
					} else if (isAddressReachable(wanAddress, 8080)) {
						ipAddress = wanAddress + ":8080";
					}
			    }
			    
			    // Attempt to discover the core service on the local network.
			    if (ipAddress.isEmpty() && wifiInfo != null) {
			    	Discoverer discoverer = new Discoverer(wifi);
			    	lanAddress = discoverer.getCoreServiceAddress();
			    	wanAddress = getWANAddress(lanAddress);
			    	ssid = wifiInfo.getSSID();
			    	// Update the shared preferences.
			    	SharedPreferences.Editor editor = sPref.edit();
			    	if (!lanAddress.isEmpty()) {
			    		editor.putString("lanaddress", lanAddress);
				    	editor.putString("ssid", ssid);
			    	}
			    	if (!wanAddress.isEmpty()) {
			    		editor.putString("wanaddress", wanAddress);
			    	}
			    	editor.commit();
			    	
			    	// Check the last ip address again, now that we have updated it.
					if (Patterns.IP_ADDRESS.matcher(lanAddress).matches()) {
						if (isAddressReachable(lanAddress, 80)) {
							ipAddress = lanAddress;
						} else if (isAddressReachable(lanAddress, 8080)) {
							ipAddress = lanAddress + ":8080";
						}
					} else {
						ipAddress = "";
					}
			    }

			} catch(Exception e) {
				ipAddress = "";
			}
			return ipAddress;
		}
		
		
		/**
		 * runs on the UI thread after doInBackground(Params...). The specified result is presented 
		 * in the parameter for onPostExecute(Result).
		 */
		@Override
		protected void onPostExecute(String ipAddress) {
			super.onPostExecute(ipAddress);
			if (!ipAddress.isEmpty()) {
				// Start the web view activity using the found address.
				Intent i = new Intent(SplashActivity.this, WebViewActivity.class);
				i.putExtra("ipAddress", ipAddress);
				startActivity(i);
			  } else {
				// Go to the settings screen so they can enter the address of their home system.
				Intent i = new Intent(SplashActivity.this, SettingsActivity.class);
				startActivity(i);
			  }
			SplashActivity.this.finish();
		}
	}

}
