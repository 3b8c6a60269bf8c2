/*
 * Seek bar listener that applies each new progress value as the paint size and then passes the
 * paint state to the preview, whether or not the user made the change. Touch start and stop are
 * ignored.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.widget.SeekBar;

import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private AbstractPaintState paintState;
    private WBMenuPreview previewView;

    public SeekBarListener(AbstractPaintState paintState, WBMenuPreview previewView) {
        this.paintState = paintState;
        this.previewView = previewView;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress,
                                  boolean fromUser) {
        paintState.setSize(progress);
        previewView.setPaintState(paintState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar sbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }
}
