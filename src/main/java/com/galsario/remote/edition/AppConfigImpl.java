package com.galsario.remote.edition;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common.ProductType;

/**
 * What each edition shows and allows. This class answers for STP and STB; StePolicy for STE.
 */
public class AppConfigImpl {
	/**
	 * Only getUserAgentTag reads it; every other answer here is the same for STP and STB.
	 */
	protected final ProductType productType;

	/**
	 * Package-private: only this package makes one, as PolicyProvider does.
	 */
	AppConfigImpl(ProductType productType) {
		this.productType = productType;
	}

	public int getAppNameResId() {
		return R.string.app_galsario;
	}

	/** Support mail address for logs and contact mails. */
	public String getContactEmail() {
		return "support@galsario.example";
	}

	public String getTicketUrl() {
		return "http://support.example/tickets/new";
	}

	public String getForumsUrl() {
		return "http://support.example/forums";
	}

	/** The edition's name, last part of the cloud User-Agent. */
	public String getUserAgentTag() {
		// The enum constant's name, so renaming a ProductType constant changes the User-Agent.
		return productType.name();
	}

	public int getHelpComputerListLayout() {
		return R.layout.help_computer_list;
	}

	public int getHelpFindComputerLayout() {
		return R.layout.help_find_computer;
	}

	/** Put into help_discovery_3_context: the name of what must run on the computer. */
	public int getDiscoveryHelpStringRes() {
		return R.string.app_galsario;
	}

	/**
	 * StePolicy returns the opposite for each boolean it overrides. Those it leaves alone (offline
	 * default, timeout retry, reconnect, notification, specify IP, cloud server name) hold for all
	 * three editions.
	 */
	public boolean getShowOfflineDefault() {
		return true;
	}

	public boolean getUserTrackingDefault() {
		return true;
	}

	public boolean isCreateAccountEnabled() {
		return true;
	}

	/** Link from the STE login to the public cloud (STB). */
	public boolean isSwitchToStbEnabled() {
		return false;
	}

	/** Link from the public cloud login to a company server (STE). */
	public boolean isSwitchToSteEnabled() {
		return true;
	}

	/** Whether the login asks for the server address. */
	public boolean isUrlInputShown() {
		return false;
	}

	public boolean isSubTitleShown() {
		return true;
	}

	/** True shows a hint dialog for a forgotten password instead of the reset page. */
	public boolean showsForgotPasswordHint() {
		return false;
	}

	public boolean usesInfoDialogFragment() {
		return true;
	}

	public boolean isTimeoutRetryAllowed() {
		return true;
	}

	public boolean isFeatureShopEnabled() {
		return true;
	}

	public boolean isReconnectAllowed() {
		return true;
	}

	/** Whether the account page shows the cloud's notification for the user. */
	public boolean shouldShowNotification() {
		return true;
	}

	public boolean isSpecifyIpEnabled() {
		return true;
	}

	/** Whether streamer upgrades are offered. */
	public boolean isUpdateNeeded() {
		return true;
	}

	/** Whether a probed server takes the name it is registered under in the cloud. */
	public boolean useCloudServerName() {
		return true;
	}
}
