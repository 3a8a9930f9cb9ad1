/*
 * Fills a grid with the names of hot business circles, one text cell per item. getView inflates
 * market_main_gridview_item on first use and caches the name view in a ViewHolder tag. On every
 * call it sets the name from the item at that position.
 */
package com.pelvotia.menu.adapter;

import RenriTix.MarketMainHotCircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

public class MarketMainAreaGridAdapter extends BaseAdapter{

	private Context context;
	private List<MarketMainHotCircle> _mdata;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;


	public MarketMainAreaGridAdapter(Context context,List<MarketMainHotCircle> data) {
		this.context = context;
		_mdata = data;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		VolleyTool volleyTool = VolleyTool.getInstance(context);
		imageLoader = volleyTool.getmImageLoader();
	}

	@Override
	public int getCount(){
		// The count and the items come from the list given to the constructor. There is no setter,
		// so showing a different list means creating a new adapter.
		return _mdata.size();
	}
	@Override
	public Object getItem(int position){
		return _mdata.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.market_main_gridview_item, null);
			holder.tv_market_area_name = (TextView) convertView.findViewById(R.id.tv_market_area_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MarketMainHotCircle info = _mdata.get(position);
		holder.tv_market_area_name.setText(info.getCircle_name());
		return convertView;
	}
	class ViewHolder{

		TextView  tv_market_area_name;
		
	}
}
