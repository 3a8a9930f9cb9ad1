/*
 * Caches the child views of one task row. MyAdapter fills only some of these fields and leaves the
 * rest null.
 */
package com.pelvotia.menu.task;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class TaskItemList {
	ImageView imgPic;
	TextView txtName, tv_myPrize, taskDesc, taskDone,saleDate,
	        winPrizes,tv_money,tv_yuan;
	ImageView progressBg,num_bg;
	
	Button btn_scrap,btn_getHis,btn_detail;
	ProgressBar progress;
	ImageView cellBg;
}
