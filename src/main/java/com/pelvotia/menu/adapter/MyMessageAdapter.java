/*
 * Adapter for the message list. Each row shows the shop logo loaded from the message's header
 * address, the title, the creation time and the shop name, with its views kept in a ViewHolder.
 */
package com.pelvotia.menu.adapter;

import RenriTix.MyNewsInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.List;

/**
 * 我的消息: one row per message, with the shop's logo, the title, the time and the shop's name.
 */
public class MyMessageAdapter extends MPBaseAdapter {

	/**
	 * The list is a raw type, and getView casts its items to MyNewsInfo, so it must hold only
	 * MyNewsInfo items.
	 */
	public MyMessageAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_message_item, null);
			holder.header = (ImageView) convertView.findViewById(R.id.my_news_header);
			holder.name = (TextView) convertView.findViewById(R.id.my_news_name);
			holder.time = (TextView) convertView.findViewById(R.id.my_news_time);
			holder.shop = (TextView) convertView.findViewById(R.id.my_news_shop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyNewsInfo info = (MyNewsInfo) data.get(position);
		// The logo goes to the parent's loaderImage together with the default logo resource. The
		// texts below are reset on every call, because recycled rows keep their old values.
		loaderImage(holder.header, R.drawable.brand_item_logo_default, info.getHeader());
		holder.name.setText(info.getTitle());
		holder.time.setText(info.getCreated());
		holder.shop.setText(info.getShop_name());
		return convertView;
	}

	class ViewHolder {
		ImageView header;
		TextView name, time, shop;
	}
}
