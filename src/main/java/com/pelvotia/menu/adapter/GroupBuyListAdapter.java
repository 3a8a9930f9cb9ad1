/*
 * Binds group-buy entries from the inherited data list into rows showing an image, name, shop,
 * current price and struck-through original price. getView builds or reuses the holder and
 * setViewdata fills it. The context, inflater, data and loaderImage come from MPBaseAdapter.
 */
package com.pelvotia.menu.adapter;

import RenriTix.GroupBuyListBeen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotia.menu.R;
import com.pelvotia.menu.util.Screen;
import com.pelvotia.menu.util.ViewUtil;

import java.util.List;

public class GroupBuyListAdapter extends MPBaseAdapter {

   public GroupBuyListAdapter(Context context, List<GroupBuyListBeen.GroupBuyListInfo> data) {
      super(context, data);
   }

   /**
    * The position must be inside data, and the context must be an Activity for the screen-width
    * cast. The image's target width is a third of the screen width, passed with 240 and 240 to
    * ViewUtil.imageViewAdapt.
    */
   public void setViewdata(ViewHolder viewHolder, int position) {
      GroupBuyListBeen.GroupBuyListInfo groupBuyInfo = (GroupBuyListBeen.GroupBuyListInfo) data.get(position);
      int screen_width = Screen.getScreenWidth((Activity) context) / 3;
      viewHolder.img.setLayoutParams(ViewUtil.imageViewAdapt(viewHolder.img.getLayoutParams(), screen_width, 240, 240));
      loaderImage(viewHolder.img, R.drawable.loading_pic_294x412, groupBuyInfo.getImg_url());
      viewHolder.name.setText(groupBuyInfo.getProductName());
      viewHolder.shop.setText(groupBuyInfo.getMerchantName());
      viewHolder.price.setText(groupBuyInfo.getProductAppPrice());

      // setFlags replaces all paint flags, so anti-aliasing is set again alongside strike-through.
      viewHolder.org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      // Removes each ".00" in the string: "128.00" becomes "128" while "128.50" stays as is.
      String price = groupBuyInfo.getProductOriginalPrice().replace(".00", "");
      viewHolder.org_price.setText(price);
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;

      if (convertView == null) {
         viewHolder = new ViewHolder();
         convertView = inflater.inflate(R.layout.group_buy_list_item, null);
         viewHolder.img = (ImageView) convertView.findViewById(R.id.group_buy_img);
         viewHolder.name = (TextView) convertView.findViewById(R.id.group_buy_name);
         viewHolder.shop = (TextView) convertView.findViewById(R.id.group_buy_shop);
         viewHolder.price = (TextView) convertView.findViewById(R.id.group_buy_price);
         viewHolder.org_price = (TextView) convertView.findViewById(R.id.group_buy_org_price);
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (ViewHolder) convertView.getTag();
      }

      setViewdata(viewHolder, position);
      return convertView;
   }

   class ViewHolder {
      ImageView img;
      TextView name, shop, price, org_price;
   }

}
