/*
 * Confirmation dialog for an order action on a voucher. The type string chooses the prompt text.
 * When confirmed, type is passed with info and listener to MyCouponBusiness.orderDealWith. The
 * window is centred vertically, and onCreate binds the views before setDialogWidth and initView
 * use them.
 */
package com.pelvotia.menu.dialog;

import RenriTix.MyVoucherListInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelvotia.menu.R;
import com.pelvotia.menu.business.MyCouponBusiness;
import com.pelvotia.menu.interfaces.OnMyOrderListener;
import com.pelvotia.menu.util.Screen;
import com.pelvotia.menu.util.Tool;

public class MyOrderDialog extends Dialog {

	View dialog_layout;
	private String type;
	private MyVoucherListInfo info;
	Button define, cancel;
	TextView dialog_tv;
	private OnMyOrderListener listener;
	private Activity activity;
	
	public MyOrderDialog(Context context,  Activity activity, String type,
			MyVoucherListInfo info,OnMyOrderListener listener) {
		super(context, R.style.base_dialog);
		this.type = type;
		this.info = info;
		this.listener = listener;
		this.activity = activity;
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER_VERTICAL);
		window.setAttributes(lp);
	}

	public void setDialogWidth() {
		try {
			Screen screen = Tool.getDisplayScreen(activity);
			ViewGroup.LayoutParams params = dialog_layout
					.getLayoutParams();
			// Divides screen width by 1.3, e.g. 1080 / 1.3 = 830.7, truncated to 830 pixels, about
			// 77% of the screen.
			params.width = (int) (screen.getWidth() / 1.3);
			dialog_layout.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_dialog);
		dialog_tv = (TextView) findViewById(R.id.my_order_dialog_tv);
		define = (Button) findViewById(R.id.my_order_define);
		cancel = (Button) findViewById(R.id.my_order_cancel);
		dialog_layout = findViewById(R.id.my_order_dialog_layout);
		setDialogWidth();
		initView();
	}

	private void initView() {
		// The refund text is checked first; a type containing neither phrase keeps the layout's
		// default text.
		if (type.contains("申请退款")) {
			dialog_tv.setText("是否申请退款？");
		} else if (type.contains("取消订单")) {
			dialog_tv.setText("是否取消订单？");
		}

		define.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The dialog is dismissed only if orderDealWith returns normally; when it
					// throws, the exception is printed and the dialog stays open.
					MyCouponBusiness.orderDealWith(activity, type, info,
							listener);
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
