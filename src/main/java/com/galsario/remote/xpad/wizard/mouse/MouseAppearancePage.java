/*
 * Second wizard step for a mouse button: it lets the user pick modifier keys that combine with the
 * chosen mouse event, from either a Windows set or a Mac set of four keys each. Touches on the
 * keys go through onTouch into a GestureDetector driven by ModifierGestureListener, which toggles
 * each view's activated state and left/right tag. The two selector buttons swap which set is
 * visible and copy activation across by index. The views hold the selection until getWidgetInfo
 * calls applyKeyMode, which writes the system value and each modifier flag into the shared
 * EditableButtonInfo; bindWidget restores that state through refreshKeys.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.dialog.XpadWizardSubView.OnNavigateListener;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.keymap.KeyIcon;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;
import com.galsario.remote.xpad.wizard.keys.ModifierIconBinding;

public class MouseAppearancePage extends XpadWizardSubView implements View.OnTouchListener
{
    private static final String TAG = "ST-Xpad";

    private static final StLogger LOG = StLogger.instance(TAG, 3);
    private GestureDetector gestureDetector;

    private ImageView eventImage;
    private LinearLayout macKeysLayout;
    private LinearLayout winKeysLayout;
    private ImageView macButton;
    /**
     * Package-visible so ModifierGestureListener can test whether the Windows set is currently
     * shown.
     */
    ImageView winButton;
    /**
     * Index-aligned with winKeys: 0 is the system key, 1 ctrl, 2 shift, and 3 opt versus alt.
     * showMacKeys, showWinKeys and applyKeyMode all rely on this pairing.
     */
    private ImageView[] macKeys;
    private ImageView[] winKeys;

    public MouseAppearancePage(View contentView, int navigationState,
            OnNavigateListener navigateListener, Context context)
    {
        super(contentView, navigationState, navigateListener, context);
    }

    @Override
    protected void onCreateView(Context context)
    {
        // Overwrites the navigation state passed to the constructor with this page's layout id.
        navigationState = R.layout.xpad_wizard_mouse_appearance_page;
        bindViews(context);
    }

    private void bindViews(Context context)
    {
        eventImage = (ImageView) contentView.findViewById(R.id.button_event_img);
        macKeysLayout = (LinearLayout) contentView.findViewById(R.id.key_combonation_mac_keys);
        winKeysLayout = (LinearLayout) contentView.findViewById(R.id.key_combonation_win_keys);
        winButton = (ImageView) contentView.findViewById(R.id.win_button);
        macButton = (ImageView) contentView.findViewById(R.id.mac_button);
        macKeys = new ImageView[4];
        winKeys = new ImageView[4];

        macKeys[0] = (ImageView) contentView.findViewById(R.id.key_mac);
        macKeys[1] = (ImageView) contentView.findViewById(R.id.key_mac_ctrl);
        macKeys[2] = (ImageView) contentView.findViewById(R.id.key_mac_shift);
        macKeys[3] = (ImageView) contentView.findViewById(R.id.key_mac_opt);

        winKeys[0] = (ImageView) contentView.findViewById(R.id.key_win);
        winKeys[1] = (ImageView) contentView.findViewById(R.id.key_win_ctrl);
        winKeys[2] = (ImageView) contentView.findViewById(R.id.key_win_shift);
        winKeys[3] = (ImageView) contentView.findViewById(R.id.key_win_alt);

        // The page handles touches on all eight keys itself; the selector buttons get their own
        // listeners, which only switch sets.
        for (int i = 0; i < 4; i++) {
            macKeys[i].setOnTouchListener(this);
            winKeys[i].setOnTouchListener(this);
        }

        winButton.setOnTouchListener(new WinButtonTouchListener(this));
        macButton.setOnTouchListener(new MacButtonTouchListener(this));

        // Chooses the initial set from timeoutSeconds: 3 shows the Mac set and any other value the
        // Windows set. This matches refreshKeys, which treats a system info of 3 as Mac.
        if (3 == this.timeoutSeconds)
            showMacKeys();
        else {
            showWinKeys();
        }
        // The detector calls back into ModifierGestureListener, which finds the key views again
        // through this page's contentView.
        this.gestureDetector = new GestureDetector(new ModifierGestureListener(this, context));
    }

    /**
     * Also copies each Windows key's activated state to the Mac key at the same index. For
     * example, an active Windows ctrl (index 1) becomes an active Mac ctrl, and an active alt
     * (index 3) carries over as opt.
     */
    final void showMacKeys()
    {
        this.macKeysLayout.setVisibility(View.VISIBLE);
        this.winKeysLayout.setVisibility(View.GONE);
        this.winButton.setActivated(false);
        this.macButton.setActivated(true);
        for (int i = 0; i < 4; i++)
            this.macKeys[i].setActivated(this.winKeys[i].isActivated());
    }

    /**
     * Mirror of showMacKeys: it copies Mac activation onto the Windows keys by index.
     */
    final void showWinKeys()
    {
        macKeysLayout.setVisibility(View.GONE);
        winKeysLayout.setVisibility(View.VISIBLE);
        winButton.setActivated(true);
        macButton.setActivated(false);
        for (int i = 0; i < 4; i++)
            this.winKeys[i].setActivated(this.macKeys[i].isActivated());
    }

    /**
     * Passes the current widget info to activateIcon for each Windows key, so the icons reflect
     * stored modifiers. The single-sided win key uses the same code and icon for both sides.
     */
    private void bindWinKeys()
    {
        ModifierIconBinding winBinding = new ModifierIconBinding(EventCode.KEYCODE_LEFT_WIN, EventCode.KEYCODE_LEFT_WIN, R.drawable.csg_icon_win, R.drawable.csg_icon_win, contentView, R.id.key_win, R.id.key_combination_win_concat);
        ModifierIconBinding winCtrlBinding = new ModifierIconBinding(EventCode.KEYCODE_LEFT_CTRL, EventCode.KEYCODE_RIGHT_CTRL, R.drawable.csg_icon_ctrl_l, R.drawable.csg_icon_ctrl_r, contentView, R.id.key_win_ctrl, R.id.key_combination_ctrl_concat);
        ModifierIconBinding winShiftBinding = new ModifierIconBinding(EventCode.KEYCODE_LEFT_SHIFT, EventCode.KEYCODE_RIGHT_SHIFT, R.drawable.csg_icon_shift_l, R.drawable.csg_icon_shift_r, contentView, R.id.key_win_shift, R.id.key_combination_shift_concat);
        ModifierIconBinding winAltBinding = new ModifierIconBinding(EventCode.KEYCODE_LEFT_ALT, EventCode.KEYCODE_RIGHT_ALT, R.drawable.csg_icon_alt_l, R.drawable.csg_icon_alt_r, contentView, R.id.key_win_alt, R.id.key_combination_alt_concat);

        winBinding.activateIcon((EditableButtonInfo) this.widgetInfo);
        winCtrlBinding.activateIcon((EditableButtonInfo) this.widgetInfo);
        winShiftBinding.activateIcon((EditableButtonInfo) this.widgetInfo);
        winAltBinding.activateIcon((EditableButtonInfo) this.widgetInfo);
    }

    /**
     * Same as bindWinKeys for the Mac set; ctrl and shift bind both left and right codes but use
     * one Mac icon for both sides.
     */
    private void bindMacKeys()
    {
        ModifierIconBinding macBinding = new ModifierIconBinding(EventCode.KEYCODE_MAC, EventCode.KEYCODE_MAC, R.drawable.csg_icon_mac, R.drawable.csg_icon_mac, contentView, R.id.key_mac, R.id.key_combination_cmd_concat);
        ModifierIconBinding macCtrlBinding = new ModifierIconBinding(EventCode.KEYCODE_LEFT_CTRL, EventCode.KEYCODE_RIGHT_CTRL, R.drawable.csg_icon_ctrl_mac, R.drawable.csg_icon_ctrl_mac, contentView, R.id.key_mac_ctrl, R.id.key_combination_ctrl_concat);
        ModifierIconBinding macShiftBinding = new ModifierIconBinding(EventCode.KEYCODE_LEFT_SHIFT, EventCode.KEYCODE_RIGHT_SHIFT, R.drawable.csg_icon_shift_mac, R.drawable.csg_icon_shift_mac, contentView, R.id.key_mac_shift, R.id.key_combination_shift_concat);
        ModifierIconBinding macOptBinding = new ModifierIconBinding(EventCode.KEYCODE_OPTION, EventCode.KEYCODE_OPTION, R.drawable.csg_icon_opt, R.drawable.csg_icon_opt, contentView, R.id.key_mac_opt, R.id.key_combination_opt_concat);

        macBinding.activateIcon((EditableButtonInfo) this.widgetInfo);
        macCtrlBinding.activateIcon((EditableButtonInfo) this.widgetInfo);
        macShiftBinding.activateIcon((EditableButtonInfo) this.widgetInfo);
        macOptBinding.activateIcon((EditableButtonInfo) this.widgetInfo);
    }

    /**
     * Writes one key view's state into the widget info, creating an EditableButtonInfo if none
     * exists. For Windows ctrl, shift and alt, an active key sets exactly one side from its tag: a
     * tag of false gives LEFT false and RIGHT true, and an inactive key clears both. Mac ctrl and
     * shift only ever set the left code and always clear the right one. Views with any other id
     * change nothing.
     */
    private void updateModifier(View v)
    {
        if (v != null)
        {
            if (this.widgetInfo == null)
            {
                this.widgetInfo = new EditableButtonInfo();
            }
            EditableButtonInfo editableButtonInfo = (EditableButtonInfo) this.widgetInfo;
            switch (v.getId())
            {
                case R.id.key_win:
                    editableButtonInfo.setModifier(EventCode.KEYCODE_LEFT_WIN, v.isActivated());
                    break;
                case R.id.key_win_ctrl:
                    if (v.isActivated())
                    {
                        // A missing tag counts as left, matching ModifierGestureListener's
                        // default.
                        boolean isLeft = true;
                        if (v.getTag() != null)
                            isLeft = (Boolean) v.getTag();
                        editableButtonInfo.setModifier(EventCode.KEYCODE_LEFT_CTRL, isLeft);
                        editableButtonInfo.setModifier(EventCode.KEYCODE_RIGHT_CTRL, !isLeft);
                    }
                    else
                    {
                        editableButtonInfo.setModifier(EventCode.KEYCODE_LEFT_CTRL, false);
                        editableButtonInfo.setModifier(EventCode.KEYCODE_RIGHT_CTRL, false);
                    }
                    break;
                case R.id.key_win_shift:
                    if (v.isActivated())
                    {
                        boolean isLeft = true;
                        if (v.getTag() != null)
                            isLeft = (Boolean) v.getTag();
                        editableButtonInfo.setModifier(EventCode.KEYCODE_LEFT_SHIFT, isLeft);
                        editableButtonInfo.setModifier(EventCode.KEYCODE_RIGHT_SHIFT, !isLeft);
                    }
                    else
                    {
                        editableButtonInfo.setModifier(EventCode.KEYCODE_LEFT_SHIFT, false);
                        editableButtonInfo.setModifier(EventCode.KEYCODE_RIGHT_SHIFT, false);
                    }

                    break;
                case R.id.key_win_alt:
                    if (v.isActivated())
                    {
                        boolean isLeft = true;
                        if (v.getTag() != null)
                            isLeft = (Boolean) v.getTag();
                        editableButtonInfo.setModifier(EventCode.KEYCODE_LEFT_ALT, isLeft);
                        editableButtonInfo.setModifier(EventCode.KEYCODE_RIGHT_ALT, !isLeft);
                    }
                    else
                    {
                        editableButtonInfo.setModifier(EventCode.KEYCODE_LEFT_ALT, false);
                        editableButtonInfo.setModifier(EventCode.KEYCODE_RIGHT_ALT, false);
                    }
                    break;
                case R.id.key_mac:
                    editableButtonInfo.setModifier(EventCode.KEYCODE_MAC, v.isActivated());
                    break;
                case R.id.key_mac_ctrl:
                    editableButtonInfo.setModifier(EventCode.KEYCODE_LEFT_CTRL, v.isActivated());
                    editableButtonInfo.setModifier(EventCode.KEYCODE_RIGHT_CTRL, false);
                    break;
                case R.id.key_mac_shift:
                    editableButtonInfo.setModifier(EventCode.KEYCODE_LEFT_SHIFT, v.isActivated());
                    editableButtonInfo.setModifier(EventCode.KEYCODE_RIGHT_SHIFT, false);
                    break;
                case R.id.key_mac_opt:
                    editableButtonInfo.setModifier(EventCode.KEYCODE_OPTION, v.isActivated());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called from ModifierDialogDismissListener after the side dialog closes. Shows the left or
     * right icon for the Windows ctrl, shift or alt key and stores the side as a Boolean tag,
     * which updateModifier reads later. Any other non-null view keeps its image but still gets the
     * tag.
     */
    void setSideIcon(ImageView v, boolean isLeft)
    {
        if (v != null)
        {
            if (this.widgetInfo == null)
            {
                this.widgetInfo = new EditableButtonInfo();
            }
            EditableButtonInfo editableButtonInfo = (EditableButtonInfo) this.widgetInfo;
            if (isLeft)
            {
                switch (v.getId())
                {
                    case R.id.key_win_ctrl:
                        v.setImageResource(R.drawable.csg_icon_ctrl_l);
                        break;
                    case R.id.key_win_shift:
                        v.setImageResource(R.drawable.csg_icon_shift_l);
                        break;
                    case R.id.key_win_alt:
                        v.setImageResource(R.drawable.csg_icon_alt_l);
                        break;
                    default:
                        break;
                }
            }
            else
            {
                switch (v.getId())
                {
                    case R.id.key_win_ctrl:
                        v.setImageResource(R.drawable.csg_icon_ctrl_r);
                        break;
                    case R.id.key_win_shift:
                        v.setImageResource(R.drawable.csg_icon_shift_r);
                        break;
                    case R.id.key_win_alt:
                        v.setImageResource(R.drawable.csg_icon_alt_r);
                        break;
                    default:
                        break;
                }
            }
            v.setTag(isLeft);
        }
    }

    // short tap toggles a key; long press on a Windows modifier asks for its left or right side

    public boolean onTouch(View v, MotionEvent event)
    {
        // Stores the touched view's id in the event's source field so ModifierGestureListener can
        // find the view again, since the detector receives only the event and not the view.
        event.setSource(v.getId());
        switch (event.getAction())
        {
            // The pressed state is set by hand because returning true below means the view's own
            // touch handling never runs.
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                break;
            default:
                break;
        }
        this.gestureDetector.onTouchEvent(event);
        // Consuming the event, ACTION_DOWN included, keeps the following move and up events coming
        // to this listener and on to the detector.
        return true;
    }

    @Override
    protected void bindWidget(WidgetInfo widgetInfo, boolean isSharedInstance)
    {
        // Enables the action button as soon as a widget is supplied. The icon for the primary
        // mouse event is looked up from its event code. If the widget is not an EditableButtonInfo
        // or any step throws, the error is logged when error logging is enabled and the image
        // stays as it was.
        super.bindWidget(widgetInfo, isSharedInstance);
        if (widgetInfo != null)
        {
            actionButton.setEnabled(true);
            try
            {
                EventCode eCode = ((EditableButtonInfo) this.widgetInfo).getPrimaryEvent().eCode;
                int resId = KeyIcon.getIconResId(eCode);
                eventImage.setImageResource(resId);
            }
            catch (Exception e)
            {
                if (LOG.eable())
                {
                    LOG.e("XpadWizardKeysChooseCombination::bind error: " + e.toString());
                }
            }
            // Runs even when the icon lookup failed, so the key sets still reflect the bound
            // widget.
            refreshKeys();
        }
    }

    @Override
    protected void onEnter()
    {
        // Replaces the shared dialog title with this step's text each time the page is entered.
        TextView title = (TextView) this.contentView.findViewById(R.id.dialog_title);
        title.setText(this.contentView
                .getResources()
                .getString(R.string.xpad_wizard_select_mouse_combination_edit));
    }

    /**
     * A system info of 3 selects the Mac set and anything else the Windows set; the matching bind
     * call then sets the icons from the stored modifiers. Nothing happens when no widget is bound.
     */
    private void refreshKeys()
    {
        if (this.widgetInfo != null)
        {
            if (3 == ((EditableButtonInfo) this.widgetInfo).getSystemInfo())
            {
                showMacKeys();
                bindMacKeys();
            }
            else
            {
                showWinKeys();
                bindWinKeys();
            }
        }
    }

    private void setSystemInfo2(int systemInfo)
    {
        ((EditableButtonInfo) this.widgetInfo).setSystemInfo(systemInfo);
    }

    /**
     * Commits the key views into the widget info for whichever selector button is active, storing
     * 3 for Mac and 5 for Windows. At each index the hidden set's key is deactivated and written
     * first, then the visible key, because ctrl (index 1) and shift (index 2) share event codes
     * across the sets. For example, with Mac active and Mac ctrl on, Windows ctrl clears LEFT_CTRL
     * and RIGHT_CTRL, then Mac ctrl sets LEFT_CTRL true.
     */
    protected void applyKeyMode()
    {
        if (this.macButton.isActivated())
        {
            setSystemInfo2(3);
            for (int i = 0; i < 4; i++)
            {
                this.winKeys[i].setActivated(false);
                updateModifier(this.winKeys[i]);
                updateModifier(this.macKeys[i]);
            }
        }
        else
        {
            setSystemInfo2(5);
            for (int i = 0; i < 4; i++)
            {
                this.macKeys[i].setActivated(false);
                updateModifier(this.macKeys[i]);
                updateModifier(this.winKeys[i]);
            }
        }
    }

    @Override
    protected WidgetInfo getWidgetInfo()
    {
        // Builds the widget info from the views before returning it, so the caller always gets the
        // current key selection.
        applyKeyMode();
        return super.getWidgetInfo();
    }

    @Override
    protected boolean isValid()
    {
        // The page counts as complete once any widget info exists, whether it was bound or created
        // by updateModifier.
        return this.widgetInfo != null;
    }
}
