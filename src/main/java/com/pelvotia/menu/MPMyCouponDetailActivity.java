/*
 * Shows the detail of one purchased order, passed in through the launching Intent under
 * "myCoupon", and lets the user refresh it, continue paying, cancel, request a refund or jump to
 * the product. init reads the order, builds the progress dialog and calls setViewData, which shows
 * or hides each section from the order status, the receipt status and the voucher codes. The
 * button labels that setViewData writes are read back by the click handlers to decide which action
 * runs. refreshDetail fetches the order again with a signed request, replaces myCoupon and
 * redraws, and onRefresh, the OnMyOrderListener callback, reloads and also sets a result for the
 * caller.
 */
package com.pelvotia.menu;

import RenriTix.MyOrderDetailBeen;
import RenriTix.MyVoucherListInfo;

import Static.MD5;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvotia.menu.adapter.MyCouponDetailCodeAdapter;
import com.pelvotia.menu.business.MyCouponBusiness;
import com.pelvotia.menu.dialog.MyOrderDialog;
import com.pelvotia.menu.interfaces.OnMyOrderListener;
import com.pelvotia.menu.util.DialogUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 我的宝贝,订单集合,订单详情
 */
@EActivity(R.layout.my_coupon_detail_activity)
public class MPMyCouponDetailActivity extends MPBaseActivity implements OnMyOrderListener {

	/**
	 * Returned through setResult in onRefresh together with an "isRefresh" extra, so the launching
	 * screen can tell that the order changed.
	 */
	public static final int RESULTCODE = 202;
	@ViewById
	TextView tv_navigate_title;
	@ViewById
	Button btn_right;
	@ViewById(R.id.my_coupon_detail_sv)
	ScrollView detail_sv;
	@ViewById(R.id.my_coupon_detail_deliveryStatus)
	TextView deliveryStatus;
	@ViewById(R.id.my_coupon_detail_expressDelivery)
	TextView expressDelivery;
	@ViewById(R.id.my_coupon_detail_address)
	TextView address;
	@ViewById(R.id.my_coupon_detail_consignee)
	TextView consignee;
	@ViewById(R.id.my_coupon_detail_phone)
	TextView phone;
	@ViewById(R.id.my_coupon_detail_delivery_layout)
	View delivery_layout;
	@ViewById(R.id.my_coupon_detail_shop)
	TextView shop;
	@ViewById(R.id.my_coupon_detail_title)
	TextView title;
	@ViewById(R.id.my_coupon_detail_orderNo)
	TextView orderNo;
	@ViewById(R.id.my_coupon_detail_mobile)
	TextView mobile;
	@ViewById(R.id.my_coupon_detail_payWay)
	TextView payWay;
	@ViewById(R.id.my_coupon_detail_payNo)
	TextView payNo;
	@ViewById(R.id.my_coupon_detail_payTime)
	TextView payTime;
	@ViewById(R.id.my_coupon_detail_payDate)
	TextView payDate;
	@ViewById(R.id.my_coupon_detail_faceValue)
	TextView faceValue;
	@ViewById(R.id.my_coupon_detail_startDate)
	TextView startDate;
	@ViewById(R.id.my_coupon_detail_endDate)
	TextView endDate;
	@ViewById(R.id.my_coupon_detail_unitPrice)
	TextView unitPrice;
	@ViewById(R.id.my_coupon_detail_expressPrice)
	TextView expressPrice;
	@ViewById(R.id.my_coupon_detail_payCount)
	TextView payCount;
	@ViewById(R.id.my_coupon_detail_payMoney)
	TextView payMoney;
	@ViewById(R.id.my_coupon_detail_orderTimeOut)
	TextView orderTimeOut;
	@ViewById(R.id.my_coupon_detail_state)
	TextView state;
	@ViewById(R.id.my_coupon_detail_carry)
	Button carry;
	@ViewById(R.id.my_coupon_detail_custom)
	Button custom;
	@ViewById(R.id.my_coupon_detail_refresh)
	Button refresh;
	@ViewById(R.id.my_coupon_detail_vcode)
	ListView vcode;
	@ViewById(R.id.my_coupon_detail_expressPrice_layout)
	View expressPrice_layout;
	@ViewById(R.id.my_coupon_detail_available_layout)
	View available_layout;
	@ViewById(R.id.my_coupon_detail_available)
	TextView available;
	@ViewById(R.id.my_coupon_detail_explain)
	View explain;
	@ViewById(R.id.my_coupon_detail_explainAddress)
	TextView explainAddress;
	@ViewById(R.id.my_coupon_detail_notSame)
	TextView notSame;
	@ViewById(R.id.my_coupon_detail_vcode_layout)
	View vcode_layout;

	@ViewById(R.id.my_coupon_detail_orderTimeOut_layout)
	View orderTimeOut_layout;

	@ViewById(R.id.my_coupon_detail_payNo_layout)
	View payNo_layout;
	@ViewById(R.id.my_coupon_detail_payTime_layout)
	View payTime_layout;

	/**
	 * The order on screen; it is replaced wholesale by each successful refresh and read by every
	 * click handler and by getDetailParams.
	 */
	private MyVoucherListInfo myCoupon;
	private MyOrderDialog myOrderDialog;
	/**
	 * Progress dialog shown while refreshDetail waits for a response; both the success listener
	 * and the error listener dismiss it.
	 */
	private Dialog dialog;

	@AfterViews
	public void init(){
		tv_navigate_title.setText("订单详情");
		btn_right.setVisibility(View.INVISIBLE);
		ViewUtil.scrollToTop(detail_sv);
		// myCoupon must be loaded here before setViewData runs, since setViewData reads it on
		// almost every line.
		getCouponDetail();
		createDialog();
		setViewData();
	}

	/**
	 * 创建刷新进度条
	 */
	private void createDialog() {
		View progress=Tool.loadLayout(this, R.layout.loading_progress);
		TextView tv= (TextView) progress.findViewById(R.id.loading_text);
		tv.setText("正在刷新...");
		dialog = DialogUtil.newDialog(this, progress, 0.8, 0.4);
	}

	/**
	 * 显示我的宝贝订单详情信息
	 */
	private void setViewData() {
		shop.setText("["+myCoupon.getMerchantName()+"]");
		title.setText(myCoupon.getProductName());
		orderNo.setText(myCoupon.getOrderNo());
		mobile.setText(myCoupon.getMobile());
		// Strips the channel suffixes, so a pay name such as "CardWAP" or "CardAPP" is shown as
		// "Card".
		payWay.setText(myCoupon.getPayName().replace("WAP", "").replace("APP", ""));
		// Order status 2 counts as paid; only then are the pay number and pay time rows shown.
		if(myCoupon.getOrderStatus()==2){// 支付成功
			payNo_layout.setVisibility(View.VISIBLE);
			payNo.setText(myCoupon.getPayNo());
			payTime_layout.setVisibility(View.VISIBLE);
			payTime.setText(MyCouponBusiness.formatDate(myCoupon.getPayTime()));
		}else{// 其他状态不显示
			payNo_layout.setVisibility(View.GONE);
			payTime_layout.setVisibility(View.GONE);
		}
		payDate.setText(MyCouponBusiness.formatDate(myCoupon.getOrderTime()));
		// Prices arrive as strings and go through Double.parseDouble, so a null value or a
		// non-numeric string throws here.
		faceValue.setText(getRmb()+Tool.takeDecimal(Double.parseDouble(myCoupon.getProductOriginalPrice())));
		startDate.setText(MyCouponBusiness.formatDate(myCoupon.getEventUseStartDate()));
		endDate.setText(MyCouponBusiness.formatDate(myCoupon.getEventUseEndDate()));
		unitPrice.setText(getRmb()+Tool.takeDecimal(Double.parseDouble(myCoupon.getProductPrice())));
		// A non-zero receipt status marks an express-delivery order; the fee row is shown only
		// when the fee string is non-empty.
		if(myCoupon.getReceiptStatus()!=0){// 快递订单
			if((myCoupon.getExpressPrice() != null)&&(!myCoupon.getExpressPrice().equals(""))){
				expressPrice_layout.setVisibility(View.VISIBLE);
				expressPrice.setText(getRmb()+Tool.takeDecimal(Double.parseDouble(myCoupon.getExpressPrice())));
			}
		}else{// 非快递订单不显示
			expressPrice_layout.setVisibility(View.GONE);
		}
		payCount.setText(myCoupon.getOrderCount()+"");
		payMoney.setText(getRmb()+Tool.takeDecimal(Double.parseDouble(myCoupon.getOrderPrice())));
		// Status 1 is an unpaid order, and only unpaid orders show the payment deadline.
		if(myCoupon.getOrderStatus()==1){// 未支付订单
			orderTimeOut_layout.setVisibility(View.VISIBLE);
			orderTimeOut.setText(MyCouponBusiness.formatDate(myCoupon.getOrderTimeOut()));
		}else{// 其他状态不显示
			orderTimeOut_layout.setVisibility(View.GONE);
		}
		state.setText(myCoupon.getStatusText());
		// The count of unused codes is shown only for non-express orders that have at least one
		// voucher code.
		if((myCoupon.getVCodeList().size()>0)&&(myCoupon.getReceiptStatus()==0)){// 非快递订单，显示可用张数
			available_layout.setVisibility(View.VISIBLE);
			available.setText(myCoupon.getVCodeUnUsed()+"");
		}else{// 快递订单不显示可用张数
			available_layout.setVisibility(View.GONE);
		}
		
		if(myCoupon.getReceiptStatus()==0){// 非快递订单显示使用说明
			explain.setVisibility(View.VISIBLE);
			explainAddress.setText(myCoupon.getEventAddress());
		}else{
			explain.setVisibility(View.GONE);
		}
		
		if((myCoupon.getReceiptStatus()==0)&&myCoupon.getOrderStatus()==2){//非快递订单且支付成功
			// Codes are listed only when the phone number saved for the current user equals the
			// phone number on the order; otherwise notSame asks the user to log in with that
			// number, and tapping it runs login().
			if(getSp().getPhoneNum().equals(myCoupon.getMobile())){//当前用户添加的手机号 以设置的手机号为依据
				vcode_layout.setVisibility(View.VISIBLE);
				notSame.setVisibility(View.GONE);
				MyCouponDetailCodeAdapter codeAdapter=new MyCouponDetailCodeAdapter(this, myCoupon.getVCodeList(),myCoupon);
				vcode.setAdapter(codeAdapter);
			}else{// 购买的手机号不是当前用户的手机号
				vcode_layout.setVisibility(View.GONE);
				notSame.setVisibility(View.VISIBLE);
				notSame.setText("请使用手机号码"+myCoupon.getMobile()+"进行登录方可查看,点击更换");
			}
		}
		
		L.i((myCoupon.getReceiptStatus()!=0)+" "+(myCoupon.getExpressInfo()!=null));
		if((myCoupon.getReceiptStatus()!=0)&&(myCoupon.getExpressInfo()!=null)){// 显示快递信息
			delivery_layout.setVisibility(View.VISIBLE);
			deliveryStatus.setText(myCoupon.getReceiptText());
			expressDelivery.setText(myCoupon.getExpressName());
			address.setText(myCoupon.getExpressInfo().getAddress());
			consignee.setText(myCoupon.getExpressInfo().getReceiptName());
			phone.setText(myCoupon.getExpressInfo().getReceiptMobile());
		}else{// 不显示快递信息
			delivery_layout.setVisibility(View.GONE);
		}
		
		// carryClick compares against this same label to block the jump to the product.
		if(myCoupon.isSaleExpired()){// 已售罄
			carry.setText("已售罄");
		}
		
		// Unpaid orders offer "继续支付". Other orders offer a refund only while unused codes remain,
		// and otherwise the button is hidden.
		if(myCoupon.getOrderStatus()==1){//未支付订单,设置继续支付
			custom.setVisibility(View.VISIBLE);
			custom.setText("继续支付");
		}else{
			if(myCoupon.getVCodeUnUsed()>0){//有可用张数,设置退款
				custom.setVisibility(View.VISIBLE);
				custom.setText("申请退款");
			}else{//没有可用张数,隐藏退款
				custom.setVisibility(View.GONE);
			}
		}
		
		// The refresh button follows the custom button: it reads "取消订单" next to "继续支付" and "刷新" in
		// every other case. For example, a paid order with 0 unused codes has the custom button
		// hidden and the refresh button reading "刷新".
		if(custom.getText().toString().equals("继续支付")){
			refresh.setText("取消订单");
		}
		if(custom.getVisibility()==View.GONE||!custom.getText().toString().equals("继续支付")){
			refresh.setText("刷新");
		}
	}

	/**
	 * 跳转商品
	 */
	@Click(R.id.my_coupon_detail_carry)
	public void carryClick(){
		if(!carry.getText().toString().equals("已售罄")){
			MyCouponBusiness.jumpProduct(this,myCoupon.getProductID());
		}
	}
	
	/**
	 * 继续支付/申请退款/取消订单
	 */
	@Click(R.id.my_coupon_detail_custom)
	public void customClick(){
		String customText=custom.getText().toString();
		// Refund and cancel labels open MyOrderDialog first; any other label, in practice "继续支付",
		// goes straight to MyCouponBusiness.orderDealWith. This activity is passed as the
		// OnMyOrderListener in both cases.
		if(customText.equals("申请退款")||customText.equals("取消订单")){
			myOrderDialog = new MyOrderDialog(this, this,customText,myCoupon,this);
			myOrderDialog.show();
		}else{
			MyCouponBusiness.orderDealWith(this,customText,myCoupon,this);
		}
	}

	/**
	 * 取消订单/刷新
	 */
	@Click(R.id.my_coupon_detail_refresh)
	public void refreshClick(){
		String text=refresh.getText().toString();
		// The refresh button either cancels an unpaid order directly or, when its label contains
		// both "刷" and "新", reloads the order.
		if(text.equals("取消订单")){
			MyCouponBusiness.orderDealWith(this,text,myCoupon,this);
		}else{
			if(text.contains("刷")&&text.contains("新")){
				refreshDetail();

			}
		}
	}

	/**
	 * 刷新我的宝贝订单详情
	 */
	private void refreshDetail(){
		String url="http://buy.shop.example/api/goods/my-coupon-one";
		// executeRequest comes from the base activity and takes the URL, a success listener, an
		// error listener and the POST parameters built by getDetailParams.
		executeRequest(url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					MyOrderDetailBeen parseEntity =JsonUtil.StringToObject(response.toString(), MyOrderDetailBeen.class);
					// Only the first element of the result is used; an empty list throws here and
					// ends up in the failure toast below.
					myCoupon=parseEntity.getResult().get(0);
					setViewData();
					Toast.makeText(MPMyCouponDetailActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(MPMyCouponDetailActivity.this, "刷新失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// Runs after both the success branch and the failure branch, so the dialog closes
				// even when parsing fails.
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				Toast.makeText(MPMyCouponDetailActivity.this,"刷新失败了..", Toast.LENGTH_SHORT).show();
			}
		},getDetailParams());
		// The dialog is shown after the request has been queued, and the listeners dismiss it when
		// the response arrives.
		dialog.show();
	}

	/**
	 * 获取我的宝贝详情参数
	 */
	private Map<String,String> getDetailParams(){
		// ssid is the lowercase MD5 hex of "orderNo=…&uuid=…&key=…" built in exactly this field
		// order; it is sent along with the plain orderNo and uuid.
		String ssidSource="orderNo="+myCoupon.getOrderNo()+"&uuid="+getSp().getUUid()+"&key=YOUR_SIGN_KEY";
		String ssid=MD5.getMD5(ssidSource).toLowerCase();
		Map<String,String> params=new HashMap<String, String>();
		params.put("uuid", sp.getUUid());
		params.put("uname", sp.getUserName());
		params.put("ssid", ssid);
		params.put("orderNo", myCoupon.getOrderNo());
		return params;
	}

	/**
	 * 点击更换手机号跳转手机号登录界面
	 */
	@Click(R.id.my_coupon_detail_notSame)
	public void login(){
		jumpActivity(MPMoblieLoginActivity_.class);
	}

	/**
	 * 跳转Activity
	 */
	private void jumpActivity(Class clazz){
		Intent intent=new Intent(this,clazz);
		startActivity(intent);
	}

	private String getRmb(){
		return getResources().getString(R.string.rmb);
	}

	private MyVoucherListInfo getCouponDetail(){
		// The cast assumes the caller stored a MyVoucherListInfo under "myCoupon"; if the extra is
		// absent, the result is null.
		myCoupon=(MyVoucherListInfo) getIntent().getSerializableExtra("myCoupon");
		return myCoupon;
	}
	
	@Click(R.id.navigate_back)
	public void finishActivity(){
		finish();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, started here and closed by the matching calls in onPause.
		MobclickAgent.onPageStart("MPMyCouponDetailActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPMyCouponDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The result is set at once, because refreshDetail only queues the request, so it is set even
	 * if the reload later fails.
	 */
	@Override
	public void onRefresh() {
		refreshDetail();
		setResult(RESULTCODE, new Intent().putExtra("isRefresh",true));
	}
}
