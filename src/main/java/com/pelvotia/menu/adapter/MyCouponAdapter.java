/*
 * Fills each row of a voucher order list from a MyVoucherListInfo: merchant, product, validity
 * range, order number, status text and order time, plus two action labels. The top label comes
 * from MyCouponBusiness.getOrderStateText and its text picks the label's background. That text
 * then decides what the bottom label says and whether it shows at all. Both labels get an
 * OrderClickListener that keeps the label text from bind time and acts on it: payment handling, a
 * cancel or refund dialog, the voucher detail screen or a product page. The isTuan flag set at
 * construction decides which product page a repurchase opens.
 */
package com.pelvotia.menu.adapter;

import RenriTix.MyVoucherListInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotia.menu.MPGroupBuyDetailActivity_;
import com.pelvotia.menu.MPMyCouponDetailActivity_;
import com.pelvotia.menu.R;
import com.pelvotia.menu.business.MyCouponBusiness;
import com.pelvotia.menu.dialog.MyOrderDialog;
import com.pelvotia.menu.interfaces.OnMyOrderListener;

import java.util.List;

public class MyCouponAdapter extends MPBaseAdapter {
	private OnMyOrderListener listener;
	/**
	 * Only the value "1" sends a repurchase to the group-buy detail screen; any other value goes
	 * through MyCouponBusiness.jumpProduct.
	 */
	private String isTuan;
	/**
	 * Shared by all rows; it holds whichever cancel or refund dialog was opened last.
	 */
	private MyOrderDialog dialog;
	public MyCouponAdapter(List<MyVoucherListInfo> data, Context context,OnMyOrderListener listener,String isTuan) {
		super(context, data);
		this.listener = listener;
		this.isTuan = isTuan;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The eight text views are inflated and cached only for a new row; a recycled row reuses
		// its holder, so every bind below must overwrite what the previous item set.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_coupon_item, null);
			holder.shopName = (TextView) convertView.findViewById(R.id.my_order_shopName);
			holder.name = (TextView) convertView.findViewById(R.id.my_order_name);
			holder.validity = (TextView) convertView.findViewById(R.id.my_order_validity);
			holder.state_top = (TextView) convertView.findViewById(R.id.my_order_state_top);
			holder.state_bottom = (TextView) convertView.findViewById(R.id.my_order_state_bottom);
			holder.orderNo = (TextView) convertView.findViewById(R.id.my_order_orderNo);
			holder.state = (TextView) convertView.findViewById(R.id.my_order_state);
			holder.state_time = (TextView) convertView.findViewById(R.id.my_order_state_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyVoucherListInfo info = (MyVoucherListInfo) data.get(position);
		holder.shopName.setText(info.getMerchantName());
		holder.name.setText(info.getProductName());
		// Both dates go through MyCouponBusiness.formatDate and are shown joined as "start - end".
		String startDate = MyCouponBusiness.formatDate(info
				.getEventUseStartDate());
		String endDate = MyCouponBusiness.formatDate(info
				.getEventUseEndDate());
		holder.validity.setText(startDate + " - "
				+ endDate);
		holder.orderNo.setText(info.getOrderNo());
		holder.state_top.setText(MyCouponBusiness.getOrderStateText(info));
		// The background is looked up from the label text just set, so the colour follows the
		// state text.
		holder.state_top.setBackgroundResource(MyCouponBusiness.getOrderStateColor(holder.state_top.getText().toString()));
		// The listener copies the label text now, so a later click acts on the state this row was
		// bound with.
		holder.state_top.setOnClickListener(new OrderClickListener(holder.state_top.getText().toString(),info));
		String topText = holder.state_top.getText().toString();
		// This state is matched exactly while the others use contains; the bottom label chosen in
		// each branch also becomes the bottom listener's type through setBottom.
		if (holder.state_top.getText().toString().equals("继续支付")) {
			holder.state_bottom.setText("取消订单");
			
			setBottom(holder.state_bottom,info);
		}
		else if (topText.contains("可兑换")) {
			holder.state_bottom.setText("申请退款");
			setBottom(holder.state_bottom,info);
		}else if(topText.contains("等待发货")||topText.contains("已发货")||topText.contains("已退款")||topText.contains("已兑换")||topText.contains("已取消")){
			if (info.isSaleExpired()) {
				setBottomStyle(holder.state_bottom);
				holder.state_bottom.setText("已售罄");
				holder.state_bottom.setOnClickListener(null);
			}else {
				holder.state_bottom.setText("继续购买");
				setBottom(holder.state_bottom,info);
			}
		}else {
			// Any other state hides the bottom label; setBottomStyle makes it visible again when
			// this view is recycled for a row that needs it.
			holder.state_bottom.setVisibility(View.GONE);
		}
		holder.state.setText(info.getStatusText());
		holder.state_time.setText(MyCouponBusiness.formatDate(info.getOrderTime()));
		return convertView;
	}
	
	class ViewHolder{
		TextView shopName,name,validity,state_top,state_bottom,state,state_time,orderNo;
	}
	
	/**
	 * Holds the label text and item captured at bind time; onClick tests the exact matches before
	 * the contains tests, and any label no branch matches falls back to the detail screen.
	 */
	class OrderClickListener implements View.OnClickListener{
		private String type;
		private MyVoucherListInfo info;

		public OrderClickListener(String type,MyVoucherListInfo info){
			this.type = type;
			this.info = info;
		}
		
		@Override
		public void onClick(View v) {
			if (type.equals("继续支付")) {
				MyCouponBusiness.orderDealWith(context, type, info,listener);
			}else if(type.equals("取消订单")||type.contains("申请退款")){
				// The context is cast to Activity for the dialog; if that cast or building the
				// dialog throws, the exception is only printed and no dialog opens.
				try {
					dialog = new MyOrderDialog(context, (Activity) context, type, info, listener);
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if(type.contains("可兑换")||type.contains("等待发货")||type.contains("已发货")){
				jumpDetail();
			}else if (type.contains("继续购买")) {
				if (isTuan.equals("1")) {
					Intent intent = new Intent(context,MPGroupBuyDetailActivity_.class);
					intent.putExtra("ProductId", info.getProductID());
					context.startActivity(intent);
				} else {
					MyCouponBusiness.jumpProduct(context, info.getProductID());
				}
				
			}else {
				jumpDetail();
			}
		}
		
		private void jumpDetail(){
			Intent intent = new Intent(context,MPMyCouponDetailActivity_.class);
			// The whole voucher object goes to the detail screen under the "myCoupon" extra.
			intent.putExtra("myCoupon", info);
			context.startActivity(intent);
		}
	}
	
	/**
	 * The label is styled first and the listener is then built from its current text, so the
	 * caller must set the text before calling.
	 */
	private void setBottom(TextView tv,final MyVoucherListInfo info){
		setBottomStyle(tv);
		tv.setOnClickListener(new OrderClickListener(tv.getText().toString(),info));
	}
	
	/**
	 * The label is forced visible first, which undoes a GONE left from a recycled row; the listed
	 * action labels get grey text, anything else white, and every label gets the app background
	 * colour.
	 */
	private void setBottomStyle(TextView tv){
		tv.setVisibility(View.VISIBLE);
		String text = tv.getText().toString();
		if (text.equals("已售馨")||text.equals("继续购买")||text.equals("取消订单")||text.equals("申请退款")) {
			tv.setTextColor(context.getResources().getColor(R.color.text_black_gray));
		}
		else 
			tv.setTextColor(context.getResources().getColor(android.R.color.white));
		tv.setBackgroundResource(R.color.app_bg);
	}

}
