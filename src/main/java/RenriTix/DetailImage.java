/*
 * Holds one image entry of a goods detail: an image id, its URL, and its width and height, all as
 * text. It has plain accessors and a toString that prints every field. DetailInfo keeps an array
 * of these in its img field.
 */
package RenriTix;

public class DetailImage {

    private String good_img_id;
    private String img_detail_url;
    /**
     * Width and height are strings, so code that sizes a view must parse them and cope with null
     * or non-numeric text.
     */
    private String width;
    private String height;

    @Override
    public String toString() {
        return "DetailImage [good_img_id=" + good_img_id + ", img_detail_url="
                + img_detail_url + ", width=" + width + ", height=" + height
                + "]";
    }

    public String getGood_img_id() {
        return good_img_id;
    }

    public void setGood_img_id(String good_img_id) {
        this.good_img_id = good_img_id;
    }

    public String getImg_detail_url() {
        return img_detail_url;
    }

    public void setImg_detail_url(String img_detail_url) {
        this.img_detail_url = img_detail_url;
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

}
