/*
 * Feeds an endlessly scrolling strip of header images. The adapter reports Integer.MAX_VALUE items
 * and maps each position back onto the Head list by modulo. Each bound view loads its image
 * through the shared Volley ImageLoader. A click either opens the instruction page at the item's
 * web URL or opens the coupon detail page for its ticket id.
 */
package com.pelvotia.menu.adapter;

import RenriTix.Head;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.MPCouponDetailActivity_;
import com.pelvotia.menu.MPCouponInstructionActivity_;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

public class ViewFlowImageAdapter extends BaseAdapter {
	private List<Head> mHead;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader imageLoader;
	
	public ViewFlowImageAdapter(Context context, List<Head> head_data) {
		mContext = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = VolleyTool.getInstance(context).getmImageLoader();
		mHead = head_data;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE; // 返回很大的值使得getView中的position不断增大来实现循环
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, and without a view holder, so findViewById runs on every
			// bind.
			convertView = mInflater.inflate(R.layout.pelvotia_viewflow_item, null);
		}

		ImageView img = (ImageView) convertView.findViewById(R.id.imgView);

		try {
			// The modulo wraps any position onto the list. For example, with 3 heads, position 7
			// shows index 1. An empty list makes the modulo divide by zero.
			final Head head = mHead.get(position % mHead.size());
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(img, R.drawable.loading_pic_640x300, R.drawable.loading_error_640x300);
			imageLoader.get(head.getHead_url(), listener);

			// The listener is replaced on every bind, so a recycled view always opens the head it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null or empty ticket id opens the instruction page with the head's web
					// URL. Any other id opens the coupon detail page.
					if(head.getTicket_uuid() == null || head.getTicket_uuid().equals("")){
						Intent intent = new Intent(mContext,MPCouponInstructionActivity_.class);
						intent.putExtra("url", head.getWww_url());
						mContext.startActivity(intent);
					}else {
						Intent intent_coupon = new Intent(mContext,MPCouponDetailActivity_.class);
						intent_coupon.putExtra("couponId", head.getTicket_uuid());
						mContext.startActivity(intent_coupon);
					}
				}
			});
		} catch (ArithmeticException e) {
			// Only the ArithmeticException from an empty list is caught. The view is then returned
			// without an image or click listener.
			L.e("ArithmeticException : 首页头部广告 可能没有数据");
		}

		return convertView;
	}

	public List<Head> getmHead() {
		return mHead;
	}

	public void setmHead(List<Head> mHead) {
		this.mHead = mHead;
	}
}
