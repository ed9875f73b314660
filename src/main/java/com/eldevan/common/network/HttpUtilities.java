/*
 * Checks connectivity and sends form-encoded POST requests, returning the reply body as a string.
 * getResultUsePost builds the form, writes it, and reads the body only on HTTP 200. Every failure,
 * from a refused connection to a non-200 status, comes back as null after a log line, so callers
 * test the result rather than catch. The constructor keeps nothing, so instances are
 * interchangeable.
 */
package com.eldevan.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Form posts to the app's servers.
 */
public class HttpUtilities {
	private static final String TAG = "HttpUtilities";
	private static final int TIMEOUT_MS = 15000;

	public HttpUtilities(Context context) {
	}

	/** True when the active network is connected. */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null info, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Posts the pairs form-encoded (UTF-8) and returns the reply's body, or null on failure.
	 */
	public String getResultUsePost(List<NameValuePair> params, String url) {
		try {
			StringBuilder form = new StringBuilder();
			// Pairs keep their order and duplicates. For example, (a,1),(b,x y) gives a=1&b=x+y,
			// since URLEncoder writes a space as +. An empty list posts an empty body.
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Only 200 counts, so other 2xx codes such as 201 or 204 also give null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "post to " + url + ": " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 at end of stream, which ends the loop.
			while ((count = in.read(buffer)) > 0) {
				body.write(buffer, 0, count);
			}
			in.close();
			connection.disconnect();
			// Decoded as UTF-8, whatever charset the reply declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "post to " + url + ": " + e);
			return null;
		}
	}
}
