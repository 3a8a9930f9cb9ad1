/*
 * Adapts the shops of one brand to rows of the shop list layout, with a ViewHolder cached in each
 * row's tag for reuse. Every row shows the icon of the single brand passed to the constructor
 * rather than a per-shop image. Each row also shows the shop name, its address after a fixed
 * label, and the ticket and tuan badges. The caller supplies the image loader, and setData only
 * swaps the list reference.
 */
package com.pelvotia.menu.adapter;

import RenriTix.BrandDetailInfo;
import RenriTix.BrandShopInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.R;

import java.util.List;

/**
 * 品牌适配器
 */
public class BrandShopAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/** 数据源 */
	private List<BrandShopInfo> data;
	private BrandDetailInfo brandDetailInfo;
	
	private ImageLoader imageLoader;

	/**
	 * No argument is checked; data, imageLoader and brandDetailInfo must be non-null before
	 * getCount or getView is first called.
	 */
	public BrandShopAdapter(Context context,List<BrandShopInfo> data,ImageLoader imageLoader,BrandDetailInfo brandDetailInfo) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.brandDetailInfo = brandDetailInfo;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		// A null v means a fresh row: inflate it and cache its child views in the tag, so later
		// binds skip the lookups.
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.brand_shop_item, null);
			holder.logo = (ImageView) v.findViewById(R.id.brand_shop_logo);
			holder.name = (TextView) v.findViewById(R.id.brand_shop_name);
			holder.address = (TextView) v.findViewById(R.id.brand_shop_address);
			holder.hasTicket = (ImageView) v.findViewById(R.id.img_ticket_icon);
			holder.hasTuan = (ImageView) v.findViewById(R.id.img_tuan_icon);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		BrandShopInfo brandShopInfo = data.get(position);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.logo, R.drawable.brand_item_logo_default, R.drawable.brand_item_logo_default);
		// Every row requests the same brand icon URL, so all logos in the list are alike.
		imageLoader.get(brandDetailInfo.getBrand_icon(), listener);
		holder.name.setText(brandShopInfo.getShop_name());
		// The address is shown after a fixed label string.
		holder.address.setText("地点："+brandShopInfo.getShop_address());
		// Both badge checks set visibility in each branch, because a recycled row keeps the
		// previous shop's badge state.
		if(Boolean.valueOf(brandShopInfo.getHas_ticket())){
			holder.hasTicket.setVisibility(View.VISIBLE);
		} else {
			holder.hasTicket.setVisibility(View.GONE);
		}
		if(Boolean.valueOf(brandShopInfo.getHas_tuan())){
			holder.hasTuan.setVisibility(View.VISIBLE);
		} else {
			holder.hasTuan.setVisibility(View.GONE);
		}
		return v;
	}

	class ViewHolder {
		public ImageView logo;
		public TextView name;
		public TextView address;
		public ImageView hasTicket;
		public ImageView hasTuan;
	}

	public List<BrandShopInfo> getData() {
		return data;
	}
	public void setData(List<BrandShopInfo> data) {
		this.data = data;
	}
}
