/*
 * Adapts a list of brands to rows of the brand list layout, reusing recycled rows through a
 * ViewHolder kept in each view's tag. For each row it requests the brand icon through the shared
 * Volley image loader, fills in the name and profile text, and shows or hides the has_ticket and
 * has_tuan badges from the brand's flags. setData only swaps the list reference and does not call
 * notifyDataSetChanged.
 */
package com.pelvotia.menu.adapter;

import RenriTix.BrandInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

/**
 * 品牌列表适配器
 */
public class BrandListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/** 数据源 */
	private List<BrandInfo> data;
	
	private ImageLoader imageLoader;

	public BrandListAdapter(Context context,List<BrandInfo> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		// Takes the image loader from the VolleyTool instance for this context instead of creating
		// one per adapter.
		imageLoader = VolleyTool.getInstance(context).getmImageLoader();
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
		// The item id is simply the position.
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		// A null v means there is no row to recycle, so the layout is inflated once and its child
		// lookups are cached in the tag; otherwise the cached holder is reused.
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.brand_list_item, null);
			holder.logo = (ImageView) v.findViewById(R.id.brand_item_logo);
			holder.name = (TextView) v.findViewById(R.id.brand_item_name);
			holder.profile = (TextView) v.findViewById(R.id.brand_item_profile);
			holder.has_ticket = (ImageView) v.findViewById(R.id.brand_item_has_ticket);
			holder.has_tuan = (ImageView) v.findViewById(R.id.brand_item_has_tuan);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		BrandInfo brand = data.get(position);
		// The same default drawable serves as both the placeholder and the error image for the
		// logo.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.logo, R.drawable.brand_item_logo_default, R.drawable.brand_item_logo_default);
		imageLoader.get(brand.getBrand_icon(), listener);
		holder.name.setText(brand.getBrand_name_zh());
		holder.profile.setText(brand.getBrand_profile());
		
		// Both branches set visibility because a recycled row keeps whatever the previous brand
		// showed.
		if (brand.isHas_ticket()) {
			holder.has_ticket.setVisibility(View.VISIBLE);
		} else {
			holder.has_ticket.setVisibility(View.GONE);
		}
		if (brand.isHas_tuan()) {
			holder.has_tuan.setVisibility(View.VISIBLE);
		} else {
			holder.has_tuan.setVisibility(View.GONE);
		}
		return v;
	}

	class ViewHolder {
		public ImageView logo;
		public TextView name;
		public TextView profile;
		public ImageView has_ticket;
		public ImageView has_tuan;
	}

	public List<BrandInfo> getData() {
		return data;
	}
	public void setData(List<BrandInfo> data) {
		this.data = data;
	}
}
