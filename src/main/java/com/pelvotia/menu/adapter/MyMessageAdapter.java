package com.pelvotia.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelvotia.menu.R;

import java.util.List;

/**
 * 我的消息: one row per message. MyNewsInfo holds no field yet, so a row shows nothing of it.
 */
public class MyMessageAdapter extends MPBaseAdapter {

	public MyMessageAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_message_item, null);
		}
		return convertView;
	}
}
