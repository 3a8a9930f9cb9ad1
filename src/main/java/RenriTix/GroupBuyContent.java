/*
 * Holds one group-buy or ticket offer: prices, circle and region, a validity window, images with
 * their size, title, summary, content, shop, stock counts and a list of selectable property
 * groups. Each GroupBuyType names one property and holds its GroupBuyTypeDetail values, which
 * gives a two-level option tree under sku_choose. GroupBuyDetail reuses GroupBuyType for its own
 * sku_choose, so a change to that inner class affects both classes. Both inner classes are
 * non-static, so creating one directly needs an enclosing GroupBuyContent instance.
 */
package RenriTix;

import java.util.List;

public class GroupBuyContent {

    private String app_price;
    private String circle_id;
    private String circle_name;
    private String region_id;
    private String ticket_mark;
    /**
     * The validity start and end are text; any comparison with the current time needs parsing
     * first.
     */
    private String valid_etime;
    private String valid_stime;
    private String created;
    private String url_large;
    private String width;
    private String height;
    private String is_auth;
    private String ticket_title;
    private String user_name;
    private String ticket_sort;
    private String content;
    private String ticket_status;
    private String ticket_summary;
    private String url_small;
    private String file_img_small;
    private String www_url;
    private String tips;
    private String par_value;
    private String cover_img;
    private String limit_count;
    private String format_time;


    /**
     * These stock figures use Integer, unlike the string fields, so they can be null. Unboxing a
     * null into int throws NullPointerException, so check for null before arithmetic.
     */
    private Integer has_led; //秒杀
    private Integer total;
    private Integer surplus;

    /**
     * selling_price sits beside app_price and par_value. All three are text, and nothing checks
     * them against each other.
     */
    private String selling_price;
    private String shop_id;
    private String shop_name;
    private String ticket_type;
    private String ticket_uuid;
    private String ticket_id;
    private String start_time;
    private String end_time;
    private String title;
    private String imgUrl;
    /**
     * Stored and returned by reference, so editing the returned list changes this offer.
     */
    private List<GroupBuyType> sku_choose;
    
    

    public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public String getTicket_id() {
		return ticket_id;
	}

	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}

	public String getFormat_time() {
		return format_time;
	}

	public void setFormat_time(String format_time) {
		this.format_time = format_time;
	}

	public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getFile_img_small() {
        return file_img_small;
    }

    public void setFile_img_small(String file_img_small) {
        this.file_img_small = file_img_small;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWww_url() {
        return www_url;
    }

    public void setWww_url(String www_url) {
        this.www_url = www_url;
    }

    public Integer getHas_led() {
        return has_led;
    }

    public void setHas_led(Integer has_led) {
        this.has_led = has_led;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getTicket_uuid() {
        return ticket_uuid;
    }

    public void setTicket_uuid(String ticket_uuid) {
        this.ticket_uuid = ticket_uuid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public Integer getSurplus() {
        return surplus;
    }

    public void setSurplus(Integer surplus) {
        this.surplus = surplus;
    }

    public String getPar_value() {
        return par_value;
    }

    public void setPar_value(String par_value) {
        this.par_value = par_value;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getTicket_mark() {
        return ticket_mark;
    }

    public void setTicket_mark(String ticket_mark) {
        this.ticket_mark = ticket_mark;
    }

    public String getValid_etime() {
        return valid_etime;
    }

    public void setValid_etime(String valid_etime) {
        this.valid_etime = valid_etime;
    }

    public String getLimit_count() {
        return limit_count;
    }

    public void setLimit_count(String limit_count) {
        this.limit_count = limit_count;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public List<GroupBuyType> getSku_choose() {
        return sku_choose;
    }

    public void setSku_choose(List<GroupBuyType> sku_choose) {
        this.sku_choose = sku_choose;
    }

    public String getValid_stime() {
        return valid_stime;
    }

    public void setValid_stime(String valid_stime) {
        this.valid_stime = valid_stime;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getUrl_large() {
        return url_large;
    }

    public void setUrl_large(String url_large) {
        this.url_large = url_large;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getTicket_title() {
        return ticket_title;
    }

    public void setTicket_title(String ticket_title) {
        this.ticket_title = ticket_title;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getTicket_sort() {
        return ticket_sort;
    }

    public void setTicket_sort(String ticket_sort) {
        this.ticket_sort = ticket_sort;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTicket_status() {
        return ticket_status;
    }

    public void setTicket_status(String ticket_status) {
        this.ticket_status = ticket_status;
    }

    public String getTicket_summary() {
        return ticket_summary;
    }

    public void setTicket_summary(String ticket_summary) {
        this.ticket_summary = ticket_summary;
    }

    public String getUrl_small() {
        return url_small;
    }

    public void setUrl_small(String url_small) {
        this.url_small = url_small;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    /**
     * This is an inner, non-static class, so each instance keeps a hidden reference to a
     * GroupBuyContent. Code outside the class must create it with outerInstance.new
     * GroupBuyType(). GroupBuyDetail lists it by its qualified name.
     */
    public class GroupBuyType {

        /**
         * PropId is an Integer while PropValueId in GroupBuyTypeDetail is a String, so ids from
         * the two levels cannot be compared directly.
         */
        private Integer PropId;
        private String PropName;

        /**
         * Package-private, unlike the other fields, so code in RenriTix can reach it without going
         * through the accessors.
         */
        List<GroupBuyTypeDetail> child;

        /**
         * Returns the live list, not a copy.
         */
        public List<GroupBuyTypeDetail> getChild() {
            return child;
        }


        public void setChild(List<GroupBuyTypeDetail> child) {
            this.child = child;
        }


        public String getPropName() {
            return PropName;
        }

        public void setPropName(String PropName) {
            this.PropName = PropName;
        }

        public Integer getPropId() {
            return PropId;
        }

        public void setPropId(Integer PropId) {
            this.PropId = PropId;
        }


    }

    /**
     * Also a non-static inner class; it holds one value of a property group and is reached through
     * GroupBuyType.child.
     */
    public class GroupBuyTypeDetail {
        private String PropValueName;
        private String PropValueId;

        public String getPropValueName() {
            return PropValueName;
        }

        /**
         * The parameter and the field differ only in case, so the assignment writes the field
         * without needing this.
         */
        public void setPropValueName(String propValueName) {
            PropValueName = propValueName;
        }

        public String getPropValueId() {
            return PropValueId;
        }

        public void setPropValueId(String propValueId) {
            PropValueId = propValueId;

        }
    }
}
