/*
 * Binds each WinPrizesHi entry to one row that shows its win time, task win name and award. Rows
 * are recycled through a prizesHistoryItem holder kept as the view tag. The row count follows the
 * list given to the constructor.
 */
package com.pelvotia.menu.task;

import RenriTix.WinPrizesHi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.ArrayList;

class PrizesHistoryAdapter extends BaseAdapter{
	Context mcontext;
	LayoutInflater inFlater;
	ArrayList<WinPrizesHi> result_array = null;
	
	public PrizesHistoryAdapter(Context context, ArrayList<WinPrizesHi> object){
		this.mcontext = context;
		inFlater = LayoutInflater.from(mcontext);
		this.result_array = object;
	}
	@Override
	public int getCount() {
		// An empty list gives no rows; a null list makes this throw when the ListView asks for the
		// count.
		return result_array.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final prizesHistoryItem priHisItem ;
		// The layout is inflated and searched only for new rows. A recycled view already carries
		// its holder in the tag, so only the texts are rebound below.
		if (convertView == null) {
			priHisItem = new prizesHistoryItem();
			convertView = inFlater.inflate(R.layout.prizes_item_activity, parent, false);
			priHisItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			priHisItem.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			priHisItem.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);			
			convertView.setTag(priHisItem);
		} else {
			priHisItem = (prizesHistoryItem) convertView.getTag();
		}
		// All three texts are read from the entry at position, so each row always reflects the
		// list's current contents.
		priHisItem.tv_date.setText(result_array.get(position).getWin_time());
		priHisItem.tv_category.setText(result_array.get(position).getTask_win_name());
		priHisItem.tv_sum.setText(result_array.get(position).getAward());
		return convertView;
		
	}

}
