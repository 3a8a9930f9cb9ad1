/*
 * Shows the details of one voucher taken from the "voucher" serializable extra of the starting
 * intent. init sets up the title bar, reads the voucher, then setViewData fills each TextView.
 * These include the unused/total code count, both prices with a 元 suffix, the state text from
 * MyCouponBusiness, the validity range from getValidity and the voucher codes, one per line.
 */
package com.pelvotia.menu;

import RenriTix.MyVoucherListInfo;
import RenriTix.MyVoucherVCodeInfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvotia.menu.business.MyCouponBusiness;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_voucher_detail)
public class MPMyVoucherDetailActivity extends SwipeBackActivity {
	
	@ViewById(R.id.my_coupon_detail_shop)
	TextView shop;
	@ViewById(R.id.my_coupon_detail_title)
	TextView title;
	@ViewById(R.id.my_coupon_detail_type)
	TextView type;
	@ViewById(R.id.my_coupon_detail_validity)
	TextView validity;
	@ViewById(R.id.my_coupon_detail_count)
	TextView count;
	@ViewById(R.id.my_coupon_detail_order)
	TextView order;
	@ViewById(R.id.my_coupon_detail_pay)
	TextView pay;
	@ViewById(R.id.my_coupon_detail_org)
	TextView org;
	@ViewById(R.id.my_coupon_detail_dis)
	TextView dis;
	@ViewById(R.id.my_coupon_detail_user)
	TextView user;
	@ViewById(R.id.my_coupon_detail_code)
	TextView code;
	
	@ViewById
	Button btn_back,btn_right;
	@ViewById
	TextView tv_navigate_title;
	
	/**
	 * Assigned once in init. setViewData and getValidity read it, so they must run after that
	 * assignment.
	 */
	private MyVoucherListInfo voucher;
	
	@AfterViews
	public void init() {
		tv_navigate_title.setText("券详情");
		btn_back.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
		voucher=getVoucherDetail();
		setViewData();
	}
	
	private void setViewData() {
		shop.setText(voucher.getMerchantName());
		title.setText(voucher.getProductName());
		type.setText("现金券");
		validity.setText(getValidity());
		// Unused codes over total orders; for example 2 unused of 3 shows "2/3".
		count.setText(voucher.getVCodeUnUsed()+"/"+voucher.getOrderCount());
		order.setText(voucher.getOrderNo());
		pay.setText(voucher.getPayName());
		org.setText(voucher.getProductOriginalPrice()+"元");
		dis.setText(voucher.getProductPrice()+"元");
		user.setText(MyCouponBusiness.getVoucherState(voucher));
		// With no codes the method returns early, and the code view keeps whatever text the layout
		// gave it.
		if(voucher.getVCodeList().size()==0){
			//TODO:券码信息获取不到
			return;
		}
		String vcode="";
		for (MyVoucherVCodeInfo v : voucher.getVCodeList()) {
			// Source 1 shows getVCode and any other source shows getMMSCode. Each code is followed
			// by a newline, so codes A and B give "A\nB\n".
			if(v.getSource()==1){
				vcode += v.getVCode()+"\n";
			}else{
				vcode += v.getMMSCode()+"\n";
			}
		}
		code.setText(vcode);
	}

	private String getValidity() {
		// Keeps the text before the first "T" of each timestamp. Each string must contain a "T",
		// or indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		String startDate=voucher.getEventUseStartDate().substring(0, voucher.getEventUseStartDate().indexOf("T"));
		String endDate=voucher.getEventUseEndDate().substring(0, voucher.getEventUseEndDate().indexOf("T"));
		return startDate+"-"+endDate;
	}

	private MyVoucherListInfo getVoucherDetail() {
		// If the extra is absent this returns null, and setViewData then fails on its first
		// getter. Callers must therefore always supply the extra.
		return (MyVoucherListInfo) getIntent().getSerializableExtra("voucher");
	}
	
	@Click(R.id.btn_back)
	public void finishActivity() {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPMyVoucherDetailActivity"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPMyVoucherDetailActivity");
		MobclickAgent.onPause(this);
	}
}
