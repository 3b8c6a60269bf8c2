/*
 * Keeps one seek bar's integer value in step with a paint state, a preview and shared preferences
 * under a single key. loadPreferences reads the stored value, or the default, into progress and
 * applies it as the paint size, and updateView then moves the bar to that value. bindListeners
 * sets the bar's range and installs a listener that resizes the paint, refreshes the preview and
 * records the value, which savePreferences writes back.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class BaseSeekBar {
    protected static final StLogger LOG = StLogger.instance("ST-WB", 3);

    protected String prefKey;
    protected int maxProgress;
    /**
     * Fallback used by loadPreferences when the key has never been saved.
     */
    protected int defaultProgress;
    /**
     * Last value seen, from the listener or from loadPreferences; savePreferences stores this.
     */
    protected int progress;

    protected SeekBar seekBar;

    public BaseSeekBar(SeekBar seekBar, String prefKey, int defaultProgress, int maxProgress) {
        this.seekBar = seekBar;
        this.prefKey = prefKey;
        this.defaultProgress = defaultProgress;
        this.maxProgress = maxProgress;
    }

    public BaseSeekBar(String prefKey, int defaultProgress, int maxProgress) {
        this.prefKey = prefKey;
        this.defaultProgress = defaultProgress;
        this.maxProgress = maxProgress;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void bindListeners(SeekBar sBar, AbstractPaintState paintState,
                              WBMenuPreview preview, BaseMenu menuCallback) {
        this.seekBar = sBar;

        if (this.seekBar != null) {
            this.seekBar.setMax(maxProgress);
            this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(paintState, preview) {
                @Override
                public void onProgressChanged(SeekBar seekbar, int progressVal,
                                              boolean fromUser) {
                    // The parent call resizes the paint and refreshes the preview first, and then
                    // the value is recorded so a later save writes the latest position.
                    super.onProgressChanged(seekbar, progressVal, fromUser);
                    progress = progressVal;
                }
            });
        }
    }

    public void savePreferences(SharedPreferences preferences) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(prefKey, progress);
            // Don't forget to commit your edits!!!
            editor.commit();
        }
    }

    public void updateView(BaseMenu menu) {
        // Needs a bar from the constructor, setSeekBar or bindListeners; shows the value set by
        // loadPreferences or the listener.
        seekBar.setProgress(progress);
    }

    public void loadPreferences(SharedPreferences preferences, AbstractPaintState paintState) {
        if (preferences != null && paintState != null) {
            progress = preferences.getInt(prefKey, defaultProgress);
            paintState.setSize(progress);
        }
    }
}
