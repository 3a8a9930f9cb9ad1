/*
 * Adapts brand categories to rows that hold a header, Chinese and English names, an icon and a
 * fixed set of brand text slots. Tapping the header opens MPBrandListActivity_ with the category's
 * store id, and tapping a filled slot opens MPBrandDetailActivity_ with that slot's brand. The
 * English name and the icon come from static maps on BrandTypeInfo keyed by the category's store
 * name. A store name with no map entry leaves those views as they were.
 */
package com.pelvotia.menu.adapter;

import RenriTix.BrandInfo;
import RenriTix.BrandTypeInfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvotia.menu.MPBrandDetailActivity_;
import com.pelvotia.menu.MPBrandListActivity_;
import com.pelvotia.menu.R;

import java.util.List;
import java.util.Map;

/**
 * 品牌类别适配器
 */
public class BrandTypeAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/** 数据源 */
	private List<BrandTypeInfo> data;

	public BrandTypeAdapter(Context context,List<BrandTypeInfo> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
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
	public View getView(final int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.brand_type_item, null);
			holder.image = (ImageView) v.findViewById(R.id.brand_type_image);
			holder.name_zh = (TextView) v.findViewById(R.id.brand_type_name_zh);
			holder.name_en = (TextView) v.findViewById(R.id.brand_type_name_en);
			holder.layout = (LinearLayout) v.findViewById(R.id.brand_type_layout);
			holder.type = v.findViewById(R.id.brand_type_top);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// A new listener is set on every bind, so a recycled header always opens the list for the
		// category at this position.
		holder.type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MPBrandListActivity_.class);
				// The category is passed to the list activity under the "store" extra key.
				intent.putExtra("store", data.get(position).getStore_id());
				context.startActivity(intent);
			}
		});
		Map<String,String> names = BrandTypeInfo.getNames();
		BrandTypeInfo type = data.get(position);
		holder.name_zh.setText(type.getStore_name());
		String temp = names.get(type.getStore_name());
		if (temp != null) {
			holder.name_en.setText(temp);
		}
		
		Integer ico = BrandTypeInfo.getTypeIco().get(type.getStore_name());
		if (ico != null) {
			holder.image.setBackgroundResource(ico);
		}
		
		// Brand i goes into the layout's i-th child, cast to TextView, so the layout must have at
		// least as many TextView children as the category has brands.
		for (int i = 0; i < type.getBrand().size(); i++) {
			// The final copy lets each slot's listener open the brand it was bound with, not
			// whatever i later becomes.
			final BrandInfo brandInfo = type.getBrand().get(i);
			TextView tv = (TextView) holder.layout.getChildAt(i);
			tv.setText(type.getBrand().get(i).getBrand_name_zh());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MPBrandDetailActivity_.class);
					intent.putExtra("brand", brandInfo);
					context.startActivity(intent);
				}
			});
		}
		// A recycled row may hold more brands than this type has: the rest are emptied.
		for (int i = type.getBrand().size(); i < holder.layout.getChildCount(); i++) {
			((TextView) holder.layout.getChildAt(i)).setText("");
			// The listener is cleared as well, so an emptied slot cannot open a brand left over
			// from an earlier bind.
			holder.layout.getChildAt(i).setOnClickListener(null);
		}
		return v;
	}

	class ViewHolder {
		public ImageView image;
		public TextView name_zh;
		public TextView name_en;
		public LinearLayout layout;
		public View type;
	}
}
