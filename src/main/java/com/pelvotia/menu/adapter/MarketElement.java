/*
 * Holds the child views of one market row. MarketListViewAdapter stores it in the row's tag so the
 * views are looked up only once.
 */
package com.pelvotia.menu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MarketElement {
	ImageView imgMarketIcon;
	ImageView iv_market_has_ticket;
	TextView tvMarketDisNum;
	TextView tvMarketSaleNum;
	ImageView imgMarketSale;
	TextView tvMarketName;
	TextView tvMarketTitle;
	TextView tvMarketShopNum;
}
