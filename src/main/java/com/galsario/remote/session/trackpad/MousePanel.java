/*
 * Places a pair of on-screen left and right mouse buttons over a parent RelativeLayout and turns
 * taps on them into mouse button events sent through InputEventHelper. The constructor wires one
 * GestureDetector per button. create must run before show, hide, reset or any button touch,
 * because those use the inflated buttons. onTouch updates each button's selected look and forwards
 * the event to that button's detector, whose callbacks click on a single tap, latch the button
 * down on a long press, or release a latched button on a double tap. setSurfaceSize and
 * setBottomMargin place the panel above any on-screen keyboard and pass the resulting offset to
 * the Trackpad.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.graphics.Region;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.gesture.SimpleOnDoubleTapListener;
import com.galsario.remote.gesture.SimpleOnTapListener;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class MousePanel implements View.OnTouchListener{
    /**
     * Button placements, in the order of the trackpad_mousepanel_1..5 layouts.
     */
    public enum Layout {
        LAYOUT1, LAYOUT2, LAYOUT3, LAYOUT4, LAYOUT5
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(MotionEvent e);
    }

    final static StLogger logger    = StLogger.instance("ST-Trackpad", 3);

    private Context                         context;
    Trackpad                                trackpad;
    private GestureDetector                 leftGestureDetector;
    private GestureDetector                 rightGestureDetector;

    private ViewGroup                       panelView;
    private int                             keyboardHeight;
    private int                             bottomMargin;
    private Layout                          layoutType;
    private final RelativeLayout            parent;
    private float                           alpha = 1.0f;
    // left button
    ImageView                               leftButton;
    /**
     * True while a long press has latched the left button down. A tap, a double tap or reset
     * clears it, and create copies it into the button's selected state.
     */
    boolean                                 leftLocked = false;
    // right button
    ImageView                               rightButton;
    boolean                                 rightLocked = false;

    /**
     * Must be set before a left double tap is handled, because onDoubleTapDownToUp calls it
     * without a null check.
     */
    OnDoubleClickListener                   doubleClickListener;

    public MousePanel(RelativeLayout parent, final Trackpad trackpad, Layout layout){
        if (logger.vable())
            logger.v("MousePanel::constructor");

        this.context    = parent.getContext();
        this.parent     = parent;
        this.trackpad   = trackpad;
        this.layoutType = layout;


        leftGestureDetector = new GestureDetector(this.context);
        leftGestureDetector.setOnTapListener(new SimpleOnTapListener() {
            @Override
            public boolean onLongPress(MotionEvent e) {
                if (logger.vable())
                    logger.v("MousePanel::onLongPress L");

                performLeftLongClick();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (logger.vable())
                    logger.v("MousePanel::onSingleTapConfirmed L");

                performLeftClick();
                return true;
            }
        });
        leftGestureDetector.setOnDoubleTapListener(new SimpleOnDoubleTapListener() {
            @Override
            public boolean onDoubleTapDownToUp(MotionEvent e) {
                if (logger.vable())
                    logger.v("MousePanel::onDoubleTapDownToUp L");

                // The listener is notified first and a latched left button is released after. A
                // double tap on a latched button therefore both reports the double click and
                // unlatches the button.
                doubleClickListener.onDoubleClick(e);

                if (leftLocked) {
                    leftLocked = false;
                    // left button release
                    InputEventHelper.sendMouseEvent(6,
                            (int) MousePanel.this.trackpad.getSensitivity(), (int) MousePanel.this.trackpad.getAcceleration(), 0);
                    leftButton.setSelected(false);
                }
                return true;
            }
        });

        rightGestureDetector = new GestureDetector(this.context);
        rightGestureDetector.setOnTapListener(new SimpleOnTapListener() {
            @Override
            public boolean onLongPress(MotionEvent e) {
                if (logger.vable())
                    logger.v("MousePanel::onLongPress R");

                performRightLongClick();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (logger.vable())
                    logger.v("MousePanel::onSingleTapConfirmed R");

                performRightClick();
                return true;
            }
        });
        rightGestureDetector.setOnDoubleTapListener(new SimpleOnDoubleTapListener() {
            @Override
            public boolean onDoubleTapDownToUp(MotionEvent e) {
                if (logger.vable())
                    logger.v("MousePanel::onDoubleTapDownToUp R");

                // Unlike the left button, a right double tap notifies no listener; it only
                // releases a latched right button.
                if (rightLocked) {
                    rightLocked = false;
                    // right button release
                    InputEventHelper.sendMouseEvent(9,
                            (int) MousePanel.this.trackpad.getSensitivity(), (int) MousePanel.this.trackpad.getAcceleration(), 0);
                    rightButton.setSelected(false);
                }
                return true;
            }
        });
    }

    /**
     * Create mouse panel
     */
    public void create() {
        if (logger.vable())
            logger.v("MousePanel::onCreate mLayout:" + layoutType);

        int layoutID;
        switch (layoutType) {
            case LAYOUT1:
                layoutID = R.layout.trackpad_mousepanel_1;
                break;
            case LAYOUT2:
                layoutID = R.layout.trackpad_mousepanel_2;
                break;
            case LAYOUT3:
                layoutID = R.layout.trackpad_mousepanel_3;
                break;
            case LAYOUT4:
                layoutID = R.layout.trackpad_mousepanel_4;
                break;
            case LAYOUT5:
                layoutID = R.layout.trackpad_mousepanel_5;
                break;
            default:
                layoutID = R.layout.trackpad_mousepanel_1;
                break;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false gives the view RelativeLayout.LayoutParams,
        // which setBottomMargin casts to. The view is attached separately by addView below.
        panelView = (ViewGroup) inflater.inflate(layoutID, parent, false);

        // left button
        leftButton = (ImageView) panelView.findViewById(R.id.imageLButton);
        // Restoring the selected state from the lock flag keeps a latched button drawn as pressed
        // when setLayout re-creates the panel.
        leftButton.setSelected(leftLocked);
        leftButton.setOnTouchListener(this);

        // right button
        rightButton = (ImageView) panelView.findViewById(R.id.imageRButton);
        rightButton.setSelected(rightLocked);
        rightButton.setOnTouchListener(this);

        // The panel starts hidden; show or setLayout makes it visible.
        panelView.setVisibility(View.GONE);
        setAlpha(alpha);

        parent.addView(panelView);
    }

    /**
     * Destroy mouse panel
     */
    public void destroy() {
        if (logger.vable())
            logger.v("MousePanel::onDestroy");
        // After this, panelView is null. isShown then returns false, and setBottomMargin, show and
        // hide skip the view until create runs again.
        parent.removeView(panelView);
        panelView = null;
    }

    public boolean isShown() {
        // View.isShown is true only when the panel and all its ancestors are visible. The insets
        // below therefore count only while the panel can be seen.
        return (panelView != null) ? panelView.isShown() : false;
    }

    public boolean isLeftLocked() {
        return leftLocked;
    }

    public boolean isRightLocked() {
        return rightLocked;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;

        // View alpha exists only from API 11. The value is still stored so that create applies it
        // to a panel inflated later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (panelView != null) panelView.setAlpha(alpha);
        }
    }

    /**
     * calculate keyboard height from the surface size
     * @param width surface width
     * @param height surface height
     */
    public void setSurfaceSize(int width, int height) {
        if (logger.vable())
            logger.v("MousePanel::setSurfaceSize width:" + width + " height:" + height);

        DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
        // The part of the display height not covered by the surface is taken as the keyboard
        // height, e.g. 1920 − 1500 = 420 px.
        keyboardHeight = metrics.heightPixels - height;
        // For one specific manufacturer and model running an SDK below 11, the difference is
        // forced to 0 and is never treated as a keyboard.
        if (  Build.MANUFACTURER.equals("Amazon")
                &&Build.MODEL .equals("Kindle Fire")
                &&Build.VERSION.SDK_INT < 11    ) {
            keyboardHeight = 0;
        }

        if (logger.vable())
            logger.v("MousePanel::setSurfaceSize"
                    + " metrics.width:" + metrics.widthPixels
                    + " metrics.height:" + metrics.heightPixels
                    + " mKeyboardHeight:" + keyboardHeight);

        // Reapplies the last stored margin so the panel moves with the new keyboard height.
        setBottomMargin(bottomMargin);
    }

    public void setBottomMargin(int value) {
        if (logger.vable())
            logger.v("MousePanel::setBottomMargin value:" + value + " isShown:" + isShown());

        // Before create or after destroy the call is dropped entirely, and the value is not stored
        // either.
        if (panelView == null) {
            return;
        }
        bottomMargin = value;

        // Only a positive keyboard height discards the margin. Example: a 420 px keyboard and
        // value 40 place the panel 420 px up and give the trackpad an offset of 0 plus the inset.
        if (keyboardHeight > 0) {
            // keyboard is OnScreen, the given margin is ignored
            value = 0;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
        lp.bottomMargin = keyboardHeight + value;
        panelView.setLayoutParams(lp);

        int marginZoom = getBottomInset();
        if (logger.vable())
            logger.v("MousePanel::setBottomMargin"
                            + " mKeyboardHeight:" + keyboardHeight + " realBottomMargin:" + (keyboardHeight + value)
                            + " marginBottom:" + marginZoom + " value:" + value
            );

        // Example with no keyboard: value 40 and a shown LAYOUT1 panel whose 50 dp inset converts
        // to 100 px give a cursor offset of 140.
        trackpad.setCursorOffset(value + marginZoom);
    }

    /**
     * get mouse panel height
     * @return mouse panel height
     */
    public int getBottomInset() {
        int mousePanelHeight = 0;
        // Only LAYOUT1 and LAYOUT2 reserve height at the bottom, a fixed 50 dp. Other layouts and
        // a hidden panel report 0.
        if (isShown()) {
            switch (layoutType) {
                case LAYOUT1:
                case LAYOUT2:
                    mousePanelHeight = getDefaultBottomInset();
                    break;

                default:
                    // do nothing
                    break;
            }
        }
        return mousePanelHeight;
    }

    /**
     * get mouse panel side width
     * @return mouse panel side width
     */
    public int getSideInset() {
        int mousePanelWidth = 0;

        // Only LAYOUT3 and LAYOUT5 reserve width at the side, taken from the left button. Other
        // layouts and a hidden panel report 0.
        if (isShown()) {
            switch (layoutType) {
                case LAYOUT3:
                case LAYOUT5:
                    mousePanelWidth = getLeftButtonWidth();
                    break;

                default:
                    // do nothing
                    break;
            }
        }
        return mousePanelWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every event keeps the down, move and up events of a gesture coming to
        // this listener, which the gesture detectors need.
        switch (v.getId()) {
            case R.id.imageLButton: {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setSelected(true);
                } else if (MotionEvent.ACTION_UP == (event.getAction())) {
                    // user enabled left trap
                    if (!leftLocked) {
                        // A latched button keeps its pressed look after the finger lifts, which
                        // shows that the button is still held.
                        v.setSelected(false);
                    }
                }

                // Each button has its own detector, so taps on the two buttons are recognized
                // independently.
                leftGestureDetector.onTouch(v, event);
                break;
            }
            case R.id.imageRButton: {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    v.setSelected(true);
                } else if (MotionEvent.ACTION_UP == (event.getAction())) {
                    // user enabled right trap
                    if (!rightLocked) {
                        v.setSelected(false);
                    }
                }
                rightGestureDetector.onTouch(v, event);
                break;
            }
            default: {

                break;
            }
        }
        return true;
    }

    final void performLeftClick() {
        if (logger.vable())
            logger.v("MousePanel::doLeftClick");

        // The trackpad's float sensitivity and acceleration are truncated to int for every mouse
        // event, e.g. 2.7 becomes 2.
        float sensitivity = trackpad.getSensitivity();
        float acceleration = trackpad.getAcceleration();

        // a locked left button is released instead of clicked
        if (leftLocked) {
            // The release path skips sendZoomedEvent, which only follows a full down-and-up click.
            leftLocked = false;
            leftButton.setSelected(false);
            InputEventHelper.sendMouseEvent(6,
                    (int)sensitivity, (int)acceleration, 0);
        } else {
            // left button DOWN
            InputEventHelper.sendMouseEvent(5,
                    (int) sensitivity, (int) acceleration, 0);
            // left button UP
            InputEventHelper.sendMouseEvent(6,
                    (int)sensitivity, (int)acceleration, 0);

            // After the down and up events, the trackpad also gets the same int-cast sensitivity
            // and acceleration.
            trackpad.sendZoomedEvent((int)sensitivity, (int)acceleration);
        }
    }

    final void performRightClick() {
        if (logger.vable())
            logger.v("MousePanel::doRightClick");

        float sensitivity = trackpad.getSensitivity();
        float acceleration = trackpad.getAcceleration();

        // a locked right button is released instead of clicked
        if (rightLocked) {
            rightLocked = false;
            rightButton.setSelected(false);
            InputEventHelper.sendMouseEvent(9,
                    (int)sensitivity, (int)acceleration, 0);
        } else {
            // right DOWN
            InputEventHelper.sendMouseEvent(8,
                    (int) sensitivity, (int) acceleration, 0);
            // right button UP
            InputEventHelper.sendMouseEvent(9,
                    (int)sensitivity, (int)acceleration, 0);
        }
    }

    public void show() {
        if (logger.vable())
            logger.v("MousePanel::show");

        // Both show and hide first release any selected button, so a latched button never stays
        // held across a visibility change. reset needs create to have run.
        reset();
        if (panelView != null) panelView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (logger.vable())
            logger.v("MousePanel::hide");

        reset();
        if (panelView != null) panelView.setVisibility(View.GONE);
    }

    final void performLeftLongClick() {
        if (logger.vable())
            logger.v("MousePanel::doLeftLongClick");

        // Only the down event is sent here. The matching up comes later from a tap, a double tap
        // or reset.
        leftLocked = true;
        InputEventHelper.sendMouseEvent(5,
                (int) trackpad.getSensitivity(), (int) trackpad.getAcceleration(), 0);
    }

    final void performRightLongClick() {
        if (logger.vable())
            logger.v("MousePanel::doRightLongClick");

        rightLocked = true;
        InputEventHelper.sendMouseEvent(8,
                (int) trackpad.getSensitivity(), (int) trackpad.getAcceleration(), 0);
    }

    public int getDefaultBottomInset() {
        final int MOUSEPANEL_HEIGHT_IN_DIALOG = 50; // in DP
        return ViewUtil.dpToPx(context, MOUSEPANEL_HEIGHT_IN_DIALOG);
    }

    // left button image has all tha same width and height, so used for width and to height
    public int getLeftButtonWidth() {
        int width = leftButton.getWidth();
        // getWidth returns 0 before the button has been laid out, so a 50 dp fallback is used in
        // that case.
        if (width == 0) {
            if (logger.wable())
                logger.w("MousePanel::getWidth getWidth from View failed");

            final int WIDTH_IN_DIALOG = 50; // in DP
            width = ViewUtil.dpToPx(context, WIDTH_IN_DIALOG);
        }
        return width;
    }

    public Region getUiRegion() {
        Region region = new Region();
        logger.d("MousePanel::getUiRegion"
                + " left:" + leftButton.getLeft()
                + " top:" + leftButton.getTop()
                + " right:" + leftButton.getRight()
                + " bottom:" + leftButton.getBottom()
        );
        return region;
    }

    public Layout getLayout() {
        return layoutType;
    }

    public void setLayout(Layout layout) {
        layoutType = layout;
        // The panel is re-inflated from the new layout and the lock flags survive. The view is
        // then made visible, because create leaves it hidden.
        destroy();
        create();
        panelView.setVisibility(View.VISIBLE);

        // Re-running the margin logic updates the cursor offset, since the insets depend on the
        // new layout.
        setBottomMargin(bottomMargin);
    }

    public void reset() {
        if (logger.vable())
            logger.v("MousePanel::reset");

        float sensitivity = trackpad.getSensitivity();
        float acceleration = trackpad.getAcceleration();

        // The check uses the selected look rather than the lock flag, so a button that is only
        // being pressed by a finger is released too.
        if (leftButton.isSelected()) {
            leftLocked = false;
            InputEventHelper.sendMouseEvent(6,
                    (int)sensitivity, (int)acceleration, 0);
            // left button UP
            leftButton.setSelected(false);
        }

        if (rightButton.isSelected()) {
            rightLocked = false;
            InputEventHelper.sendMouseEvent(9,
                    (int)sensitivity, (int)acceleration, 0);
            // right button UP
            rightButton.setSelected(false);
        }
    }

    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }
}
