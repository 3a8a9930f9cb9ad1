/*
 * Binds group-buy recommendations into list rows. getView inflates a row or reuses one, caches its
 * child views in a ViewHolder tag, and then calls setViewdata to fill them from the item at that
 * position. The data list and image loading come from MPBaseAdapter. The context must be an
 * Activity because the image width is read from the screen.
 */
package com.pelvotia.menu.adapter;

import RenriTix.GroupBuyRecommend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotia.menu.R;
import com.pelvotia.menu.util.Screen;
import com.pelvotia.menu.util.ViewUtil;

import java.util.List;

public class GroupBuyRecommendAdapter extends MPBaseAdapter{

	public GroupBuyRecommendAdapter(Context context, List<GroupBuyRecommend> data) {
		super(context, data);
	}

	/**
	 * Any exception while filling the row is caught and shown as a short toast instead of breaking
	 * the list. Examples are a failed cast of the item or a null original-price string reaching
	 * replace.
	 */
	public void setViewdata(ViewHolder holder, int position){
		try{
			GroupBuyRecommend info = (GroupBuyRecommend) data.get(position);
			
			//图片的大小
			int width = Screen.getScreenWidth((Activity) context);
			// The image size is derived from a third of the screen width, so a wider device gets a
			// wider picture.
			holder.img.setLayoutParams(ViewUtil.imageViewAdapt(holder.img.getLayoutParams(), width/3, 240, 240));
			
			loaderImage(holder.img, R.drawable.loading_pic_294x412, info.getImgUrl());
			holder.name.setText(info.getTitle());
			holder.shop.setText(info.getShop_name());
			holder.price.setText(info.getSelling_price());
			
			// setFlags replaces every paint flag at once. Strike-through and anti-aliasing must
			// therefore be set together here, or one would be lost.
			holder.org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			// Removes ".00" so a whole price such as "58.00" shows as "58". A value like "58.50"
			// is left unchanged. replace removes every occurrence, not only a trailing one.
			String orgPrice = info.getPar_value().replace(".00", "");
			holder.org_price.setText(orgPrice);
			
		}catch (Exception e) {
			Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_buy_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.group_buy_img);
			holder.name = (TextView) convertView.findViewById(R.id.group_buy_name);
			holder.shop = (TextView) convertView.findViewById(R.id.group_buy_shop);
			holder.price = (TextView) convertView.findViewById(R.id.group_buy_price);
			holder.org_price = (TextView) convertView.findViewById(R.id.group_buy_org_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		setViewdata(holder, position);
		return convertView;
	}
	class ViewHolder{
		ImageView img;
		TextView name;
		TextView shop;
		TextView price;
		TextView org_price;
	}
}
