/*
 * Draws a scroll wheel as a text layout of repeated tick characters that slides inside the view,
 * and reports each pixel distance it moves to a changing listener. WheelGestureListener drives it
 * through package-visible fields: a drag calls scrollByPixels, and a fling starts the Scroller and
 * scheduleScroll, whose handler re-posts itself and feeds scroller deltas to scrollByPixels until
 * the fling ends. scrollOffset is kept within one item's size, so the ticks appear to repeat
 * without end. Until setWidthAndHeight runs, layoutWidth is 0, nothing is drawn and touches are
 * ignored.
 */
package com.galsario.remote.session.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.galsario.remote.business.mikroscan.R;

import java.util.Timer;
import java.util.TimerTask;

public class WheelView extends View
{

	/** Top and bottom shadows colors */
	private static final int[] SHADOW_COLORS = new int[] {0x8000B9FF, 0x4000B9FF, 0x0000B9FF };

	private static final int ITEM_PADDING = 5;

	/**
	 * Pixel shift of the text layout along the scroll axis; scrollByPixels keeps it within one
	 * item size, and clearLayout sets it back to 0.
	 */
	private int scrollOffset;

	// Count of visible items
	private int visibleItemCount = 0;

	boolean enabled = true;

	// Listeners
	private OnWheelChangedListener changingListener;
	private OnWheelScrollListener scrollingListener;

	Scroller scroller;
	boolean scrolling;
	/**
	 * Scroller position already consumed by scrollHandler, so each message scrolls only the change
	 * since the last one.
	 */
	int flingOffset;
	
	Mode scrollMode = Mode.NORMAL;
	/**
	 * Signed multiplier that the accelerate timer task reads on each tick; onScroll sets it from
	 * the drag length.
	 */
	int accelerateStep;
	Timer accelerateTimer;
	TimerTask accelerateTask;
	enum Mode {
		NORMAL,ACCELERATE
	};

	// Scrolling
	private GestureDetector gestureDetector;

	// Drawing
	private TextPaint textPaint;
	private StaticLayout textLayout;

	private int layoutWidth = 0;

	private int textColor = 0x99000000;
	private float textSize = 15;

	private float density = 1;

	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	boolean showShadows = false;
	private int wheelBgResId;
	private final int defaultGravity;
	private static final int VERTICAL = 1;
	// 1 = vertical, 0 = horizontal
	int orientation = VERTICAL;
	private String[] items = null;

	Handler accelerateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			invalidate();
		}
	};

	/**
	 * Constructor
	 */
	public WheelView(Context context)
	{
		super(context);
		defaultGravity = 0;
		this.density = context.getResources().getDisplayMetrics().density;
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press off, a finger held still keeps producing onScroll events instead of
		// switching to long-press handling.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		wheelBgResId = R.drawable.csg_scrollwheel_gray;
	}

	// Wheel attributes

	/**
	 * Set the the specified scrolling interpolator
	 * 
	 * @param interpolator the interpolator
	 */
	public void setInterpolator(Interpolator interpolator)
	{
		// The old scroller is stopped before it is replaced, so any fling in progress ends.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}


	// Layout

	/**
	 * Sets the background drawable used while the wheel is not touched
	 * 
	 * @param resource the resource ID
	 */
	public void setWheelBg(int resource)
	{
		// Non-positive ids are ignored, so the gray default stays.
		if (resource > 0)
		{
			wheelBgResId = resource;
		}
	}

	// Drawing
	
	public void setOrientation(int orientation){
		this.orientation=orientation;
	}

	private int measureTextHeight(float size)
	{
		Paint paint = new Paint();
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Height of one text line at the given size, rounded up to a whole pixel.
		return (int)Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * Drops the text layout and resets the scroll offset
	 */
	private void clearLayout()
	{
		textLayout = null;
		scrollOffset = 0;
	}

	/** Initializes resources */
	private void initDrawables()
	{
		if (textPaint == null)
		{
			textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextSize(textSize);
		}

		// The shadows are made once, on the first draw, so their direction follows whatever
		// orientation was set at that time.
		if (topShadow == null)
		{
			if (orientation == VERTICAL)
				topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
			else if (orientation == 0)
				topShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, SHADOW_COLORS);
			topShadow.setCornerRadius(15);
		}

		if (bottomShadow == null)
		{
			if (orientation == VERTICAL)
				bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
			else if (orientation == 0)
				bottomShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, SHADOW_COLORS);
			bottomShadow.setCornerRadius(15);
		}

		setBackgroundResource(R.drawable.wheel_bg);
	}

	private String buildText()
	{
		StringBuilder itemsText = new StringBuilder();
		// Ticks are joined with no separator; wrapping within layoutWidth decides how many of them
		// land on each line.
		for (int i = 0; i < visibleItemCount; i++)
		{
			itemsText.append(items[i]);
		}
		return itemsText.toString();
	}
	
	private int getItemSize(){
		try
		{	
			
			// One item's share of the layout's length along the scroll axis. A layout not yet
			// built gives 0 through the NullPointerException catch. A visibleItemCount of 0 throws
			// ArithmeticException, which scrollByPixels catches.
			return orientation == VERTICAL ? textLayout.getHeight() / visibleItemCount : orientation == 0 ? textLayout.getWidth() /visibleItemCount :0;
		} 
		catch (NullPointerException e)
		{
		}
		return 0;
	}

	/**
	 * Builds the text layout if missing or wider than the given width
	 * 
	 * @param layoutWidth the layout width
	 */
	private void buildLayout(int layoutWidth)
	{
		// The layout is rebuilt only when it is missing or wider than the target width.
		if (textLayout == null || textLayout.getWidth() > layoutWidth)
			textLayout = new StaticLayout(buildText(), textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 0.38f, 0.0f, false);
	}

	/**
	 * Converts dp to pixels by density without rounding: 14 at density 2 gives 28.0.
	 */
	private float getFinalXPx(int size)
	{
		float sizePX = 0;
		float sizeDP = size * density;
		sizePX = sizeDP;
		return sizePX;
	}

	public void setWidthAndHeight(int width, int height)
	{
		if (this.orientation == VERTICAL)
		{
			textSize = getFinalXPx(14);
			layoutWidth = Math.round((getFinalXPx(width - 14)));
			// The item count is the inner length divided by 0.38 of a line height, matching the
			// 0.38 spacing multiplier passed to StaticLayout. For example, 84 px of length with a
			// 20 px line gives 84 / 7.6 = 11 items.
			visibleItemCount = (int) (getFinalXPx(height - 16) / (measureTextHeight(textSize) * 0.38f));
		}
		else if (this.orientation == 0)
        {
			textSize = getFinalXPx(10);
			layoutWidth = Math.round((getFinalXPx(width - 16)));
			// The horizontal count uses a 14 dp line height, even though the text there is 10 dp.
			visibleItemCount = (int) (layoutWidth / (measureTextHeight(getFinalXPx(14)) * 0.38f));
        }
		items = new String[visibleItemCount];
		for (int i = 0; i < visibleItemCount; i++)
		{
			if (this.orientation == VERTICAL)
				items[i] = "一";
			else if (this.orientation == 0)
				items[i] = "│";
		}

		// Dropping the layout makes the next onDraw rebuild it at the new size.
		clearLayout();
		invalidate();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The layout is built lazily. stopScrolling also clears it, so it is rebuilt and the
		// offset returns to 0 after every scroll.
		if (textLayout == null)
		{
			initDrawables();
			buildLayout(layoutWidth);			
		}
		
		// showShadows is set on press by the gesture listener and cleared on release in
		// onTouchEvent, switching between the idle and touched looks.
		if(!showShadows)
		{
			textColor = 0x50000000;
			topShadow.setAlpha(0);
			bottomShadow.setAlpha(0);
			setBackgroundResource(wheelBgResId);
		}
		else
		{
			textColor = 0x99000000;
			
			topShadow.setAlpha(255);
			bottomShadow.setAlpha(255);
			setBackgroundResource(R.drawable.wheel_bg);
		}

		// Nothing is drawn until layoutWidth is positive; the translate insets the ticks from the
		// background edge.
		if (layoutWidth > 0)
		{
			canvas.save();
			if (orientation == VERTICAL)
				canvas.translate(getFinalXPx(8), getFinalXPx(6));
			else if (orientation == 0)
				canvas.translate(getFinalXPx(11), getFinalXPx(9));
			drawItems(canvas);
			canvas.restore();
		}
		
		if(showShadows)
			drawShadows(canvas);

		
	}

	/**
	 * Draws shadows on top and bottom of control
	 * 
	 * @param canvas the canvas for drawing
	 */
	private void drawShadows(Canvas canvas)
	{
		
		// The shadows cover the first and last thirds of the view, inset from its edges.
		if(orientation == VERTICAL)
		{
			int leftFinal = Math.round(getFinalXPx(7));
			int topFinal = Math.round(getFinalXPx(6));
			topShadow.setBounds(leftFinal, topFinal, getWidth() - leftFinal, getHeight() / 3);
			bottomShadow.setBounds(leftFinal, getHeight() / 3*2, getWidth() - leftFinal, getHeight() - topFinal);
		}	
		else if(orientation == 0)
		{
			int leftFinal = Math.round(getFinalXPx(6));
			int topFinal = Math.round(getFinalXPx(7));
			topShadow.setBounds(leftFinal, topFinal, getWidth() / 3, getHeight() - topFinal);
			bottomShadow.setBounds(getWidth() / 3*2, topFinal, getWidth() - leftFinal, getHeight() - topFinal);
		}
		topShadow.draw(canvas);
		bottomShadow.draw(canvas);
	}

	/**
	 * Draws items
	 * 
	 * @param canvas the canvas for drawing
	 */
	private void drawItems(Canvas canvas)
	{
		canvas.save();
		if (orientation == VERTICAL)
			canvas.translate(0, scrollOffset);
		else if (orientation == 0)
			canvas.translate(scrollOffset, 0);

		textPaint.setColor(textColor);
		textPaint.drawableState = getDrawableState();
		
		textLayout.draw(canvas);

		canvas.restore();
	}

	// Scrolling
	@SuppressWarnings("deprecation")
    @Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Events are always consumed, but they are ignored until setWidthAndHeight has filled
		// items.
		if(items != null)
		{
			// On a release the detector reports as unhandled, the idle look returns and any
			// accelerate timer and task are cancelled.
			if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
			{
				showShadows = false;
				invalidate();
				if (scrollMode == Mode.ACCELERATE)
				{
					if (accelerateTask != null)
					{
						accelerateTask.cancel();
						accelerateTask = null;
					}
					if (accelerateTimer != null)
						accelerateTimer.cancel();
					accelerateTimer = null;
				}
			}
		}
		return true;
	}

	/** Scrolls the wheel */
	final void scrollByPixels(int distance)
	{
		try
		{
			// The offset wraps by Java remainder, which keeps the sign: with an item size of 8, 5
			// + 6 gives 3 and 5 - 15 gives -2. The listener gets the raw distance, not the wrapped
			// offset.
			scrollOffset =(scrollOffset+distance)%getItemSize();
			
			notifyChanged(distance);
			invalidate();
			int maxLength =0;
			if (orientation == VERTICAL)
			{			
				maxLength = getHeight() - Math.round(getFinalXPx(6)) * 2;
			}
			else if (orientation == 0)
			{
				maxLength = getWidth() - Math.round(getFinalXPx(6)) * 2;
			}
			
			// This clamp applies only when one item is longer than the inner length, because the
			// offset is already within one item size.
			if(scrollOffset>maxLength){
				scrollOffset=(scrollOffset%maxLength)+(maxLength);
			}
		}
		catch (ArithmeticException e)
		{
			// item size or max length may be zero
		}
	}

	@SuppressWarnings("deprecation")
    final void scheduleScroll(final int delay)
	{
		cancelScheduled();
		// The argument becomes the message's what; every shown caller passes 0, which is the code
		// that cancelScheduled removes.
		scrollHandler.sendEmptyMessage(delay);
	}

	final void cancelScheduled()
	{
		scrollHandler.removeMessages(0);
	}

	Handler scrollHandler = new Handler() {
		@SuppressWarnings("deprecation")
        @Override
		public void handleMessage(Message msg)
		{
			// Each message advances the scroller and scrolls by the negated change since
			// flingOffset. For example, currY going 0, 40, 70 scrolls -40 and then -30, and the
			// handler re-posts until the fling finishes.
			if (scroller.computeScrollOffset())
			{
				startScrolling();
				if (orientation == 0)
					scrollByPixels(-(scroller.getCurrX()-flingOffset));
				else if (orientation == VERTICAL)
					scrollByPixels(-(scroller.getCurrY()-flingOffset));
				flingOffset = orientation == 0 ? scroller.getCurrX() : orientation == VERTICAL ? scroller.getCurrY() : 0;
				if (scroller.isFinished())
					stopScrolling();
				else
				{
					cancelScheduled();
					scheduleScroll(msg.what);
				}
			}
			else
				stopScrolling();
		}
	};

	final void startScrolling()
	{
		// Listeners hear of the start only on the change of state, even though onScroll and every
		// handler tick call this method.
		if (!scrolling)
		{
			scrolling = true;
			notifyScrollStart();
		}
	}

	void stopScrolling()
	{
		if (scrolling)
		{
			notifyScrollEnd();
			scrolling = false;
		}
		// Clearing the layout here resets scrollOffset to 0 whenever scrolling stops, so the ticks
		// snap back.
		clearLayout();
		invalidate();
	}

	/**
	 * Field initialisers run before the constructor body, so this listener already exists when the
	 * constructor passes it to the GestureDetector.
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

	/**
	 * Set the the specified changing listener
	 * 
	 * @param listener the changing listener
	 */
	public void setChangingListener(OnWheelChangedListener listener)
	{
		changingListener = listener;
	}

	/**
	 * Notifies changing listeners
	 * 
	 * @param distance the scrolled distance
	 */
	protected void notifyChanged(int distance)
	{
		if (changingListener != null)
		{
 			changingListener.onWheelChanged(this,distance);
		}
	}

	/**
	 * Set the the specified scrolling listener
	 * 
	 * @param listener the scrolling listener
	 */
	public void setScrollingListener(OnWheelScrollListener listener)
	{
		scrollingListener = listener;
	}

	/** Notifies listeners about scrolling event */
	protected void notifyScrollStart()
	{
		if (scrollingListener != null)
		{
			scrollingListener.onScrollingStarted(this);
		}
	}

	/** Notifies listeners about scrolling event */
	protected void notifyScrollEnd()
	{
		if (scrollingListener != null)
		{
			scrollingListener.onScrollingFinished(this);
		}
	}
}
