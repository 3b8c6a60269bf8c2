/*
 * Builds the hint pages for the session hints dialog on top of BaseViewPager, along with the
 * header, footer, checkbox and confirm button around them. loadItems fills the page list once and
 * records which position holds each touch mode. restoreState later uses those positions to open
 * the page for a saved TouchMode, and it sets up the checkbox and button from the bundle and
 * shared preferences. The confirm button stores the checkbox state under HINTCHECK and dismisses
 * the dialog given to setDialog. onResume and reloadPages end in onViewRebuilt, which the hosting
 * dialog overrides.
 */
package com.galsario.remote.session.hints;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.player.SessionEventHandler.TouchMode;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.viewpager.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

public class HintPager extends BaseViewPager {
    private static final String LOG_TAG = "ST-View";
    private static final StLogger logger = StLogger.instance(LOG_TAG, 3);

    public static final String CHECKBOX_SHOW_KEY = "CHKBOX_SHOW";
    public static final String PAGE_INDEX_KEY = "GESTURE_PAGE_INDEX";

    /**
     * This is the dialog the confirm button closes; it is set through setDialog and cleared by
     * release.
     */
    Dialog dialog;
    /**
     * Mirrors the checkbox; it is written to shared preferences only when the confirm button is
     * pressed.
     */
    boolean hintChecked = true;

    /**
     * Starts true and changes only when restoreState gets a non-null bundle; it controls checkbox
     * visibility and the button label.
     */
    private boolean checkboxShown = true;
    private boolean win8Enabled = false;

    /**
     * loadItems fills in these positions. Until it has run, and for win8 when win8 pages are off,
     * they stay 0, so restoreState falls back to the first page.
     */
    private int win8PageIndex = 0;
    private int trackpadPageIndex = 0;
    private int gesturePageIndex = 0;

    protected List<Object> pages = null;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected List<Object> loadItems() {
        // The list is built once and cached; release sets it back to null, so the next call builds
        // it again.
        if (pages == null) {
            pages = new ArrayList<Object>();

            // desktop gesture
            if (ViewUtil.isTablet(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // tablet
                pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                R.layout.session_hints_desktop_gesture_tablet_pager,
                                R.string.gesture_mode
                        )
                );
            } else { // phone
                pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                R.layout.session_hints_desktop_gesture_handset_pager,
                                R.string.gesture_mode
                        )
                );
            }
            gesturePageIndex = 0;

            // trackpad gesture
            pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                            R.layout.session_hints_trackpad_gesture_pager,
                            R.string.trackpad_mode
                    )
            );
            trackpadPageIndex = 1;

            // windows 8 gesture
            if (this.win8Enabled) {
                // With win8 on, the list ends up as gesture, trackpad, win8, gesture switch and
                // controlbar tools (five pages). Without it, the list is gesture, trackpad and
                // legacy controlbar tools (three pages). The _ste layouts replace the plain ones
                // when Common.isSteMode() is true.
                pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                R.layout.session_hints_win8_gesture_pager,
                                R.string.win8_mode
                        )
                );
                win8PageIndex = 2;
                // gesture switch
                if (Common.isSteMode()) {
                    pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                    R.layout.session_hints_gesture_switch_pager_ste,
                                    R.string.win8_mode
                            )
                    );
                    // controlbar tools pager
                    pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                    R.layout.session_hints_controlbar_tools_pager_ste,
                                    R.string.session_controlbar_tools
                            )
                    );
                } else {
                    // gesture switch
                    pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                    R.layout.session_hints_gesture_switch_pager,
                                    R.string.win8_mode
                            )
                    );
                    // controlbar tools pager
                    pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                    R.layout.session_hints_controlbar_tools_pager,
                                    R.string.session_controlbar_tools
                            )
                    );
                }
            } else {
                // legacy controlbar tools pager
                if (Common.isSteMode()) {
                    pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                    R.layout.session_hints_controlbar_tools_legacy_pager_ste,
                                    R.string.session_controlbar_tools
                            )
                    );
                } else {
                    pages.add(new HintFrameItem(R.layout.session_hints_frame_item,
                                    R.layout.session_hints_controlbar_tools_legacy_pager,
                                    R.string.session_controlbar_tools
                            )
                    );
                }
            }
        }
        return pages;
    }

    public HintPager(Context context) {
        this(context, false);
    }

    public HintPager(Context context, boolean win8Enabled) {
        super(context);
        this.win8Enabled = win8Enabled;
    }

    @Override
    protected void onViewCreated(View rootView, final Context context) {
        super.onViewCreated(rootView, context);

        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewGroup headerContainer = (ViewGroup) rootView.findViewById(R.id.viewpagerHeader);
        // The header and footer are inflated into containers that the base layout must provide
        // under these ids.
        headerContainer.addView(inflater.inflate(R.layout.session_hints_frame_header, null));

        final ViewGroup footerContainer = (ViewGroup) rootView.findViewById(R.id.viewpagerFooter);
        final View footerView = inflater.inflate(R.layout.session_hints_frame_footer, null);
        footerContainer.addView(footerView);

        Button confirmButton = (Button) footerView.findViewById(R.id.hint_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HINTCHECK is saved with commit, so it is written synchronously before the dialog
                // closes; isHintChecked reads the same key.
                Common.getSharedPreferences(context)
                        .edit()
                        .putBoolean("HINTCHECK", hintChecked)
                        .commit();
                dialog.dismiss();
            }
        });

        // only replace the check drawable when the resource exists
        int resId = ViewUtil.getDrawableResId("btn_check");
        // ViewUtil.getDrawableResId returns 0 or less when no such resource exists, and the checkbox then keeps
        // its default drawable.
        if (resId > 0)
            ((CheckBox) footerView.findViewById(R.id.hint_checkbox)).setButtonDrawable(resId);
        CheckBox checkBox = (CheckBox) footerView.findViewById(R.id.hint_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hintChecked = isChecked;
            }
        });
    }

    @Override
    protected int getIndicatorIconResId() {
        return R.drawable.indicator_white_selector;
    }

    @Override
    public View createItemView(int position) {
        // Each entry is cast, so pages must hold only HintFrameItem objects; a null entry gives a
        // null page view.
        HintFrameItem pageInfo = (HintFrameItem) pages.get(position);
        View view = pageInfo != null ? HintFrameItem.inflatePage(inflater, pageInfo) : null;
        return view;
    }

    @Override
    public void destroyItemView(View pageView, int position) {
        // This clears the page's children rather than removing the page, and every page view must
        // be a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) pageView;
        viewGroup.removeAllViews();
    }

    @Override
    protected void release() {
        dialog = null;

        // After release, loadItems builds a fresh list on its next call.
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        super.release();
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);

        if (savedState != null) {
            // Bundle.getBoolean returns false for a missing key, so a non-null bundle without
            // CHECKBOX_SHOW hides the checkbox.
            checkboxShown = savedState.getBoolean(HintPager.CHECKBOX_SHOW_KEY);

            // PAGE_INDEX_KEY holds a TouchMode, not a number; it is converted to a position with
            // the indices set in loadItems.
            TouchMode touchMode = (TouchMode) savedState.getSerializable(HintPager.PAGE_INDEX_KEY);
            if (touchMode != null) {
                int position = 0;
                // Example: with win8 on, WIN8_MODE maps to position 2. With win8 off,
                // win8PageIndex is still 0, so the first page is shown. Any other mode leaves
                // position at 0.
                switch (touchMode) {
                    case GESTURE_MODE:
                        position = gesturePageIndex;
                        break;
                    case TRACKPAD_MODE:
                        position = trackpadPageIndex;
                        break;
                    case WIN8_MODE:
                        position = win8PageIndex;
                        break;
                    default:
                        break;
                }
                setCurrentIndex(position);
            }
        }

        // This runs whether or not savedState is null. The checkbox state comes from shared
        // preferences (true when unset), and the button label is continue_button when the checkbox
        // is shown and close_button otherwise.
        hintChecked = this.isHintChecked(context);
        ((CheckBox) rootView.findViewById(R.id.hint_checkbox)).setVisibility(checkboxShown ? View.VISIBLE : View.GONE);
        ((CheckBox) rootView.findViewById(R.id.hint_checkbox)).setChecked(hintChecked);
        ((Button) rootView.findViewById(R.id.hint_button)).setText(
                checkboxShown ? R.string.continue_button : R.string.close_button);
    }

    /**
     * Rebuilds the pages and their views; the hosting dialog puts the new view on screen in
     * onViewRebuilt.
     */
    protected void reloadPages() {
        onViewRebuilt();
    }

    /**
     * Empty hook; HintDialog and TouchModeHintDialog override it to set a newly created view as
     * the dialog content.
     */
    protected void onViewRebuilt() {
    }

    /**
     * Called after a rotation, so the pages are inflated again for the new orientation.
     */
    public void onResume() {
        reloadPages();
    }

    /**
     * Defaults to true when HINTCHECK has never been written.
     */
    public static boolean isHintChecked(Context c) {
        return Common.getSharedPreferences(c).getBoolean("HINTCHECK", true);
    }
}
