/*
 * Describes one brand's detail page: names, images, profile, favourite count and state, and the
 * lists of coupon and group-buy ads. It also carries the endpoint addresses and parameter names
 * used with them. The two name getters fall back on each other, so a caller gets whichever
 * language is filled in. The class is Serializable.
 */
package RenriTix;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌详情
 */
public class BrandDetailInfo implements Serializable{
	
	/**
	 * The PARAMS_ constants below hold only field names, never values.
	 */
	public static final String URL = "http://buy.pelvotia.com/api/goods/brand-view-home";
	/** 收藏品牌URL */
	public static final String URL_FAV = "http://buy.pelvotia.com/api/goods/brand-fav";
	/** 取消收藏品牌URL */
	public static final String URL_DELFAV = "http://buy.pelvotia.com/api/goods/del-brand-fav";
	public static final String PARAMS_PAGE = "page";
	public static final String PARAMS_BRAND_ID = "brand_id";
	public static final String PARAMS_UUID = "uuid";
	public static final String PARAMS_UNAME = "uname";
	public static final String PARAMS_LAT = "lat";
	public static final String PARAMS_LNG = "lng";
	public static final String PARAMS_IP = "ip";
	
	/**
	 * 品牌名称(中文)
	 */
	private String brand_name_zh;

	/**
	 * Returns the Chinese name. If that is null or "", it calls getBrand_name_en instead. For
	 * example, zh="" and en="X" gives "X". If both are empty, the English getter hands back the
	 * raw Chinese field, so the result is null or "" rather than endless recursion.
	 */
	public String getBrand_name_zh() {
		String name;
		if(brand_name_zh == null || brand_name_zh.equals("")){
			name = getBrand_name_en();
		} else {
			name = brand_name_zh;
		}
		return name;
	}

	public void setBrand_name_zh(String brand_name_zh) {
		this.brand_name_zh = brand_name_zh;
	}
	/**
	 * 品牌名称(英文)
	 */
	private String brand_name_en;
	/**
	 * Mirrors the Chinese getter but reads the brand_name_zh field directly instead of its getter.
	 * That direct read is what stops the two getters from calling each other forever when both
	 * names are null or empty.
	 */
	public String getBrand_name_en() {
		String name;
		if(brand_name_en == null || brand_name_en.equals("")){
			name = brand_name_zh;
		} else {
			name = brand_name_en;
		}
		return name;
	}
	public void setBrand_name_en(String brand_name_en) {
		this.brand_name_en = brand_name_en;
	}
	/**
	 * 品牌封面图
	 */
	private String brand_logo;
	public String getBrand_logo() {
		return brand_logo;
	}
	public void setBrand_logo(String brand_logo) {
		this.brand_logo = brand_logo;
	}
	/**
	 * 特价券广告
	 */
	private List<CouponListInfo> ticket_list;
	public List<CouponListInfo> getTicket_list() {
		return ticket_list;
	}
	public void setTicket_list(List<CouponListInfo> ticket_list) {
		this.ticket_list = ticket_list;
	}
	
	/**
	 * 团购广告
	 */
	private List<GroupBuyListBeen.GroupBuyListInfo> tuan_list;
	public List<GroupBuyListBeen.GroupBuyListInfo> getTuan_list() {
		return tuan_list;
	}
	public void setTuan_list(List<GroupBuyListBeen.GroupBuyListInfo> tuan_list) {
		this.tuan_list = tuan_list;
	}
	
	private String brand_profile;
	public String getBrand_profile() {
		return brand_profile;
	}
	public void setBrand_profile(String brand_profile) {
		this.brand_profile = brand_profile;
	}
	
	/**
	 * 品牌头图
	 */
	private String brand_head;
	public String getBrand_head() {
		return brand_head;
	}
	public void setBrand_head(String brand_head) {
		this.brand_head = brand_head;
	}
	/**
	 * 品牌图标
	 */
	private String brand_icon;
	public String getBrand_icon() {
		return brand_icon;
	}
	public void setBrand_icon(String brand_icon) {
		this.brand_icon = brand_icon;
	}
	/**
	 * 收藏数
	 */
	private String favorite_number;
	/**
	 * Stored as a String, so any arithmetic on the count needs parsing first.
	 */
	public String getFavorite_number() {
		return favorite_number;
	}
	public void setFavorite_number(String favorite_number) {
		this.favorite_number = favorite_number;
	}

	/**
	 * 是否收藏
	 */
	private boolean is_fav;
	
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	public boolean isIs_fav() {
		return is_fav;
	}
	public void setIs_fav(boolean is_fav) {
		this.is_fav = is_fav;
	}
	/**
	 * Prints the raw name fields, not the fallback getters, so an empty Chinese name shows as
	 * empty here. ticket_list and tuan_list are left out.
	 */
	@Override
	public String toString() {
		return "BrandDetailInfo [brand_name_zh=" + brand_name_zh
				+ ", brand_name_en=" + brand_name_en + ", brand_logo="
				+ brand_logo + ", brand_profile=" + brand_profile
				+ ", brand_head=" + brand_head + ", brand_icon=" + brand_icon
				+ ", favorite_number=" + favorite_number + ", is_fav=" + is_fav
				+ "]";
	}
	
	
	
}
