/*
 * Draws a horizontal slider from five bitmap resources and turns touches into an integer progress
 * between 0 and max. initResources decodes the images once and fixes all geometry in the bitmaps'
 * own pixel space, with the background's width and the thumb's height as the natural size.
 * onMeasure derives scale factors so that onDraw can paint that fixed layout at the measured size,
 * and onTouchEvent divides touch coordinates by the same factors to map them back. Every progress
 * change goes through updateProgress, which clamps the value, notifies the optional SeekListener
 * and schedules a redraw.
 */
package com.pelvaria.mseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbelia.ttclock.R;
import com.norbelia.ttclock.StyleableIds;

public class MSeekBar extends View {

    // ----------------------------resources-----------------------------

    private Bitmap background;
    private Bitmap corner;
    private Bitmap progressImage;
    private Bitmap thumbImage;
    private Bitmap thumbSilenceImage;

    private BitmapDrawable backgroundDrawable;
    private BitmapDrawable cornerDrawable;
    private BitmapDrawable progressDrawable;
    private BitmapDrawable thumbDrawable;
    private BitmapDrawable thumbSilenceDrawable;

    // ----------------------------defaults--------------------------------

    private int measuredWidth;
    private int measuredHeight;
    private int backgroundWidth;
    private int backgroundHeight;
    private int cornerWidth;
    private int cornerHeight;
    private int progressHeight;
    private int progressRight;
    /**
     * Width of the progress fill in unscaled image pixels: the background width minus the inset
     * and corner cap on each side, e.g. a 300 px background with inset 4 and a 10 px corner gives
     * 300 - 28 = 272.
     */
    private int trackLength;
    private int thumbWidth;
    private int thumbHeight;
    private int centerY;
    /**
     * Half the height difference between the background and progress images; it is also used as
     * the horizontal offset of the corner cap, so the fill is inset by the same amount on every
     * side.
     */
    private int cornerInset;
    /**
     * Ratios of measured size to natural bitmap size; they stay at 1 until onMeasure runs.
     */
    private float scaleX = 1;
    private float scaleY = 1;

    // ----------------------------default xml setting--------------------------------

    private int backgroundColor = 0;

    /**
     * seekbar progress. default is 0
     */
    private int progress = 0;

    /**
     * seekbar max value. default is 100
     */
    private int max = 100;

    // ----------------------------other------------------------------

    private SeekListener seekListener;

    public MSeekBar(Context context) {
        super(context);

        initResources(context);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initResources(context);

        // Values are read by position 0, 1 and 2 of the styleable array as progress, max and
        // background color, each with the same default as its field.
        TypedArray params = context.obtainStyledAttributes(attrs, StyleableIds.WheelView);
        progress = params.getInt(0, 0);
        max = params.getInt(1, 100);
        backgroundColor = params.getColor(2, 0);

        params.recycle();
    }

    /**
     * Returns the spec size for EXACTLY, the natural size (background width or thumb height) for
     * UNSPECIFIED, and the smaller of the two for AT_MOST, e.g. an AT_MOST width of 200 against a
     * 300 px background gives 200.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result = 0;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            result = size;
        } else {
            int defaultSize = isWidth ? backgroundWidth : thumbHeight;
            result = defaultSize;
            if (mode == View.MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.min(backgroundWidth, size);
                } else {
                    result = Math.min(thumbHeight, size);
                }
            }
        }
        return result;
    }

    private void initResources(Context context) {
        // Every later size and bound depends on these decoded bitmaps, so this must run in each
        // constructor before any measure, draw or touch.
        background = BitmapFactory.decodeResource(getResources(), R.drawable.mseekbar_background);
        corner = BitmapFactory.decodeResource(getResources(), R.drawable.mseekbar_corner);
        progressImage = BitmapFactory.decodeResource(getResources(), R.drawable.mseekbar_progress);
        thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.mseekbar_thum);
        thumbSilenceImage = BitmapFactory.decodeResource(getResources(), R.drawable.mseekbar_thum_silence);

        backgroundDrawable = new BitmapDrawable(background);
        cornerDrawable = new BitmapDrawable(corner);
        progressDrawable = new BitmapDrawable(progressImage);
        thumbDrawable = new BitmapDrawable(thumbImage);
        thumbSilenceDrawable = new BitmapDrawable(thumbSilenceImage);

        backgroundWidth = backgroundDrawable.getIntrinsicWidth();
        backgroundHeight = backgroundDrawable.getIntrinsicHeight();
        cornerWidth = cornerDrawable.getIntrinsicWidth();
        cornerHeight = cornerDrawable.getIntrinsicHeight();
        progressHeight = progressDrawable.getIntrinsicHeight();
        thumbWidth = thumbDrawable.getIntrinsicWidth();
        thumbHeight = thumbDrawable.getIntrinsicHeight();

        measuredWidth = backgroundWidth;
        measuredHeight = thumbHeight;

        // All parts are centered vertically on the thumb's mid-line, because the thumb height is
        // the view's natural height.
        centerY = thumbHeight / 2;

        cornerInset = (backgroundHeight - progressHeight) / 2;

        trackLength = backgroundWidth - (cornerInset + cornerWidth) * 2;

        // These bounds never change after this point; only the progress fill's right edge moves,
        // so its bounds are set in onDraw instead.
        backgroundDrawable.setBounds(0, centerY - backgroundHeight / 2, backgroundWidth, centerY + backgroundHeight / 2);
        cornerDrawable.setBounds(cornerInset, centerY - cornerHeight / 2, cornerInset + cornerWidth, centerY + cornerHeight / 2);
        thumbDrawable.setBounds(0, 0, thumbWidth, thumbHeight);
        thumbSilenceDrawable.setBounds(0, 0, thumbWidth, thumbHeight);
    }

    /**
     * Clamps to 0..max, so -5 becomes 0 and max + 10 becomes max, then reports the clamped value
     * to the listener even when it equals the previous value, and invalidates.
     */
    private void updateProgress(int progress, boolean fromUser) {
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > max){
            this.progress = max;
        } else {
            this.progress = progress;
        }
        if (seekListener != null) {
            seekListener.progressChanged(this, this.progress, fromUser);
        }
        invalidate();
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Non-positive values fall back to 100, which keeps max above zero for the divisions in onDraw
     * and onTouchEvent; the current progress is not re-clamped here.
     */
    public void setMax(int max) {
        if (max > 0 && max <= Integer.MAX_VALUE) {
            this.max = max;
        } else {
            this.max = 100;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Scaling once here lets every bound below stay in unscaled image pixels.
        canvas.scale(scaleX, scaleY);

        canvas.drawColor(backgroundColor);

        backgroundDrawable.draw(canvas);

        cornerDrawable.draw(canvas);

        // Right edge of the fill is the fixed track start plus the proportional share of
        // trackLength, e.g. progress 50 of 100 on a 272 px track starting at 14 gives 14 + 136 =
        // 150.
        progressRight = cornerInset + cornerWidth + (int) (((float) progress * trackLength / max));
        progressDrawable.setBounds(cornerInset + cornerWidth, centerY - progressHeight / 2, progressRight, centerY + progressHeight / 2);
        progressDrawable.draw(canvas);

        canvas.save();

        // Shifts the canvas so the thumb, whose bounds start at 0, is centered on the fill's right
        // edge; the inner save and restore keep this shift from affecting the outer scale.
        canvas.translate(progressRight - thumbWidth / 2, 0f);
        if (progress == 0) {
            thumbSilenceDrawable.draw(canvas);
        } else {
            thumbDrawable.draw(canvas);
        }
        canvas.restore();

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = measureSize(widthMeasureSpec, true);
        measuredHeight = measureSize(heightMeasureSpec, false);

        // onDraw multiplies by these factors and onTouchEvent divides by them, so the two stay
        // consistent.
        scaleX = (float) measuredWidth / backgroundWidth;
        scaleY = (float) measuredHeight / thumbHeight;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float touchX = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the track leaves progress unchanged but still starts tracking;
                // inside it, touchX is unscaled, shifted by the track start and mapped
                // proportionally, e.g. touchX 150 at scale 1 with start 14 and length 272 gives
                // 136 * 100 / 272 = 50.
                if ((touchX >= (cornerInset + cornerWidth) * scaleX) && (touchX <= (backgroundWidth - cornerInset - cornerWidth) * scaleX)) {
                    progress = (int) ((touchX / scaleX - (cornerInset + cornerWidth)) * max / trackLength);
                    updateProgress(progress, true);
                }
                if (seekListener != null) {
                    seekListener.startTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves past either end pin the value to 0 or max, and every move notifies the
                // listener with fromUser true.
                if (touchX <= (cornerInset + cornerWidth) * scaleX) {
                    progress = 0;
                } else if (touchX >= (backgroundWidth - cornerInset - cornerWidth) * scaleX) {
                    progress = max;
                } else {
                    progress = (int) ((touchX / scaleX - (cornerInset + cornerWidth)) * max / trackLength);
                }
                updateProgress(progress, true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (seekListener != null) {
                    seekListener.stopTrackingTouch(this);
                }
                break;
        }
        // Returning true for every action keeps the following move and up events coming to this
        // view.
        return true;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stores the color for the drawColor call in onDraw instead of calling the superclass, so
        // it is painted under the scaled content.
        backgroundColor = color;
        invalidate();
    }

}
