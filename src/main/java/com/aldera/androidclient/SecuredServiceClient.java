/*
 * Wraps the core service's HTTP API: it logs in for a security token, then runs GET requests for
 * devices and scenes and toggles scene power. The constructor sets the credentials and host,
 * builds a SimpleAES, and fetches the token right away. Each data request reuses that token,
 * fetching it again first if it is empty. The username and token are encrypted with SimpleAES and
 * sent as basic-auth credentials. Each public method returns null or false when a request or parse
 * fails.
 */
package com.aldera.androidclient;

import com.aldera.androidclient.objects.Scene;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SecuredServiceClient {

	private String mUsername;
	private String mPassword;
	/**
	 * Empty whenever login failed; GetRequest checks this before each call and retries the login.
	 */
	private String mToken;
	private String serverHost;
	private SimpleAES mAES;
	private Gson mGson;
	
	public SecuredServiceClient(){
		mGson = new Gson();
		
		mUsername="admin";
		mPassword="PASSWORD_PLACEHOLDER";
		
		// Host (or host:port) of the core service; a setting, defaulting to its LAN address.
		serverHost=System.getProperty("aldera.host", "192.168.1.102");
		
		mAES= new SimpleAES();
		// The constructor makes a blocking HTTP call here; if it fails, the token stays empty.
		mToken = GetSecurityToken();		
	}
	
	private String GetSecurityToken(){
		String output="";
		
		try  
		{  
			DefaultHttpClient httpclient = new DefaultHttpClient();
			
			//Set Username and password.
			String encryptedPassword = mAES.EncryptToString(mPassword);
			String encryptedUsername = mAES.EncryptToString(mUsername);
			
			// Login goes to the service2 path with the credentials in the query string, while data
			// calls go to the service path. Each value is the digit-only output of
			// SimpleAES.EncryptToString, so it needs no URL escaping.
			HttpGet httpget = new HttpGet("http://" + serverHost + "/AldeRa/service2/web/AuthenticateUser?Username=" + encryptedUsername + "&Password="+encryptedPassword);
			
			HttpResponse response = httpclient.execute(httpget);
			
			StatusLine statusLine = response.getStatusLine();
			if(statusLine.getStatusCode() == HttpStatus.SC_OK){
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				String responseString = out.toString();
				
			    JSONObject jRoot = new JSONObject(responseString);
			    // A missing securityToken key makes getString throw; the catch below then leaves
			    // the result as the empty string.
			    output = jRoot.getString("securityToken");
			    out.close();
			    
			} else{
				// Closes the connection.
				response.getEntity().getContent().close();				
			}
			
		}  
		
		catch (Exception e)  
		{
			
		}
		
		return output;
		
	}
	
	/**
	 * Returns the raw response body on HTTP 200, and null on any other status or any exception.
	 */
	private String GetRequest(String apiAddress){
		
		String output=null;
		
		try  
		{  
			
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet("http://" + serverHost + "/AldeRa/service/web/" +  apiAddress);
			
			// Retrying here means a failed login in the constructor is tried again on each request
			// until it succeeds.
			if(mToken.isEmpty()){
				mToken = GetSecurityToken();
			}
			// The encrypted token, not the password, serves as the basic-auth password for data
			// calls.
			String encryptedPassword = mAES.EncryptToString(mToken);
			String encryptedUsername = mAES.EncryptToString(mUsername);
			
			CredentialsProvider credProvider = new BasicCredentialsProvider();
			// The scope matches any host and port, so these credentials answer any auth challenge
			// this client receives.
			credProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT), new UsernamePasswordCredentials(encryptedUsername, encryptedPassword));
			
			httpclient.setCredentialsProvider(credProvider);
			
			HttpResponse response = httpclient.execute(httpget);
						
			StatusLine statusLine = response.getStatusLine();
			if(statusLine.getStatusCode() == HttpStatus.SC_OK){
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				output = out.toString();
				out.close();
			} else{
				// Closes the connection.
				response.getEntity().getContent().close();				
			}
			
		}  
		
		catch (Exception e)  
		{
			
		}
		
		return output;
		
	}
	
	public JSONArray GetDevices(){
		JSONArray devices = null;
		
		try  
		{   
			// A null body or an unparsable array both yield null.
			String result = GetRequest("GetDevices/");

			if(result!=null){
				devices = new JSONArray(result);
			}		
		}  
		catch (Exception e)  
		{
			
		}
		
		return devices;
		
	}
	
	public List<Scene> GetScenes(){
		
		List<Scene> scenes = null;
		
		try{
			
			String result = GetRequest("GetScenes/");
			
			if(result != null){
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// Scene objects rather than maps.
				Type listType = new TypeToken<List<Scene>>() {}.getType();
				scenes = mGson.fromJson(result, listType);
			}
			
		}catch(Exception ex){
			
		}
		
		return scenes;
		
	}
		
	public boolean ToggleScenePower(String sceneId, boolean power){
		
		boolean sceneState = false;
		
		try{
			
			String result = GetRequest("ToggleScenePower?sceneId=" + sceneId + "&power=" + Boolean.toString(power));
			
			if(result != null){
				// The body is read as a JSON boolean; false is also returned on failure, so
				// callers cannot tell the two apart.
				sceneState = mGson.fromJson(result, boolean.class);
			}
			
		}catch(Exception ex){
			
		}
		
		return sceneState;
		
	}
}
