/*
 * Feeds a looping banner: the count is reported as Integer.MAX_VALUE and each position wraps onto
 * the head list. Each row loads its entry's image with Volley and opens the group-buy detail
 * screen for its ticket when tapped.
 */
package com.pelvotia.menu.adapter;

import RenriTix.Head;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.pelvotia.menu.MPGroupBuyDetailActivity_;
import com.pelvotia.menu.R;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.image.VolleyTool;

import java.util.List;

public class GroupBuyBannerAdapter extends BaseAdapter {

   private Context mContext;
   private LayoutInflater mInflater;
   private ImageLoader imageLoader;
   private List<Head> mHead;


   public GroupBuyBannerAdapter(Context context, List<Head> head_data) {
      mContext = context;
      mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
      imageLoader = VolleyTool.getInstance(context).getmImageLoader();
      mHead = head_data;
   }

   @Override
   public int getCount() {
      return Integer.MAX_VALUE;
   }

   @Override
   public Object getItem(int position) {
      // Returns the position itself, not a Head entry.
      return position;
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      if (convertView == null) {
         convertView = mInflater.inflate(R.layout.pelvotia_viewflow_item, null);
      }

      ImageView img = (ImageView) convertView.findViewById(R.id.imgView);
      try {
         // Position 5 with 3 heads shows entry 2. An empty list makes the modulo throw
         // ArithmeticException, which is caught below, so the row is returned without a new image
         // or click handler.
         final Head head = mHead.get(position % mHead.size());

         ImageLoader.ImageListener listener = ImageLoader.getImageListener(img, R.drawable.loading_pic_640x300, R.drawable.loading_error_640x300);
         imageLoader.get(head.getImg_url(), listener);

         // The listener is set on every bind, so a recycled row opens the entry it now shows.
         convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A null or empty uuid shows a toast instead of starting the activity. Otherwise
               // the uuid goes into the ProductId extra.
               if (head.getTicket_uuid() == null || head.getTicket_uuid().equals("")) {
                  Toast.makeText(mContext, "没有对应的商品", Toast.LENGTH_SHORT).show();
               } else {
                  Intent intent = new Intent(mContext, MPGroupBuyDetailActivity_.class);
                  intent.putExtra("ProductId", head.getTicket_uuid());
                  mContext.startActivity(intent);
               }
            }
         });
      } catch (ArithmeticException e) {
         L.e("ArithmeticException : 首页头部广告 可能没有数据");
      }

      return convertView;

   }

   public List<Head> getmHead() {
      return mHead;
   }

   /**
    * Replacing the list does not call notifyDataSetChanged.
    */
   public void setmHead(List<Head> mHead) {
      this.mHead = mHead;
   }
}
