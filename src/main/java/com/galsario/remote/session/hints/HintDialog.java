/*
 * Shows the hint pages in a full-screen dialog whose content is the view built by its HintPager.
 * The constructor makes the pager through the overridable createPager, and onCreate installs the
 * pager's view. Each pager rebuild swaps a new view in, and lifecycle calls are forwarded to the
 * pager.
 */
package com.galsario.remote.session.hints;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

public class HintDialog extends Dialog {
    private static final String LOG_TAG = "ST-View";
    private static final StLogger logger = StLogger.instance(LOG_TAG, 3);

    protected HintPager pager;

    public HintDialog(Context context, boolean win8enabled) {
        super(context, R.style.ViewPagerFullScreenDialog);
        // The context must be an Activity, or this cast throws ClassCastException.
        setOwnerActivity((Activity)context);

        createPager(win8enabled);
    }

    protected void createPager(boolean win8enabled) {
        // Each rebuild of the pager replaces this dialog's whole content with a newly created
        // pager view.
        pager = new HintPager(getContext(), win8enabled) {
            @Override
            protected void onViewRebuilt() {
                super.onViewRebuilt();

                HintDialog.this.setContentView(pager.createView());
            }
        };
        pager.setDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(pager.createView());
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        pager.onContentChanged();
    }

    public void restoreState(Bundle savedState) {
        pager.restoreState(savedState);
    }

    @Override
    public void dismiss() {
        // The page index is reset first, so the next showing starts at the first page.
        pager.resetIndex();
        super.dismiss();
    }

    public void resume() {
        pager.onResume();
    }

    public void release() {
        pager.release();
    }
}
