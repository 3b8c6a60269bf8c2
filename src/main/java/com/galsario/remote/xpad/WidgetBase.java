/*
 * Base for gamepad widgets whose Android view is built from a profile entry. attach must run once
 * before layout, scaling or touch handling. It stores the context and info, creates a drawable
 * resolver if none was set, builds the view through the subclass and installs an internal touch
 * filter. layout turns profile sizes and margins into pixels, and applyLayout converts back and
 * writes the result into the widget info. The filter drops down events that land outside the view
 * before passing the rest to onTouch, which subclasses override.
 */
package com.galsario.remote.xpad;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.session.RemoteEventSender;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

/**
 * Although the class implements View.OnTouchListener, the view is given touchListener, which
 * filters events before calling this class's onTouch.
 */
public abstract class WidgetBase<T extends View, V extends WidgetInfo> implements View.OnTouchListener, IGamepadDevice {
    private final static StLogger LOGGER = StLogger.instance("ST-Xpad", 3);

    private T view;
    private V widgetInfo;
    private IGamepadContext gamepadContext;

    /**
     * Subclasses may set this before attach; attach creates a resolver only when it is still null.
     */
    protected DrawableResolver resources;


    @Override
    public final T getView() {
        return view;
    }

    public final V getWidgetInfo() {
        return widgetInfo;
    }

    /**
     * Attaching twice throws; detach clears widgetInfo so the widget can be attached again.
     */
    @Override
    public final void attach(IGamepadContext gamepadContext, DeviceInfo info) {
        if (widgetInfo != null) {
            throw new IllegalStateException();
        }

        this.gamepadContext = gamepadContext;

        // Unchecked cast: at run time it is checked only against WidgetInfo, the erasure of V.
        widgetInfo = (V) info;

        if (resources == null) {
            resources = new DrawableResolver(gamepadContext.getContext());
        }

        // Runs after widgetInfo and resources are set, so createView may use both.
        view = createView(widgetInfo);
        view.setOnTouchListener(touchListener);
    }

    /**
     * onDetach runs before the fields are cleared, so subclasses can still reach the view and
     * info.
     */
    public final void detach() {
        onDetach();

        widgetInfo = null;
        gamepadContext = null;
        view = null;
    }

    /**
     * The context argument is ignored; this only calls the subclass hook.
     */
    @Override
    public final void start(IGamepadContext gamepadContext) {
        onStart();
    }

    @Override
    public final void stop(IGamepadContext gamepadContext) {
        onStop();
    }

    protected abstract T createView(V widgetInfo);

    @Deprecated
    protected IGamepadContext getContext() {
        return gamepadContext;
    }

    protected void onDetach() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    /**
     * The product is truncated: at density 2.0, 10.4 dp becomes 20 px.
     */
    protected final int dpToPx(float dp) {
        return (int) (dp * resources.getResources().getDisplayMetrics().density);
    }

    /**
     * Also truncated, so a dp to px to dp round trip can lose a unit.
     */
    protected final int pxToDp(float px) {
        return (int) (px / resources.getResources().getDisplayMetrics().density);
    }

    /**
     * Integer arithmetic, multiplying before dividing. It requires srcFrameSize to differ from
     * srcMarginA, or the division throws ArithmeticException. From layout, with a 400 dp profile,
     * an 800 px screen and a 40 dp (80 px) widget, margin 180 becomes 720 * 180 / 360 = 360. The
     * largest margin, 360, maps to 720, so a widget at the profile's right edge stays at the
     * screen's right edge.
     */
    private final int scale(int value, int srcMarginA, int srcMarginB, int srcFrameSize, int dstFrameSize) {
        return (dstFrameSize - srcMarginB) * value / (srcFrameSize - srcMarginA);
    }

    /**
     * Reverses scale with the same values: 360 px gives (400 - 40) * 360 / (800 - 80) = 180 dp.
     */
    private final int scaleInverse(int value, int srcMarginA, int srcMarginB, int srcFrameSize, int dstFrameSize) {
        return (srcFrameSize - srcMarginA) * value / (dstFrameSize - srcMarginB);
    }

    /**
     * A profile width of 0 falls back to the screen width in dp, so the scaling factor is then the
     * display density.
     */
    private final int scaleX(int value, int srcLeftMargin, int srcRightMargin) {
        DisplayMetrics m = resources.getResources().getDisplayMetrics();
        int profileWidth = gamepadContext.getProfileInfo().getWidth();
        if (profileWidth == 0) {
            profileWidth = (int) (m.widthPixels / m.density);
        }
        return scale(value, srcLeftMargin, srcRightMargin, profileWidth, m.widthPixels);
    }

    /**
     * Same as scaleX on the vertical axis, using the profile height and screen height.
     */
    private final int scaleY(int value, int srcTopMargin, int srcBottomMargin) {
        DisplayMetrics m = resources.getResources().getDisplayMetrics();
        int profileHeight = gamepadContext.getProfileInfo().getHeight();
        if (profileHeight == 0) {
            profileHeight = (int) (m.heightPixels / m.density);
        }
        return scale(value, srcTopMargin, srcBottomMargin, profileHeight, m.heightPixels);
    }

    /**
     * Inverse of scaleX with the same zero-width fallback; used when writing a position back to
     * the profile.
     */
    private final int inverseScaleX(int value, int dstLeftMargin, int dstRightMargin) {
        DisplayMetrics m = resources.getResources().getDisplayMetrics();
        int profileWidth = gamepadContext.getProfileInfo().getWidth();

        if (profileWidth == 0) {
            profileWidth = (int) (m.widthPixels / m.density);
        }

        return scaleInverse(value, dstLeftMargin, dstRightMargin, profileWidth, m.widthPixels);
    }

    private final int inverseScaleY(int value, int dstTopMargin, int dstBottomMargin) {
        DisplayMetrics m = resources.getResources().getDisplayMetrics();
        int profileHeight = gamepadContext.getProfileInfo().getHeight();

        if (profileHeight == 0) {
            profileHeight = (int) (m.heightPixels / m.density);
        }

        return scaleInverse(value, dstTopMargin, dstBottomMargin, profileHeight, m.heightPixels);
    }

    /**
     * Size is converted by density alone; margins are scaled between the profile frame and the
     * screen, and the view is anchored to the parent's top-left corner.
     */
    @Override
    public void layout(RelativeLayout.LayoutParams params) {
        final int w = widgetInfo.getWidth();
        final int h = widgetInfo.getHeight();

        params.width = dpToPx(w);
        params.height = dpToPx(h);
        params.leftMargin = scaleX(widgetInfo.getMarginLeft(), w, params.width);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.topMargin = scaleY(widgetInfo.getMarginTop(), h, params.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    }

    /**
     * The inverse of layout for params edited on screen. Gravity is forced to LEFT_TOP to match
     * the anchoring that layout applies.
     */
    public void applyLayout(RelativeLayout.LayoutParams params) {
        final int dp_width = pxToDp(params.width);
        final int dp_height = pxToDp(params.height);

        widgetInfo.setGravity(LayoutGravity.LEFT_TOP);
        widgetInfo.setSize(dp_width, dp_height);

        // scale layout X and Y, but keep the original width/height
        final int x = inverseScaleX(params.leftMargin, dp_width, params.width);
        final int y = inverseScaleY(params.topMargin, dp_height, params.height);

        // Stores the position in profile units with the truncation of integer division.
        widgetInfo.setPosition(x, y);
    }

    /**
     * A resolved id of 0 is treated as not found and replaced by the resolver's default icon.
     */
    protected final int getIntResource(String name) {
        final int id = getResourceId(name);
        return (id != 0) ? id : resources.getDefaultIconId();
    }

    @SuppressWarnings("unused")
    protected final int getResourceId(String name) {
        return resources.resolveDrawableId(name);
    }

    @SuppressWarnings("unused")
    protected final Drawable getDrawable2(int id) {
        return resources.getResources().getDrawable(id);
    }
    
    @SuppressWarnings("unused")
    protected final Drawable getDrawableByName(String name) {
        return resources.getResources().getDrawable(resources.resolveDrawableId(name));
    }

    protected final RemoteEventSender getSession() {
        return gamepadContext.getSession();
    }

    /**
     * Filters touches before they reach onTouch.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            boolean handled;
            final int actionCode = event.getActionMasked();
            switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            // For these actions, only the coordinates of the pointer that changed are tested. A
            // touch outside the view returns false without calling onTouch, and Android then stops
            // sending the rest of that gesture after an unhandled ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getActionIndex();
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                handled = (isInside(x, y))
                        ? WidgetBase.this.onTouch(view, event) : false;
                break;
            }
            // ACTION_UP and every other action, such as moves, are always forwarded, so a gesture
            // that began inside still ends even if the finger has left the view.
            case MotionEvent.ACTION_UP: {
                handled = WidgetBase.this.onTouch(view, event);
                break;
            }
            default:
                handled = WidgetBase.this.onTouch(view, event);
                break;
            }
            return handled;
        }
    };

    /**
     * Coordinates are local to the view; the bounds are half-open, so x equal to the width counts
     * as outside.
     */
    protected boolean isInside(float x, float y) {
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }

    /**
     * The default handles nothing; subclasses override this to react to filtered touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
