/*
 * Loading dialog sized to 60% of screen width and 20% of screen height, showing a bounce animation
 * with refreshing text.
 */
package com.pelvotia.menu.dialog;

import android.content.Context;
import android.os.Bundle;

import com.pelvotia.menu.R;
import com.pelvotia.menu.view.BounceLoadingView;

public class RefreshDialog extends BaseDialog{

	BounceLoadingView loading_view;
	
	public RefreshDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.loading_bounce, R.id.loading, 0.6, 0.2);
	}

	@Override
	protected void initView() 
	{
		loading_view = (BounceLoadingView)findViewById(R.id.loading_view);
		// initView runs from the base onCreate after the layout is set, so the view exists here.
		loading_view.setText("正在刷新...");
	}

}
