/*
 * Shows cash withdrawal history rows, each with the time, the amount inside a colored HTML span
 * and the status text. It tints each row's background by keywords found in that status.
 */
package com.pelvotia.menu.adapter;

import RenriTix.GetCashInfo;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.List;

public class GetCashHistoryAdapter extends BaseAdapter {

	private List<GetCashInfo> data;
	private LayoutInflater mInflater;
	private Context context;

	public GetCashHistoryAdapter(Context context, List<GetCashInfo> data) {
		this.context = context;
		this.data = data;
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
			// Inflating with a null parent ignores layout parameters declared on the item's root
			// element.
			convertView = mInflater.inflate(R.layout.get_cash_history_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.cash_history_item_date);
			holder.amount = (TextView) convertView.findViewById(R.id.cash_history_item_amount);
			holder.state = (TextView) convertView.findViewById(R.id.cash_history_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		GetCashInfo getCashInfo = data.get(position);
		holder.date.setText(getCashInfo.getApp_time());
		// Html.fromHtml turns the font tag into a colored span around the amount, placed between
		// the two fixed words.
		holder.amount.setText(Html.fromHtml("提现<font color=\"#F56F6C\">" + getCashInfo.getAmount() + "</font>元"));

		/**
		 * 判断状态的颜色更改
		 */
		String state_str = getCashInfo.getStatus();
		// The checks run in order and the first match wins. A status matching none leaves a
		// recycled row's background unchanged, and a null status throws here.
		if (state_str.contains("申请中")) {
			convertView.setBackgroundResource(R.drawable.cash_history_item_theme);
		} else if (state_str.contains("成功")) {
			convertView.setBackgroundResource(R.drawable.cash_history_item_lv);
		} else if (state_str.contains("取消") || state_str.contains("失败")) {
			convertView.setBackgroundResource(R.drawable.cash_history_item_gray);
		}

		holder.state.setText(getCashInfo.getStatus());

		return convertView;
	}

	class ViewHolder {
		public TextView date, amount, state;
	}

}
