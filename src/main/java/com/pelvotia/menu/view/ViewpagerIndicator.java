/*
 * Builds a row of RadioButton tabs, one per name, and sizes an ImageView underline to one tab
 * width, then keeps the tabs, a ViewPager and the underline in step. checkIndicator handles a tab
 * choice: it recolours the tabs, moves the pager and slides the underline. selectViewPager goes
 * the other way and checks the tab for a page position. currentIndicatorLeft holds the underline's
 * drawn x offset between animations. The constructor builds everything at once, so context must be
 * an Activity and indicator must already have LayoutParams.
 */
package com.pelvotia.menu.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvotia.menu.R;
import com.pelvotia.menu.util.Tool;

public class ViewpagerIndicator {

	RadioGroup group;  //放置 标签的容器
	ImageView indicator; // 指示器
	protected Context context;
	protected String[] name; // viewpager是哪些页面 标签的内容(名称)
	
	public int currentIndicatorLeft = 0; // 记录指示器当前位置
    
	/**
	 * 构造方法
	 * @param group
	 * @param indicator
	 * @param context
	 * @param name
	 */
	public ViewpagerIndicator(RadioGroup group,
			ImageView indicator, Context context, String[] name) {
		this.group = group;
		this.indicator = indicator;
		this.context = context;
		this.name = name;
		createTab();  //初始化标签
	}
	
	/**
	 * 创建标签
	 */
	public void createTab(){
		for (int i = 0; i < name.length; i++) {
			// Inflated without a parent, so the layout's root must be a RadioButton.
			RadioButton radio = (RadioButton) LayoutInflater.from(context).inflate(R.layout.head_radio, null);
			radio.setText(name[i]); //设置标签内容
			// Ids equal the index, so a checked id doubles as a page and child position. This
			// holds only if the group had no children before.
			radio.setId(i); //id跟下表一致
			// Tabs share the screen width by integer division, e.g. 1080 over 3 names gives 360
			// each.
			radio.setWidth(Tool.getDisplayScreen((Activity)context).getWidth()/name.length);
			group.addView(radio); //添加标签
		}
		initIndicator();
	}
	
	/**
	 * 切换指示器
	 * @param vp
	 * @param checkedId
	 */
	public void checkIndicator(ViewPager vp, int checkedId){
		// checkedId is used as a child index, which relies on the ids set in createTab.
		RadioButton radioButton = (RadioButton) group.getChildAt(checkedId);
		
		// Every other tab turns gray, and the chosen one turns orange.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (i != checkedId) {
				((RadioButton) group.getChildAt(i))
						.setTextColor(context.getResources().getColor(R.color.gray));
			}
		}
		radioButton.setTextColor(context.getResources().getColor(
				R.color.theme_orange));

		vp.setCurrentItem(checkedId); // 滑动页面
		
		underLineAnimation(radioButton);
	}
	
	/**
	 * viewpager 切换 radioButton选择
	 * @param position
	 */
	public void selectViewPager(int position){
	   ((RadioButton) group.getChildAt(position)).setChecked(true);
	}
	
	/**
	 * 初始化指示器
	 */
	public void initIndicator(){
		
		/* 根据屏幕宽度、标签页数目计算指示器的宽度 */
		int width = Tool.getDisplayScreen((Activity) context).getWidth();
		ViewGroup.LayoutParams params = indicator.getLayoutParams();
		// Uses the same integer division as the tab widths, so the underline spans exactly one
		// tab.
		params.width = width / name.length;
		indicator.setLayoutParams(params);
	}
	
	/**
	 * 底部下划线动画
	 * @param radioButton
	 */
	public void underLineAnimation(RadioButton radioButton){
		/* 底部下花线动画 */
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft, radioButton.getLeft(), 0f, 0f);
		// The animation moves only what is drawn, not the view's position. fillAfter keeps the
		// underline at the new tab, and currentIndicatorLeft records that offset as the start of
		// the next slide. getLeft is 0 until the tabs are laid out.
		animation.setDuration(100);
		animation.setFillAfter(true);
		indicator.startAnimation(animation);

		currentIndicatorLeft = radioButton.getLeft();
	}
	
	// ~~~~~~~~~~~~~~~~~~~~~~~GET&SET~~~~~~~~~~~~~~~~~~~//
	public RadioGroup getGroup() {
		return group;
	}

	public void setGroup(RadioGroup group) {
		this.group = group;
	}

	public ImageView getIndicator() {
		return indicator;
	}

	public void setIndicator(ImageView indicator) {
		this.indicator = indicator;
	}

	public Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public String[] getName() {
		return name;
	}

	public void setName(String[] name) {
		// Changing the names does not rebuild the tabs.
		this.name = name;
	}


	public int getCurrentIndicatorLeft() {
		return currentIndicatorLeft;
	}

	public void setCurrentIndicatorLeft(int currentIndicatorLeft) {
		this.currentIndicatorLeft = currentIndicatorLeft;
	}
	
	
	
}
