/*
 * Top-anchored, full-width dialog that shows the stored city and lets the user either switch to it
 * or stop being asked. The constructor takes a Fragment but casts it to MPScanCorwyActivity, so
 * only that type can host it. onCreate runs initView first, which binds views and click listeners,
 * and then init, which creates the SharedPreferencesUtil, sets the width and fills in both city
 * texts. The listeners use sp only when clicked, after init has run.
 */
package com.pelvotia.menu.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvotia.menu.MPScanCorwyActivity;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.Screen;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;

public class MPSelectCityDialog extends Dialog {

	TextView city, city2;
	View dialog_layout;
	private MPScanCorwyActivity activity;
	private SharedPreferencesUtil sp;

	public MPSelectCityDialog(Fragment activity) {
		super(activity.getActivity(), R.style.base_dialog);
		this.activity = (MPScanCorwyActivity) activity;
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP);
		window.setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_dialog);
		initView();
		init();
	}

	private void initView() {
		dialog_layout = findViewById(R.id.select_city_dialog_layout);
		city = (TextView) findViewById(R.id.select_city_dialog_city);
		city2 = (TextView) findViewById(R.id.select_city_dialog_city2);
		clickUpdateCity();
		clickNoShowDialog();
	}

	public void init() {
		sp = new SharedPreferencesUtil(activity.getActivity());
		setDialogWidth();
		city.setText(sp.getCity());
		city2.setText(sp.getCity());
	}

	public void clickUpdateCity() {
		findViewById(R.id.select_city_dialog_define).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming saves the stored city as the user's city and dismisses. It
						// then has the host update, shows a loading placeholder over the list and
						// refreshes.
						sp.putUserCityText(sp.getCity());
						back();
						activity.updateUserCity();
						activity.getNo_data_tv().setText("加载中...");
						activity.getNo_data_tv().setBackgroundResource(
								R.color.app_bg);
						activity.getNo_data_tv().setVisibility(View.VISIBLE);
						activity.refresh();
					}
				});
	}

	public void clickNoShowDialog() {
		findViewById(R.id.select_city_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling saves a preference flag with value false and closes, without
						// changing the city.
						sp.putIsShowCity(false);
						back();
					}
				});
	}

	public void back() {
		dismiss();
	}

	public void setDialogWidth() {
		Screen screen = Tool.getDisplayScreen(activity.getActivity());
		ViewGroup.LayoutParams params = dialog_layout
				.getLayoutParams();
		params.width = screen.getWidth();
		dialog_layout.setLayoutParams(params);
	}
}
