/*
 * Shows a login-timeout alert with a single button that closes it. Its title and message switch to
 * network-error wording when Common.isSteMode() is true.
 */
package com.galsario.remote.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;

public class LoginTimeoutDialog extends AlertDialog {

    private int errorCode;

    public LoginTimeoutDialog(Context context, int code) {
        super(context);
        errorCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When isSteMode is false, the generic login error text and timeout title are used. When
        // it is true, both come from the network and cloud-timeout strings.
        int messageId = R.string.oobe_login_diag_err_text;
        if (Common.isSteMode()) {
            messageId = R.string.oobe_login_diag_network_err_text;
        }
        if (Common.isSteMode()) {
            setTitle(R.string.cloud_access_timeout_title);
        } else {
            setTitle(R.string.oobe_logintimeout_diag_title);
        }
        setMessage(getContext().getString(messageId));
        // The dialog is cancelable, so the back key also closes it.
        setCancelable(true);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.ok_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
        super.onCreate(savedInstanceState);
    }
}
