/*
 * Lists prizes as radio buttons, each with a description, and keeps at most one selected across
 * the list. The selection lives in the states map keyed by position, not in the recycled views,
 * and each bind applies it again. A tap clears every recorded entry, stores the tapped row's
 * state, redraws the list and reports the position through ICallBack, which must be set before the
 * first tap.
 */
package com.pelvotia.menu.adapter;

import RenriTix.PrizesBeen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvotia.menu.R;

import java.util.HashMap;
import java.util.List;

public class PrizesListAdapter extends MPBaseAdapter {
	
	private List<PrizesBeen> data;
	
	public PrizesListAdapter(Context context,List data) {
		super(context, data);
		this.data = data;
	}
	
	//保存位置和是否勾选两个参数
	//Map的Key值是对应的position
	//value就是RadioButton是否选中的状态

	HashMap<String,Boolean> states=new HashMap<String, Boolean>();

	/**
	 * Gets the tapped position after the redraw is requested; it is called with no null check.
	 */
	private ICallBack callBack;




	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.prizes_desc_item, null);
			holder.btnSelectPrize = (RadioButton) convertView.findViewById(R.id.new_hand_radio_1);
			holder.txtPrizesContent =  (TextView) convertView.findViewById(R.id.tv_prizes_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PrizesBeen result = this.data.get(position);

		holder.btnSelectPrize.setText(result.getPrize_name());
		holder.txtPrizesContent.setText(result.getPrize_content());

		//为了显示的正确 需要把原先的RadioButton控件抽象出来 先找到当前的position对应的控件
		final RadioButton radio = (RadioButton) convertView.findViewById(R.id.new_hand_radio_1);
		holder.btnSelectPrize = radio;

		holder.btnSelectPrize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only keys already recorded are cleared; positions never drawn have no entry and
				// read as unselected anyway.
				for(String key:states.keySet()){
					states.put(key, false);

				}
				// With rows 0 to 2 drawn, tapping row 1 leaves {0:false, 1:true, 2:false}, and the
				// redraw unchecks the other rows.
				states.put(String.valueOf(position), radio.isChecked());
				PrizesListAdapter.this.notifyDataSetChanged();
				callBack.postExec(position);

			}
		});

		boolean res;//判断是否为该Item内容
		// A missing entry counts as unselected and is stored as false, so every drawn position
		// ends up with a key.
		if(states.get(String.valueOf(position)) == null ||   states.get(String.valueOf(position))== false){
			res=false;
			states.put(String.valueOf(position), false);

		}else
			res = true;


		//设置RadioButton的选中状态
		holder.btnSelectPrize.setChecked(res);

		return convertView;
	}

	public void setCallBack(ICallBack callBack) {
		this.callBack = callBack;
	}

	class ViewHolder {
        RadioButton btnSelectPrize;
        TextView txtPrizesContent;
	}

	/**
	 * The owner implements this to learn which prize was picked.
	 */
	public interface ICallBack {
		void postExec(int position);
	}
}
