/*
 * Adapter that lists the shops where a coupon applies, one row each showing name and address. Rows
 * are reused through the ViewHolder pattern.
 */
package com.pelvotia.menu.adapter;

import RenriTix.CouponShopInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.List;

/**
 * 券详情的适用店铺: shop name and address.
 */
public class CouponDetailShopAdapter extends MPBaseAdapter {

	/**
	 * The arguments come list first, then context, which is the reverse of the parent
	 * constructor's order.
	 */
	public CouponDetailShopAdapter(List<CouponShopInfo> data, Context context) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coupon_detail_shop_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.coupon_detail_name);
			holder.address = (TextView) convertView.findViewById(R.id.coupon_detail_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, because a recycled row still holds the values of the
		// row it showed before.
		CouponShopInfo shop = (CouponShopInfo) data.get(position);
		holder.name.setText(shop.getShop_name());
		holder.address.setText(shop.getShop_address());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;
	}
}
