/*
 * Reads and writes user, location, city and tip settings in the private "userInfo"
 * SharedPreferences file. One editor is created in the constructor and reused, and every put
 * commits synchronously. Getters return a fallback when sp is null, which can only happen after
 * setSp(null); the null-returning getters and the getters whose fallback differs from their stored
 * default need care.
 */
package com.pelvotia.menu.util;

import RenriTix.CityInfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Map;

public class SharedPreferencesUtil {
	
	private  SharedPreferences sp;
	
	private SharedPreferences.Editor edit;
	
	public SharedPreferencesUtil(Context  context){
		sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		edit = sp.edit();
	}

	public SharedPreferences getSp() {
		return sp;
	}

	/**
	 * Swaps only the read source; writes still go through the editor created from the
	 * constructor's preferences.
	 */
	public void setSp(SharedPreferences sp) {
		this.sp = sp;
	}
	
	public String getUserName(){
		// URL-encodes the stored name with the platform default charset, so "a b" comes back as
		// "a+b"; getUserNameDecoder returns the raw value.
		return sp != null?URLEncoder.encode(sp.getString("username", "")):null;
	}

	public String getUserNameDecoder(){

		return sp != null?sp.getString("username", ""):null;
	}
	public String getPhoneNum(){
		return sp != null?sp.getString("mobile",""):null;
	}
	
	public String getUUid(){
		return sp != null?sp.getString("userId", ""):null;
	}

	public boolean getIsLogin(){
		return sp != null?sp.getBoolean("isLogin",false):false;
	}
	
	public String getUserImage(){
		return sp != null?sp.getString("userImage", ""):null;
	}

	public Integer getUserType(){
		// Returns an Integer so it can be null when sp is null; callers unboxing it must check.
		return sp != null?sp.getInt("UserSupplierType", 0):null;
	}

	public String getUserSex(){
		return sp != null?sp.getString("userSex", ""):null;
	}

	public String getTipTime(){
		return sp != null?sp.getString("tipTime", "1:10"):null;
	}

	public String getIsTip(){
		return sp != null?sp.getString("isTip", "0:0"):null;
	}

	public void putTipTime(String tipTime){
		if(sp != null){
			edit.putString("tipTime", tipTime);
			edit.commit();
		}
	}

	public void putIsTip(String click){
		if(sp != null){
			edit.putString("isTip", click);
			edit.commit();
		}
	}

	public void putClickSurpriseTime(String click){
		if(sp != null){
			edit.putString("surpriseTime", click);
			edit.commit();
		}
	}

	public String getClickSurpriseTime(){
		return sp != null? sp.getString("surpriseTime",null):null;
	}

	public void putClickSurprise(boolean click){
		if(sp != null){
			edit.putBoolean("surprise", click);
			edit.commit();
		}
	}

	public boolean getClickSurprise(){
		return sp != null? sp.getBoolean("surprise",false):false;
	}
	
	public void putLat(String lat){
		if (sp != null) {
			edit.putString("lat", lat);
			edit.commit();
		}
	}
	
	public void putLat(double lat){
		putLat(String.valueOf(lat));
	}
	
	public void putLng(String lng){
		if (sp != null) {
			edit.putString("lng", lng);
			edit.commit();
		}
	}
	
	public void putLng(double lng){
		putLng(String.valueOf(lng));
	}

	public void putNewHand(boolean isBind){
		if(sp != null) {
			edit.putBoolean("isBindHand", isBind);
			edit.commit();
		}
	}
	public void putNewHandPhone(String phone){
		if(sp != null) {
			edit.putString("bind_hand_phone", phone);
			edit.commit();
		}
	}
	public void putNewHandNum(String num){
		if(sp != null) {
			edit.putString("bind_hand_num", num);
			edit.commit();
		}
	}
	public void putNewHandTime(String time){
		if(sp != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
			// Treats time as whole seconds and appends three zeros to get milliseconds, so "12"
			// becomes 12000. A non-numeric or null string throws NumberFormatException.
			edit.putString("bind_hand_time", dateFormat.format(Long.parseLong(time + "000")));
			edit.commit();
		}
	}
	public void putShowNewHand(boolean show){
		if(sp != null){
			edit.putBoolean("show_hand", show);
			edit.commit();
		}
	}

	public boolean getShowNewHand(){
		return sp !=null?sp.getBoolean("show_hand", true):true;
	}
	public void putCity(String city){
		if(sp != null){
			if(city.endsWith("市")){
				// replace strips every occurrence of the character, not only the trailing one. A
				// null city throws at endsWith.
				city = city.replace("市","");
			}
			edit.putString("city", city);
			edit.commit();
		}
	}

	public String getCity(){
		return sp != null?sp.getString("city", "上海"):"";
	}
	public void putUserCityText(String city){
		if(sp != null){
			edit.putString("user_city_text", city);
			edit.commit();
		}
	}
	public String getUserCity(){
		if(sp != null){
			Map<String, String> cityId = CityInfo.getCityId();
			// A stored id wins; otherwise the id is looked up from the stored city text, which
			// defaults to the same city as getCity.
			return sp.getString("user_city", cityId.get(getUserCityText()));
		}else {
			return "";
		}
	}

	public void putUserCity(String cityText){
		if(sp != null){
			// An unknown city text maps to null, and putString with null removes the key, so
			// getUserCity falls back to the lookup.
			edit.putString("user_city", CityInfo.getCityId().get(cityText));
			edit.commit();
		}
	}
	public String getUserCityText(){
		return sp != null?sp.getString("user_city_text", "上海"):"";
	}

	public void putIsShowCity(boolean show){
		if(sp != null){
			edit.putBoolean("is_show_city", show);
			edit.commit();
		}
	}
	public boolean getIsShowCity(){
		// Defaults to true when preferences exist but to false when sp is null; getIsCache behaves
		// the same way.
		return sp !=null?sp.getBoolean("is_show_city", true):false;
	}
	public String getNewHandPhone(){
		return sp !=null?sp.getString("bind_hand_phone", ""):"";
	}
	public String getNewHandTime(){
		return sp !=null?sp.getString("bind_hand_time", ""):"";
	}
	public String getNewHandNum(){
		return sp !=null?sp.getString("bind_hand_num", ""):"";
	}
	public boolean getIsNewHand(){
		return sp != null?sp.getBoolean("isBindHand", false):false;
	}
	public String getLat(){ 
		return sp != null?sp.getString("lat", "0.0"):null;
	}
	
	public String getLng(){
		return sp != null?sp.getString("lng","0.0"):null;
	}

	public Boolean getIsFirstStart(){
		// Nothing in this class writes isFirstStart, and it returns a null Boolean when sp is
		// null.
		return sp != null ?sp.getBoolean("isFirstStart",true):null;
	}

	public void putIsCache(boolean isCache){
		if (sp != null) {
			edit.putBoolean("is_cache",isCache);
			edit.commit();
		}
	}
	public boolean getIsCache(){

		return sp != null ?sp.getBoolean("is_cache",true):false;
	}




}
