/*
 * Shows market banner images. The list goes to MPBaseAdapter, whose getCount uses it, and is also
 * kept as markets for getView. Calling setData on the base would therefore change the count but
 * not the items read here. getView inflates a cell or reuses one, sizes its image, and loads the
 * banner through its own Volley loader.
 */
package com.pelvotia.menu.adapter;

import RenriTix.MarketMainBannder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.ImageLoaderUtil;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

public class MarketTopAdapter extends MPBaseAdapter{

	private List<MarketMainBannder> markets;
	private ImageLoader imageLoader;
	
	public MarketTopAdapter(Context context, List data) {
		super(context, data);
		markets = data;
		imageLoader = VolleyTool.getInstance(context).getmImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.market_top_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.market_top_item_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MarketMainBannder info = markets.get(position);
		
		//调整图片大小
		ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil(context, "188", "196", holder.image);
		// ImageLoaderUtil builds layout params from "188" and "196". Both dimensions are then cut
		// to a third with integer division, so 250 becomes 83.
		ViewGroup.LayoutParams imgParams = imageLoaderUtil.imageViewAdapt();
		imgParams.width = imgParams.width/3;
		imgParams.height = imgParams.height/3;
		holder.image.setLayoutParams(imgParams);
		
		// The same drawable is shown while loading and if the request fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.image, R.drawable.brand_item_logo_default_up, R.drawable.brand_item_logo_default_up);
		imageLoader.get(info.getImg_url(), listener);
		
		return convertView;
	}

	class ViewHolder{
		ImageView image;
	}
	
}
