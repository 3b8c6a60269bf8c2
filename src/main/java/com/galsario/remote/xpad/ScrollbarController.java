/*
 * Builds a seek-bar widget that sends one scroll event per drag. createView inflates the bar, sets
 * its background and listener, and works out the sensitivity. On release the listener scales the
 * bar's distance from 50 and sends it, then puts the bar back at 50 for the next drag.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.view.RotationView;

public class ScrollbarController extends WidgetBase<RotationView, ScrollbarInfo> {

    private static final float DEFAULT_SENSITIVITY = 5.0f;
    private static final float SENSITIVITY_DIVISOR = 5.0f;

    /**
     * Scale for the release offset. It is set in createView and stays zero until then.
     */
    float sensitivity;

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Example: released at 80 with sensitivity 2, the bar sends (50 - 80) * 2 = -60;
            // released at 20, it sends 60.
            InputEventHelper.sendScroll(0, (int) ((50 - seekBar.getProgress()) * sensitivity));
            // Snap back to the centre position
            seekBar.setProgress(50);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Sends nothing while the bar moves: the release sends the whole offset once.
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
    public RotationView createView(ScrollbarInfo info) {
        LayoutInflater infalInflater = (LayoutInflater) (getContext().getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout's root must be a RotationView, or this cast throws.
        RotationView v = (RotationView)infalInflater.inflate(R.layout.xpad_vscrollbar, null);

        final Drawable scrollBackgroundDrawable = getDrawableByName(info.getBackgroundUp());

        SeekBar seekBar = (SeekBar) v.findViewById(R.id.seek_bar);
        seekBar.setBackgroundDrawable(scrollBackgroundDrawable);
        seekBar.setOnSeekBarChangeListener(seekListener);

        // A non-positive sensitivity falls back to the default
        sensitivity = (0 >= info.getSensitivity()) ? DEFAULT_SENSITIVITY : info.getSensitivity();
        // Example: a profile value of 15 gives 15 / 5 = 3.
        sensitivity = sensitivity / SENSITIVITY_DIVISOR;

        return v;
    }
}
