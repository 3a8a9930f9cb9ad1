/*
 * Lets the user bind a newcomer package to a phone number. If preferences say a package is already
 * bound, it shows the stored phone, code and time; otherwise it shows the entry form with the
 * saved phone filled in. onResume repeats the check, so coming back after a successful binding
 * switches to the bound view. The bind button checks the input, then passes the mobile and captcha
 * values to the confirmation screen.
 */
package com.pelvotia.menu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 绑定新手包手机界面
 *
 */
@EActivity(R.layout.new_hand_activity)
public class MPNewHandActivity extends MPBaseActivity {
	@ViewById(R.id.new_hand_phone)
	EditText ed_phone ;
	@ViewById(R.id.new_hand_num)
	EditText ed_num ;
	@ViewById(R.id.new_hand_not)
	View not ;
	@ViewById(R.id.new_hand_success)
	View success ;
	@ViewById(R.id.bind_true_phone)
	TextView bind_phone ;
	@ViewById(R.id.bind_true_num)
	TextView bind_num ;
	@ViewById(R.id.new_hand_time)
	TextView bind_time ;
	private SharedPreferencesUtil sp ;
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("MPNewHandActivity"); //统计页面
	    MobclickAgent.onResume(this);
		// The check for null skips this before init has created sp; it then refreshes only when
		// the bound flag is set.
		if (sp != null && sp.getIsNewHand()) {
			initView();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MPNewHandActivity");  
	    MobclickAgent.onPause(this); 
	}
	
	@AfterViews
	public void init(){
		setActivityTitle("绑定新手包");
		sp = new SharedPreferencesUtil(this);
		// Pre-fills the phone field with the number saved in preferences.
		ed_phone.setText(sp.getPhoneNum());
		initView();
	}
	
	private void initView() {
		if (sp.getIsNewHand()) {
			// The bound and unbound views are mutually exclusive; each method shows one and hides
			// the other.
			alreadyBind();
		} else {
			noBind();
		}
	}
	
	/**
	 * 已经绑定新手包
	 */
	private void alreadyBind(){
		success.setVisibility(View.VISIBLE);
		not.setVisibility(View.GONE);
		// Shows the phone, code and time stored in preferences, not what is in the input fields.
		bind_phone.setText(sp.getNewHandPhone());
		bind_num.setText(sp.getNewHandNum());
		bind_time.setText(sp.getNewHandTime());
	}
	
	/**
	 * 还没有绑定新手包
	 */
	private void noBind(){
		success.setVisibility(View.GONE);
		not.setVisibility(View.VISIBLE);
	}
	
	@Click(R.id.new_hand_bind)
	public void bind(){
		// Reads the fields again for the extras, so they carry the text as typed, before trimming.
		if (isSendBind()) {
			Intent intent = new Intent(this, MPNewHandConfirmActivity_.class);
			intent.putExtra("mobile", getPhoneNum());
			intent.putExtra("captcha", getNewHandNum());
			startActivity(intent);
		}
	}
	
	/**
	 * 验证手机号码的格式
	 */
	public boolean isSendBind() {
		// Trims before checking, so input of only spaces counts as empty.
		String phone = getPhoneNum().trim();
		String num = getNewHandNum().trim();
		if (phone == null || phone.equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (num == null || num.equals("")) {
			Toast.makeText(this, "新手包不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!phone.startsWith("1")) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		} else if (phone.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	public String getPhoneNum(){
		return ed_phone.getText().toString() ;
	}
	
	public String getNewHandNum(){
		return ed_num.getText().toString() ;
	}
}
