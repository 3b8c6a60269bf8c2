/*
 * Same dialog as HintDialog, but its pager is a TouchModeHintPager, made by overriding
 * createPager, which the HintDialog constructor calls.
 */
package com.galsario.remote.session.hints;

import android.content.Context;

public class TouchModeHintDialog extends HintDialog {
    public TouchModeHintDialog(Context context, boolean win8Enabled) {
        super(context, win8Enabled);

    }

    @Override
    protected void createPager(boolean win8Enabled) {
        pager = new TouchModeHintPager(getContext(), win8Enabled) {
            @Override
            protected void onViewRebuilt() {
                super.onViewRebuilt();

                TouchModeHintDialog.this.setContentView(pager.createView());
            }
        };
        pager.setDialog(this);
    }
}
