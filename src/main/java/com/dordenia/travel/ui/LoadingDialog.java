/*
 * Themed loading dialog. On creation it inflates dialog_loading, sets a fixed loading message and
 * makes the root layout's background partly transparent.
 */
package com.dordenia.travel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenia.travel.R;

public class LoadingDialog extends Dialog {

	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
	}

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		messageView = (TextView) findViewById(R.id.tv);
		messageView.setText("正在加载...");
		LinearLayout main = (LinearLayout) findViewById(R.id.LinearLayout);
		// An alpha of 150 out of 255 leaves the background about 59% opaque.
		main.getBackground().setAlpha(150);// 0~255透明度值
	}

}
