/*
 * Asks for a server password, or tells the user a password was wrong, before connecting. onCreate
 * builds the view, icon, title and OK/Cancel buttons once. prepareDialog must then be called with
 * a Bundle holding the server bean, an optional status bean and a hint type, and it reconfigures
 * the same views for that type. Pressing OK, or Enter in the field, writes the typed text into the
 * server bean. It then posts a connect request to the owner activity, which must be a
 * MainActivity.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.MainActivity;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerStatusBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class InputPasswordDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private static final String TAG = "ST-View";
    private static final StLogger logger = StLogger.instance(TAG, 3);
    /**
     * Both fields are set by prepareDialog and read by onClick, so onClick relies on prepareDialog
     * having run first.
     */
    ServerBean serverBean;
    ServerStatusBean serverStatus;

    public InputPasswordDialog(Context context) {
        super(context);
        // The cast requires an Activity context. The owner activity is later cast to MainActivity
        // to start the connection.
        setOwnerActivity((Activity) context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (logger.vable())
            logger.v("InputPasswordDialog::onCreate+");

        final View pwdDialog = getLayoutInflater().inflate(R.layout.password_dialog, null);
        // setView, setIcon, setTitle and setButton all come before super.onCreate, since
        // AlertDialog builds its layout from them there.
        setView(pwdDialog);

        int icon_alert = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                R.drawable.ic_dialog_alert_holo_light : android.R.drawable.ic_dialog_alert;
        setIcon(icon_alert);

        final EditText pwd = (EditText) pwdDialog.findViewById(R.id.pwd_edittext);
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Enter is handled on key down only, so the key up does not fire a second click.
                // performClick returns true when the positive button had a listener to run, and
                // that marks the key as consumed.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    consumed = getButton(BUTTON_POSITIVE).performClick();
                }
                return consumed;
            }
        });
        pwd.setTypeface(Typeface.SANS_SERIF);
        pwd.setHintTextColor(Color.GRAY);

        setTitle(R.string.app_galsario);
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.ok_button), this);
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel_button), this);

        super.onCreate(savedInstanceState);

        if (logger.vable())
            logger.v("InputPasswordDialog::onCreate-");
    }

    public void prepareDialog(Bundle bundle) {
        if (logger.vable())
            logger.v("InputPasswordDialog::onPrepareDialog+");

        // The Bundle must not be null. getInt gives 0 for a missing hintType, and 0 matches no
        // case below.
        int hintType = bundle.getInt("hintType");
        serverBean = (ServerBean) bundle.getSerializable("macbean");
        serverStatus = (ServerStatusBean) bundle
                .getSerializable(ServerStatusBean.class.getCanonicalName());
        if (serverStatus == null) {
            // A missing status bean is replaced with a new one, so connectToServer never receives
            // a null status.
            serverStatus = new ServerStatusBean();
        }
        // bPWDRequired is cleared on every prepare, whether the bean came from the Bundle or was
        // just created.
        serverStatus.bPWDRequired = false;

        if (logger.vable())
            logger.v("InputPasswordDialog::onPrepareDialog IP:" + serverBean.getMacIP() + " Addr:" + serverBean.getMacAddr() + " Type:" + hintType
                    + " option:" + serverStatus);

        EditText pwdEditText = (EditText) findViewById(R.id.pwd_edittext);
        TextView pwdMessage = (TextView) findViewById(R.id.pwd_message);
        TextView pwdHints = (TextView) findViewById(R.id.pwd_hints);
        // The icon view is looked up by name and may be null, which is why each case checks it.
        ImageView iconHint = (ImageView) findViewById(ViewUtil.getViewIdByName("icon"));

        // The field is cleared on every prepare, so a reused dialog never starts with an earlier
        // entry.
        pwdEditText.setText("");
        switch (hintType) {
        // Types 13 and 14 show a wrong-password notice: the field and the OK button are hidden and
        // Cancel is relabeled OK. Type 13 picks the plain strings and 14 the advanced ones. Type 4
        // shows the advanced prompt with hints, and type 3 shows the regular prompt. Any other
        // type leaves the views as the previous prepare left them.
        case 13:
        case 14:
            if (iconHint != null)
                iconHint.setVisibility(View.VISIBLE);
            setTitle((13 == hintType ? R.string.connect_pwd_wrong_tilte
                    : R.string.connect_pwd_wrong_tilte_adv));
            pwdEditText.setVisibility(View.GONE);

            pwdMessage.setText((13 == hintType ? R.string.connect_pwd_wrong_msg
                    : R.string.connect_pwd_wrong_msg_adv));
            pwdMessage.setVisibility(View.VISIBLE);
            pwdHints.setVisibility(View.GONE);

            // getButton returns the buttons only after onCreate, which is another reason
            // prepareDialog must follow creation.
            getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.ok_button);
            break;
        case 4:
            if (iconHint != null)
                iconHint.setVisibility(View.GONE);
            setTitle(R.string.connect_pwd_adv);
            pwdEditText.setHint(R.string.password);
            pwdEditText.setVisibility(View.VISIBLE);

            pwdMessage.setVisibility(View.GONE);

            pwdHints.setVisibility(View.VISIBLE);
            getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cancel_button);
            break;
        case 3:
            if (iconHint != null)
                iconHint.setVisibility(View.GONE);
            if (PolicyProvider.isSte()) {
                setTitle(R.string.connect_pwd_ste);
            } else {
                setTitle(R.string.connect_pwd);
            }
            pwdEditText.setHint(R.string.email_pwd_hint);
            pwdEditText.setVisibility(View.VISIBLE);

            pwdMessage.setVisibility(View.GONE);
            pwdHints.setVisibility(View.GONE);
            getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cancel_button);
            break;
        }

        if (logger.vable())
            logger.v("InputPasswordDialog::onPrepareDialog-");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden for every button, before the switch.
        mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        switch (which) {
        case BUTTON_POSITIVE:
            EditText pwdEditText = (EditText) findViewById(R.id.pwd_edittext);
            serverBean.setMacPwd(pwdEditText.getText().toString());
            // The Handler is created on the thread running the click. Posting defers
            // connectToServer until after this click callback has returned.
            Handler handler = new Handler();
            Runnable procRun = new Runnable() {
                public void run() {
                    ((MainActivity) getOwnerActivity()).connectToServer(serverBean, serverStatus);
                }
            };
            handler.post(procRun);
            break;
        // Cancel needs no action here, because AlertDialog closes itself after any button click.
        default:
            break;
        }
    }
}
