/*
 * Sends a message record (sender, receiver, action code, content) to the notification server as a
 * JSON form post. One shared instance comes from getInstance. sendMessage checks connectivity on
 * the caller's thread, then queues the build-and-post work on one background thread. The network
 * call therefore never blocks the caller, and posts go out one at a time in the order they were
 * queued.
 */
package com.eldevan.common.msgloop;

import android.content.Context;
import android.util.Log;

import com.eldevan.common.constants.URLConfig;
import com.eldevan.common.network.HttpUtilities;
import com.eldevan.healthcenter.network.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgHttpUtility {
	private final static String TAG = "MsgController";

	/**
	 * Width of one action-code block; dividing by it and multiplying back drops the last three
	 * digits, so 1903 maps to 1000.
	 */
	public final static int MSG_ACTION_ID_SPAN = 1000;	// = action - (action % 1000)，1000个一段。

	private static MsgHttpUtility s_instance = null;
	private Context mContext;

	private ExecutorService generalWorker = Executors.newSingleThreadExecutor();

	private MsgHttpUtility(Context context) {
		mContext = context;
		Log.d(TAG, "constructor: MsgController()");
	}

	/**
	 * Only the context from the first call is kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public static synchronized MsgHttpUtility getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new MsgHttpUtility(context);
		}
		return s_instance;
	}

	/**
	 * Returns -1 without sending when there is no network, otherwise 1 once the post is queued; 1
	 * does not mean the server accepted the message, because the reply is only logged.
	 */
	public int sendMessage(final int action, final String sender, final String receiver, final String content) {
		if (!HttpUtilities.isNetworkConnected(mContext)) {
			Log.e(TAG, "generateMessage, but no network.");
			return -1;
		}
		
		// Computed only for the log line below; the request itself carries the raw action.
		int app_type = (action / MSG_ACTION_ID_SPAN) * MSG_ACTION_ID_SPAN;

		Log.e(TAG, "generateMessage:action=" + action + ", apptype=" + app_type + ". sender(" + sender + ")" + ".receiver(" + receiver + ")");

		generalWorker.submit(new Runnable() {
			public void run() {
				JsonUtil json = new JsonUtil();
				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put("sender", sender);
					jsonParams.put("receiver", receiver);
					jsonParams.put("action", action);
					jsonParams.put("message", content);
					String jsonString = json.generateRequest("generateMessage", "mid", "aid", "15511", "", jsonParams);

					// http请求
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("data", jsonString));
					HttpUtilities httpUtilities = new HttpUtilities(mContext);
					// The server's reply is only logged, as an error when it is null or empty;
					// nothing is retried and nothing reaches the caller.
					String resString = httpUtilities.getResultUsePost(params, URLConfig.getNotifictionUrl(false));
					if (resString == null || resString.length() == 0) {
						Log.e(TAG, "generateMessage: after post: " + resString);
					} else {
						Log.d(TAG, "generateMessage: after post: " + resString);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return 1;
	}
}
