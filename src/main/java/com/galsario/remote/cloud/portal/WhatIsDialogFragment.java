package com.galsario.remote.cloud.portal;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.galsario.remote.dialog.WhatIsDialog;

/**
 * The "what is it" panel of the sign-in screen as a dialog fragment.
 */
public class WhatIsDialogFragment extends DialogFragment {

    /**
     * Takes no arguments; the dialog needs only the activity.
     */
    public static WhatIsDialogFragment newInstance() {
        return new WhatIsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new dialog is built each time the fragment creates one, including after recreation.
        return new WhatIsDialog(getActivity());
    }
}
