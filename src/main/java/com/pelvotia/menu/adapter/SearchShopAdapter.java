/*
 * Adapter that lists shop search results from a ShopInfo list, one row of name and address per
 * shop, with rows reused through a ViewHolder.
 */
package com.pelvotia.menu.adapter;

import RenriTix.ShopInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.List;

/**
 * 搜索店铺的结果列表: shop name and address.
 */
public class SearchShopAdapter extends MPBaseAdapter {

	/**
	 * The arguments come list first, then context, which is the reverse of the parent
	 * constructor's order.
	 */
	public SearchShopAdapter(List<ShopInfo> data, Context context) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_shop_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.search_shop_name);
			holder.address = (TextView) convertView.findViewById(R.id.search_shop_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items are cast to ShopInfo, so the list must hold nothing else. Both texts are reset on
		// each call, because recycled rows keep their old values.
		ShopInfo shop = (ShopInfo) data.get(position);
		holder.name.setText(shop.getShop_name());
		holder.address.setText(shop.getShop_address());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;
	}
}
