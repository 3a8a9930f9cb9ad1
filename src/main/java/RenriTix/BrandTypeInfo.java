/*
 * Represents one brand category, with its id, Chinese and English names and its list of brands. It
 * also offers static lookups keyed by the Chinese category names. getNames maps each of the ten
 * names to an English label, and getTypeIco maps the same keys to drawable resource ids, so one
 * category name yields both display text and an icon. Each call builds a fresh HashMap, so a
 * caller may change the result without affecting later calls.
 */
package RenriTix;

import com.pelvotia.menu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌分类
 * 
 */
public class BrandTypeInfo {
	
	public static final String URL = "http://buy.pelvotia.com/api/goods/brand-store-list";
	
	/**
	 * These ten constants are the shared keys of both maps below. A name that matches none of them
	 * gets null from either lookup.
	 */
	public static final String nvzhuang = "女装";
	public static final String nanzhuang = "男装";
	public static final String xiebao = "鞋包";
	public static final String tongzhuang = "童装";
	public static final String yundong = "户外运动";
	public static final String jiaju = "家居百货";
	public static final String shechi = "奢侈品";
	public static final String peishi = "配饰";
	public static final String meiyan = "美颜";
	public static final String qita = "其他";
	
	/**
	 * Builds a new map on every call. For example, the key 女装 yields "Women".
	 */
	public static Map<String,String> getNames() {
		Map<String,String> names = new HashMap<String , String>() ;
		names.put(nvzhuang, "Women");
		names.put(nanzhuang, "Men's");
		names.put(xiebao, "Shoes & bags");
		names.put(tongzhuang, "Kids");
		names.put(yundong, "Outdoor sports");
		names.put(jiaju, "Home");
		names.put(shechi, "Luxury");
		names.put(peishi, "Accessories");
		names.put(meiyan, "Beauty");
		names.put(qita, "Other");
		return names;
	}
	/**
	 * Icons run brand_type_0 to brand_type_9 in the same order as the constants. Adding a category
	 * therefore means adding one entry here and one in getNames.
	 */
	public static Map<String , Integer> getTypeIco() {
		Map<String , Integer> images = new HashMap<String , Integer>();
		images.put(nvzhuang, R.drawable.brand_type_0);
		images.put(nanzhuang, R.drawable.brand_type_1);
		images.put(xiebao, R.drawable.brand_type_2);
		images.put(tongzhuang, R.drawable.brand_type_3);
		images.put(yundong, R.drawable.brand_type_4);
		images.put(jiaju, R.drawable.brand_type_5);
		images.put(shechi, R.drawable.brand_type_6);
		images.put(peishi, R.drawable.brand_type_7);
		images.put(meiyan, R.drawable.brand_type_8);
		images.put(qita, R.drawable.brand_type_9);
		return images;
	}
	
	
	/**
	 * 品牌分类ID
	 */
	private String store_id;
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	/**
	 * 名称
	 */
	private String store_name;
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	/**
	 * 英文名称
	 */
	private String store_name_en;
	/**
	 * 品牌集合
	 */
	private List<BrandInfo> brand;
	public List<BrandInfo> getBrand() {
		return brand;
	}
	public void setBrand(List<BrandInfo> brand) {
		this.brand = brand;
	}
	
	/**
	 * The brand list is printed through List.toString, which calls each BrandInfo's toString.
	 */
	@Override
	public String toString() {
		return "BrandTypeInfo [store_id=" + store_id + ", store_name="
				+ store_name + ", store_name_en=" + store_name_en + ", brand="
				+ brand + "]";
	}
}
