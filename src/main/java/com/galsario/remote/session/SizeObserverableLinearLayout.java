/*
 * LinearLayout that passes every size change to one optional listener after its own handling; a
 * new listener replaces the old one.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes to a listener.
 */
public class SizeObserverableLinearLayout extends LinearLayout {
	public interface OnSizeChangeListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	private OnSizeChangeListener listener;

	public SizeObserverableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangeListener(OnSizeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Called after super, so the layout's own size handling is done first; with no listener
		// set, changes go unreported.
		if (listener != null) listener.onSizeChanged(w, h, oldw, oldh);
	}
}
