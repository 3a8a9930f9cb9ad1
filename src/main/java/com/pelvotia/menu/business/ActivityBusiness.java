/*
 * Checks the saved login flag. If the user is not logged in, it shows a toast, starts the mobile
 * login screen and returns false, so callers should stop their action on false.
 */
package com.pelvotia.menu.business;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelvotia.menu.MPMoblieLoginActivity_;
import com.pelvotia.menu.util.SharedPreferencesUtil;

/**
 * 关于主类的业务罗辑
 */
public class ActivityBusiness {
	
	/**
	 * 判断是否登录
	 * 
	 * @param context
	 * @return true if has login otherwise false
	 */
	public static boolean isLogin(Context context){
		SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
		if (!sp.getIsLogin()){
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, MPMoblieLoginActivity_.class);
			context.startActivity(intent);
			return false;
		}
		
		return true;
	}
	
}
