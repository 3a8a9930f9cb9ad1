/*
 * Binds NearbyShopInfo entries to shop rows showing name, address after a fixed prefix, favourite
 * count, ticket count, a checkbox for whether any tickets exist, and a distance formatted by
 * NearbyBusiness.formatDistance.
 */
package com.pelvotia.menu.adapter;

import RenriTix.NearbyShopInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvotia.menu.R;
import com.pelvotia.menu.business.NearbyBusiness;

import java.util.List;

public class NearbyShopAdapter extends MPBaseAdapter {
	/**
	 * A typed reference to the list passed to the constructor, so rows can be read without a cast.
	 */
	private List<NearbyShopInfo> data;

	public NearbyShopAdapter(Context context,List data) {
		super(context, data);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nearby_shop_item, null);
			holder.name = ((TextView) convertView.findViewById(R.id.nearby_shop_name));
			holder.address = ((TextView) convertView.findViewById(R.id.nearby_shop_address));
			holder.fav = ((TextView) convertView.findViewById(R.id.nearby_shop_fav));
			holder.has = ((TextView) convertView.findViewById(R.id.nearby_shop_has));
			holder.checkbox = ((CheckBox) convertView.findViewById(R.id.nearby_shop_has_checkbox));
			holder.distance = ((TextView) convertView.findViewById(R.id.nearby_shop_distance));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearbyShopInfo shopInfo = this.data.get(position);

		holder.name.setText(shopInfo.getShop_name());
		holder.address.setText("地址：" + shopInfo.getShop_address());
		
		// The favourite and ticket counts are shown as the strings the model holds.
		holder.fav.setText(shopInfo.getFavorite_number());
		
		holder.has.setText(shopInfo.getTicket_num());
		// Any nonzero count ticks the box: "0" unticks and "5" ticks. A null count leaves whatever
		// state the recycled row had, and a non-numeric count makes parseInt throw
		// NumberFormatException.
		if (shopInfo.getTicket_num()!=null) {
			if (Integer.parseInt(shopInfo.getTicket_num())==0) {
				holder.checkbox.setChecked(false);
			}else {
				holder.checkbox.setChecked(true);
			}
		}
		holder.distance.setText(NearbyBusiness.formatDistance(shopInfo.getDistance()));
		
		return convertView;
	}



	class ViewHolder {
		public TextView name;
		public TextView fav;
		public TextView address;
		public TextView has;
		public TextView distance;
		public CheckBox checkbox;
	}
}
