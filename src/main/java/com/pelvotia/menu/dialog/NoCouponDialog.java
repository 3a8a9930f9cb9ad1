/*
 * Notice dialog that cannot be dismissed with the back key; its one button closes both the dialog
 * and the Activity that showed it.
 */
package com.pelvotia.menu.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvotia.menu.R;

public class NoCouponDialog extends BaseDialog{

	Button cancel;
	Context context;
	View layout;
	
	public NoCouponDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This layout at 60% of screen width and 30% of screen height.
		super.onCreate(savedInstanceState, R.layout.no_coupon_dialog, R.id.dialog_layout, 0.6, 0.3);
		setCancelable(false);
	}

	@Override
	protected void initView() {
		cancel = (Button)findViewById(R.id.no_coupon_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The context must be an Activity for the cast that follows to finish the host
				// screen.
				dismiss();
				((Activity)context).finish();
			}
		});
	}

}
