/*
 * Adapter that shows each city name over the background picture given for that city, reusing rows
 * through a ViewHolder.
 */
package com.pelvotia.menu.adapter;

import RenriTix.CityInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.List;

/**
 * 城市选择: each city name over its picture from CityInfo.getCityBg().
 */
public class CityBgAdapter extends MPBaseAdapter {

	public CityBgAdapter(Context context, List<String> cities) {
		super(context, cities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two views are found only once; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_city_item_bg, null);
			holder.bg = (ImageView) convertView.findViewById(R.id.select_city_item_iv);
			holder.name = (TextView) convertView.findViewById(R.id.select_city_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String city = (String) data.get(position);
		// The city name is looked up in CityInfo.getCityBg(), and the value found is used as the
		// drawable resource id.
		holder.bg.setImageResource(CityInfo.getCityBg().get(city));
		holder.name.setText(city);
		return convertView;
	}

	class ViewHolder {
		ImageView bg;
		TextView name;
	}
}
