/*
 * Hosts one child and shows it rotated a quarter turn counterclockwise, with its width and height
 * swapped. onMeasure measures the child with the specs swapped, and onLayout lays it out in that
 * swapped frame and builds the rotation and its inverse. onDraw paints the child through the
 * rotation, while dispatchDraw is left empty so the child is not also drawn unrotated. Touch
 * events go through the inverse matrix, so the child receives points in its own coordinates.
 */
package com.galsario.remote.xpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class RotationView extends FrameLayout {

	private final Matrix rotationMatrix = new Matrix();
	private final Matrix inverseRotationMatrix = new Matrix();

	public RotationView(Context context) {
		super(context);
		// A FrameLayout normally skips onDraw, and the child is painted only from onDraw here.
		setWillNotDraw(false);
	}

	public RotationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public RotationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The child is given this view's height as its width and this view's width as its height.
		getChildAt(0).layout(0, 0, bottom - top, right - left);

		rotationMatrix.reset();
		// Pre-concatenation applies the rotation first and then the translation, so a child point
		// (x, y) lands at (y, H - x); the child's origin goes to the bottom-left and its far top
		// corner (H, 0) goes to (0, 0).
		rotationMatrix.preTranslate(0, getHeight());
		rotationMatrix.preRotate(-90);
		rotationMatrix.invert(inverseRotationMatrix);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View child = getChildAt(0);
		child.measure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(child.getMeasuredHeight(), child.getMeasuredWidth());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Skip drawing of children
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.concat(rotationMatrix);
		getChildAt(0).draw(canvas);
		canvas.restore();
	}

	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
		// The dirty rectangle is in unrotated child coordinates, so the whole view is invalidated,
		// because onDraw is the only place the child is painted.
		invalidate();
		return super.invalidateChildInParent(location, dirty);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View child = getChildAt(0);
		// The event is copied before transform so the caller's event keeps its original
		// coordinates.
		MotionEvent rotatedEvent = MotionEvent.obtain(event);
		rotatedEvent.transform(inverseRotationMatrix);
		return child.dispatchTouchEvent(rotatedEvent);
	}
}
