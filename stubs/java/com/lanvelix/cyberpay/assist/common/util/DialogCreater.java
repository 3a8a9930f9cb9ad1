package com.lanvelix.cyberpay.assist.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the CITIC CyberPay SDK's message dialogs: an icon, the message and one button.
 */
public class DialogCreater {
	public static void showOneBtnDialogForWranWithImg(Context context, String message) {
		show(context, "提示", message, null);
	}

	public static void showOneBtnDialogForErrorWithImg(Context context, String message) {
		show(context, "错误", message, null);
	}

	public static void showOneBtnDialogForErrorWithImg(Context context, String message,
			final View.OnClickListener listener) {
		show(context, "错误", message, listener);
	}

	private static void show(Context context, String title, String message,
			final View.OnClickListener listener) {
		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClick(((AlertDialog) dialog).getButton(which));
						}
					}
				}).show();
	}
}
