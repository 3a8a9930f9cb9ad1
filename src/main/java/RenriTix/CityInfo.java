/*
 * Lists the three supported cities by Chinese name and maps each one to a background drawable and
 * to a short city code. Both maps are rebuilt on every call and keyed by the same strings as
 * ARRAY_CITY.
 */
package RenriTix;

import com.pelvotia.menu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市信息
 * 
 */
public class CityInfo {

	public static final String[] ARRAY_CITY = {"上海","南京","宁波"};
	public static final String PARAMS_CITY = "city"; 

	
	public static Map<String,Integer> getCityBg() {
		Map<String,Integer> map = new HashMap<String,Integer>();
		map.put("上海" , R.drawable.select_city_item_sh);
		map.put("南京" , R.drawable.select_city_item_nj);
		map.put("宁波" , R.drawable.select_city_item_nb);
		
		return map;
	}
	
	/**
	 * For example, "南京" maps to "nj"; any name outside ARRAY_CITY yields null.
	 */
	public static Map<String,String> getCityId() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("上海" , "sh");
		map.put("南京" , "nj");
		map.put("宁波" , "nb");
		
		return map;
	}
}
