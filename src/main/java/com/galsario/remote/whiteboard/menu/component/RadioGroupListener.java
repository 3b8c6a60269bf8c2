/*
 * Base check-change listener that holds a paint state and a preview; its own callback does
 * nothing, so the radio groups override it in anonymous subclasses that use their own captured
 * references.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.widget.RadioGroup;

import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    private AbstractPaintState paintState;
    private WBMenuPreview previewView;
    
    public RadioGroupListener(AbstractPaintState paintState,
            WBMenuPreview previewView) {
        this.paintState = paintState;
        this.previewView = previewView;
    }

    @Override
    public void onCheckedChanged(RadioGroup seekbar, int progress) {
    }
}
