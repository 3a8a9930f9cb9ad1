/*
 * Update prompt that cannot be cancelled and shows the new version number and release notes. The
 * channel meta value "UMENG_CHANNEL" is read in the constructor. It selects the per-channel
 * version in version's market map and the download address in download's market map. The ignore
 * button either dismisses or exits the app. The update button opens the download address in a
 * browser.
 */
package com.pelvotia.menu.dialog;

import RenriTix.UpdateVersion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotia.menu.R;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.Tool;

public class UpdateDialog extends  BaseDialog
								  implements View.OnClickListener
{

	TextView vercode,remark;
	Button btn_ignore,btn_update;
	private UpdateVersion download,version;
	String mata;
	
	public UpdateDialog(Context context,UpdateVersion version,UpdateVersion download) 
	{
		super(context);
		this.context = context;
		this.version = version;
		this.download = download;
		mata = Tool.getAppMata(context, "UMENG_CHANNEL");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Width 70% of the screen; height 0 keeps the layout's height.
		super.onCreate(savedInstanceState, R.layout.pelvotia_update_dialog, R.id.update_dialog_layout, 0.7, 0);
		// Must run after super.onCreate, because initView, called from there, binds vercode and
		// remark.
		setDialogData();
	}

	private void setDialogData()
	{
		setCancelable(false);
		// With no channel value, vercode keeps its layout text.
		if(mata != null)
		{
			// A channel with no entry in the market map falls back to the getPelvotia version.
			String code = version.getMarket().get(mata);
			if(code == null)
			{
				vercode.setText("v" + version.getPelvotia());
			}
			else
			{
				vercode.setText("v" + code);
			}
		}
		remark.setText(download.getRemark());
	}
	
	@Override
	protected void initView() 
	{
		vercode = (TextView)findViewById(R.id.pelvotia_update_vercode);
		remark = (TextView)findViewById(R.id.pelvotia_update_remark);
		btn_ignore = (Button)findViewById(R.id.pelvotia_update_ignore);
		btn_ignore.setOnClickListener(this);
		btn_update = (Button)findViewById(R.id.pelvotia_update_update);
		btn_update.setOnClickListener(this);
	}

	public void clickIgnore()
	{
		// The button's text decides: "以后再说" allows postponing, while any other text ends the whole
		// process.
		if(btn_ignore.getText().toString().equals("以后再说"))
		{
			dismiss();
		}
		else
		{
			System.exit(0);
		}
	}

	public void clickUpdate()
	{
		String url = null;
		try
		{
			if(mata != null)
			{
				url = download.getMarket().get(mata);
				// For channel "91" the address is cut just after the package name, then "-", M91
				// with its dots removed, "-", M91 and ".html" are appended. For example,
				// ".../pkg/x" with M91 "2.1.0" becomes ".../pkg-210-2.1.0.html".
				if(mata.equals("91"))
				{
					String packageName =  context.getPackageName();
					String ago = url.substring(0, url.indexOf(packageName) + packageName.length());
					String url91 = ago + "-" + version.getM91().replace(".", "") + "-" + version.getM91() + ".html";
					L.i("91下载地址:" + url91);
					url = url91;
				}
			}
			
		}
		catch(Exception e)
		{
			// Any failure while building the address shows a toast; url then stays null or partly
			// built and may fall back below.
			Toast.makeText(context, "获取下载地址出错,请去官网下载", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
		// A missing or empty address falls back to the fixed site.
		if(url == null || url.equals(""))
		{
			url = "http://m.shop.example/w";
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");    
		Uri content_url = Uri.parse(url);   
		intent.setData(content_url);
		// The dialog stays open after the browser is launched.
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.pelvotia_update_ignore:clickIgnore();
			break;
		case R.id.pelvotia_update_update:clickUpdate();
			break;
		}
	}
}
