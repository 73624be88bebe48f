/*
 * Wraps blocking HTTP calls and a network check. serverRequest posts URL-encoded form pairs with
 * 10-second timeouts, and justRequest sends a plain GET with 30-second timeouts. Both read the
 * body through inputStreamToString and return "F" when the request throws a protocol or IO
 * exception. The static Countryid is shared by two calls: setCountry stores a value, and
 * serverCountry copies it to HomeScreen.interstitialID only after it has replaced the "temp"
 * default.
 */
package com.velsarel.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.velsarel.map.HomeScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Internet {
    public static String Countryid = "temp";
	/**
	 * Sends the pairs as a form body and returns the response text. It returns "F" if encoding,
	 * connecting or reading throws an IOException.
	 */
	public static String serverRequest(String url,
			List<NameValuePair> nameValuePairs) {
		
		HttpParams httpParameters = new BasicHttpParams();
		// Both timeouts are in milliseconds: 10 s to connect, then at most 10 s of silence while
		// waiting for data.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		
		HttpPost httppost = new HttpPost(url);
		String reply = "F";

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			reply = inputStreamToString(response.getEntity().getContent()).toString();
			Log.d("reply:-->",  reply);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after success and after either caught exception, so the client's connections are
		// released on both paths.
		httpclient.getConnectionManager().shutdown();
		return reply;

	}

	/**
	 * readLine drops line terminators, so a body "a\nb" comes back as "ab". If reading fails
	 * partway, the text read so far is returned. The try-with-resources closes the reader and the
	 * wrapped stream.
	 */
	public static StringBuilder inputStreamToString(InputStream is) {
		StringBuilder total = new StringBuilder();
		String line;
		 
		try (BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Return full string
		return total;
	}

	/**
	 * Same flow as serverRequest, but with GET, no body and 30 s timeouts.
	 */
	public static String justRequest(String url) {
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		String reply = "F";

		try {
			// Execute HTTP Get Request
			HttpResponse response = httpclient.execute(httpget);
			reply = inputStreamToString(response.getEntity().getContent()).toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return reply;

	}

    /**
     * Returns false both when there is no active network (null info) and when one exists but is
     * not connected.
     */
    public static boolean isOn(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static void setCountry(String CountryID) {
        Countryid = CountryID;
    }
    /**
     * Does nothing until setCountry has stored something other than "temp".
     */
    public static void serverCountry(){

        if (!Countryid.equals("temp")){
            HomeScreen.interstitialID=Countryid;
        }


    }
}
