/*
 * Opens the goods detail screen for a list item, passing its id and the isNext flag.
 */
package com.pelvotia.menu.business;

import RenriTix.GoodsInfo;

import android.content.Context;
import android.content.Intent;

import com.pelvotia.menu.MPGoodsDetailActivity_;

import java.util.List;

/**
 * 商品的业务罗辑
 */
public class GoodsBusiness {
	
	public static void jumpGoodsDetail(Context context, List<GoodsInfo> goodsList, int position, boolean isNext){
		// The position is offset by one: position 0 does nothing, and position n opens goodsList
		// item n-1. For example, position 1 opens index 0.
		if (position > 0){
			Intent intent = new Intent(context, MPGoodsDetailActivity_.class);
			intent.putExtra("goodsId", goodsList.get(position-1).getGood_id());
			intent.putExtra("isNext", isNext);
			context.startActivity(intent);
		}
	}

}
