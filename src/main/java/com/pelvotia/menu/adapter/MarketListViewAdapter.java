/*
 * Lists markets with a logo, name, address, shop count, distance and ticket badge. It extends
 * MPBaseAdapter but keeps its own list, inflater and image loader. getCount, getItem and getItemId
 * are overridden to read its own list, so setAdapterDataSource, not the base setData, changes what
 * is displayed. getView inflates a row on first use, caches its views in a MarketElement tag, and
 * refills every view on each call.
 */
package com.pelvotia.menu.adapter;

import RenriTix.MarketInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.R;
import com.pelvotia.menu.business.NearbyBusiness;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

public class MarketListViewAdapter extends MPBaseAdapter {
	private Context context;
	private List<MarketInfo> _mdata;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;

	public MarketListViewAdapter(Context context, List<MarketInfo> data) {
		super(context, data);
		this.context = context;
		_mdata = data;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		VolleyTool volleyTool = VolleyTool.getInstance(context);
		imageLoader = volleyTool.getmImageLoader();
	}

	/**
	 * Only the reference is swapped. The list redraws after notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setAdapterDataSource(List<MarketInfo> data) {
		this._mdata = data;
	}

	public List<MarketInfo> get_mdata() {
		return _mdata;
	}

	@Override
	public int getCount() {
		return _mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return _mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When a row is reused, this new instance is replaced by the MarketElement already stored
		// in the row's tag.
		MarketElement market = new MarketElement();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.market_item_activity, null);
			market.imgMarketIcon = (ImageView) convertView
					.findViewById(R.id.img_market_icon);
			market.tvMarketDisNum = (TextView) convertView
					.findViewById(R.id.tv_market_dis_num);
			market.tvMarketSaleNum = (TextView) convertView
					.findViewById(R.id.tv_market_sale_num);
			market.tvMarketShopNum = (TextView) convertView
					.findViewById(R.id.tv_market_shop_num);
			market.imgMarketSale = (ImageView) convertView
					.findViewById(R.id.img_market_sale);
			market.tvMarketName = (TextView) convertView
					.findViewById(R.id.tv_market_name);
			market.tvMarketTitle = (TextView) convertView
					.findViewById(R.id.tv_market_title);
			market.iv_market_has_ticket = (ImageView) convertView
					.findViewById(R.id.iv_market_has_ticket);
			convertView.setTag(market);
		} else {
			market = (MarketElement) convertView.getTag();
		}
		// 设置MarketElement实例的各元素值

		MarketInfo info = _mdata.get(position);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				market.imgMarketIcon, R.drawable.market_icondefault1_image,
				R.drawable.market_icondefault1_image);
		imageLoader.get(info.getLogo_img(), listener);
		market.tvMarketName.setText(info.getMarket_name());
		// Visibility is set in both branches because a recycled row could still show the badge of
		// its previous market.
		if (info.isHas_ticket()) {
			market.iv_market_has_ticket.setVisibility(View.VISIBLE);
		} else {
			market.iv_market_has_ticket.setVisibility(View.GONE);
		}
		market.tvMarketTitle.setText(info.getMarket_address());
		market.tvMarketShopNum.setText(info.getShop_num());
		// A null or empty distance shows "---". Any other value is passed to
		// NearbyBusiness.formatDistance for display.
		if (info.getDistance() == null || "".equals(info.getDistance())) {
			market.tvMarketDisNum.setText("---");
		} else {
			market.tvMarketDisNum.setText(NearbyBusiness.formatDistance(info
					.getDistance()));
		}

		return convertView;
	}

}
