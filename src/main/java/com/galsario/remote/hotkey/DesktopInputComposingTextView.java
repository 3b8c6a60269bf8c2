/*
 * A translucent white-on-black label that shows IME composing text over the remote desktop and
 * follows the pointer. As a TextWatcher it fades itself in when its text becomes non-empty and
 * fades out when the text empties. As an Observer of pointer positions, it maps each desktop point
 * to view coordinates through the ZoomControl and moves itself by rewriting its RelativeLayout
 * margins. setZoomControl must be called before the first non-null position arrives, and
 * setViewSize supplies the bounds that keep the label on screen.
 */
package com.galsario.remote.hotkey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.zoom.ZoomControl;

import java.util.Observable;
import java.util.Observer;

public class DesktopInputComposingTextView extends TextView implements TextWatcher, Observer {

	private final StLogger	logger			= StLogger.instance("ST-View", Log.DEBUG);

    private ZoomControl     zoomControl;

    private int             viewWidth;
    private int             viewHeight;

    /**
     * Pixel distance, computed from 40 dp, by which the label is lifted above the pointer when
     * there is no room below it.
     */
    private final int       aboveOffset;

	public DesktopInputComposingTextView(Context context) {
		super(context);
		// TODO: no hardcoded color
		this.setBackgroundColor(Color.argb(128, 0, 0, 0));
		this.setTextColor(Color.WHITE);
		this.setPadding(6, 6, 6, 6);
		this.addTextChangedListener(this);
		
		this.setVisibility(View.GONE);

        aboveOffset = ViewUtil.dpToPx(context, 40);
	}

    public void setZoomControl(ZoomControl zoomControl) {
        this.zoomControl = zoomControl;
    }

    public void setViewSize(int width, int height){
        this.viewWidth = width;
        this.viewHeight = height;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The isShown checks guard both branches, so a repeated empty or non-empty update does not
		// restart the fade animation.
		if (TextUtils.isEmpty(s) && isShown()) {
			startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
			setVisibility(View.GONE);
		} else if(!TextUtils.isEmpty(s) && !isShown()){
			startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
			setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void update(Observable observable, Object data) {
        // A null position, as sent by PointerPosition.clearPosition, leaves the label where it is.
        if(null == data) {
            if(logger.vable())
                logger.v("DesktopInputComposingTextView::update data:null");
        } else {
            PointF desktopPos = (PointF) data;
            PointF devicePos  = zoomControl.getZoomState().toViewPoint(desktopPos.x, desktopPos.y);

            int x = (int) devicePos.x;
            // By default the label sits 20 px below the pointer.
            int y = (int) devicePos.y + 20;

            // place the view above the pointer when it would run off the bottom
            if(y + getHeight() > viewHeight){
                // With viewHeight 800, label height 50, pointer y 760 and aboveOffset 80, y starts
                // at 780; since 780 + 50 > 800, y becomes 680.
                y = (int)devicePos.y - aboveOffset;
            }

            if(x + getWidth() > viewWidth){
               // This clamps the label to the right edge: with viewWidth 1080, label width 200 and
               // pointer x 950, x becomes 880.
               x = viewWidth - getWidth();
            }

            // The cast requires the label to sit in a RelativeLayout, which is how Softkeyboard
            // adds it using createLayoutParams.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.topMargin = y;
            layoutParams.leftMargin = x;

            setLayoutParams(layoutParams);
        }
    }

    public static RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = 160;

        return params;
    }
}
