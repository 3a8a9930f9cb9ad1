/*
 * Shows one row per redemption code of a single voucher, styled by the code's source (1 for an SMS
 * code, 2 for a QR code) and its status (-1, 1, 2 or 3). Refunded or voided codes are partly
 * starred out by coverCode, used SMS codes are struck through, and used QR codes show their use
 * time. The parent voucher given at construction can replace the use label with a count of
 * remaining uses. Rows with a QR image URL and a live status load the image, show or hide its
 * large view on tap and save it to a file on long press.
 */
package com.pelvotia.menu.adapter;

import RenriTix.MyVoucherListInfo;
import RenriTix.MyVoucherVCodeInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotia.menu.R;
import com.pelvotia.menu.business.MyCouponBusiness;
import com.pelvotia.menu.util.BitmapUtil;
import com.pelvotia.menu.util.FileUtil;
import com.pelvotia.menu.util.L;

import java.util.List;

public class MyCouponDetailCodeAdapter extends MPBaseAdapter {
	/**
	 * Parent voucher shared by every row; its verify method and unused-code count set the
	 * multi-use label for all codes alike.
	 */
	private MyVoucherListInfo voucher;

	public MyCouponDetailCodeAdapter(Context context, List data,
			MyVoucherListInfo voucher) {
		super(context, data);
		this.voucher = voucher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.my_coupon_detail_code_item, null);
			holder.layout = convertView
					.findViewById(R.id.my_coupon_detail_code_layout);
			holder.image_layout = convertView
					.findViewById(R.id.my_coupon_detail_code_image_layout);
			holder.use = (TextView) convertView
					.findViewById(R.id.my_coupon_detail_code_use);
			holder.big_image = (ImageView) convertView
					.findViewById(R.id.my_coupon_detail_code_big_image);
			holder.image = (ImageView) convertView
					.findViewById(R.id.my_coupon_detail_code_image);
			holder.code = (TextView) convertView
					.findViewById(R.id.my_coupon_detail_code_content);
			holder.useTime = (TextView) convertView
					.findViewById(R.id.my_coupon_detail_code_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The untyped list must hold MyVoucherVCodeInfo items, or this cast fails.
		MyVoucherVCodeInfo info = (MyVoucherVCodeInfo) data.get(position);
		setViewData(info, holder);
		return convertView;
	}

	/**
	 * 根据兑换码分类，设置对应的样式
	 * 
	 * @param info
	 * @param holder
	 */
	private void setViewData(final MyVoucherVCodeInfo info, final ViewHolder holder) {
		// A recycled row starts as an unused code: no strike-through, no use label or use time.
		holder.code.setPaintFlags(holder.code.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		holder.use.setVisibility(View.GONE);
		holder.useTime.setVisibility(View.GONE);
		if (info.getSource() == 1) { // 短信验证码
			holder.code.setText(info.getVCode());
			// Statuses other than -1, 1, 2 and 3 add nothing to the unused look.
			switch (info.getVCodeStatus()) {
			case -1:
				// smsCancel replaces the code just set with its starred form and shows the use
				// label; the label text is filled in right after.
				smsCancel(holder, info.getVCode());
				holder.use.setText("(已作废)");
				break;
			case 1:
				// setFlags replaces every paint flag with strike-through alone instead of adding
				// it to the flags already set.
				holder.code.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				holder.use.setVisibility(View.VISIBLE);
				holder.use.setText("(已使用)");
				break;
			case 2:
				smsCancel(holder, info.getVCode());
				holder.use.setText("(已退款)");
				break;
			case 3:
				smsCancel(holder, info.getVCode());
				holder.use.setText("(已退款)");
				break;
			}
		} else if (info.getSource() == 2) { // 二维码
			// Without an MMS code the method returns here and skips both the multi-use label and
			// the image block below.
			if (info.getMMSCode()==null) {
				return;
			}
			holder.code.setText(info.getMMSCode());
			switch (info.getVCodeStatus()) {
			case -1:
				// A voided QR code only loses its tap handler here; the image block below also
				// hides its image area for status -1.
				holder.layout.setOnClickListener(null);
				break;
			case 1:
				holder.useTime.setText(MyCouponBusiness.formatDate(info
						.getVCodeUsedTime()));
				holder.useTime.setVisibility(View.VISIBLE);
				break;
			case 2:
				// twoCancel swaps the shown text for the starred VCode, then drops the tap handler
				// and hides the thumbnail.
				twoCancel(holder, info.getVCode());
				holder.use.setText("(已退款)");
				break;
			case 3:
				twoCancel(holder, info.getVCode());
				holder.use.setText("(已退款)");
				break;
			}
		}
		// This replaces any status label: with verify method 1 and 3 unused codes, every row shows
		// "可使用3次" and all paint flags are cleared, which also removes a strike-through.
		if (voucher.getProductVerifyMethod() == 1
				&& voucher.getVCodeUnUsed() > 0) // 满足条件，则说明二维码可以多次使用
		{
			holder.use.setVisibility(View.VISIBLE);
			holder.use.setText("可使用" + voucher.getVCodeUnUsed() + "次");
			holder.code.getPaint().setFlags(0);
		}

		// 没有二维码图片或已作废、已退款时隐藏大图区域,不可查看大图
		if (info.getMMSUrl() == null || info.getVCodeStatus() == -1 || info.getVCodeStatus() == 2
				|| info.getVCodeStatus() == 3) {
			holder.image_layout.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);
			holder.layout.setOnClickListener(null);
			holder.big_image.setOnLongClickListener(null);
		}
		// 二维码可以查看大图
		else {
			holder.image.setVisibility(View.VISIBLE);
			// loaderImage from MPBaseAdapter loads the QR image into the large view; the
			// long-press save later reads the bitmap back from that view.
			loaderImage(holder.big_image, 0, 0, info.getMMSUrl());

			// 点击查看大图
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					L.i(holder.image_layout.getVisibility() + "");
					if (holder.image_layout.getVisibility() == View.GONE) {
						holder.image_layout.setVisibility(View.VISIBLE);
					} else {
						holder.image_layout.setVisibility(View.GONE);
					}
				}
			});
			// 长按二维码存储图片
			holder.big_image.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							Bitmap bitmap = BitmapUtil
									.getImageViewBitmap(holder.big_image);
							// A null bitmap means the image has not arrived yet, so nothing is
							// saved.
							if (bitmap == null)
								Toast.makeText(context, "图片正在下载...",
										Toast.LENGTH_SHORT).show();
							else {
								// The file is named after the code text now shown: code 12345
								// becomes 12345.jpg inside the QR code directory.
								String path = FileUtil.getTwoCodeDir()
										+ holder.code.getText() + ".jpg";
								L.w(path);
								if (BitmapUtil.saveBitmapFile(bitmap, path)) {
									Toast.makeText(context, "图片已保存到:" + path,
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(context, "保存失败了",
											Toast.LENGTH_LONG).show();
								}
							}
							// Returning false leaves the long press unconsumed.
							return false;
						}
					});
		}
	}

	/**
	 * 处理验证码已作废和已退款的情况
	 * 
	 * @param holder
	 * @param code
	 */
	private void smsCancel(ViewHolder holder, String code) {
		holder.use.setVisibility(View.VISIBLE);
		// The use label is made visible here, but each caller sets its text.
		holder.code.setText(coverCode(code));
	}

	/**
	 * 二维码退款后不可查看大图
	 * 
	 * @param holder
	 * @param code
	 */
	private void twoCancel(ViewHolder holder, String code) {
		smsCancel(holder, code);
		holder.layout.setOnClickListener(null);
		holder.image.setVisibility(View.GONE);
	}

	/**
	 * 退款后显示的验证码是加星验证码
	 * @param code
	 * @return
	 */
	public static String coverCode(String code) {
		// A third of the length, rounded down, stays visible at each end: "123456789" keeps 3 and
		// becomes "123***789", and a ten-digit code also keeps 3 and stars its four middle digits.
		int length = code.length() / 3;
		// Each digit with at least that many digits on both sides becomes a star; a code shorter
		// than 3 gives a count of 0, so every digit is starred.
		return code.replaceAll("(?<=\\d{" + length + "})\\d(?=\\d{" + length
				+ "})", "*");
	}

	class ViewHolder {
		TextView code, use, useTime;
		ImageView image, big_image;
		View layout, image_layout;
	}

}
