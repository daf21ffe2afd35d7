/*
 * Draws an on/off switch from three bitmaps and changes its checked state from touches. onTouch
 * stores the pointer position in currentX and sets the dragging flag. On release or cancel it
 * decides checked by which half of the left bitmap the pointer ended in, and notifies the
 * SlipListener only when the state actually changed. onDraw chooses the track image and thumb
 * offset from those fields, and the view registers itself as its own touch listener.
 */
package com.pelvaria.slipbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbelia.ttclock.R;

/**
 * <p>
 * Description:<br />
 * 开关按钮<br />
 * <p>
 */
public class SlipButton extends View implements View.OnTouchListener {

	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	private Bitmap thumbBitmap;

	private Rect offRect;
	private Rect onRect;

	private float downX;
	private float currentX;

	private boolean checked = false;
	private boolean dragging = false;
	private boolean listening = false;
	/**
	 * When true, the next onDraw forces the on appearance once and then resets the flag.
	 */
	private boolean flipPending;

	private SlipListener listener;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	private void initBitmaps() {
		leftBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_left_1);
		rightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_right_1);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_1);
		
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap
				.getHeight());
		// Thumb-sized rectangle flush with the right bitmap's right edge; its left is the thumb's
		// on position, while offRect.left, which is 0, is the off position.
		onRect = new Rect(rightBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				rightBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float thumbX = 0;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		// The track image follows the pointer's half: left of the midpoint it draws the right
		// bitmap, otherwise the left bitmap.
		if (currentX < leftBitmap.getWidth() / 2) {
			thumbX = (currentX - thumbBitmap.getWidth() / 2);
			canvas.drawBitmap(rightBitmap, matrix, paint);
		} else {
			thumbX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			canvas.drawBitmap(leftBitmap, matrix, paint);
		}

		// While dragging, the thumb is centered under the pointer, e.g. pointer 30 with a 20 px
		// thumb gives thumbX 20; when idle it snaps to the on or off rectangle.
		if (dragging) {
			if (currentX >= leftBitmap.getWidth()) {
				thumbX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else if (currentX < 0) {
				thumbX = 0;
			} else {
				thumbX = currentX - (thumbBitmap.getWidth() / 2);
			}
		} else {
			if (checked) {
				thumbX = onRect.left;
				canvas.drawBitmap(leftBitmap, matrix, paint);
			} else {
				thumbX = offRect.left;
			}
		}

		if (flipPending) {
			canvas.drawBitmap(leftBitmap, matrix, paint);
			thumbX = onRect.left;
			flipPending = !flipPending;
		}
		
		// This final clamp keeps the thumb inside the left bitmap's width, whichever branch set
		// thumbX.
		if (thumbX < 0) {
			thumbX = 0;
		} else if (thumbX > (leftBitmap.getWidth() - thumbBitmap.getWidth())) {
			thumbX = leftBitmap.getWidth() - thumbBitmap.getWidth();
		}
		canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the left bitmap returns false before any state changes or redraw.
			if (event.getX() > leftBitmap.getWidth()
					|| event.getY() > leftBitmap.getHeight()) {
				return handled;
			}
			dragging = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP: {
			dragging = false;
			boolean lastChecked = checked;
			// A release at or past the midpoint checks the switch and anything left of it unchecks
			// it; lastChecked lets the listener fire only on an actual change.
			if (event.getX() >= (leftBitmap.getWidth() / 2)) {
				currentX = leftBitmap.getWidth() - thumbBitmap.getWidth()
						/ 2;
				checked = true;
			} else {
				currentX = currentX - (thumbBitmap.getWidth() / 2);
				checked = false;
			}
			// Only setSlipListener sets listening, so the listener is never called before one has
			// been supplied.
			if (listening && lastChecked != checked) {
				listener.onStateChanged(checked);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// on cancel the last tracked position decides the state
			dragging = false;
			boolean lastChecked = checked;
			if (currentX >= (leftBitmap.getWidth() / 2)) {
				currentX = leftBitmap.getWidth() - thumbBitmap.getWidth()
						/ 2;
				checked = true;
			} else {
				currentX = currentX - (thumbBitmap.getWidth() / 2);
				checked = false;
			}
			if (listening && lastChecked != checked) {
				listener.onStateChanged(checked);
			}
			break;
		}
		}
		invalidate();
		// Every action that gets past the down check is consumed, and the invalidate above redraws
		// after each one.
		return true;
	}

	public void setSlipListener(SlipListener listener) {
		this.listener = listener;
		this.listening = true;
	}

}
