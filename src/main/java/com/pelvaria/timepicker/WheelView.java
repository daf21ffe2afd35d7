/*
 * One field, position in pixels, drives the whole wheel. Drawing offsets item i by i * itemHeight
 * - position, and getCurrentItem rounds position to the nearest index. A drag sets position
 * directly. On release a fast enough drag starts a fling, and the animation runnable, posted on
 * the main looper, advances the Scroller every FRAME_MILLIS. When the Scroller stops, the runnable
 * snaps to the nearest item with a 200 ms scroll and only then tells the listeners. The scrolling
 * flag makes each drag report exactly one start and one finish.
 */
package com.pelvaria.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the items of its adapter, the current one in the middle between two lines and
 * its label beside it. A drag or fling scrolls it and it settles on the nearest item.
 */
public class WheelView extends View {

	/**
	 * The wheel is measured five rows tall. The middle row is the current item.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Frame delay for the animation, about 60 frames a second.
	 */
	private static final int FRAME_MILLIS = 16;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Callbacks iterate over a copy of this list, so a listener may add listeners while being
	 * called.
	 */
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
	private final Scroller scroller;
	private final int itemHeight;
	private final int gap;
	private final int minFlingVelocity;

	private ArrayWheelAdapter adapter;
	private String label;
	/** Scroll position in pixels; item i stands in the middle at i * itemHeight. */
	private int position;
	private boolean scrolling;
	private float downY;
	private int downPosition;
	private VelocityTracker velocityTracker;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				position = scroller.getCurrY();
				invalidate();
				handler.postDelayed(this, FRAME_MILLIS);
				return;
			}
			// Example: itemHeight 72 and position 150 round to item 2, so the target is 144 and
			// the wheel scrolls back 6 px.
			int target = getCurrentItem() * itemHeight;
			if (position != target) {
				// settle on the nearest item
				scroller.startScroll(0, position, 0, target - position, 200);
				handler.postDelayed(this, FRAME_MILLIS);
				return;
			}
			// Cleared only after the snap, so the next drag reports a new start.
			scrolling = false;
			for (WheelScrollListener listener : new ArrayList<WheelScrollListener>(scrollingListeners)) {
				listener.onScrollFinished(WheelView.this);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are in dp. Example: at density 2, itemHeight is 72 px and the text size 44 px.
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(22 * density);
		itemHeight = (int) (36 * density);
		gap = (int) (4 * density);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		// keeps the current item where the new adapter has it, else its last one
		setCurrentItem(getCurrentItem());
		requestLayout();
	}

	public void setCurrentItem(int index) {
		// Stops a fling so it cannot overwrite the position set here.
		scroller.forceFinished(true);
		position = clamp(index) * itemHeight;
		invalidate();
	}

	public int getCurrentItem() {
		// Example: position 100 with itemHeight 72 is 1.39, which rounds to item 1.
		return clamp(Math.round((float) position / itemHeight));
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int clamp(int index) {
		// With an empty adapter, count() - 1 is -1 and the result is 0.
		return Math.max(0, Math.min(index, count() - 1));
	}

	private int itemsWidth() {
		float width = 0;
		for (int i = 0; i < count(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		}
		return (int) Math.ceil(width);
	}

	private int labelWidth() {
		// An empty or null label takes no width and no gap.
		return label == null || label.length() == 0 ? 0 : gap + (int) Math.ceil(paint.measureText(label));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the widest item plus the label plus the padding plus a gap on each side. Height
		// is five rows plus vertical padding.
		int width = itemsWidth() + labelWidth() + getPaddingLeft() + getPaddingRight() + 2 * gap;
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		int itemsWidth = itemsWidth();
		int left = (getWidth() - itemsWidth - labelWidth()) / 2;
		// This offset puts the text's vertical middle on the given y, so each item is centred on
		// its row.
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		int current = getCurrentItem();
		// Example: itemHeight 72 and position 720 (item 10) give first = 10 - 2 - 1 = 7, and items
		// 7 to 14 are drawn. The extra rows cover partly visible items at both edges while
		// scrolling. The loop stays within 0 and count().
		int first = position / itemHeight - VISIBLE_ITEMS / 2 - 1;
		for (int i = Math.max(0, first); i < Math.min(count(), first + VISIBLE_ITEMS + 3); i++) {
			String text = adapter.getItem(i);
			paint.setColor(i == current ? Color.BLACK : Color.GRAY);
			// Each item is centred within the widest item's width. Item i sits on the centre line
			// exactly when position equals i * itemHeight.
			canvas.drawText(text, left + (itemsWidth - paint.measureText(text)) / 2,
					centerY + i * itemHeight - position + baseline, paint);
		}
		if (labelWidth() > 0) {
			paint.setColor(Color.BLACK);
			canvas.drawText(label, left + itemsWidth + gap, centerY + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, touches are taken but nothing moves.
		if (count() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops the running animation and fling, so the finger takes over from where the wheel
			// stands.
			handler.removeCallbacks(animation);
			scroller.forceFinished(true);
			downY = event.getY();
			downPosition = position;
			if (getParent() != null) {
				// Keeps scrolling parents from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (WheelScrollListener listener : new ArrayList<WheelScrollListener>(scrollingListeners)) {
					listener.onScrollStarted(this);
				}
			}
			// Moving the finger up raises position. The result is clamped between the first and
			// last item. Example: down at y 300 with position 144, then moved to y 228, gives 216,
			// which is item 3.
			position = Math.max(0, Math.min(downPosition + (int) (downY - event.getY()), (count() - 1) * itemHeight));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second. It is negated for the fling because a downward
			// finger lowers position.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A tap without any move leaves scrolling false, so nothing animates and no listener
			// is called.
			if (scrolling) {
				if (Math.abs(velocity) >= minFlingVelocity) {
					scroller.fling(0, position, 0, -velocity, 0, 0, 0, (count() - 1) * itemHeight);
				}
				// Posted even without a fling, so the snap to the nearest item always runs after a
				// drag.
				handler.postDelayed(animation, FRAME_MILLIS);
			}
			break;
		}
		return true;
	}
}
