/*
 * Draws a centred row of dots for a ViewFlow and fills the dot of the page nearest the flow's
 * scroll position. ViewFlow calls onScrolled while it scrolls and onSwitched when a selection
 * settles. setIndicatorCount sets how many dots there are, and positions wrap around that count.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One dot per page of a ViewFlow, the dot of the page on screen filled white. */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSeparation;
	private ViewFlow mViewFlow;
	private int mCount;
	private float mPosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// At density 2 each dot is 16 px wide with 12 px gaps, so five dots need 5 × 16 + 4 × 12 =
		// 128 px plus padding.
		mRadius = 4 * density;
		mSeparation = 6 * density;
		mActivePaint.setColor(0xFFFFFFFF);
		mInactivePaint.setColor(0x80000000);
	}

	/** The number of pages: the adapter's count may be much larger when the flow loops. */
	public void setIndicatorCount(int count) {
		mCount = count;
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mPosition = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		if (mViewFlow != null && mViewFlow.getWidth() > 0) {
			// h is counted from adapter position 0, so the result is a fractional page number:
			// 5400 / 1080 gives 5.0.
			mPosition = h / (float) mViewFlow.getWidth();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mSeparation) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCount == 0) {
			return;
		}
		float step = 2 * mRadius + mSeparation;
		// The first centre sits half the spare width in, plus one radius, so the row is centred.
		float x = (getWidth() - (mCount * step - mSeparation)) / 2 + mRadius;
		float y = getHeight() / 2f;
		// Rounding picks the page that is more than half in view, and the modulo maps a looping
		// position onto a dot: position 7 with 5 dots fills dot 2.
		int active = Math.round(mPosition) % mCount;
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(x + i * step, y, mRadius, i == active ? mActivePaint : mInactivePaint);
		}
	}
}
