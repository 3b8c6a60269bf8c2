package com.galsario.remote.edition;

import android.content.Context;

import com.galsario.remote.cloud.xml.FulongPolicy;
import com.galsario.remote.utils.Common.ProductType;

/**
 * STE edition: a company server. Its policy (password saving, frame rate, session idle) arrives
 * with GetPolicyRequest and holds until the login changes to another server or account.
 */
public class StePolicy extends AppConfigImpl {
	/**
	 * Package-private so PolicyProvider.isPolicyBooted can read it; only applyPolicy sets it true.
	 */
	boolean booted = false;
	private boolean savePassword = true;
	/**
	 * 0 until a policy arrives; applyPolicy then takes the server's value as it is.
	 */
	private int frameRate = 0;
	/** Seconds of idle session before it is closed; 0 for none. */
	private int sessionIdle = 0;
	private boolean ignoreSslCert = false;

	StePolicy() {
		super(ProductType.STE);
	}

	public void applyPolicy(FulongPolicy policy) {
		// The server sends this flag as a number; any non-zero value allows saving.
		savePassword = policy.getSavePassword() != 0;
		frameRate = policy.getFrameRate();
		sessionIdle = policy.getSessionIdle();
		booted = true;
	}

	/**
	 * Back to the defaults until the policy is fetched again. A new account on the same server
	 * (sameServer true) keeps the choice to ignore the server's certificate.
	 */
	public void resetPolicyState(boolean sameServer, Context context) {
		// These must match the field defaults, so a reset StePolicy answers like a new one, apart
		// from ignoreSslCert when sameServer is true.
		booted = false;
		savePassword = true;
		frameRate = 0;
		sessionIdle = 0;
		if (!sameServer)
			ignoreSslCert = false;
	}

	/** Whether the password may be kept, so the user stays signed in. */
	public boolean isStayLoginAllowed() {
		return savePassword;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public int getSessionIdle() {
		return sessionIdle;
	}

	public boolean isIgnoreSslCert() {
		return ignoreSslCert;
	}

	public void setIgnoreSslCert(boolean ignoreSslCert) {
		this.ignoreSslCert = ignoreSslCert;
	}

	@Override
	public boolean isCreateAccountEnabled() {
		return false;
	}

	@Override
	public boolean isSwitchToStbEnabled() {
		return true;
	}

	@Override
	public boolean isSwitchToSteEnabled() {
		return false;
	}

	@Override
	public boolean isUrlInputShown() {
		return true;
	}

	@Override
	public boolean isSubTitleShown() {
		return false;
	}

	@Override
	public boolean showsForgotPasswordHint() {
		return true;
	}

	@Override
	public boolean usesInfoDialogFragment() {
		return false;
	}

	@Override
	public boolean isFeatureShopEnabled() {
		return false;
	}

	@Override
	public boolean getUserTrackingDefault() {
		return false;
	}

	@Override
	public boolean isUpdateNeeded() {
		return false;
	}
}
