/*
 * Reads no XML attributes, such as the library's first-child position or speed, and turns only
 * while a finger drags.
 */
package com.szugyi.circlemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the circle menu library's layout, whose served version has another rotation
 * callback: lays its children out evenly on a circle, clockwise from the top. A drag turns them
 * about the centre and, when it ends, names the child at the top; a tap in the centre, off the
 * children, is a centre click.
 */
public class CircleLayout extends ViewGroup {

	public interface OnRotationFinishedListener {
		void onRotationFinished(View view, String name);
	}

	public interface OnCenterClickListener {
		void onCenterClick();
	}

	private OnRotationFinishedListener mOnRotationFinishedListener;
	private OnCenterClickListener mOnCenterClickListener;

	// The first child's angle in degrees, counter-clockwise from three o'clock: 90 is the top.
	private double mAngle = 90;
	private double mTouchAngle;
	private float mDownX, mDownY;
	private boolean mRotating;
	private int mInnerRadius;
	private final int mTouchSlop;

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRotationFinishedListener(OnRotationFinishedListener listener) {
		mOnRotationFinishedListener = listener;
	}

	public void setOnCenterClickListener(OnCenterClickListener listener) {
		mOnCenterClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int radius = (Math.min(getWidth(), getHeight()) - Math.max(w, h)) / 2;
			mInnerRadius = radius - Math.max(w, h) / 2;
			double a = Math.toRadians(childAngle(i));
			int x = (int) (getWidth() / 2 + radius * Math.cos(a)) - w / 2;
			int y = (int) (getHeight() / 2 - radius * Math.sin(a)) - h / 2;
			child.layout(x, y, x + w, y + h);
		}
	}

	private double childAngle(int index) {
		return mAngle - 360.0 * index / getChildCount();
	}

	private double touchAngle(MotionEvent ev) {
		return Math.toDegrees(Math.atan2(getHeight() / 2 - ev.getY(), ev.getX() - getWidth() / 2));
	}

	private boolean isDrag(MotionEvent ev) {
		return mRotating || Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A drag that starts on a child turns the menu instead of pressing the child.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchAngle = touchAngle(ev);
			mRotating = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			mRotating = isDrag(ev);
		}
		return mRotating;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isDrag(ev)) {
			mRotating = true;
			double angle = touchAngle(ev);
			double turn = angle - mTouchAngle;
			if (turn > 180)
				turn -= 360;
			else if (turn < -180)
				turn += 360;
			// The turn is applied directly, with no fling or snapping animation, so the menu stays
			// exactly where the finger lifts, whereas the library can animate and bring the chosen
			// child into place.
			mAngle += turn;
			mTouchAngle = angle;
			requestLayout();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (mRotating) {
				View top = topChild();
				mOnRotationFinishedListener.onRotationFinished(top, String.valueOf(top.getContentDescription()));
			} else if (Math.hypot(ev.getX() - getWidth() / 2, ev.getY() - getHeight() / 2) < mInnerRadius) {
				mOnCenterClickListener.onCenterClick();
			}
		}
		return true;
	}

	private View topChild() {
		View top = null;
		double best = 360;
		for (int i = 0; i < getChildCount(); i++) {
			double off = Math.abs(((childAngle(i) - 90) % 360 + 540) % 360 - 180);
			if (off < best) {
				best = off;
				top = getChildAt(i);
			}
		}
		return top;
	}
}
