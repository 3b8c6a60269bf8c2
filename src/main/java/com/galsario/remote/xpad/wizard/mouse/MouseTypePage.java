/*
 * First mouse wizard step: a single-row grid of six mouse types, where a tap builds a matching
 * widget info and navigates onward. Positions 0 to 2 produce an EditableButtonInfo for a left,
 * middle or right click, 3 a scroll wheel, 4 a scroll bar and 5 a track point, each with fixed
 * default geometry, skin and sensitivity. The action button is disabled when a widget is bound and
 * enabled again after any selection.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.dialog.XpadWizardSubView.OnNavigateListener;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.editor.EditableScrollBarInfo;
import com.galsario.remote.xpad.editor.EditableScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.Arrays;

public class MouseTypePage extends XpadWizardSubView implements AdapterView.OnItemClickListener
{
    private static final String TAG = "ST-Xpad";

    private static final StLogger LOG = StLogger.instance(TAG, 3);

    /**
     * Array order is the grid position that onItemClick switches on, so reordering it changes
     * which widget each tile creates. The two scroll entries share MOUSE_WHEEL and differ only by
     * position.
     */
    private MouseEventBinding[] mouseTypes = {
            new MouseEventBinding(this, R.drawable.xpad_mouse_left, EventCode.LEFT_BUTTON_CLICK),
            new MouseEventBinding(this, R.drawable.xpad_mouse_center, EventCode.MIDDLE_BUTTON_CLICK),
            new MouseEventBinding(this, R.drawable.xpad_mouse_right, EventCode.RIGHT_BUTTON_CLICK),
            new MouseEventBinding(this, R.drawable.xpad_scroll_bar, EventCode.MOUSE_WHEEL),
            new MouseEventBinding(this, R.drawable.xpad_real_scroll_bar, EventCode.MOUSE_WHEEL),
            new MouseEventBinding(this, R.drawable.xpad_trackpoint, EventCode.MOUSE_MOVE_OFFSET) };

    /**
     * Static layout ids, assigned in onCreateView, that serve as navigation targets for the track
     * point and scroll choices.
     */
    private static int trackPointLayout = 0;
    private static int scrollLayout = 0;

    public MouseTypePage(View contentView, int navigationState,
            OnNavigateListener navigateListener, Context context)
    {
        super(contentView, navigationState, navigateListener, context);
    }

    @Override
    protected void onCreateView(Context context)
    {
        // Sets this page's own layout id and the two pages that the scroll and track point choices
        // navigate to.
        this.navigationState = R.layout.xpad_wizard_mouse_combination_page;
        scrollLayout = R.layout.xpad_wizard_scrollbar_appearance_page;
        trackPointLayout = R.layout.xpad_wizard_trackpoint_appearance_page;
        setupGrid(context);
    }

    protected void setupGrid(Context context)
    {
        GridView grid = (GridView) this.contentView.findViewById(R.id.xpad_mouse_type_tab);
        // The resource id 0 is never inflated, because MouseTypeAdapter builds its own views.
        grid.setAdapter(new MouseTypeAdapter(this, context, 0, Arrays.asList(this.mouseTypes)));
        grid.setOnItemClickListener(this);
        // One column per type keeps all six tiles in one row.
        grid.setNumColumns(mouseTypes.length);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (LOG.vable())
        {
            LOG.v("XpadWizardMouseSelectType::onItemClick position:" + position + " id:" + id);
        }
        // The binding comes from the tapped tile's tag, set by MouseTypeAdapter.
        MouseEventBinding result = (MouseEventBinding) view.getTag();

        // Each branch builds widgetInfo before navigating, so the next page sees the new widget;
        // without a navigate listener, the widget is still built.
        if (5 == position)
        {
            this.configureTrackPoint(result, position);
            if (this.navigateListener != null)
            {
                this.navigateListener.onNavigate(this.trackPointLayout);
            }
        }
        else if (3 == position || 4 == position)
        {
            this.configureScroll(result, position);
            if (this.navigateListener != null)
            {
                this.navigateListener.onNavigate(this.scrollLayout);
            }
        }
        else
        {
            configureButton(result);
            if (this.navigateListener != null)
            {
                this.navigateListener.onNavigate(this.getNavigationState());
            }
        }
        // A tap at any position enables the action button that bindWidget disabled.
        this.actionButton.setEnabled(true);
    }

    /**
     * Maps a click tile's drawable to the icon for the created button. Any other drawable gives 0,
     * which configureButton treats as no icon.
     */
    private int toMouseIcon(int resId)
    {
        int result = 0;
        switch (resId)
        {
            case R.drawable.xpad_mouse_center:
                result = R.drawable.csg_mouse_middle;
                break;
            case R.drawable.xpad_mouse_left:
                result = R.drawable.csg_mouse_left;
                break;
            case R.drawable.xpad_mouse_right:
                result = R.drawable.csg_mouse_right;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Same mapping, but to a title; any other drawable gives null.
     */
    private String toButtonName(int resId)
    {
        String result = null;
        switch (resId)
        {
            case R.drawable.xpad_mouse_center:
                result = "M_MIDDLE";
                break;
            case R.drawable.xpad_mouse_left:
                result = "M_LEFT";
                break;
            case R.drawable.xpad_mouse_right:
                result = "M_RIGHT";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Position 4 builds a 60 by 320 scroll bar and position 3 a 60 by 120 scroll wheel. Both start
     * at LEFT_TOP with layout 200, 0, 200, 0 and sensitivity 5. A null binding leaves widgetInfo
     * untouched.
     */
    private void configureScroll(MouseEventBinding result, int position)
    {
        if (result != null)
        {
            if (4 == position)
            {
                this.widgetInfo = new EditableScrollBarInfo();
                EditableScrollBarInfo info = (EditableScrollBarInfo) this.widgetInfo;

                info.setSize(60, 320);
                info.setGravity(LayoutGravity.LEFT_TOP);
                info.setLayout(200, 0, 200, 0);
                info.setSensitivity(5f);
                info.setSkin("csg_scrollbar_nub", null, "csg_scrollbar_gray", null);
            }
            else
            {
                this.widgetInfo = new EditableScrollWheelInfo();
                EditableScrollWheelInfo info = (EditableScrollWheelInfo) this.widgetInfo;

                info.setSize(60, 120);
                info.setGravity(LayoutGravity.LEFT_TOP);
                info.setLayout(200, 0, 200, 0);
                info.setSensitivity(5f);
                info.setSkin("csg_scrollwheel_calibration", null, "csg_scrollwheel_gray", null);
            }
        }
    }

    /**
     * Always creates a fresh TrackPointInfo, replacing any earlier widget, with size 80,
     * sensitivity 1 and repeat mode DOWN with arguments 200 and 50.
     */
    private void configureTrackPoint(MouseEventBinding result, int position)
    {
        if (result != null)
        {
            this.widgetInfo = new TrackPointInfo();
            TrackPointInfo info = (TrackPointInfo) this.widgetInfo;

            info.setGravity(LayoutGravity.LEFT_TOP);
            info.setLayout(200, 0, 200, 0);
            info.setSkin("csg_trackpoint_red", null, "csg_trackpoint_base", null);
            info.setSize(80);
            info.setAppearance(30f, 20f);
            info.setNubMotionRange(20f, 20f, 20f);
            info.setRepeatPolicy(DeviceInfo.RepeatMode.DOWN, 200, 50);
            info.setSensitivity(1.0f);
        }
    }

    /**
     * Reuses an existing EditableButtonInfo so its other settings stay, and otherwise starts a new
     * one. It sets the primary event from the binding, an 80 by 80 size at LEFT_TOP, and clears
     * the name. For the three click tiles the icon id is nonzero, so icon, foreground, title and a
     * transparent background are set as well; for example, the left tile gets the csg_mouse_left
     * name and the title M_LEFT.
     */
    private void configureButton(MouseEventBinding result)
    {
        if (result != null)
        {
            if (this.widgetInfo == null || !(this.widgetInfo instanceof EditableButtonInfo))
            {
                this.widgetInfo = new EditableButtonInfo();
            }
            EditableButtonInfo editableInfo = (EditableButtonInfo) this.widgetInfo;
            editableInfo.setPrimaryEvent(new ActionInfo.Event(result.eventCode,
                    result.offsetX,result.offsetY));
            editableInfo.setGravity(LayoutGravity.LEFT_TOP);
            editableInfo.setLayout(200, 0, 200, 0);
            editableInfo.setSize(80, 80);
            editableInfo.setName(null);
            int iconResource = toMouseIcon(result.button);
            String name = toButtonName(result.button);
            if (iconResource > 0)
            {
                String sIconResource = helper.getDrawableName(iconResource);
                editableInfo.setDefaultIcon(sIconResource);
                editableInfo.setDefaultBackground("", "");
                editableInfo.setForeground(sIconResource);
                editableInfo.setTitle(name);
                editableInfo.setBGColor(Color.TRANSPARENT);
            }

            editableInfo.flush();
        }
    }

    @Override
    protected void bindWidget(WidgetInfo widgetInfo, boolean isSharedInstance)
    {
        // Calls setWidgetInfo rather than super.bindWidget, then disables the action button until
        // onItemClick enables it.
        super.setWidgetInfo(widgetInfo);
        this.actionButton.setEnabled(false);
    }

    @Override
    protected WidgetInfo getWidgetInfo()
    {
        return super.getWidgetInfo();
    }

    @Override
    protected boolean isValid()
    {
        // Valid once a tap has produced a widget or a bind has supplied one.
        return this.widgetInfo != null;
    }
}
