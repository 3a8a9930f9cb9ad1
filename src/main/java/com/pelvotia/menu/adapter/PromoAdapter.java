/*
 * Binds a list of PromoInfo rows to the promo_item layout, reusing row views through a ViewHolder
 * kept in each view's tag. getView fills each row from the item at its position. It loads the
 * banner image through a shared Volley ImageLoader, picks the coupon badge and the time-status
 * background, and sizes the discount text by its length. The same list reference backs getCount,
 * getItem and getView. setData swaps that list, and the ListView only redraws after
 * notifyDataSetChanged.
 */
package com.pelvotia.menu.adapter;

import RenriTix.PromoInfo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.ImageLoaderUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

/**
 * 优惠咨询界面的adapter
 */
public class PromoAdapter extends BaseAdapter {
	private List<PromoInfo> data;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	
	public PromoAdapter(List<PromoInfo> data, Context context){
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The loader is fetched once from the VolleyTool instance, so every row shares its cache
		// and queue.
		imageLoader = getImageLoader();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A null convertView means a fresh row, so the child views are looked up once and cached
		// in the tag. Recycled rows read them back.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.promo_item, parent, false);
			holder.iv = (ImageView)convertView.findViewById(R.id.promo_item_iv);
			holder.time = (TextView)convertView.findViewById(R.id.promo_item_time);
			holder.title = (TextView)convertView.findViewById(R.id.promo_item_title);
			holder.have = (ImageView)convertView.findViewById(R.id.promo_item_have);
			holder.discount = (TextView)convertView.findViewById(R.id.promo_item_discount);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		PromoInfo info = data.get(position);
		
		// Builds layout params for the image view from a 640 by 300 reference size. It runs on
		// every bind, so recycled rows are resized too.
		ViewGroup.LayoutParams params = new ImageLoaderUtil(context, "640", "300", holder.iv).imageViewAdapt();
		holder.iv.setLayoutParams(params);
		
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv, R.drawable.loading_pic_640x300, R.drawable.loading_error_640x300);
		// The listener shows the loading drawable until the request completes and the error
		// drawable if it fails.
		imageLoader.get(info.getWap_img(), listener);
		
		// Only a value of exactly 0 shows the "no" badge. Any other value shows the "yes" badge.
		if (info.getHas_coupon() == 0){
			holder.have.setBackgroundResource(R.drawable.promo_no);
		}
		else {
			holder.have.setBackgroundResource(R.drawable.promo_yes);
		}
		
		if (info.getTime_status() == null){
			holder.time.setVisibility(View.GONE);
		}
		else {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(info.getTime_status());
		}
		// This runs even when the text is hidden. A null status maps to the gray background.
		holder.time.setBackgroundResource(getTimeStateColor(info.getTime_status()));
		
		holder.title.setText(info.getTitle());
		// Besides returning a size, this call also sets the title width to half the screen width.
		int size = getDiscountTextSize(holder.title, info.getDiscount());
		holder.discount.setTextSize(size);
		holder.discount.setText(info.getDiscount());
		
		return convertView;
	}
	
	/**
	 * The context must be an Activity because of the cast. A null discount throws on length().
	 * Lengths up to 7 give 15, 8 to 11 give 13, and 12 or more give 10. For example, a 9-character
	 * discount is shown at size 13.
	 */
	private int getDiscountTextSize(TextView title, String discount){
		int size = 0;
		int num = discount.length();
		int dw = (int)(Tool.getDisplayScreen((Activity)context).getWidth()*0.5);
		ViewGroup.LayoutParams params = title.getLayoutParams();
		
		params.width = dw;
		title.setLayoutParams(params);
		if (num <= 7){
			size = 15;
		}
		else if (num > 7 && num <= 11){
			size = 13;
		}
		else {
			size = 10;
		}
		return size;
	}
	
	private int getTimeStateColor(String timeState){
		int id = R.drawable.promo_time_bg_gray;
		if (timeState != null){
			// The checks run in order, so a status containing both phrases gets yellow. A null
			// status, or one matching neither phrase, keeps gray.
			if (timeState.contains("即将开始")){
				id = R.drawable.promo_time_bg_yellow;
			}
			else if (timeState.contains("进行中")){
				id = R.drawable.promo_time_bg_red;
			}
		}
		return id;
	}
	
	public ImageLoader getImageLoader(){
		return VolleyTool.getInstance(context).getmImageLoader();
	}

	public List<PromoInfo> getData() {
		return data;
	}

	public void setData(List<PromoInfo> data) {
		this.data = data;
	}

	class ViewHolder {
		ImageView iv;
		TextView time;
		TextView title;
		ImageView have;
		TextView discount;
	}
}
