/*
 * Wizard page that defines a mouse button widget's trigger mode, background color and name.
 * bindWidget builds a TriggerModeBinding for the spinner and a BackgroundColorBinding for the
 * color grid, loads the button's current values into them, and labels the title, action button and
 * name from the button's primary event. When the wizard asks for the result, getWidgetInfo first
 * writes back the spinner choice, the color index, fixed toggle backgrounds and the typed name,
 * then flushes the button. A bindWidget call with a non-null widget must therefore come before
 * getWidgetInfo.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

public class XpadWizardMouseAppearance extends XpadWizardSubView {

    private static final String TAG = "ST-Xpad";
    /**
     * Shared logger, also used by the nested TriggerModeBinding for verbose spinner events.
     */
    final static StLogger LOG = StLogger.instance(TAG, 3);

    private TextView titleText;
    private TextView nameText;
    private ImageView previewKey;
    private TextView whatIsThisLink;

    private TriggerModeBinding triggerModeBinding;
    private BackgroundColorBinding colorBinding;

    public XpadWizardMouseAppearance(View parent, int pageId, XpadWizardSubView.OnNavigateListener l, Context context) {
        super(parent, pageId, l, context);
    }

    @Override
    protected void onCreateView(Context context) {
        // Init views
        initViews(context);
    }

    private void initViews(Context context) {
        titleText = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameText = (TextView) contentView.findViewById(R.id.editor_component_name);
        previewKey = (ImageView) contentView.findViewById(R.id.editor_component_preview_key);

        titleText.setText(R.string.xpad_wizard_define);


        whatIsThisLink = (TextView) contentView.findViewById(R.id.xpad_wizard_what_is_this_link);
        // Wraps the layout's existing link text in an underline tag so it renders as a link; the
        // text is read back from the view itself.
        whatIsThisLink.setText(Html.fromHtml("<u>"+ whatIsThisLink.getText().toString() +"</u>"));
        whatIsThisLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDone sends 507, which the session answers with XpadTriggerModeDialog.
                XpadWizardMouseAppearance.this.notifyDone();
            }
        });

    }

    @Override
    protected void bindWidget(WidgetInfo info, boolean isEdit) {
        super.bindWidget(info, isEdit);

        if (info != null) {
            // Casts the field set by super.bindWidget, not the parameter, so the bound widget must
            // be an EditableButtonInfo.
            EditableButtonInfo button = (EditableButtonInfo) widgetInfo;

            // trigger mode
            triggerModeBinding = new TriggerModeBinding(contentView);
            // Both bindings are rebuilt on each bind, replacing the listeners on the same spinner
            // and grid.
            triggerModeBinding.showTriggerMode(button);

            // button colors
            colorBinding = new BackgroundColorBinding(this, contentView, previewKey);
            colorBinding.showButtonColors(button);

            // name
            String msg = "Key";
            ActionInfo.Event evt = button.getPrimaryEvent();
            if(evt.eCode == EventCode.LEFT_BUTTON_CLICK) {
                Resources res = contentView.getResources();
                msg = res.getString(R.string.xpad_wizard_define_lbutton);
                titleText.append(" " + msg);
            } else if(evt.eCode == EventCode.RIGHT_BUTTON_CLICK) {
                Resources res = contentView.getResources();
                msg = res.getString(R.string.xpad_wizard_define_rbutton);
                titleText.append(" " + msg);
            } else if(evt.eCode == EventCode.MIDDLE_BUTTON_CLICK) {
                Resources res = contentView.getResources();
                msg = res.getString(R.string.xpad_wizard_define_mbutton);
                titleText.append(" " + msg);
            } else if(evt.eCode == EventCode.MOUSE_WHEEL) {
                Resources res = contentView.getResources();
                msg = res.getString(R.string.xpad_wizard_define_wheel);
                titleText.append(" " + msg);
            }
            // Only when a new widget is added does the action button show the add text followed by
            // the label, for example the left button label.
            if(!isEdit) {
                actionButton.setText(R.string.xpad_wizard_add);
                actionButton.append(" " + msg);
            }




            // An empty or null stored name falls back to the event label.
            if (!TextUtils.isEmpty(button.getName())) {
                nameText.setText(button.getName());
            } else {
                nameText.setText(msg);
            }
        }
    }

    @Override
    protected void onEnter() {
        // Replaces the whole title, including any event label appended in bindWidget.
        this.titleText.setText(R.string.xpad_wizard_edit);
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        // Writes the edited values into the bound button before the base class returns it, which
        // relies on bindWidget having created both bindings.
        saveEditedButton((EditableButtonInfo) widgetInfo);
        return super.getWidgetInfo();
    }

    private void saveEditedButton(EditableButtonInfo info) {
        if (info != null) {
            // trigger mode
            triggerModeBinding.applyTriggerMode(info);
            // background
            colorBinding.applyColor(info);

            // The toggle backgrounds are always the standard released and blue pressed pair,
            // whatever color was picked in the grid.
            info.setToggleBackground(helper.getDrawableName(R.drawable.std_gp_bg_released), helper.getDrawableName(R.drawable.std_gp_bg_pressed_blue));

            // name
            info.setName(nameText.getText().toString());
            // Called after every setter, so the flush covers all the edited values.
            info.flush();
        }

    }

    /**
     * Maps the trigger mode spinner to and from a button's toggle flag, repeat policy and trigger
     * type.
     */
    static class TriggerModeBinding implements AdapterView.OnItemSelectedListener {

        private Spinner spinner;
        private ArrayAdapter<TriggerMode> adapter;
        /**
         * Spinner positions equal enum ordinals because the adapter is built from values() in
         * declaration order; showTriggerMode and onItemSelected both rely on this.
         */
        private TriggerMode[] modes = TriggerMode.values();
        private TriggerMode selectedMode;
        private TriggerMode loadedMode;

        public TriggerModeBinding(View parent) {

            Resources res = parent.getResources();

            for (TriggerMode mode : modes) {
                // Labels must be loaded before the adapter is created, because toString supplies
                // the spinner text.
                mode.prepare(res);
            }

            this.adapter = new ArrayAdapter<TriggerMode>(parent.getContext(), android.R.layout.simple_spinner_item, modes);
            this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            this.spinner = (Spinner) parent.findViewById(R.id.editor_component_trigger_mode_selector);
            this.spinner.setAdapter(adapter);
            this.spinner.setOnItemSelectedListener(this);

            // Gives applyTriggerMode a defined mode if it runs before any spinner callback.
            this.selectedMode = TriggerMode.values()[0];
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (LOG.vable()) {
                LOG.v("TriggerModeBinding::onItemSelected position:"+ position +" id:"+ id);
            }
            this.selectedMode = TriggerMode.values()[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (LOG.vable()) {
                LOG.v("TriggerModeBinding::onNothingSelected");
            }
        }

        public void showTriggerMode(EditableButtonInfo info) {
            if (info != null) {
                ButtonInfo bi = info.getButtonInfo();

                // Toggle takes precedence, then repeat-all, then the trigger type. For example, a
                // non-toggle button with no repeat and trigger UP loads ON_UP.
                this.loadedMode = TriggerMode.REPEAT_NONE;
                if (bi.getToggleMode()) {
                    this.loadedMode = TriggerMode.TOGGLE;
                } else {
                    switch (bi.getRepeatPolicy().eMode) {
                        case ALL:
                            this.loadedMode = TriggerMode.REPEAT_ALL;
                            break;
                        default:
                            switch (info.getTrigger()) {
                                case DOWN:
                                    this.loadedMode = TriggerMode.ON_DOWN;
                                    break;
                                case UP:
                                    this.loadedMode = TriggerMode.ON_UP;
                                    break;
                                case DEFAULT:
                                    this.loadedMode = TriggerMode.REPEAT_NONE;
                                    break;
                            }
                    }
                }

                // Positions follow ordinals, so the loaded mode's ordinal selects its own row.
                this.spinner.setSelection(this.loadedMode.ordinal());
            }
        }

        /**
         * Each call overwrites all three settings. It starts from no toggle, no repeat and the
         * default trigger, and changes only what the selected mode needs.
         */
        public void applyTriggerMode(EditableButtonInfo info) {
            boolean toggle = false;
            int initDelay = 0;
            int interval = 0;
            DeviceInfo.RepeatMode repeat = DeviceInfo.RepeatMode.NONE;
            ButtonInfo.TriggerType trigger = ButtonInfo.TriggerType.DEFAULT;

            switch (this.selectedMode) {
                case REPEAT_ALL:
                    repeat = DeviceInfo.RepeatMode.ALL;
                    // Repeat-all uses 50 for both the initial delay and the interval; every other
                    // mode passes zero for both.
                    initDelay = 50;
                    interval = 50;
                    break;
                case TOGGLE:
                    toggle = true;
                    break;
                case ON_UP:
                    trigger = ButtonInfo.TriggerType.UP;
                    break;
                case ON_DOWN:
                    trigger = ButtonInfo.TriggerType.DOWN;
                    break;
                case REPEAT_NONE:
                default:
                    // ignore
                    break;
            }

            info.setRepeatPolicy(repeat, initDelay, interval);
            info.setTrigger(trigger);
            info.setToggle(toggle);
        }

        /**
         * Declaration order is the spinner row order, so reordering the constants changes which
         * row maps to which mode.
         */
        enum TriggerMode {

            REPEAT_NONE(R.string.xpad_wizard_component_trigger_press_release),
            REPEAT_ALL(R.string.xpad_wizard_component_trigger_press_release_repeat),
            TOGGLE(R.string.xpad_wizard_component_toggle_button),
            ON_DOWN(R.string.xpad_wizard_component_trigger_press),
            ON_UP(R.string.xpad_wizard_component_trigger_release);

            private TriggerMode(int res) {
                this.id = res;
            }

            /**
             * toString returns null until this has run.
             */
            public void prepare(Resources res) {
                text = res.getString(this.id);
            }

            @Override
            public String toString() {
                return this.text;
            }

            private  final int id;
            private String text;
        }
    }
}
