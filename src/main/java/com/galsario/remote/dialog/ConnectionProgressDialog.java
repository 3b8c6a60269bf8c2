/*
 * Shows a full-screen progress overlay with a message and an optional cancel button while a
 * connection is made. onCreate inflates the layout and caches the message view, panel and cancel
 * button. prepareDialog then restyles them for one of three modes chosen by boolean flags in a
 * Bundle, or for a plain connecting state when no Bundle is given. prepareDialog uses the cached
 * views, so it must run after onCreate, that is after the dialog has been created or shown.
 */
package com.galsario.remote.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class ConnectionProgressDialog extends Dialog implements View.OnClickListener {
    private static final StLogger logger = StLogger.instance("ST-View", 3);
    private TextView messageView = null;
    private ViewGroup panel = null;
    private Button cancelButton = null;

    /**
     * Bundle keys read by prepareDialog. When several are true, PRE_LOGIN wins over WAKE_CONNECT,
     * which wins over AUTO_CONNECT.
     */
    public static final String PRE_LOGIN = "PreLogin";
    public static final String WAKE_CONNECT = "WakeConnect";
    public static final String AUTO_CONNECT = "AutoConnect";

    public ConnectionProgressDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (logger.vable())
            logger.v("ConnectionProgressDialog::onCreate");

        View connectionProgress = getLayoutInflater().inflate(R.layout.connection_progress, null);
        setContentView(connectionProgress);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);

        messageView = ((TextView) connectionProgress.findViewById(R.id.message));
        panel = ((ViewGroup) connectionProgress.findViewById(R.id.panel));
        cancelButton = ((Button) connectionProgress.findViewById(R.id.cancel));
        cancelButton.setOnClickListener(this);

        // Touches outside do not close the overlay. Only the cancel button, when visible, or the
        // back key can cancel it.
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }

    public void prepareDialog(Bundle args) {
        if (logger.vable())
            logger.v("ConnectionProgressDialog::onPrepareDialog");

        // restart animation
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // A Bundle whose flags are all false only restarts the animation. The text, background and
        // button keep whatever the previous call set.
        if (args != null) {
            int color = getContext().getResources().getColor(R.color.screen_dark_transparent);

            if (args.getBoolean(PRE_LOGIN, false) == true) {
                // The pre-login background is a drawable picked by mode and policy. If none of the
                // three checks matches, the panel keeps its previous background. The cancel button
                // is hidden in this mode.
                if (Common.isSteMode()) {
                    panel.setBackgroundResource(R.drawable.oobe_lite_bg_ste);
                } else {
                    if (PolicyProvider.isStp()) {
                        panel.setBackgroundResource(R.drawable.oobe_lite_bg);
                    } else if (PolicyProvider.isStb()) {
                        panel.setBackgroundResource(R.drawable.oobe_lite_bg_stb);
                    }
                }
                messageView.setText(R.string.prelogin_msg);
                cancelButton.setVisibility(View.GONE);
            } else if (args.getBoolean(WAKE_CONNECT, false) == true) {
                panel.setBackgroundColor(color);
                messageView.setText(R.string.waking);
                cancelButton.setText(R.string.back_to_serverlist);
                cancelButton.setVisibility(View.VISIBLE);
            } else if (args.getBoolean(AUTO_CONNECT, false) == true) {
                panel.setBackgroundColor(color);
                messageView.setText(R.string.auto_connect_message);
                cancelButton.setText(R.string.cancel_button);
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else {
            // The plain connecting state uses an opaque black panel instead of the translucent
            // color used by the other modes.
            panel.setBackgroundColor(Color.BLACK);
            messageView.setText(R.string.connecting);
            cancelButton.setText(R.string.cancel_button);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (logger.vable())
            logger.v("ConnectionProgressDialog::onClick");
        switch (view.getId()) {
        case R.id.cancel:
            // cancel() notifies any cancel listener the caller registered and then dismisses the
            // dialog.
            this.cancel();
            break;
        default:
            break;
        }
    }

}
