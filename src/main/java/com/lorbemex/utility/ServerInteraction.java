/*
 * Static network helpers: one checks whether Wi-Fi is connected, the other fetches the body of a
 * URL as a UTF-8 string. requestServer returns null when no network is active, on any status other
 * than 200, and on any exception, so callers see a single failure value.
 */
package com.lorbemex.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerInteraction {
	// 1 wifi, 2 mobile; set when a request url is built
	public static int connectionmode;
	/**
	 * In milliseconds: ten seconds to connect, and ten for each wait on a read.
	 */
	private static final int TIMEOUT = 10000;

	public static boolean isConnectedToWIFI(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	public static String requestServer(Context context, String url) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		if (active == null || !active.isConnected()) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any status other than 200, including 201 or 204, returns null before the body is
			// read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block runs on every path, including the early null returns after the
			// connection is opened.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
