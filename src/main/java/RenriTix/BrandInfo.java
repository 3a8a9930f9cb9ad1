/*
 * Describes one brand as it appears in the per-category, favourite and search brand lists, along
 * with the addresses of those three lists and the parameter names used with them. The Chinese and
 * English names fall back on each other as in BrandDetailInfo. has_ticket and has_tuan are
 * booleans, while is_enable, is_show, sequence and favorite_number are kept as strings. The class
 * is Serializable.
 */
package RenriTix;

import java.io.Serializable;

/**
 * 品牌信息
 */
public class BrandInfo implements Serializable{
	
	public static final String URL = "http://buy.pelvotia.com/api/goods/brand-list-by-store";
	public static final String MYFAV_URL = "http://buy.pelvotia.com/api/goods/brand-fav-list";
	public static final String SEARCH_URL = "http://buy.pelvotia.com/api/goods/search-brand-list";

	public static final String PARAMS_PAGE = "page";
	public static final String PARAMS_STORE_ID = "store_id";
	public static final String PARAMS_SEARCH_KEY = "key";
	
	public static final String PARAMS_UNAME = "uname";
	public static final String PARAMS_UUID = "uuid";
	
	
	/**
	 * 品牌id
	 */
	private String brand_id;
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	/**
	 * 品牌名称(中文)
	 */
	private String brand_name_zh;

	/**
	 * If brand_name_zh is null or "", returns the English name instead. For example, zh=null and
	 * en="X" gives "X".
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
	 * Reads the brand_name_zh field directly rather than its getter. So when both names are null
	 * or "", the call chain stops here and returns that field instead of looping between the two
	 * getters.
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
	/**
	 * The same kind of id as BrandTypeInfo.store_id, which identifies the category a brand is
	 * grouped under.
	 */
	private String store_id;
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	/**
	 * Setting the English name to null or "" makes both name getters return the Chinese name.
	 */
	public void setBrand_name_en(String brand_name_en) {
		this.brand_name_en = brand_name_en;
	}
	private String firs_word;
	public String getFirs_word() {
		return firs_word;
	}
	public void setFirs_word(String firs_word) {
		this.firs_word = firs_word;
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
	 * 品牌图标
	 */
	private String brand_figure;
	public String getBrand_figure() {
		return brand_figure;
	}
	public void setBrand_figure(String brand_figure) {
		this.brand_figure = brand_figure;
	}
	/**
	 * 品牌是否有券
	 */
	private boolean has_ticket;
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	public boolean isHas_ticket() {
		return has_ticket;
	}
	public void setHas_ticket(boolean has_ticket) {
		this.has_ticket = has_ticket;
	}
	/***
	 * 品牌是否有团
	 */
	private boolean has_tuan;
	public boolean isHas_tuan() {
		return has_tuan;
	}
	public void setHas_tuan(boolean has_tuan) {
		this.has_tuan = has_tuan;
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
	 * Kept as text with no parsing here, so any test of this flag depends on the exact string
	 * stored.
	 */
	private String is_enable;
	public String getIs_enable() {
		return is_enable;
	}
	public void setIs_enable(String is_enable) {
		this.is_enable = is_enable;
	}
	/**
	 * 品牌介绍
	 */
	private String brand_profile;
	public String getBrand_profile() {
		return brand_profile;
	}
	public void setBrand_profile(String brand_profile) {
		this.brand_profile = brand_profile;
	}
	
	private String is_show;
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	/**
	 * 品牌排序
	 */
	private String sequence;
	/**
	 * An ordering value held as a String. Sorting it as text puts "10" before "9", so parse it
	 * before comparing.
	 */
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	/**
	 * 收藏数
	 */
	private String favorite_number;
	public String getFavorite_number() {
		return favorite_number;
	}
	public void setFavorite_number(String favorite_number) {
		this.favorite_number = favorite_number;
	}
	/**
	 * 创建时间
	 */
	private String created;
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	/**
	 * 更新时间
	 */
	private String updated;
	public String getUpdated() {
		return updated;
	}
	public void setUpdated(String updated) {
		this.updated = updated;
	}
	/**
	 * Uses the raw name fields, not the fallback getters. It omits store_id, has_ticket and
	 * has_tuan.
	 */
	@Override
	public String toString() {
		return "BrandInfo [brand_id=" + brand_id + ", brand_name_zh="
				+ brand_name_zh + ", brand_name_en=" + brand_name_en
				+ ", firs_word=" + firs_word + ", brand_logo=" + brand_logo
				+ ", brand_figure=" + brand_figure + ", brand_head="
				+ brand_head + ", brand_icon=" + brand_icon + ", is_enable="
				+ is_enable + ", brand_profileprivate=" + brand_profile
				+ ", is_show=" + is_show + ", sequence=" + sequence
				+ ", favorite_number=" + favorite_number + ", created="
				+ created + ", updated=" + updated + "]";
	}
	
	
	
}
