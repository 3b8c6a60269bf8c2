package com.galsario.remote.progress;

import com.galsario.remote.bean.ProgressStateBean;

/**
 * Receives the result of a log collection run, either STATE_COMPLETED or STATE_ERROR.
 */
public interface STLogCollectorThread$OnStateChangedListener {
    void onStateChanged(ProgressStateBean rslt);
}
