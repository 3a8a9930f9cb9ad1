/*
 * Binds coupon entries into list rows and reuses each row's view holder. The constructor stores
 * the context and type, then gets a Volley image loader. getView picks the price badge by type,
 * loads the cover image, writes the title and both prices, then sizes the sale-price text by its
 * length. setCouponPrice must run before setCouponFormat, because the format step measures the
 * text that the price step wrote.
 */
package com.pelvotia.menu.adapter;

import RenriTix.CouponListInfo;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.ImageLoaderUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

public class CouponListViewAdapter extends MPBaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	/**
	 * Selects the badge drawable in getView: 2 shows the end-of-sale image and any other value
	 * shows the normal price image. The two-argument constructor leaves it at 0.
	 */
	private int type = 0;

	public CouponListViewAdapter(List<CouponListInfo> couponData, Context context) {
		super(context, couponData);
		init(couponData, context, 0);
	}

	public CouponListViewAdapter(List<CouponListInfo> couponData, Context context, int type) {
		super(context, couponData);

		init(couponData, context, type);
	}

	private void init(List<CouponListInfo> couponData, Context context, int type) {
		this.mContext = context;
		this.type = type;

		inflater = LayoutInflater.from(mContext);
		// Must run after mContext is set, because getImageLoader reads mContext to reach
		// VolleyTool.
		imageLoader = getImageLoader();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CouponInfo couponInfo;

		if (convertView == null) { // 初始化控件
			couponInfo = new CouponInfo();

			convertView = inflater.inflate(R.layout.coupon_item, parent, false);
			couponInfo.coupon_price = (ImageView) convertView.findViewById(R.id.btn_coupon_price);
			couponInfo.cellBg = (ImageView) convertView.findViewById(R.id.rl_item_bg);
			couponInfo.orgPrice = (TextView) convertView.findViewById(R.id.tv_goods_orgPrice);
			couponInfo.couponTitle = (TextView) convertView.findViewById(R.id.tv_coupon_bottom);
			couponInfo.sellPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);

			convertView.setTag(couponInfo);
		} else {
			couponInfo = (CouponInfo) convertView.getTag();
		}

		try {

			// A position past the list size throws here. The catch below shows a retry toast and
			// returns the row with whatever a recycled view last showed.
			CouponListInfo couponData = (CouponListInfo) data.get(position);

			if (type == 2) {
				couponInfo.coupon_price.setBackgroundResource(R.drawable.img_coupon_end_sale);
			} else {
				couponInfo.coupon_price.setBackgroundResource(R.drawable.img_coupon_price);
			}

			// 设置图片的背景
			ImageLoaderUtil imageTool = new ImageLoaderUtil(mContext, "640", "300", couponInfo.cellBg);
			ViewGroup.LayoutParams params = imageTool.imageViewAdapt();
			couponInfo.cellBg.setLayoutParams(params);
			ImageLoader.ImageListener listener =
					ImageLoader.getImageListener(couponInfo.cellBg, R.drawable.loading_pic_640x300, R.drawable.coupon_default);
			// Volley shows the loading picture until the cover arrives, and the coupon_default
			// picture if the request fails.
			imageLoader.get(couponData.getCover_img(), listener);

			couponInfo.couponTitle.setText(couponData.getTicket_title());
			setCouponPrice(couponInfo.sellPrice, couponData);
			setCouponFormat(couponInfo.sellPrice);

			// setFlags replaces every paint flag with strike-through alone, so the original price
			// is drawn crossed out.
			couponInfo.orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			couponInfo.orgPrice.setText(new StringBuilder().append(mContext.getResources().getString(R.string.rmb))
					.append(Tool.wipeDecimal(couponData.getPar_value())).toString());


		} catch (IndexOutOfBoundsException e) {
			Toast.makeText(mContext, "请刷新重试", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		return convertView;
	}


	/**
	 * Writes the selling price into tv in a form chosen by range. A negative value gives "0" and
	 * 150.8 gives "150" by truncation. 0.5 stays "0.5", while 0 and values from 1 to below 100
	 * pass through Tool.wipeDecimal. A null or non-numeric string makes parseDouble throw, and the
	 * IndexOutOfBounds catch in getView does not stop that.
	 */
	public static void setCouponPrice(TextView tv, CouponListInfo data) {

		double sell_price = Double.parseDouble(data.getSelling_price());

		if (sell_price < 0) {
			tv.setText("0");
		} else if (sell_price == 0) {
			tv.setText(Tool.wipeDecimal(data.getSelling_price()));
		} else if (sell_price >= 100) {
			tv.setText(String.valueOf("" + (int) sell_price));
		} else if (sell_price > 0 && sell_price < 1) {
			tv.setText(String.valueOf(sell_price));
		} else {
			tv.setText(Tool.wipeDecimal(String.valueOf(sell_price)));
		}
	}

	class CouponInfo {
		ImageView coupon_price, cellBg;
		TextView orgPrice, couponTitle, sellPrice;
	}

	public ImageLoader getImageLoader() {
		return VolleyTool.getInstance(mContext).getmImageLoader();
	}

	public RequestQueue getRequestQueue() {
		return VolleyTool.getInstance(mContext).getmRequestQueue();
	}

	/**
	 * Sets text size and left padding from the text length, so shorter prices sit further right.
	 * The "0." test comes before the length-4 case, so "0.25" and "10.5" both get size 30 and
	 * 35dp. Text longer than 5 characters changes nothing and keeps whatever a recycled row had.
	 */
	public void setCouponFormat(TextView tv) {
		int len = tv.getText().toString().length();
		if (len == 1) {
			tv.setTextSize(30);
			tv.setPadding(Tool.dipToPx(mContext, 55), 0, 0, 0);
		} else if (len == 2) {
			tv.setTextSize(30);
			tv.setPadding(Tool.dipToPx(mContext, 45), 0, 0, 0);
		} else if (len == 3 || tv.getText().toString().contains("0.")) {
			tv.setTextSize(30);
			tv.setPadding(Tool.dipToPx(mContext, 35), 0, 0, 0);
		} else if (len == 4) {
			tv.setTextSize(25);
			tv.setPadding(Tool.dipToPx(mContext, 30), 0, 0, 0);
		} else if (len == 5) {
			tv.setTextSize(23);
			tv.setPadding(Tool.dipToPx(mContext, 25), 0, 0, 0);
		}
	}
}
