/*
 * Stores purchase receipts in the SQLite table "receipts", keeping the receipt text encrypted with
 * CipherHelper. open creates a fresh DatabaseHelper, and close releases it. Callers must call open
 * before insert, delete, query or deleteAll, because those use dbHelper. insert encrypts the
 * receipt on a clone before writing, and query decrypts each row on a clone when reading back.
 */
package com.galsario.remote.iap.google.v3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.iap.common.ReceiptBean;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.List;

public class ReceiptDatabase {
	private final static String LOG_TAG = "ST-FeatureShop";
	private static final String DATABASE_NAME = "remote2.googleV3";
	private static final int DATABASE_VERSION = 1;

	/**
	 * This logger is shared with DatabaseHelper.
	 */
	static final StLogger LOGGER = StLogger.instance("ST-FeatureShop", 3);

	private Context context;
	protected DatabaseHelper dbHelper;

	public ReceiptDatabase(Context ctx) {
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::constructor");
		}
		this.context = ctx;
	}

	public boolean open() {
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::open");
		}
		// Each call replaces dbHelper, so open and close are paired around every operation rather
		// than kept open.
		dbHelper = new DatabaseHelper(context);
		return true;
	}

	public boolean close() {
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::close");
		}
		try {
			// A failure while closing is logged and still reported as true.
			dbHelper.close();
		} catch (Exception e) {
			if (LOGGER.eable()) {
				LOGGER.e("GoogleV3DatabaseHelper::close exception:" + e.toString());
			}
		}
		return true;
	}

	private ReceiptBean encrypt(final ReceiptBean bean) {
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::encrypt() bean:" + bean.toString());
		}
		try {
			// Only the receipt field is encrypted. The change is made on a clone, so the caller's
			// bean keeps its plaintext.
			final String enc = CipherHelper.getInstance(context.getApplicationContext()).encrypt(bean.getReceipt());
			final ReceiptBean encrypted = bean.clone();
			encrypted.setReceipt(enc);
			if (LOGGER.vable()) {
				LOGGER.v("GoogleV3DatabaseHelper::encrypt() encrypted bean:" + encrypted.toString());
			}
			return encrypted;
		} catch (CloneNotSupportedException e) {
			if (LOGGER.eable()) {
				LOGGER.e("GoogleV3DatabaseHelper::encrypt()" + e.toString());
			}
			// If cloning fails, the method returns null in place of a bean.
			return null;
		}
	}

	private ReceiptBean decrypt(final ReceiptBean bean) {
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::decrypt() bean:" + bean.toString());
		}
		try {
			// This mirrors encrypt: the receipt text is decrypted into a clone, and the row bean
			// is left untouched.
			final String enc = CipherHelper.getInstance(context.getApplicationContext()).decrypt(bean.getReceipt());
			final ReceiptBean decrypted = bean.clone();
			decrypted.setReceipt(enc);
			if (LOGGER.vable()) {
				LOGGER.v("GoogleV3DatabaseHelper::decrypt() decrypted bean:" + decrypted.toString());
			}
			return decrypted;
		} catch (CloneNotSupportedException e) {
			if (LOGGER.eable()) {
				LOGGER.e("GoogleV3DatabaseHelper::decrypt()" + e.toString());
			}
			return null;
		}
	}

	public long insert(final ReceiptBean bean) {
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::insert bean:" + bean.toString());
		}
		final ReceiptBean encrypted = encrypt(bean);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row ID, or -1 if the insert fails.
		long rowId = db.insert("receipts", null, encrypted.toContentValue());
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::insert rowId:" + rowId);
		}
		return rowId;
	}

	public boolean delete(final ReceiptBean bean) {
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::delete bean:" + bean.toString());
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// This removes every row with the given SKU. A null SKU becomes the text "null", so it
		// matches only rows that store that text. The method returns true when at least one row
		// was removed.
		int rowAffected = db.delete("receipts", ReceiptBean.Columns.SKU + "=?", new String[] { String.valueOf(bean.getSku()) });
		return (rowAffected > 0);
	}

	public List<ReceiptBean> query() {
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::query");
		}
		List<ReceiptBean> list = new ArrayList<ReceiptBean>();
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			// All columns of all rows are fetched.
			cursor = db.query("receipts", null, null, null, null, null, "");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// Each row becomes a ReceiptBean and is decrypted before it is added to
						// the list.
						final ReceiptBean decrypted = decrypt(new ReceiptBean(cursor));
						list.add(decrypted);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			// Errors are logged at verbose level only. The list is still returned, holding the
			// rows read before the failure, or none.
			if (LOGGER.vable()) {
				LOGGER.v("GoogleV3DatabaseHelper::query exception:" + e.toString());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return list;
	}

	public void deleteAll() {
		if (LOGGER.vable()) {
			LOGGER.v("GoogleV3DatabaseHelper::deleteAll");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// With no where clause, every stored receipt is deleted.
		db.delete("receipts", null, null);
	}

}
