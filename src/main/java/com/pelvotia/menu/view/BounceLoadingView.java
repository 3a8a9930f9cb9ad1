/*
 * Builds a loading indicator in code from the BounceLoadingView styleable attributes: a horizontal
 * LinearLayout holds an icon, inside a full-size bottom-aligned wrapper, followed by a text label.
 * Sizes, colours and text all come from those attributes. After building, it attaches a
 * JumperAnimation to the icon, which alternates a falling and a rising translation through one
 * shared listener so the icon bounces. setText changes the label, and gone and visible only toggle
 * this view's visibility.
 */
package com.pelvotia.menu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvotia.menu.R;

/**
 * @function 自定义加载页面效果
 * @description 包含
 *              1、自定义图标（宽、高、背景）
 *              2、自定义加载文本（内容、距离图标的距离、文字大小，文字颜色）
 */
public class BounceLoadingView extends LinearLayout {

	/**
	 * Set in create(), which both constructors call.
	 */
	private TextView tv;

	public BounceLoadingView(Context context) {
		super(context);
		create(context, null);
	}

	public BounceLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		create(context, attrs);
	}

	private void create(Context context, AttributeSet attrs) {
		// Any exception while building is printed and swallowed, and the view keeps whatever
		// children were added before it.
		try {
			// The defaults are raw pixels.
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.BounceLoadingView);

			LinearLayout icoLayout = new LinearLayout(context);// 图标布局
			icoLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

			ImageView iv = new ImageView(getContext());
			// 获得属性宽
			float icoWidth = a.getDimension(R.styleable.BounceLoadingView_icoWidth, 40);

			// Both icon sides default to 40px. The bottom margin, 5px by default, lifts the icon
			// off the bottom of its wrapper.
			float icoHeight = a.getDimension(R.styleable.BounceLoadingView_icoHeight, 40);
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
					(int) icoWidth, (int) icoHeight);
			ivParams.setMargins(0, 0, 0,
					(int) a.getDimension(R.styleable.BounceLoadingView_icoMarginBottom, 5));
			iv.setLayoutParams(ivParams);
			// 获取资源引用 0代表默认
			int icoBackground = a.getResourceId(R.styleable.BounceLoadingView_icoBackground, 0);
			// With no icoBackground the id is 0, and setBackgroundResource(0) clears the
			// background instead of failing.
			iv.setBackgroundResource(icoBackground);
			icoLayout.addView(iv);
			// Gravity BOTTOM rests the icon on the wrapper's bottom edge, which is where each fall
			// ends.
			icoLayout.setGravity(Gravity.BOTTOM);

			// 添加ImageView
			addView(icoLayout);

			tv = new TextView(getContext());
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 左边距
			float textMarginLeft = a.getDimension(R.styleable.BounceLoadingView_TextMarginLeft, 10);
			tvParams.setMargins((int) textMarginLeft, 0, 0, 0);
			tv.setLayoutParams(tvParams);

			// 文字大小
			float loadingTextSize = a.getDimension(R.styleable.BounceLoadingView_TextSize, 15);
			// getDimension has already converted the size to pixels, so COMPLEX_UNIT_PX stops
			// setTextSize from scaling it again as sp.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingTextSize);

			// 文字颜色
			int loadingTextColor = a.getColor(R.styleable.BounceLoadingView_TextColor, Color.WHITE);
			tv.setTextColor(loadingTextColor);

			// 文字
			String loadingText = a.getString(R.styleable.BounceLoadingView_Text);
			// getString returns null when Text is unset, and the TextView then shows an empty
			// label.
			tv.setText(loadingText);

			addView(tv);

			// 居中
			this.setGravity(Gravity.CENTER_VERTICAL);

			// The TypedArray is recycled once, after the last attribute read.
			a.recycle();

			// Each half of the bounce lasts 550ms, and the icon is lifted 40px.
			JumperAnimation jumper = new JumperAnimation(550, 40);
			jumper.attachToView(iv);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置文字
	 * 
	 * @param text
	 */
	public void setText(String text) {
		tv.setText(text);
	}

	/**
	 * 加载完毕
	 */
	public void gone() {
		setVisibility(GONE);
	}

	/**
	 * 开始加载
	 */
	public void visible() {
		setVisibility(VISIBLE);
	}

	/**
	 * Ping-pongs two TranslateAnimations on one view and holds that view so the listener knows
	 * where to restart.
	 */
	public class JumperAnimation {

		private Animation mAniDown;// 下落
		private Animation mAniUp;// 上移
		private SwitchAnimationListener mSwitchListener;

		private View mView;// JumperAnimation 作用的View

		public JumperAnimation(int animDuration, int animOffset) {
			// Down starts animOffset pixels above the rest position and ends at it, and up does
			// the reverse. Accelerating on the way down and decelerating on the way up gives a
			// gravity-like bounce.
			mAniDown = new TranslateAnimation(0, 0, -animOffset, 0);
			mAniUp = new TranslateAnimation(0, 0, 0, -animOffset);

			Interpolator in = new AccelerateInterpolator();
			Interpolator out = new DecelerateInterpolator();

			mAniDown.setInterpolator(in);
			mAniUp.setInterpolator(out);

			mAniDown.setDuration(animDuration);
			mAniUp.setDuration(animDuration);

			mSwitchListener = new SwitchAnimationListener();

			// Both animations share one listener, which tells them apart by identity.
			mAniDown.setAnimationListener(mSwitchListener);
			mAniUp.setAnimationListener(mSwitchListener);
		}

		/**
		 * 注册上、下移动动画,开始动画
		 * 
		 * @param v
		 *            动画作用的View
		 */
		public void attachToView(View v) {
			// Starting with the fall means the icon first appears lifted and then drops to rest.
			this.mView = v;
			if (mView != null) {
				mView.startAnimation(mAniDown);
			}
		}

		private class SwitchAnimationListener implements AnimationListener {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mView != null) {
					// Each end starts the opposite half, so the loop keeps going without any
					// repeat count. A null mView stops it from restarting.
					if (animation == mAniUp) {
						if (mView != null) {
							mView.startAnimation(mAniDown);
						}
					} else if (animation == mAniDown) {
						if (mView != null) {
							mView.startAnimation(mAniUp);
						}
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

}
