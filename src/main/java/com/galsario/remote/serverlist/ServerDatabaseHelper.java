/*
 * Opens the "remote2.db" SQLite database at schema version 6 and keeps its four per-account
 * tables: macaddr, resolution, touchmode and addedip. A fresh install runs onCreate. An upgrade
 * walks the legacy servers table forward one version at a time by falling through the switch, and
 * at version 5 builds the new tables, copies rows into them and drops servers. A downgrade
 * recreates the four tables empty.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ServerDatabaseHelper extends SQLiteOpenHelper {

	ServerDatabaseHelper(Context context) {
		super(context, "remote2.db", null, 6);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if(DatabaseHelper.logger.vable())
			DatabaseHelper.logger.v("DatabaseHelper::onCreate ver:6");
		// Each table is dropped first, so calling this from onUpgrade or onDowngrade also wipes
		// any rows already there.
		String[] sqls = {
			"DROP TABLE IF EXISTS macaddr",
			"DROP TABLE IF EXISTS resolution",
			"DROP TABLE IF EXISTS touchmode",
			"DROP TABLE IF EXISTS addedip",
			"CREATE TABLE macaddr (_id INTEGER PRIMARY KEY, STAccount TEXT, UUID TEXT, MACAddress BLOB, Address TEXT, Port INTEGER)",
			"CREATE TABLE resolution (_id INTEGER PRIMARY KEY, STAccount TEXT, UUID TEXT, Resolution TEXT)",
			"CREATE TABLE touchmode (_id INTEGER PRIMARY KEY, STAccount TEXT, UUID TEXT, TouchMode INTEGER)",
			"CREATE TABLE addedip (_id INTEGER PRIMARY KEY, STAccount TEXT, Address TEXT, Port INTEGER)",
		};
		
		for (int i = 0; i < sqls.length; ++i) {
			db.execSQL(sqls[i]);
		}		
	}

	private void migrateData(SQLiteDatabase db) {
		// Relies on the earlier upgrade cases having added Address, MACAddress, STAccount and
		// TouchMode to servers. KindType 0 rows feed macaddr, resolution and touchmode, KindType 1
		// rows feed addedip, and empty or default values are not copied.
		String[] sqls = {
			"INSERT INTO macaddr (STAccount, UUID, MACAddress, Address, Port) SELECT STAccount, UUID, MACAddress, Address, Port FROM servers " +
				"WHERE KindType = 0 AND Address != '' AND MACAddress != '' AND MACAddress != X'000000000000'",
			"INSERT INTO resolution (STAccount, UUID, Resolution) SELECT STAccount, UUID, Resolution FROM servers " +
				"WHERE KindType = 0 AND Resolution != '' AND Resolution != 'server_native'",
			"INSERT INTO touchmode (STAccount, UUID, TouchMode) SELECT STAccount, UUID, TouchMode FROM servers " +
				"WHERE KindType = 0 AND TouchMode != '0' AND TouchMode != '1'",
			"INSERT INTO addedip (STAccount, Address, Port) SELECT STAccount, Address, Port FROM servers " +
				"WHERE KindType = 1 AND Address != '' AND Port != ''",
		};
			
		for (int i = 0; i < sqls.length; ++i) {
			db.execSQL(sqls[i]);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(DatabaseHelper.logger.iable())
			DatabaseHelper.logger.i("------------- Update DatabaseHelper from v" + oldVersion + " -> v" + newVersion + " ---------------");
		
		// Cases fall through, so an old version 2 database runs the steps for 2, 3, 4 and 5 in
		// turn. Any other old version drops servers and starts over with onCreate.
		switch(oldVersion){
		case 1:
			db.execSQL("ALTER TABLE servers ADD COLUMN Address TEXT");
			
			// fall through
		case 2:
			db.execSQL("ALTER TABLE servers ADD COLUMN MACAddress BLOB");
			db.execSQL("UPDATE servers SET KindType=0");
			db.execSQL("UPDATE servers SET KindType=1 where Address != ''");
			db.execSQL("DROP TABLE IF EXISTS contacts");

			// fall through
		case 3:
			{
				// Every existing row is tagged with the current DatabaseHelper.account, which is
				// escaped as a SQL literal before being concatenated into the UPDATE.
				String hashedPrivateKey = DatabaseUtils.sqlEscapeString(DatabaseHelper.account);
		        db.execSQL("ALTER TABLE servers ADD COLUMN STAccount TEXT");
		        db.execSQL("UPDATE servers SET STAccount=" + hashedPrivateKey);
			}

			// fall through
		case 4:
	        db.execSQL("ALTER TABLE servers ADD COLUMN TouchMode INTEGER");
	        db.execSQL("UPDATE servers SET TouchMode=0");

			// fall through
		case 5:
			// The new tables must exist before migrateData copies into them, and servers is
			// dropped only after the copy.
			this.onCreate(db);
			migrateData(db);
			db.execSQL("DROP TABLE IF EXISTS servers");
			break;
		default:
			db.execSQL("DROP TABLE IF EXISTS servers");
			this.onCreate(db);
			break;
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion ) {
		// Downgrade always toss table!! 
		onCreate(db);
	}

}
