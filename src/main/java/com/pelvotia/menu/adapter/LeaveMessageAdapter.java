/*
 * Renders left messages as list rows. getView inflates a row on first use and stores its avatar,
 * name, time, content and layout views in a ViewHolder tag. setViewData then fills them from the
 * item at that position, loading the avatar through MPBaseAdapter. Rows are recycled through the
 * tag, so every shown field must be set on each call.
 */
package com.pelvotia.menu.adapter;

import RenriTix.LeaveMessageInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.List;

public class LeaveMessageAdapter extends MPBaseAdapter{
	public LeaveMessageAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.leave_message_item, null);
			holder.header = (ImageView) convertView.findViewById(R.id.leave_message_item_header);
			holder.name = (TextView) convertView.findViewById(R.id.leave_message_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.leave_message_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.leave_message_item_content);
			holder.reply = (ListView) convertView.findViewById(R.id.leave_message_item_reply);
			
			holder.text_layout = convertView.findViewById(R.id.leave_message_item_text_layout);
			holder.content_layout = convertView.findViewById(R.id.leave_message_item_content_layout);
			
			// Background alpha is set only when the row is first inflated. Reused rows keep it
			// because they are the same views. 100 out of 255 leaves the backgrounds partly
			// see-through.
			holder.text_layout.getBackground().setAlpha(100);
			holder.content_layout.getBackground().setAlpha(100);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		setViewData(position, holder);
		return convertView;
	}
	
	private void setViewData(int position, ViewHolder holder){
		LeaveMessageInfo info = (LeaveMessageInfo) data.get(position);
		// The default avatar serves both as the loading picture and as the failure picture,
		// because the three-argument loaderImage passes it twice.
		loaderImage(holder.header, R.drawable.user_header_default, info.getAvatar());
		holder.name.setText(info.getUser_name());
		holder.time.setText(info.getCreated());
		holder.content.setText(info.getContent());
	}
	
	class ViewHolder{
		public ImageView header;
		
		public TextView name;
		public TextView time;
		public TextView content;
		
		public ListView reply;
		
		public View text_layout;
		public View content_layout;
	}
}
