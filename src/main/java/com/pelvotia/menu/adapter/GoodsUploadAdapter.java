/*
 * Shows picked bitmaps as square thumbnails a fifth of the screen wide, cropping each one to fit
 * in getView. decodeBitmap separately loads a reduced copy of an image file from the upload
 * directory.
 */
package com.pelvotia.menu.adapter;

import Static.Constants;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvotia.menu.R;
import com.pelvotia.menu.util.Tool;

import java.util.List;

public class GoodsUploadAdapter extends BaseAdapter {

	private List<Bitmap> data;
	private LayoutInflater inflater;
	private Context context;

	public GoodsUploadAdapter(List<Bitmap> data, Context context) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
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
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_upload_item, null);
			holder.upload_item_image = (ImageView) convertView.findViewById(R.id.upload_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * java动态设置图片的高度，自定义裁剪
		 */
		int screen_width = Tool.getDisplayScreen((Activity) context).getWidth();
		ViewGroup.LayoutParams img_params = holder.upload_item_image.getLayoutParams();
		// A 1080-pixel-wide screen gives 216 by 216. The cast needs an Activity context.
		img_params.width = screen_width / 5;
		img_params.height = screen_width / 5;
		holder.upload_item_image.setLayoutParams(img_params);

		Bitmap bm = data.get(position);

		// extractThumbnail scales the bitmap and crops its center to the square. This runs again
		// every time the row is bound.
		Bitmap newImg = ThumbnailUtils.extractThumbnail(bm, screen_width / 5, screen_width / 5);

		holder.upload_item_image.setBackgroundDrawable(new BitmapDrawable(newImg));

		return convertView;
	}

	/**
	 * Decodes in two passes. The first reads only the file's dimensions. The second decodes with
	 * inSampleSize set to the larger side divided by 100, floored, with a minimum of 1. Example: a
	 * 1600 by 1200 image gives 16, and any image with both sides under 200 gives 1.
	 */
	public Bitmap decodeBitmap(Bitmap bm) {
		Bitmap bitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(Constants.UPLOAD_DIR + "/1410402797165.jpg", opts);
		// With inJustDecodeBounds set, decodeFile returns null even on success, so this message
		// prints on every call.
		if (bitmap == null) {
			System.out.println("bitmap为空");
		}
		float realWidth = opts.outWidth;
		float realHeight = opts.outHeight;
		System.out.println("真实图片高度：" + realHeight + "宽度:" + realWidth);
		float scale = realHeight > realWidth ? realHeight : realWidth;
		scale = scale / 100f;
		scale = (int) scale;
		if (scale <= 0) {
			scale = 1;
		}
		opts.inSampleSize = (int) scale;
		opts.inJustDecodeBounds = false;
		// 这里一定要将其设置回false，因为之前我们将其设置成了true
		bitmap = BitmapFactory.decodeFile(Constants.UPLOAD_DIR + "/1410402797165.jpg", opts);

		// If the file cannot be decoded, the second pass returns null and this call throws a
		// NullPointerException.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		System.out.println("缩略图高度：" + h + "宽度:" + w);

		return bitmap;
	}

	class ViewHolder {
		public ImageView upload_item_image;
	}

}
