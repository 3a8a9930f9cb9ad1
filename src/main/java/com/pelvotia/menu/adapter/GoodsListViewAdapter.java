/*
 * Binds goods into grid or list rows using one item layout, chosen at construction or through
 * setItemLayoutId. The item image height follows the picture's own width and height, so its ratio
 * is kept. List rows are sized by ImageLoaderUtil and all other layouts by gridImageAdapt. Images,
 * plus the seller avatar in the list layout, load through the Volley image loader obtained in
 * initImageLoad. Text fields are filled from the GoodsInfo entry.
 */
package com.pelvotia.menu.adapter;

import RenriTix.GoodsInfo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.ImageLoaderUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

public class GoodsListViewAdapter extends BaseAdapter {
    private List<GoodsInfo> data;
    private Context context;
    private LayoutInflater inflater;
    RequestQueue queue;
    ImageLoader imageLoader;
    /**
     * Zero means unset. The first inflate in getView replaces it with the grid layout, and that
     * choice then holds for later rows and for the column count.
     */
    private int itemLayoutId;

    public GoodsListViewAdapter(List<GoodsInfo> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        initImageLoad(context);
    }

    public GoodsListViewAdapter(List<GoodsInfo> data, Context context, int layoutId) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutId = layoutId;
        initImageLoad(context);
    }


    private void initImageLoad(Context context) {
        Volley.setCacheDir("pelvotia");
        VolleyTool volleyTool = VolleyTool.getInstance(context);
        queue = volleyTool.getmRequestQueue();
        imageLoader = volleyTool.getmImageLoader();
    }

    /**
     * Replaces the list without calling notifyDataSetChanged.
     */
    public void setData(List<GoodsInfo> data) {
        this.data = data;
    }

    public List<GoodsInfo> getData() {
        return data;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    /**
     * Changing the layout does not re-inflate existing rows, because getView builds views only for
     * a null convertView. Recycled rows keep their old layout while sizing follows the new id.
     */
    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            if (itemLayoutId == 0) {
                itemLayoutId = R.layout.home_goods_gridview_item;
            }
            convertView = inflater.inflate(itemLayoutId, null);
            holder.goods_item_image = (ImageView) convertView.findViewById(R.id.goods_item_image);
            holder.goods_item_title = (TextView) convertView.findViewById(R.id.goods_item_title);
            holder.goods_item_price = (TextView) convertView.findViewById(R.id.goods_item_price);
            // Only the list layout has the seller name and avatar views. In other layouts these
            // holder fields stay null, and getView touches them only for the list layout.
            if (itemLayoutId == R.layout.home_goods_listview_item) {
                holder.goods_item_userName = (TextView) convertView.findViewById(R.id.goods_item_userName);
                holder.goods_item_userImg = (ImageView) convertView.findViewById(R.id.goods_item_userImg);
            }
            holder.goods_item_shopName = (TextView) convertView.findViewById(R.id.goods_item_shopName);
            holder.goods_item_favorite = (TextView) convertView.findViewById(R.id.goods_item_favorite);
            holder.goods_item_concerned = (TextView) convertView.findViewById(R.id.goods_item_concerned);

			convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        GoodsInfo goodsInfo = data.get(position);
        ImageLoaderUtil imageTool;
        int colCount;// 当前布局的列数

        // The grid layout gets two columns and any other id gets one. The count is passed to
        // ImageLoaderUtil.
        if (itemLayoutId == R.layout.home_goods_gridview_item) {
            colCount = 2;
        } else {
            colCount = 1;
        }

        imageTool = new ImageLoaderUtil(goodsInfo.getWidth(), goodsInfo.getHeight(), colCount, context, holder.goods_item_image);
        // 图片自适应
        if (itemLayoutId == R.layout.home_goods_listview_item) {
            ViewGroup.LayoutParams param = imageTool.imageViewAdapt();
            holder.goods_item_image.setLayoutParams(param);
        } else {
            // Each grid cell is half the screen width minus 5dp, and this cast needs an Activity
            // context. The width and height strings must parse as integers or parseInt throws.
            int viewWidth = Tool.getDisplayScreen((Activity) context).getWidth() / 2 - Tool.dipToPx(context, 5);
            ViewGroup.LayoutParams params = gridImageAdapt(viewWidth, holder.goods_item_image, Integer.parseInt(goodsInfo
                    .getWidth()), Integer.parseInt(goodsInfo.getHeight()));
            holder.goods_item_image.setLayoutParams(params);
        }

        // The loading picture shows until the image arrives, and the error picture shows if the
        // request fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.goods_item_image, R.drawable.loading_pic_640x300,
                R.drawable.loading_error_640x300);
        imageLoader.get(goodsInfo.getFirst_img(), listener);

        holder.goods_item_title.setText(goodsInfo.getGood_name());
        holder.goods_item_price.setText(new StringBuilder().append(context.getString(R.string.rmb)).append(Tool.wipeDecimal(goodsInfo
                .getDis_price())).toString());

        if (itemLayoutId == R.layout.home_goods_listview_item) {
            ImageLoader.ImageListener userImageListener = ImageLoader.getImageListener(holder.goods_item_userImg,
                    R.drawable.user_header_default, R.drawable.user_header_default);
            imageLoader.get(goodsInfo.getAvatar(), userImageListener);
            holder.goods_item_userName.setText(goodsInfo.getUser_name());
        }
        holder.goods_item_shopName.setText(goodsInfo.getShop_name());
        holder.goods_item_favorite.setText(goodsInfo.getConcerned_number());
        holder.goods_item_concerned.setText(goodsInfo.getFavorite_number());

        return convertView;
    }

    class ViewHolder {
        public ImageView goods_item_image;
        public ImageView goods_item_userImg;
        public TextView goods_item_title, goods_item_price, goods_item_userName, goods_item_shopName, goods_item_favorite,
                goods_item_concerned;

    }

    /**
     * Scales the picture to viewWidth while keeping its aspect ratio, editing and returning the
     * view's existing params. Example: viewWidth 355 with a 640 by 300 picture gives a rate of
     * 0.5547 and a height of (int) 166.4 = 166.
     */
    public ViewGroup.LayoutParams gridImageAdapt(int viewWidth, ImageView iv_photo, int picWidth, int picHeight) {

        final ViewGroup.LayoutParams params = iv_photo.getLayoutParams();
        int dw = viewWidth;// 实际要显示的宽度
        double rate = dw / (double) picWidth;// 计算缩放比例
        int dh = (int) (rate * picHeight);
        params.width = dw;
        params.height = dh;

        return params;
    }

}
