package com.galsario.remote.bean;

import android.content.res.Resources;
import android.database.Cursor;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.xml.FulongFeature;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * A feature of the account (code such as "anywhere_access", "xpad", "tp_joined"). timeLeft is the
 * seconds left when the cloud answered at timeBase (ms); a negative value means it never expires.
 */
public class FeatureBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Higher values are closer to expiry. getStatusString reports ENDING and EXPIRING the same as
	 * VALID.
	 */
	public static final int STATUS_PERMANENT = -1;
	public static final int STATUS_VALID = 0;
	/** Less than 30 days left. */
	public static final int STATUS_ENDING = 1;
	/** Less than 7 days left. */
	public static final int STATUS_EXPIRING = 2;
	public static final int STATUS_EXPIRED = 3;

	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private int id;
	private String account;
	private String code;
	private String kind;
	/**
	 * Kept as the cloud's text; msLeft parses it again on every call.
	 */
	private String timeLeft;
	private long timeBase;
	private boolean purchasable = true;

	public FeatureBean(FulongFeature feature) {
		code = feature.getCode();
		kind = feature.getKind();
		timeLeft = feature.getTimeLeft();
		purchasable = feature.getPurchasable();
		// The countdown starts when the bean is built, not when the reply was sent.
		timeBase = System.currentTimeMillis();
	}

	/** A row of IapRecordDatabase, columns in IapSqliteHelper's order. */
	public FeatureBean(Cursor cursor) {
		id = cursor.getInt(0);
		account = cursor.getString(1);
		code = cursor.getString(2);
		kind = cursor.getString(3);
		timeLeft = cursor.getString(4);
		timeBase = cursor.getLong(5);
	}

	public int getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCode() {
		return code;
	}

	public String getKind() {
		return kind;
	}

	public String getTimeLeft() {
		return timeLeft;
	}

	public long getTimeBaseValue() {
		return timeBase;
	}

	public boolean getPurchasable() {
		return purchasable;
	}

	/** Milliseconds left now, Long.MAX_VALUE for a permanent feature; unreadable time left is 0. */
	private long msLeft() {
		long seconds;
		try {
			// Null or non-numeric text throws here, and the feature then counts as expired.
			seconds = Long.parseLong(timeLeft.trim());
		} catch (Exception e) {
			return 0;
		}
		// Any negative value means permanent, not only -1.
		if (seconds < 0)
			return Long.MAX_VALUE;
		// Example: timeLeft "3600" read 10 minutes ago gives 3,600,000 - 600,000 = 3,000,000 ms.
		return seconds * 1000 - (System.currentTimeMillis() - timeBase);
	}

	public boolean isValid() {
		return msLeft() > 0;
	}

	public int getStatus() {
		long left = msLeft();
		if (left == Long.MAX_VALUE)
			return STATUS_PERMANENT;
		if (left <= 0)
			return STATUS_EXPIRED;
		// Example: 5 days left is EXPIRING, 20 days is ENDING, 40 days is VALID. Exactly 7 days
		// counts as ENDING.
		if (left < 7 * DAY_MS)
			return STATUS_EXPIRING;
		if (left < 30 * DAY_MS)
			return STATUS_ENDING;
		return STATUS_VALID;
	}

	/**
	 * status is passed in so that text and date come from one reading of the clock.
	 */
	public String getStatusString(Resources res, int status) {
		switch (status) {
		case STATUS_PERMANENT:
			return res.getString(R.string.feature_status_permanent);
		case STATUS_EXPIRED:
			return res.getString(R.string.feature_status_expired);
		default:
			return res.getString(R.string.feature_status_valid);
		}
	}

	/** The end date, "" for a permanent feature. */
	public String getExpireDateString(Resources res, int status) {
		if (status == STATUS_PERMANENT)
			return "";
		long seconds;
		try {
			seconds = Long.parseLong(timeLeft.trim());
		} catch (Exception e) {
			seconds = 0;
		}
		// The date is fixed at timeBase plus timeLeft, whatever the time now. Unreadable text
		// shows the timeBase date. The format follows the default locale.
		String date = DateFormat.getDateInstance().format(new Date(timeBase + seconds * 1000));
		return res.getString(status == STATUS_EXPIRED ? R.string.feature_expired_on : R.string.feature_expires_on, date);
	}
}
