/*
 * Base for dialogs that share the base_dialog style and size their main view as a fraction of the
 * screen. A subclass's own onCreate calls the five-argument onCreate. That sets the content view,
 * resizes the view found by layoutID, and only then calls initView, so subclasses can look up
 * their widgets once the layout exists.
 */
package com.pelvotia.menu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelvotia.menu.R;
import com.pelvotia.menu.util.Screen;
import com.pelvotia.menu.util.Tool;

public abstract class BaseDialog extends Dialog{

	Context context;
	
	public BaseDialog(Context context) 
	{
		super(context, R.style.base_dialog);
		this.context = context;
	}
	
	protected void onCreate(Bundle savedInstanceState , int contentView , int layoutID , double width , double height) 
	{
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		setDialogSize(layoutID, width, height);
		initView();
	}
	
	/**
	 * 设置dialog大小
	 * @param layoutID
	 * @param width
	 * @param height
	 */
	protected void setDialogSize(
			int layoutID ,
			double width , 
			double height) 
	{
		try
		{
			View layout = getMainView(layoutID);
			// The cast needs the context to be an Activity; any other context throws here, the
			// exception is caught, and the view keeps the size given in its layout.
			Screen screen = Tool.getDisplayScreen((Activity)context);
			ViewGroup.LayoutParams params = layout.getLayoutParams();
			// The fractions scale screen pixels, e.g. width 0.6 on a 1080-pixel-wide screen gives
			// 648 pixels.
			params.width =(int) ((double)screen.getWidth() * width);
			// A height of 0 leaves the layout's own height untouched.
			if(height != 0)
			{
				params.height = (int)((double)screen.getHeight() * height);
			}
			layout.setLayoutParams(params);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	protected View  getMainView(int layoutID)
	{
		return findViewById(layoutID);
	}
	
	protected abstract void initView();
}
