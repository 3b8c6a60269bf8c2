/*
 * Builds a scroll wheel widget that turns wheel steps into scroll events. createView wraps a
 * WheelView in a frame, forwards every touch on the frame to the wheel and works out the
 * sensitivity from the profile. The wheel's change listener then multiplies each step's direction
 * by that sensitivity and sends the result as the second argument of sendScroll.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;

import com.galsario.remote.session.scrollbar.OnWheelChangedListener;
import com.galsario.remote.session.scrollbar.WheelView;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;

public class ScrollWheelController extends WidgetBase<View, ScrollWheelInfo> {

    private static final float DEFAULT_SENSITIVITY = 5.0f;
    private static final float SENSITIVITY_DIVISOR = 5.0f;

    /**
     * Scale applied to each wheel step. It is set in createView and stays zero until then.
     */
    float sensitivity;

    private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        public void onWheelChanged(WheelView wheel, int direction) {
            // The product is cast to int, which drops fractions: a profile value of 3 gives
            // sensitivity 0.6, so direction 1 sends 0.
            InputEventHelper.sendScroll(0, (int) (direction * sensitivity));
        }
    };
    
    

    @Override
    protected void onStart() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onStop() {

    }

    @Override
    public View createView(ScrollWheelInfo info) {
        Context context = getContext().getContext();

        FrameLayout wrapper = new FrameLayout(context);
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
                dpToPx(30),
                dpToPx(100));
        wrapperParams.gravity = Gravity.CENTER;

        WheelView wheelView = new WheelView(context);
        wheelView.setWheelBg(getResourceId(info.getBackgroundUp()));
        wheelView.setInterpolator(new AnticipateOvershootInterpolator());
        wheelView.setWidthAndHeight(30, 100);
        wheelView.setChangingListener(wheelListener);

        // A non-positive sensitivity falls back to the default
        sensitivity = (0 >= info.getSensitivity()) ? DEFAULT_SENSITIVITY : info.getSensitivity();
        // Example: a profile value of 10 gives 10 / 5 = 2, and a value of 0 gives the default 5,
        // so 1.
        sensitivity = sensitivity / SENSITIVITY_DIVISOR;

        wrapper.addView(wheelView, wrapperParams);
        // Returning true consumes every event, so the frame keeps receiving the whole gesture
        // while the wheel sees it too.
        wrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wheelView.dispatchTouchEvent(event);
                return true;
            }
        });

        return wrapper;
    }
}
