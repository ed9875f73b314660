/*
 * A dialog with a message and two buttons. OK opens the market details link for the package given
 * at construction and closes the dialog, while cancel only closes it. The message is set
 * afterwards through setTipStr.
 */
package com.eldevan.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.eldevan.healthcenter.R;

/**
 * Offers an app that is not installed: download opens its page in the app store.
 */
public class CommonDownloadDialog extends Dialog {

	private TextView mTip;

	public CommonDownloadDialog(final Context context, final String packageName) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.common_download_dialog);
		mTip = (TextView) findViewById(R.id.message);
		findViewById(R.id.btn_OK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
				context.startActivity(intent);
				dismiss();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setTipStr(String tip) {
		mTip.setText(tip);
	}
}
