/*
 * Describes one goods entry in a list: ids and names of the goods, its shop and its user, prices,
 * counters, the first image with its size and image count, and the avatar and come_from_id. It
 * also holds the URLs and parameter keys for the pick, publish, store and fav lists, plus a page
 * size of 10, so a caller can build list requests from one place. Instances are plain holders with
 * no checks. DetailInfo also uses this type for its shop_img list.
 */
package RenriTix;

import java.io.Serializable;

/**
 * There is no declared serialVersionUID, so the JVM computes one from the class shape. Adding or
 * removing members changes that value and stops instances written before the change from being
 * read back.
 */
public class GoodsInfo implements Serializable {
	public static final String PICK_URL = "http://buy.shop.example/api/goods/pick";
	public static final String PUBLISH_URL = "http://buy.shop.example/api/goods/publish";
	public static final String STORE_URL = "http://buy.shop.example/api/goods/store-good";
	public static final String FAV_URL = "http://buy.shop.example/api/goods/fav";
	public static final String PARAMETER_PAGENUM = "page";
	public static final String PARAMETER_FAV_UID = "uid";
	public static final String PARAMETER_STORE_ID = "store_id";
	/**
	 * This is a compile-time constant, so Java inlines it into every class that reads it; changing
	 * it means recompiling those classes as well.
	 */
	public static final int PAGE_SIZE = 10;

	private String good_id;
	private String good_name;

	private String shop_id;
	private String shop_name;

	private String user_id;
	private String user_name;

	/**
	 * Prices are text, as in DetailInfo; parse them before comparing.
	 */
	private String org_price;
	private String dis_price;

	private String concerned_number;
	private String favorite_number;
	private String is_auth;

	/**
	 * first_img, width and height describe only the lead image. img_num is text, so a count check
	 * needs parsing.
	 */
	private String first_img;
	private String width;
	private String height;
	private String img_num;

	private String avatar; //用户头像 store
	private String come_from_id; //用户id store
	
	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getOrg_price() {
		return org_price;
	}

	public void setOrg_price(String org_price) {
		this.org_price = org_price;
	}

	public String getDis_price() {
		return dis_price;
	}

	public void setDis_price(String dis_price) {
		this.dis_price = dis_price;
	}

	public String getConcerned_number() {
		return concerned_number;
	}

	public void setConcerned_number(String concerned_number) {
		this.concerned_number = concerned_number;
	}

	public String getFavorite_number() {
		return favorite_number;
	}

	public void setFavorite_number(String favorite_number) {
		this.favorite_number = favorite_number;
	}

	public String getIs_auth() {
		return is_auth;
	}

	public void setIs_auth(String is_auth) {
		this.is_auth = is_auth;
	}

	public String getFirst_img() {
		return first_img;
	}

	public void setFirst_img(String first_img) {
		this.first_img = first_img;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getImg_num() {
		return img_num;
	}

	public void setImg_num(String img_num) {
		this.img_num = img_num;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCome_from_id() {
		return come_from_id;
	}

	public void setCome_from_id(String come_from_id) {
		this.come_from_id = come_from_id;
	}

}
