/*
 * Offers the user a referral page. The negative button closes the dialog, and the positive one
 * opens the fixed referral address in an activity that views it. showLaterButton, called with a
 * Bundle flagged BACK_PRESSED, turns the negative button into a "later" button that also finishes
 * the owner activity.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.galsario.remote.business.mikroscan.R;

public class ReferralDialog extends AlertDialog {
    private static final String REFERRAL_URL = "http://www.vendor.example/refer";
    /**
     * Bundle key read by showLaterButton. Only a true value changes the negative button.
     */
    public final static String BACK_PRESSED = "BackPressed";

    public ReferralDialog(Context context) {
        super(context);
        // The context must be an Activity, since the owner activity starts the viewer and may be
        // finished.
        setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = String.format(getContext().getString(R.string.referral_dialog_content), getContext().getString(R.string.feature_shop_aap));
        setMessage(message);
        setTitle(R.string.referral_dialog_title);

        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.referral_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.referral_dialog_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(REFERRAL_URL));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        // The dialog closes only if the viewer started. An exception from
                        // startActivity is dropped and the dialog stays open.
                        try {
                            getOwnerActivity().startActivity(intent);
                            dismiss();
                        } catch (Exception e) {
                        }
                    }
                });

        super.onCreate(savedInstanceState);
    }

    public final void showLaterButton(Bundle data) {
        if (data != null && data.getBoolean(BACK_PRESSED)) {
            // getButton returns null until the dialog is created, so this must run after show. The
            // label is set on the existing button. setButton then swaps in a listener that closes
            // the dialog and finishes the owner activity.
            getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.referral_dialog_later);
            setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.referral_dialog_later),  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    getOwnerActivity().finish();
                }
            });
        }
    }
}
