/*
 * Binds a list of RegionInfo entries to rows with a name and an optional icon. A type of 0, the
 * default from the two-argument constructor, centres the name and leaves the icon alone. Any other
 * type shows the icon, using the region's id as a drawable resource, and clears the name's
 * padding. The list can be swapped through setData.
 */
package com.pelvotia.menu.adapter;

import RenriTix.RegionInfo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.List;

public class NearbyMenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RegionInfo> data;
	/**
	 * Stays 0 unless the three-argument constructor is used.
	 */
	private int type;

	public NearbyMenuAdapter(Context context, List<RegionInfo> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public NearbyMenuAdapter(Context context, List<RegionInfo> data, int type) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.type = type;
		System.out.println(this.type);
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nearby_menu_item, null);
			holder.name = ((TextView) convertView.findViewById(R.id.nearby_menu_name));
			holder.ico = ((ImageView) convertView.findViewById(R.id.nearby_menu_ico));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RegionInfo menu = this.data.get(position);
		holder.name.setText(menu.getName());
		if (this.type != 0) {
			holder.ico.setVisibility(View.VISIBLE);
			// The region id is passed as a resource id, so with a nonzero type every id must name
			// a drawable.
			holder.ico.setBackgroundResource(menu.getId());
			
			holder.name.setPadding(0, 0, 0, 0);
		} else {
			holder.name.setGravity(Gravity.CENTER_HORIZONTAL);
		}

		return convertView;
	}

	public List<RegionInfo> getData() {
		return this.data;
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(List<RegionInfo> data) {
		this.data = data;
	}

	class ViewHolder {
		public ImageView ico;
		public TextView name;
	}
}
