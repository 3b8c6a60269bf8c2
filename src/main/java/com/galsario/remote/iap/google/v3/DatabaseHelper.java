/*
 * Opens the SQLite file that stores purchase receipts, at schema version 1. On first creation it
 * builds the table from the SQL that ReceiptBean.Columns supplies. An upgrade only logs the two
 * versions and leaves the schema as it is.
 */
package com.galsario.remote.iap.google.v3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsario.remote.iap.common.ReceiptBean;

public class DatabaseHelper extends SQLiteOpenHelper {
	DatabaseHelper(Context context) {
		// This name and version match DATABASE_NAME and DATABASE_VERSION in ReceiptDatabase.
		super(context, "remote2.googleV3", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (ReceiptDatabase.LOGGER.vable()) {
			ReceiptDatabase.LOGGER.v("GoogleV3DatabaseHelper::DatabaseHelper::onCreate ver:1");
		}
		db.execSQL(ReceiptBean.Columns.toSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (ReceiptDatabase.LOGGER.vable()) {
			ReceiptDatabase.LOGGER.v("GoogleV3DatabaseHelper::DatabaseHelper::onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
		}
	}
}
