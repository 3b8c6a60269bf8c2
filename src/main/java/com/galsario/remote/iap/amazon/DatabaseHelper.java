/*
 * Opens the local SQLite file "remote2.amazon" at schema version 1 and creates the receipts table
 * from AmazonReceiptBean.Columns when the file is first made.
 */
package com.galsario.remote.iap.amazon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(final Context context) {
		super(context, "remote2.amazon", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		if(AmazonDatabaseHelper.logger.vable()) AmazonDatabaseHelper.logger.v(
				"AmazonDatabaseHelper::DatabaseHelper::onCreate ver:" + 1);
		// SQLiteOpenHelper calls this only when the database file is first created. An installed
		// file keeps its table as it is, since onUpgrade runs only on a version change.
		database.execSQL(AmazonReceiptBean.Columns.toSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(AmazonDatabaseHelper.logger.vable()) AmazonDatabaseHelper.logger.v(
				"AmazonDatabaseHelper::DatabaseHelper::onUpgrade oldVersion:"+oldVersion+" newVersion:"+newVersion);

	}
}
