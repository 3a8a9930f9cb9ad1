/*
 * Shows a single task row in a list. On the first call, getView inflates the task item layout,
 * looks up its child views once and keeps them in a TaskItemList holder stored as the view's tag.
 * It then fills the name, description and picture from the arrays of an MPTaskCenterActivity
 * instance at the row position. getCount is fixed at 1, so only position 0 is ever requested.
 */
package com.pelvotia.menu.task;

import RenriTix.TaskListBeen;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvotia.menu.R;

class MyAdapter extends BaseAdapter {
	Context mcontext;
	LayoutInflater inFlater;
	TaskListBeen result_Obj = null;
	public MyAdapter(Context context, TaskListBeen object) {
		this.mcontext = context;
		inFlater = LayoutInflater.from(mcontext);
		this.result_Obj = object;
	}
	
	@Override
	public int getCount() {
		// Fixed row count: the list shows exactly one row whatever result_Obj holds.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	SharedPreferences sharedPreferences;
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TaskItemList taskItem;
		// The layout is inflated and searched only for a new row. A recycled row reuses the holder
		// set as its tag, so that tag must always be a TaskItemList.
		if (convertView == null) {
			taskItem = new TaskItemList(); // Instance Object For TaskItemList.
			convertView = inFlater.inflate(R.layout.task_item_activity, parent, false);
			taskItem.imgPic = (ImageView) convertView.findViewById(R.id.task_img_pic);
			taskItem.txtName = (TextView) convertView.findViewById(R.id.task_txtName);
			taskItem.saleDate = (TextView) convertView.findViewById(R.id.task_sale_date);
			taskItem.taskDesc = (TextView) convertView.findViewById(R.id.task_task_desc);
			taskItem.taskDone = (TextView) convertView.findViewById(R.id.task_task_done);
			taskItem.progressBg = (ImageView) convertView.findViewById(R.id.task_progress_bg);
			taskItem.btn_scrap = (Button) convertView.findViewById(R.id.task_btn_scrap);
			taskItem.progress = (ProgressBar) convertView.findViewById(R.id.task_progress_view);	
			taskItem.num_bg = (ImageView) convertView.findViewById(R.id.task_num_bg);
			convertView.setTag(taskItem);
		} else {
			taskItem = (TaskItemList) convertView.getTag();
		}
		// Text and image come from this instance's arrays indexed by position, not from
		// result_Obj, so position 0 must exist in all three arrays.
		MPTaskCenterActivity simple = new MPTaskCenterActivity();
		taskItem.txtName.setText(simple.taskName[position]);		
		taskItem.taskDesc.setText(simple.taskDesc[position]);		
		taskItem.imgPic.setImageResource(simple.imageIds[position]);
		return convertView;
	}
	
}
