/*
 * Fills a grid of brand stores, each cell showing an icon and a name. It keeps its own list,
 * inflater and Volley image loader from the VolleyTool singleton. getView inflates a cell or
 * reuses one cached through a ViewHolder tag, requests the brand icon and chooses which name to
 * show.
 */
package com.pelvotia.menu.adapter;

import RenriTix.MarketStoreInfo;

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

public class MarketDetailGridAdapter extends BaseAdapter {

	private Context context;
	private List<MarketStoreInfo> StoreInfo;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public MarketDetailGridAdapter(Context context, List<MarketStoreInfo> data) {
		this.context = context;
		this.StoreInfo = data;

		inflater = LayoutInflater.from(context);

		VolleyTool volleyTool = VolleyTool.getInstance(context);
		imageLoader = volleyTool.getmImageLoader();
	}

	@Override
	public int getCount() {
		return StoreInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return StoreInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.brand_store_gridview_item, null);
			holder.btnMarketStore = (ImageView) convertView
					.findViewById(R.id.btn_market_store);
			holder.tvStoreName = (TextView) convertView
					.findViewById(R.id.tv_store_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MarketStoreInfo info = StoreInfo.get(position);
		// With one drawable as both default and error image, a recycled cell shows the default
		// until the new icon arrives. It does not keep the previous store's icon.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				holder.btnMarketStore, R.drawable.market_icondefault1_image,
				R.drawable.market_icondefault1_image);
		imageLoader.get(info.getBrand_icon(), listener);
		// An empty Chinese name falls back to the English name, for example "" leads to the
		// English name being shown. getBrand_name_zh must not return null, because length is
		// called on it.
		if (info.getBrand_name_zh().length() < 1) {
			holder.tvStoreName.setText(info.getBrand_name_en());
		} else {
			holder.tvStoreName.setText(info.getBrand_name_zh());
		}

		return convertView;
	}

	class ViewHolder {
		ImageView btnMarketStore;
		TextView tvStoreName;

	}

}
