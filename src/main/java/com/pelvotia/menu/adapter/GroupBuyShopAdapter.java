/*
 * Shows the shops taking part in a group buy. getView inflates a row or reuses one and caches its
 * four text views in a ViewHolder tag. setViewdata then copies the shop name, address, ticket
 * count and deal count from the item at that position in MPBaseAdapter's list.
 */
package com.pelvotia.menu.adapter;

import RenriTix.GroupBuyShopInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.List;

public class GroupBuyShopAdapter extends MPBaseAdapter{

	public GroupBuyShopAdapter(Context context, List<GroupBuyShopInfo> data) {
		super(context, data);
	}

	public void setViewdata(ViewHolder holder, int position) {
		GroupBuyShopInfo info  = (GroupBuyShopInfo) data.get(position);
		
		holder.name.setText(info.getShop_name());
		holder.address.setText(info.getShop_address());
		// Concatenating with an empty string hands setText a String whatever the count's type is.
		// An int passed directly would be taken as a string resource id.
		holder.coupon.setText(""+info.getTicketNum());
		holder.goods.setText(info.getTuanNum()+"");
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_buy_detail_shop_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.group_buy_shop_name);
			holder.address = (TextView) convertView.findViewById(R.id.group_buy_shop_address);
			holder.coupon = (TextView) convertView.findViewById(R.id.group_buy_shop_coupon);
			holder.goods = (TextView) convertView.findViewById(R.id.group_buy_shop_goods);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		setViewdata(holder, position);
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
		TextView address;
		TextView coupon;
		TextView goods;
	}
}
