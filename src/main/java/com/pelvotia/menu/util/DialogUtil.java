/*
 * Builds dialogs in the customDialog style, sized as a fraction of the screen. Both newDialog
 * overloads set the content and then call setDialogSize. setDialogSize reads the screen size
 * through Tool.getDisplayScreen and writes the scaled width and height into the dialog window's
 * attributes. createLoadingDialog inflates the loading layout, sets its message, and builds a
 * dialog 80% as wide and 40% as tall as the screen.
 */
package com.pelvotia.menu.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvotia.menu.R;

public class DialogUtil {

	/**
	 * 设置Dialog窗口相对与屏幕的大小
	 * 
	 * @param dialog
	 * @param context
	 * @param wProportion
	 *            ：width比例
	 * @param hProportion
	 *            : height比例
	 */
	public static void setDialogSize(Dialog dialog, Activity context,
			double wProportion, double hProportion) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For example, a screen width of 1080 with wProportion 0.8 gives 864; the int cast drops
		// any fraction.
		lp.width = (int) (Tool.getDisplayScreen(context).getWidth() * wProportion);
		lp.height = (int) (Tool.getDisplayScreen(context).getHeight() * hProportion);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 创建新的Dialog窗口
	 * @param context
	 * @param dialogStyle : int类型的布局生成View，此方式不会自定义View的LayoutParams
	 * @param wProportion:width比例
	 * @param hProportion:height比例
	 * @return Dialog
	 */
	public static Dialog newDialog(Activity context, int dialogStyle,
			double wProportion, double hProportion) {
		// Both overloads share this style and sizing; they differ in content type and in the
		// outside-touch setting.
		Dialog dialog = new Dialog(context, R.style.customDialog);
		dialog.setContentView(dialogStyle);
		setDialogSize(dialog, context, wProportion, hProportion);
		return dialog;
	}

	/**
	 * 创建新的Dialog窗口
	 * @param context
	 * @param dialogStyle : 指定View，需要自定义LayoutParams
	 * @param wProportion:width比例
	 * @param hProportion:height比例
	 * @return Dialog
	 */
	public static Dialog newDialog(Activity context, View dialogStyle,
			double wProportion, double hProportion) {
		Dialog dialog = new Dialog(context, R.style.customDialog);
		dialog.setContentView(dialogStyle);
		setDialogSize(dialog, context, wProportion, hProportion);
		// Only this View overload turns off dismissal by touching outside; the layout-id overload
		// keeps the Dialog default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * loading圈Dialog
	 * 
	 * @param context
	 * @param msg
	 *            Dialog中显示的文本
	 * @return Dialog
	 */
	public static Dialog createLoadingDialog(Activity context, String msg) {
		View layout = Tool.loadLayout(context, R.layout.loading_progress);
		TextView text = (TextView) layout.findViewById(R.id.loading_text);
		// setTextSize with a bare float is in scaled pixels (sp).
		text.setTextSize(18);
		text.setText(msg);
		// Goes through the View overload, so the loading dialog can't be closed by tapping outside
		// it.
		return newDialog(context, layout, 0.8, 0.4);
	}
}
