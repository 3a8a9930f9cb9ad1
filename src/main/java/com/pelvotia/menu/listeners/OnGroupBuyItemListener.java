/*
 * Click handler for group-buy list rows that opens MPGroupBuyDetailActivity_ with the row's
 * product id in the "ProductId" extra. It first reads the row as a recommendation item. If that
 * fails, it reads the row as a list item instead, but only when an adapter was passed in.
 */
package com.pelvotia.menu.listeners;

import RenriTix.GroupBuyListBeen;
import RenriTix.GroupBuyRecommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.pelvotia.menu.MPGroupBuyDetailActivity_;
import com.pelvotia.menu.adapter.GroupBuyListAdapter;
import com.pelvotia.menu.adapter.GroupBuyRecommendAdapter;

public class OnGroupBuyItemListener implements AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Only checked for null, as a flag that allows the list-item fallback; the item itself is
	 * always read from the clicked view's adapter.
	 */
	private BaseAdapter pullLvAdapter;

	public OnGroupBuyItemListener(Context context) {
		this.context = context;
	}

	public OnGroupBuyItemListener(Context context, BaseAdapter pullLvAdapter) {
		this.context = context;
		this.pullLvAdapter = pullLvAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent listIntent = new Intent(context, MPGroupBuyDetailActivity_.class);

		// Stays an empty string if neither lookup succeeds, and the detail screen is still opened
		// with it.
		String productId = "";

		// Any exception here, for example a ClassCastException when the adapter is not a
		// GroupBuyRecommendAdapter, sends control to the fallback branch.
		try {
			GroupBuyRecommendAdapter adapter = (GroupBuyRecommendAdapter) parent
					.getAdapter();
			GroupBuyRecommend recomBeen = (GroupBuyRecommend) adapter.getItem(position);
			productId = recomBeen.getTicket_uuid();
		} catch (Exception e) {
			if(pullLvAdapter != null){				
				// The list's own adapter counts its header rows: a pull list's one, a plain list's none.
				GroupBuyListBeen.GroupBuyListInfo listInfo = (GroupBuyListBeen.GroupBuyListInfo) parent.getAdapter().getItem(position);
				productId = listInfo.getProductID();
			}
		}

		listIntent.putExtra("ProductId",productId);

		context.startActivity(listIntent);
	}
}
