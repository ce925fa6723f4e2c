/*
 * Each gesture starts at ACTION_DOWN, where the view records its window position from its
 * WindowManager.LayoutParams and the finger's raw screen position. Every later event turns the raw
 * movement since then into a new window position. All events also go to a GestureDetector, which
 * maps them onto the listener's tap, double-tap, long-press and scroll callbacks, while
 * onTouchEvent itself reports the lift. The view must already be in a window added through
 * WindowManager, and a listener must be set before the first touch, as no callback checks for
 * null.
 */
package custome.viewz;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import belbenor.toucherlite.R;

/**
 * The touch dot: holds the dot's image and turns touches on it into the gestures of
 * OnTouchDotViewListener. Positions given to the listener are window positions that keep the dot
 * under the finger.
 */
public class TouchDotView extends FrameLayout {

	public interface OnTouchDotViewListener {
		void onTouchUp(View view, int x, int y);

		void onSingleTap(View view);

		void onScrollTo(View view, int x, int y);

		void onLongPress();

		boolean onDoubleTap();

		boolean onDragView(View view, int x, int y);
	}

	private final ImageView mTouchDotImageView;
	private final GestureDetector mGestureDetector;
	private OnTouchDotViewListener mListener;

	// The window's position and the finger's raw position at touch-down
	private int mDownX, mDownY;
	private float mDownRawX, mDownRawY;

	public TouchDotView(Context context) {
		super(context);
		mTouchDotImageView = new ImageView(context);
		mTouchDotImageView.setImageResource(R.drawable.ic_launcher);
		// Given layout params, so that refreshDotView can resize the dot through them.
		addView(mTouchDotImageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				mListener.onSingleTap(TouchDotView.this);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return mListener.onDoubleTap();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				mListener.onLongPress();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				int x = windowX(e2), y = windowY(e2);
				mListener.onDragView(TouchDotView.this, x, y);
				// onDragView's result is ignored; both callbacks get the same position, drag
				// first.
				mListener.onScrollTo(TouchDotView.this, x, y);
				return true;
			}
		});
	}

	public ImageView getTouchDotImageView() {
		return mTouchDotImageView;
	}

	public void setOnTouchDotViewListener(OnTouchDotViewListener listener) {
		mListener = listener;
	}

	/**
	 * Example: a window at (30, 200) touched at raw (10, 10) and moved to raw (60, 90) gets (80,
	 * 280). The cast truncates toward zero, so a move of 12.7 px counts as 12.
	 */
	private int windowX(MotionEvent e) {
		return mDownX + (int) (e.getRawX() - mDownRawX);
	}

	private int windowY(MotionEvent e) {
		return mDownY + (int) (e.getRawY() - mDownRawY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The cast holds only while the view sits in a WindowManager window; any other
			// parent's params would throw here.
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
			mDownX = params.x;
			mDownY = params.y;
			mDownRawX = event.getRawX();
			mDownRawY = event.getRawY();
		}
		mGestureDetector.onTouchEvent(event);
		// Reported on every lift, after taps and long presses too, with the position the whole
		// gesture reached.
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
			mListener.onTouchUp(this, windowX(event), windowY(event));
		// Consuming every event, DOWN included, keeps the rest of the gesture coming to this view.
		return true;
	}
}
