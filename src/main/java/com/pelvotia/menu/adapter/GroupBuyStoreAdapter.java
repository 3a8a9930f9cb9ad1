/*
 * Adapter for a drop-down of Store entries that shows only each entry's name.
 */
package com.pelvotia.menu.adapter;

import RenriTix.Store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.Arrays;

/**
 * 分类下拉列表: one row per Store, showing its name (stores, or the sort orders kept as Stores).
 */
public class GroupBuyStoreAdapter extends MPBaseAdapter {

	public GroupBuyStoreAdapter(Store[] stores, Context context) {
		// Arrays.asList wraps the array without copying it, so a later change to an element shows
		// up in the list. A null array throws here.
		super(context, Arrays.asList(stores));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_buy_store_item, null);
		}
		// There is no holder here, so the text view is looked up again on every call.
		TextView name = (TextView) convertView.findViewById(R.id.group_buy_store_item_text);
		name.setText(((Store) data.get(position)).getName());
		return convertView;
	}
}
