/*
 * Inflates a floating toolbar icon into a RelativeLayout container, lays a full-size PositionView
 * over it, and turns touches on the icon and its four buttons into empty messages sent to the
 * supplied Handler. A long press on the icon or on any button starts a platform drag that carries
 * this object as its local state. The PositionView reports positions through the position
 * listener, which centres the icon on the reported point and clamps it inside the overlay. Each
 * size change of the icon is passed on to the PositionView, and removeViews detaches both views
 * and drops the handler.
 */
package com.galsario.remote.xpad.bar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.session.SizeObserverableLinearLayout;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

/**
 * Holds the floating xpad profile icon and the touch listeners of its buttons.
 * A PositionView laid over the container is used to move the icon view to a selected position
 * within its container.
 */
public class ProfileBarIcon {
    
    static final StLogger logger = StLogger.instance("ST-View", 3);
    
    final Context context;
    private final RelativeLayout container;
    /**
     * Inflated toolbar layout holding the buttons; it is both the drag source and the view moved
     * by the position listener.
     */
    SizeObserverableLinearLayout iconView;
    /**
     * Centres the icon on the reported (x, y) by subtracting half its size, then clamps it inside
     * the overlay. Example with a 100x40 icon in an 800x480 overlay and a report of (30, 470):
     * leftMargin = 30 - 50 = -20, clamped to 0; topMargin = 470 - 20 = 450, above 480 - 40 = 440,
     * so clamped to 440.
     */
    private OnPositionUpdateListener positionListener = new OnPositionUpdateListener() {
        
        @Override
        public void onPositionUpdate(int x, int y) {
            int width = iconView.getWidth();
            int height = iconView.getHeight();
            
            int topMargin = 0;
            int leftMargin = 0;
            
            // Fresh params without the constructor's ALIGN_PARENT rules replace the old ones, so
            // from here on the margins alone place the icon.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // (-1, -1) is handled as the origin, which after clamping leaves the icon in the
            // top-left corner.
            if (x == -1 && y == -1) {
                x = 0;
                y = 0;
            }
            leftMargin = x - width / 2;
            topMargin = y - height / 2;
            
            if (leftMargin < 0) {
                leftMargin = 0;
            }
            // The overlay is added with MATCH_PARENT, so its width and height are the container's
            // and serve as the right and bottom limits.
            if (leftMargin > positionView.getWidth() - width) {
                leftMargin = positionView.getWidth() - width;
            }
            
            if (topMargin < 0) {
                topMargin = 0;
            }
            
            if (topMargin > positionView.getHeight() - height) {
                topMargin = positionView.getHeight() - height;
            }
            
            rl.setMargins(leftMargin, topMargin, -width, -height);
            iconView.setLayoutParams(rl);
        }
    };
    /**
     * Receives the integer codes sent by the touch listeners; removeViews sets it to null.
     */
    Handler handler;
    /**
     * Full-container overlay added after iconView, so it is drawn above the icon until
     * setIconVisibility brings the icon to the front.
     */
    PositionView positionView;
    
    /*
     * Constructor
     */
    @SuppressLint("InflateParams")
    public ProfileBarIcon(Context context, RelativeLayout container, Handler handler) {
        if (logger.vable()) {
            logger.v("ProfileBarIcon::constructor");
        }
        
        this.context = context;
        this.container = container;
        this.handler = handler;
        
        // define the profiles icon
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflated with no parent, so the layout params come from rlmain when the view is added to
        // the container below.
        iconView = (SizeObserverableLinearLayout) inflater.inflate(R.layout.xpad_profile_icon, null);
        iconView.setOnSizeChangeListener(new SizeObserverableLinearLayout.OnSizeChangeListener() {
            
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (logger.vable()) {
                    logger.v("ProfileBarIcon::SizeObserverableLinearLayout::onSizeChanged w:" + w + " h:" + h
                            + " oldw:" + oldw + " oldh:" + oldh);
                }
                // Runs after a layout pass, by which time the constructor has assigned
                // positionView, so the overlay always learns the icon's current size.
                positionView.setIconSize(w, h);
            }
        });
        
        // set layout parameters
        RelativeLayout.LayoutParams rlmain = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Initial placement is the container's top-left corner, kept until the first position
        // update replaces these params.
        rlmain.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlmain.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        container.addView(iconView, rlmain);
        
        positionView = new PositionView(this, context, null);
        this.positionView.setOnPositionUpdateListener(positionListener);
        
        // position view fills the container
        RelativeLayout.LayoutParams rlmainPos = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the icon, so it draws on top of it.
        container.addView(positionView, rlmainPos);
        
        // xpad icon view gesture
        iconView.setOnTouchListener(new View.OnTouchListener() {
            
            // A long press anywhere on the icon's own area starts dragging; taps on this area are
            // not turned into any code.
            private GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                
                @Override
                public void onLongPress(MotionEvent e) {
                    if (logger.vable()) {
                        logger.v("ControlPanel::onLongPress action:" + InputEventHelper.actionToString(e));
                    }
                    startDrag();
                }
                
            });
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each event is fed to the detector so it can time the long press. ACTION_DOWN
                // also sends code 5 on every touch down, before it is known whether the touch
                // becomes a tap or a long press.
                detector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ProfileBarIcon.this.handler.sendEmptyMessage(5);
                        break;
                    default:
                        break;
                }
                // Consuming the event keeps the rest of the gesture coming to this listener, which
                // the detector needs to see the up and move events.
                return true;
            }
        });
        
        // Control icon view gesture
        iconView.findViewById(R.id.xpad_toolbar_indicator).setOnTouchListener(new View.OnTouchListener() {
            
            // Each button listener follows the same pattern: a confirmed single tap sends one code
            // and a long press starts a drag. onSingleTapConfirmed fires only once the double-tap
            // timeout has passed, so the code is sent shortly after release.
            private GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (logger.vable()) {
                        logger.v("ControlPanel::onSingleTapConfirmed CONTROL action:" + InputEventHelper.actionToString(e));
                    }
                    // The return value has no effect, because onTouch ignores the detector's
                    // result and always returns true.
                    ProfileBarIcon.this.handler.sendEmptyMessage(1);
                    return false;
                }
                
                @Override
                public void onLongPress(MotionEvent e) {
                    if (logger.vable()) {
                        logger.v("ControlPanel::onLongPress action:" + InputEventHelper.actionToString(e));
                    }
                    startDrag();
                }
                
            });
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Consuming the touch here stops it from reaching iconView's own listener, so a
                // touch that starts on this button does not also send code 5.
                return true;
            }
        });
        
        // Keyboards icon view gesture
        iconView.findViewById(R.id.xpad_toolbar_allkeys).setOnTouchListener(new View.OnTouchListener() {
            
            private GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (logger.vable()) {
                        logger.v("ControlPanel::onSingleTapConfirmed KEYBOARD action:" + InputEventHelper.actionToString(e));
                    }
                    // The all-keys button sends code 2.
                    ProfileBarIcon.this.handler.sendEmptyMessage(2);
                    return false;
                }
                
                @Override
                public void onLongPress(MotionEvent e) {
                    if (logger.vable()) {
                        logger.v("ControlPanel::onLongPress action:" + InputEventHelper.actionToString(e));
                    }
                    startDrag();
                }
                
            });
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        
        // Profile icon view gesture
        iconView.findViewById(R.id.xpad_toolbar_browseprofiles)
                .setOnTouchListener(new View.OnTouchListener() {
                    
                    private GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                        
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            if (logger.vable()) {
                                logger.v("ControlPanel::onSingleTapConfirmed KEYBOARD action:" + InputEventHelper.actionToString(e));
                            }
                            // The browse-profiles button sends code 3.
                            ProfileBarIcon.this.handler.sendEmptyMessage(3);
                            return false;
                        }
                        
                        @Override
                        public void onLongPress(MotionEvent e) {
                            if (logger.vable()) {
                                logger.v("ControlPanel::onLongPress action:" + InputEventHelper.actionToString(e));
                            }
                            startDrag();
                        }
                        
                    });
                    
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        detector.onTouchEvent(event);
                        return true;
                    }
                });
        
        // Exit icon view gesture
        iconView.findViewById(R.id.xpad_toolbar_exit).setOnTouchListener(new View.OnTouchListener() {
            
            private GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (logger.vable()) {
                        logger.v("ControlPanel::onSingleTapConfirmed KEYBOARD action:" + InputEventHelper.actionToString(e));
                    }
                    // The exit button sends code 6.
                    ProfileBarIcon.this.handler.sendEmptyMessage(6);
                    return false;
                }
                
                @Override
                public void onLongPress(MotionEvent e) {
                    if (logger.vable()) {
                        logger.v("ControlPanel::onLongPress action:" + InputEventHelper.actionToString(e));
                    }
                    startDrag();
                }
                
            });
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
    }
    
    /*
     * Adjust icon according to device orientation
     */
    @SuppressLint("NewApi")
    public void adjustForRotation(Configuration newConfiguration) {
        if (logger.vable()) {
            logger.v("ProfileBarIcon::onRotation");
        }
        
        // Only the left margin is rescaled from the old container width to the new one; the top
        // margin is kept. On API 13 and later the new width in pixels comes from screenWidthDp, so
        // with an 800 px container, 480 dp at density 1.5 (720 px) gives scale 0.9 and a 200 px
        // margin becomes 180. Below that, the container's width and height are assumed to swap, so
        // scale is height / width.
        float scale;
        int gap;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The cast holds because iconView was added to a RelativeLayout.
            RelativeLayout.LayoutParams iconviewParam = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            gap = iconviewParam.leftMargin;
            float containerDpW = ViewUtil.dpToPx(iconView.getContext(),
                    newConfiguration.screenWidthDp);
            scale = containerDpW / container.getWidth();
        } else {
            RelativeLayout.LayoutParams iconviewParam = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            gap = iconviewParam.leftMargin;
            scale = container.getHeight() / (float) container.getWidth();
        }
        RelativeLayout.LayoutParams iconviewParam = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // The cast to int drops the fraction, so the margin is rounded toward zero.
        iconviewParam.leftMargin = (int) (gap * scale);
        iconView.setLayoutParams(iconviewParam);
    }
    
    public void reset() {
        
    }
    
    public void removeViews() {
        // Both views leave the container, and the handler reference is dropped along with them.
        container.removeView(iconView);
        container.removeView(this.positionView);
        handler = null;
    }
    
    /*
     * Start dragging the icon view; dragging needs API 11 or later
     */
    @SuppressLint("NewApi")
    public void startDrag() {
        if (logger.vable()) {
            logger.v("ProfileBarIcon::doStartDrag");
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // No ClipData, a shadow drawn from the icon, and this object as local state, which any
            // DragEvent of the drag returns from getLocalState; flags are 0.
            iconView.startDrag(null, new View.DragShadowBuilder(iconView), this, 0);
        } else {
            if (logger.iable()) {
                logger.i("ProfileBarIcon::doStartDrag drag not supported");
            }
        }
    }
    
    /*
     * Handle the icon visibility
     */
    public void setIconVisibility(int visibility) {
        if (logger.vable()) {
            logger.v("ProfileBarIcon::setVisibility visibility:" + visibility);
        }
        
        iconView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Bringing the icon to the front puts it back above the overlay that was added after
            // it.
            iconView.bringToFront();
        }
    }
    
    /*
     * Get icon view
     */
    public View findIconView(int id) {
        // Returns null when there is no iconView or when no child has the given id.
        return iconView != null ? iconView.findViewById(id) : null;
    }
    
    /*
     * Get icon height
     */
    public int getIconHeight() {
        // INVISIBLE and GONE both count as height 0, so callers reserve no space for a hidden
        // icon.
        return iconView.getVisibility() == View.VISIBLE ? iconView.getHeight() : 0;
    }

    /**
     * Profile bar icon listener
     */
    public interface OnPositionUpdateListener {
        /**
         * The position listener in this class centres the icon on (x, y) and treats (-1, -1) as
         * the origin.
         */
        public void onPositionUpdate(int x, int y);
    }
}
