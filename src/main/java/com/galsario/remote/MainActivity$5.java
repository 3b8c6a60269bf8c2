/*
 * Banner click handler: it hides the banner and appends an MD5 hex hash of the account id, plus a
 * semicolon, to a saved list, so the banner is recorded as seen for that account.
 */
package com.galsario.remote;

import android.view.View;

import com.galsario.remote.crypto.Digests;

class MainActivity$5 implements View.OnClickListener {
	final MainActivity activity;

	MainActivity$5(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String accountHash = null;
		this.activity.stbBannerView.setVisibility(View.GONE);
		// Semicolon-separated list of account hashes that already saw the banner
		String shown = this.activity.preferences.getString("SP_KEY_STB_NOTIFICATION_SHOWN", null);
		// A missing preference starts the list as an empty string.
		if (shown == null) {
			shown = new String();
		}

		try {
			accountHash = Digests.md5Hex(this.activity.accountInfo.getAccountId().getBytes());
		} catch (Exception e) {
			if (MainActivity.LOG.eable()) {
				MainActivity.LOG.e("initStbBannerView:encryptMD5ToString " + e.toString());
			}
		}

		// For example, a saved "h1;" and the hash "h2" give "h1;h2;"; if the same account clicks
		// again, its hash is appended a second time.
		String updated = shown + accountHash + ";";
		this.activity.preferences.edit().putString("SP_KEY_STB_NOTIFICATION_SHOWN", updated).commit();
	}
}
