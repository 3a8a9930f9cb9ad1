/*
 * Holds the detail view of one group-buy offer: prices, par value, validity window, images, title,
 * summary, content, tips, a wap_url, total and surplus counts, and the selectable property groups.
 * Its fields overlap GroupBuyContent, and sku_choose reuses GroupBuyContent.GroupBuyType, so both
 * classes share one option tree shape. Everything is read and written through plain accessors with
 * no checks. Prices and times stay as strings, while the two counts are Integer and may be null.
 */
package RenriTix;

import java.util.List;

public class GroupBuyDetail {
    private String tips;
    private String url_large;
    private String app_price;
    private String selling_price;
    private String content;
    private String ticket_uuid;
    private String cover_img;
    private String user_name;
    private String valid_etime;
    private String valid_stime;
    private String ticket_title;
    private String ticket_summary;

    /**
     * Several accessors come before their fields. Java resolves fields regardless of declaration
     * order, so this order has no effect.
     */
    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    private String wap_url;

    public String getTicket_uuid() {
        return ticket_uuid;
    }

    public void setTicket_uuid(String ticket_uuid) {
        this.ticket_uuid = ticket_uuid;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getValid_etime() {
        return valid_etime;
    }

    public void setValid_etime(String valid_etime) {
        this.valid_etime = valid_etime;
    }

    public String getValid_stime() {
        return valid_stime;
    }

    public void setValid_stime(String valid_stime) {
        this.valid_stime = valid_stime;
    }

    public String getUrl_large() {
        return url_large;
    }

    public void setUrl_large(String url_large) {
        this.url_large = url_large;
    }

    public String getTicket_title() {
        return ticket_title;
    }

    public void setTicket_title(String ticket_title) {
        this.ticket_title = ticket_title;
    }

    public String getPar_value() {
        return par_value;
    }

    public void setPar_value(String par_value) {
        this.par_value = par_value;
    }

    private String par_value;

    private Integer total;

    /**
     * total and surplus are Integer. Unboxing a null one into int throws NullPointerException, so
     * check both before arithmetic such as total minus surplus.
     */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself. Each GroupBuyType element is an inner object bound to some
     * GroupBuyContent instance, not to this class.
     */
    public List<GroupBuyContent.GroupBuyType> getSku_choose() {
        return sku_choose;
    }

    public void setSku_choose(List<GroupBuyContent.GroupBuyType> sku_choose) {
        this.sku_choose = sku_choose;
    }

    public String getTicket_summary() {
        return ticket_summary;
    }

    public void setTicket_summary(String ticket_summary) {
        this.ticket_summary = ticket_summary;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /* 嵌套类型*/
    private List<GroupBuyContent.GroupBuyType> sku_choose;

    public Integer getSurplus() {
        return surplus;
    }

    public void setSurplus(Integer surplus) {
        this.surplus = surplus;
    }

    private Integer surplus;
}
