/*
 * Describes one item on a goods detail page: ids and names of the goods, its shop and its user,
 * plus review status, prices, counters, flags, timestamps, location and images. The class also
 * carries the endpoint URLs and request parameter keys that a caller can use to build goods view
 * and detail requests from one place. Every field is a plain value that is set and read through
 * accessors, and nothing is checked or converted. Numbers, prices and most flags stay as strings
 * that the caller must parse.
 */
package RenriTix;

import java.util.Arrays;
import java.util.List;

/***
 * 商品详情中的item
 *
 */
public class DetailInfo {
    /** 商品分类页面 **/
    public static final String GOODSDVIEW_URL = "http://buy.shop.example/api/goods/good-view";
    /** 商品详情页面 **/
    public static final String GOODSDTAIL_URL = "http://buy.shop.example/api/goods/good-detail";
    /** 上一页商品id **/
    public static final String PARAMETER_GOODID = "good_id";
    /** 每页商品个数 **/
    public static final String PARAMETER_PAGESIZE = "pagesize";
    /** 商品所在页数 **/
    public static final String PARAMETER_PAGENUM = "page";
    /** 用户uuid **/
    public static final String PARAMETER_UUID = "uuid";
    /** 用户uname **/
    public static final String PARAMETER_UNAME = "uname";
    /** good_id 上一页足迹ID **/
    public static final String PARAMETER_GID = "gid";


    /**
     * Identifier fields are strings, so code that compares two items must use equals rather than
     * ==.
     */
    private String good_id;
    private String good_name;
    private String shop_id;
    private String shop_name;
    private String user_id;
    private String user_name;

    // reason: 审核不通过时的原因（文字）
    private String good_status;
    private String reason;
    /**
     * Original and discounted prices are text, and either may be null if it was never set; any
     * arithmetic or comparison needs parsing first.
     */
    private String org_price;
    private String dis_price;

    /**
     * These three flags are strings, unlike is_like and is_fav below, so their true/false encoding
     * is whatever text was stored; compare them with equals, not as booleans.
     */
    private String is_top;
    private String is_auth;
    private String is_del;

    /**
     * Primitive booleans default to false, so an instance whose setters were never called reads as
     * neither liked nor favourited.
     */
    private boolean is_like;
    private boolean is_fav;
    /**
     * These counters are stored as strings, so changing one locally means parsing it, adding, and
     * writing the text back.
     */
    private String favorite_number;
    private String concerned_number;
    private String clicks;

    private String created;
    private String updated;
    private String previous;
    private String next;

    private String brand_id;
    private String store_id;
    private String region_id;
    private String circle_id;
    private String market_id;
    private String sequence;

    /**
     * getImg returns this same array reference, so changes made through the getter alter this
     * object. toString prints it with Arrays.toString, which gives "null" for a null array.
     */
    private DetailImage[] img;

    private String avatar;
    private String shop_address;
    /**
     * Longitude and latitude are text; map code must parse them and handle null.
     */
    private String lng;
    private String lat;

    /**
     * Reuses GoodsInfo for the shop image list. setShop_img stores the list by reference, and
     * getShop_img returns it as is.
     */
    private List<GoodsInfo> shop_img;

    @Override
    public String toString() {
        // Joins every field into one line, printing null fields as "null" and the list through its
        // own toString. Field order here differs from declaration order: previous and next come
        // after sequence.
        return "DetailInfo [good_id=" + good_id + ", good_name=" + good_name
                + ", shop_id=" + shop_id + ", shop_name=" + shop_name
                + ", user_id=" + user_id + ", user_name=" + user_name
                + ", good_status=" + good_status + ", reason=" + reason
                + ", org_price=" + org_price + ", dis_price=" + dis_price
                + ", is_top=" + is_top + ", is_auth=" + is_auth + ", is_del="
                + is_del + ", is_like=" + is_like + ", is_fav=" + is_fav
                + ", favorite_number=" + favorite_number
                + ", concerned_number=" + concerned_number + ", clicks="
                + clicks + ", created=" + created + ", updated=" + updated
                + ", brand_id=" + brand_id + ", store_id=" + store_id
                + ", region_id=" + region_id + ", circle_id=" + circle_id
                + ", market_id=" + market_id + ", sequence=" + sequence
                + ", previous=" + previous + ", next=" + next + ", img="
                + Arrays.toString(img) + ", avatar=" + avatar
                + ", shop_address=" + shop_address + ", lng=" + lng + ", lat="
                + lat + ", shop_img=" + shop_img + "]";
    }


    public String getPrevious() {
        return previous;
    }


    public void setPrevious(String previous) {
        this.previous = previous;
    }


    public String getNext() {
        return next;
    }


    public void setNext(String next) {
        this.next = next;
    }


    /**
     * The boolean accessors use the isIs_ prefix because the field names already start with is_;
     * renaming the fields renames these public methods too.
     */
    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isIs_fav() {
        return is_fav;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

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

    public String getGood_status() {
        return good_status;
    }

    public void setGood_status(String good_status) {
        this.good_status = good_status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getFavorite_number() {
        return favorite_number;
    }

    public void setFavorite_number(String favorite_number) {
        this.favorite_number = favorite_number;
    }

    public String getConcerned_number() {
        return concerned_number;
    }

    public void setConcerned_number(String concerned_number) {
        this.concerned_number = concerned_number;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public DetailImage[] getImg() {
        return img;
    }

    public void setImg(DetailImage[] img) {
        this.img = img;
    }


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public List<GoodsInfo> getShop_img() {
        return shop_img;
    }

    public void setShop_img(List<GoodsInfo> shop_img) {
        this.shop_img = shop_img;
    }
}
