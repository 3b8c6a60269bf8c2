/*
 * Collects a user name and password for the system default proxy, stores them in the app's shared
 * preferences, and then calls back the owning activity so it can go on. The owner creates the
 * dialog and then calls prepareDialog with a Bundle whose TYPE entry picks which activity class is
 * called back. prepareDialog must run after onCreate, because it clears the text fields that
 * onCreate looks up. Pressing OK, or Enter in the password field, saves the name and the encrypted
 * password, then posts the callback on a Handler. Cancel and dismissal store nothing.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.ActivateDeviceActivity;
import com.galsario.remote.cloud.portal.CreateAccountActivity;
import com.galsario.remote.cloud.portal.InitPasswordActivity;
import com.galsario.remote.cloud.portal.STELoginActivity;
import com.galsario.remote.cloud.portal.ResetPwdActivity;
import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class ProxyAuthDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	
    private static final String TAG = "ST-View";
    private static final StLogger LOG = StLogger.instance(TAG, 3);
	
	/**
	 * Values for TYPE in prepareDialog's Bundle. notifyOwnerActivity maps each value it handles to
	 * one owner activity class, and a value it does not list gets no callback.
	 */
	public final static int	CREATE_ACCOUNT_TYPE = 1;
	
	public final static int	OOBE_LOGIN_TYPE = 2;
	
	public final static int	TYPE_3 = 3;
	
	public final static int	TYPE_4 = 4;

	public final static int	TYPE_5 = 5;

	public final static int	RESET_PWD_TYPE = 6;

	private EditText nameEdit;
	
	EditText pwdEdit;
	
	/**
	 * Holds TYPE_4 until prepareDialog reads the Bundle. Neither TYPE_4 nor prepareDialog's
	 * fallback of 0 matches a case in notifyOwnerActivity.
	 */
	int type = TYPE_4;
	
    /**
     * The context must be an Activity, because it is cast and kept as the owner that
     * notifyOwnerActivity later casts to a concrete activity class.
     */
    public ProxyAuthDialog(Context context) {
        super(context);
        setOwnerActivity((Activity)context);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	if( LOG.vable() )
    		LOG.v("ProxyAuthorizationDialog::onCreate+");
    	
		LayoutInflater inflater = this.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.proxy_dialog, null);
		// The view, title and buttons are all set before super.onCreate runs at the end, since
		// that is where AlertDialog installs them into its layout.
		setView(contentView);
		
		initViews(contentView);
		setupListeners();
		
		super.onCreate(savedInstanceState);
		
		if( LOG.vable() )
    		LOG.v("ProxyAuthorizationDialog::onCreate-");
    }
	
	
	private void initViews( View contentView )
	{
		nameEdit = (EditText) contentView.findViewById(R.id.name_edittext);
		pwdEdit = (EditText) contentView.findViewById(R.id.pwd_edittext);
	}
	
	private void setupListeners( )
	{
		nameEdit.setOnKeyListener(new View.OnKeyListener() {

			// Enter in the name field moves focus to the password field on key release. Other keys
			// return false, so the EditText still handles them normally.
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& KeyEvent.ACTION_UP == event.getAction()) {
					pwdEdit.requestFocus();
					handled = true;
				}
				return handled;
			}

		});
		
		pwdEdit.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				boolean handled = false;
				// Enter in the password field acts like pressing OK: on key-down it clicks the
				// positive button, so onClick saves the credentials. The key-up event is left
				// unconsumed.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (KeyEvent.ACTION_DOWN == event.getAction()) {
						Button btn = getButton(BUTTON_POSITIVE);
						handled = btn.performClick();
					}
				}
				return handled;
			}
		});
		
		setTitle(getContext().getResources().getString(R.string.proxy_auth_title));
		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.ok_button), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel_button), this);
		
		setOnDismissListener(this);
	}
	

	public void prepareDialog(Bundle args) {
		
		if ( LOG.vable() )
			LOG.v("ProxyAuthorizationDialog::onPrepareDialog+");
		
		// Reads the system-wide default proxy. When it has a host, the title gains a second line
		// in the form "host : port".
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		
		String title = getContext().getString(R.string.proxy_auth_title);
		
		if (!TextUtils.isEmpty(host)) {
			title += "\n" + host.toString() + " : " + port;
		}
		
		setTitle(title);
		
		// A missing TYPE reads as 0, which matches no case in notifyOwnerActivity, so OK then
		// saves the credentials without calling anyone back.
		type = args.getInt("TYPE",0);
		
		// Both fields are cleared on each prepare, so text from an earlier showing is not reused.
		nameEdit.setText("");
		pwdEdit.setText("");
		
		if ( LOG.vable() )
			LOG.v("ProxyAuthorizationDialog::onPrepareDialog-");
	
	}
	
	// Lets the owner activity continue once the proxy credentials are saved
	private void notifyOwnerActivity( ) {
		// The callback runs after onClick has returned, on the thread that built this Handler,
		// which is the UI thread when called from a button click.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			
			public void run() {
				// Each TYPE value is tied to one activity class. The cast throws
				// ClassCastException if the owner is a different activity.
				switch( type )
				{
				case OOBE_LOGIN_TYPE:
					((STELoginActivity) getOwnerActivity()).onProxyAuthorized();
					break;
				case CREATE_ACCOUNT_TYPE:
					((CreateAccountActivity) getOwnerActivity()).onProxyAuthorized();
					break;
				case RESET_PWD_TYPE:
					((ResetPwdActivity) getOwnerActivity()).onProxyAuthorized();
					break;
				case 7:
					((InitPasswordActivity) getOwnerActivity()).onProxyAuthorized();
					break;
				case 8:
					((ActivateDeviceActivity)getOwnerActivity()).onProxyAuthorized();
					break;
				}
			}
		});
	}
		
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			
			SharedPreferences prefs = Common.getSharedPreferences(getContext());
			
			String name = nameEdit.getText().toString();
			String pwd = pwdEdit.getText().toString();
			String encrypt = null;
			
			try {
				// The password is encrypted before it is stored. If CipherHelper throws, the error
				// is only logged and the code goes on to store the result.
				encrypt = CipherHelper.getInstance(getContext()).encrypt( pwd );
			} catch (Exception e) {
				// Log out the exception
				if( LOG.eable() )
					LOG.e( "ProxyAuthorizationDialog::onClick e:" + e.toString());
			}
			
			// The name and password are written with two separate blocking commits before the
			// owner is notified, so the owner can read both when its callback runs.
			prefs.edit().putString("SP_KEY_PROXY_NAME", name).commit();
			prefs.edit().putString("SP_KEY_PROXY_PWD", encrypt).commit();
			
			notifyOwnerActivity( );
			
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
	
	
	public void onDismiss(DialogInterface dialog) {
	}
	  
}
