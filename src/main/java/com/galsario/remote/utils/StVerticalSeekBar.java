/*
 * Turns an AbsSeekBar into a vertical control by rotating its canvas and swapping the width and
 * height handed to the superclass layout, so the inherited horizontal track runs from bottom (0)
 * to top (max). Size comes only from setWidthAndHeight, which must be called before measuring,
 * since onMeasure ignores the parent's specs. Touch handling maps the finger's Y position to
 * progress, reports it to its own listener, and snaps back to 50 on release or cancel; D-pad keys
 * are remapped so up and down drive the inherited left and right handling.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

import com.galsario.remote.business.mikroscan.R;

/**
 * VerticalSeekBar is a slide bar with vertical orientation.
 *
 * A Thumb is a slider, which you can drag along, a vertical SeekBar
 * The SeekBar's progress is is set using seekbar.setProgress(int) and similar
 *
 * The progress follows the touch position and is reset to 50 when the touch ends.
 *
 * To use in an Activity write:
 * <code>
 * StVerticalSeekBar vSeekBar = (StVerticalSeekBar) findViewById( R.id.xx );
 * </code>
 */
public class StVerticalSeekBar extends AbsSeekBar {
	private static final StLogger logger = StLogger.instance("ST-View", 3);

	private Drawable thumbDrawable;
	private int width;
	private int height;

    private OnSeekBarChangeListener seekBarChangeListener;

	/**
	 * Only this constructor applies the default look and starting progress; views inflated from
	 * XML go through the two-argument constructor and get none of it.
	 */
	public StVerticalSeekBar(Context context) {
		this(context, null);

		setLongClickable(true);
		setProgress(50);
		setProgressDrawable(context.getResources().getDrawable(R.drawable.xpad_scrollbar_bg_default));
		setThumb(context.getResources().getDrawable(R.drawable.xpad_scrollbar_nub));
	}

	public StVerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public StVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Change a Listener getting called when the SeekBar is touched.
     * @param listener
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    void notifyStartTrackingTouch() {
		if( seekBarChangeListener != null )
			seekBarChangeListener.onStartTrackingTouch( this );
	}

	void notifyStopTrackingTouch() {
		if( seekBarChangeListener != null )
			seekBarChangeListener.onStopTrackingTouch( this );
    }

	/**
	 * Passing Integer.MIN_VALUE as the gap keeps the thumb's current top and bottom, so only its
	 * position along the track is recomputed from scale.
	 */
	void updateThumbPosition( float scale, boolean fromUser ) {
		final Drawable thumb = thumbDrawable;
		if (thumb != null) {
			layoutThumb(getHeight(), thumb, scale, Integer.MIN_VALUE);
			invalidate();
		}
	}

	private void layoutThumb(int vGravity, Drawable thumb, float scale, int gap) {
		// With the canvas rotated, the view height is the track length, so the left and right
		// paddings are taken from it. Example: height 200, paddings 10 each, thumb width 20, thumb
		// offset 5 and scale 0.5 give bottom 180 and thumbPos 0.5 × (180 − 20 + 10) = 85.
		final int bottom = vGravity - getPaddingLeft() - getPaddingRight();
		final int tw = thumb.getIntrinsicWidth();
		final int th = thumb.getIntrinsicHeight();
		final int thumbPos = (int) (scale * (bottom - tw + ((getThumbOffset() * 2))) );

		// Integer.MIN_VALUE keeps the current vertical bounds of the thumb
		int top = 0;
		int bottom2 = 0;
		if (gap == Integer.MIN_VALUE) {
			Rect oldBounds = thumb.getBounds();
			top = oldBounds.top;
			bottom2 = oldBounds.bottom;
		} else {
			top = gap;
			bottom2 = gap + th;
		}
		thumb.setBounds(thumbPos, top,
				thumbPos + tw, bottom2);
	}

	@Override
	protected void onDraw(Canvas c) {
		// After the translate and rotate, a local point (x, y) lands at (y, height − x) on screen,
		// so the superclass's left-to-right drawing appears bottom-to-top.
		c.rotate(-90);
		c.translate(-height, 0);

		super.onDraw(c);
	}

	public void setWidthAndHeight(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; without setWidthAndHeight the view measures 0 by 0.
		setMeasuredDimension(width, height);
	}

	@Override
	public void setThumb(Drawable thumb) {
		thumbDrawable = thumb;
		super.setThumb(thumb);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped so the superclass sizes its track along the view's height,
		// matching the rotation in onDraw.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		// The raw action is compared, so a second finger's pointer-down or pointer-up matches no
		// case and is consumed without effect.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
                notifyStartTrackingTouch();
				updateProgress(event);
				break;
			case MotionEvent.ACTION_MOVE:
				updateProgress(event);
				// Once the finger moves, a scrolling parent is kept from taking over the drag.
				disallowParentIntercept();
				break;
			case MotionEvent.ACTION_UP:
				updateProgress(event);
				notifyStopTrackingTouch();
				setPressed(false);
				// The final position is reported through updateProgress first; the reset to 50 is
				// not passed to the listener.
				setProgress(50);
				break;
			case MotionEvent.ACTION_OUTSIDE:
				break;
			case MotionEvent.ACTION_CANCEL:
				notifyStopTrackingTouch();
				setPressed(false);
				setProgress(50);
				break;
		}
		return true;
	}

	/**
	 * Set the progress from the touch position and notify the listener.
	 * @param event
	 */
	private void updateProgress(MotionEvent event) {
		final int height2 = getHeight();
		final int available = height2 - getPaddingBottom() - getPaddingTop();
		final int Y = (int) event.getY();

		float scale;
		// Above the top padding maps to 1 and below the bottom padding to 0. Example: height 300,
		// paddings 10, available 280 and Y 150 give (300 − 10 − 150) / 280 = 0.5, so progress 50
		// when max is 100.
		if (Y > height2 - getPaddingBottom())
			scale = 0.0f;
		else if (Y < getPaddingTop())
			scale = 1.0f;
		else
			scale = (float) (height2 - getPaddingBottom() - Y) / (float) available;

		// finally calculate the new progress value fom scale position.
		int progress = (int) (getMax() * scale);
		setProgress(progress);
		if (seekBarChangeListener != null)
			seekBarChangeListener.onProgressChanged(this, getProgress());
	}

	/**
	 * Requests that the parent view not intercept touch events for this
	 * SeekBar.
	 */
	private void disallowParentIntercept() {
		if(getParent()!=null)
			getParent().requestDisallowInterceptTouchEvent( true );
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Only key-down events are handled; key-ups return false. Each down is rebuilt as a plain
		// ACTION_DOWN carrying just the key code and dispatched to this view's own key callbacks:
		// up becomes right and down becomes left, so up raises progress on the rotated bar, while
		// left and right become down and up.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyEvent event2 = null;
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
					event2 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					event2 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					event2 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					event2 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
					break;
				default:
					event2 = new KeyEvent(KeyEvent.ACTION_DOWN, event.getKeyCode());
			}
			handled = event2.dispatch(this);
		}
		return handled;
	}

	public interface OnSeekBarChangeListener {
		void onProgressChanged(StVerticalSeekBar seekBar, int progress);

		void onStartTrackingTouch(StVerticalSeekBar seekBar);

		void onStopTrackingTouch(StVerticalSeekBar seekBar);
	}
}
