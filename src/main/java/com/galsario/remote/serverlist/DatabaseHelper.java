/*
 * Stores per-server client settings in SQLite: Wake-on-LAN MAC, address and port records, a chosen
 * resolution and touch mode per server UUID, and manually added address/port pairs. Every query
 * and insert is scoped to the static account set by open, so rows of different accounts share the
 * same tables without mixing. open must run before any other method, because it creates the helper
 * that hands out the readable and writable database handles; close releases that helper. Save
 * methods first look up an existing row and update it when found, inserting a new row only when
 * none matches.
 */
package com.galsario.remote.serverlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.bean.WOLDataBean;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
	
    static final StLogger logger  = StLogger.instance("ST-Main", 3);

	protected static final String TABLE_SERVERS = "servers";
	protected static final String TABLE_CONTACTS = "contacts";
	protected static final String TABLE_MAC_ADDR = "macaddr";
	protected static final String TABLE_RESOLUTION = "resolution";
	protected static final String TABLE_TOUCH_MODE = "touchmode";
	protected static final String TABLE_ADDED_IP = "addedip";
	
	private static final String DATABASE_NAME = "remote2.db";
	private static final int DATABASE_VERSION = 6;
	
	protected ServerDatabaseHelper helper;
	/**
	 * Shared by all instances; each open call replaces it, so from then on queries from any
	 * instance use the latest account.
	 */
	static String account = "";
	
	public boolean open(Context context,String account) {
		if (logger.vable()) {
			logger.v("DatabaseHelper::open account:"+account);
		}
		
		DatabaseHelper.account = account;
		helper = new ServerDatabaseHelper(context);
		return true;
	}
	
	public boolean close() {
		if (logger.vable()) {
			logger.v("DatabaseHelper::close");
		}
		
		// Exceptions from closing are swallowed, so close always reports true.
		try {
			helper.close();
		} catch (Exception e) {}

		return true;
	}
	
	/**
	 * Turns bytes into uppercase hex, two digits per byte, for the X'..' blob literal in
	 * saveWolData; for example {0x0A, 0xFF} gives "0AFF". If iterating fails, as with a null
	 * array, "NULL" is appended instead.
	 */
	private String toHex(byte[] bytes) {
		StringBuffer stringBuffer = new StringBuffer();
		try {
            for (byte b : bytes)
            	stringBuffer.append(String.format("%02X", b));
        } catch (Exception exception) {
        	stringBuffer.append("NULL");
        }
		return stringBuffer.toString();
	}
	
	/**
	 * Returns all WOL rows for this account and server UUID in _id order. When none match it
	 * returns null rather than an empty list, so callers must check for null.
	 */
	public List<WOLDataBean> getWolData(String uuid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_MAC_ADDR, null,
				"STAccount=" + DatabaseUtils.sqlEscapeString(account) + " AND UUID=" + DatabaseUtils.sqlEscapeString(uuid), null, null, null, "_id");
		if (cursor != null) {
			if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				List<WOLDataBean> list = new ArrayList<WOLDataBean>();
				do {
					list.add(new WOLDataBean(cursor));
				} while (cursor.moveToNext());
				cursor.close();
				return list;
			}
		}
		return null;
	}
	
	public Boolean saveWolData(String uuid, byte[] macAddr, String addr, int port) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Matches on account, UUID and the exact MAC bytes, with the MAC compared as a blob
		// literal. The same server can therefore have several rows, one per MAC.
		Cursor cursor = db.query(TABLE_MAC_ADDR, null,
				"STAccount=" + DatabaseUtils.sqlEscapeString(account)
						+ " AND UUID=" + DatabaseUtils.sqlEscapeString(uuid)
						+ " AND MACAddress=X'" + toHex(macAddr) + "'",
				null, null, null, "_id");
		// Found: only Address and Port of the first matching row are rewritten, and account, UUID
		// and MAC stay as the key. The result is true when at least one row was updated.
		if (cursor != null && cursor.moveToFirst()) {
			int columnId = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			ContentValues contentValues = new ContentValues();
			contentValues.put("Address", addr);
			contentValues.put("Port", port);
			return db.update(TABLE_MAC_ADDR, contentValues, "_id=" + columnId,
					null) > 0;
		} else {
			if (null != cursor) {
				cursor.close();
			}

			ContentValues contentValues = new ContentValues();
			contentValues.put("STAccount", account);
			contentValues.put("UUID", uuid);
			contentValues.put("MACAddress", macAddr);
			contentValues.put("Address", addr);
			contentValues.put("Port", port);
			// insert returns the new row id, or -1 on failure, so any id of zero or more counts as
			// success.
			return db.insert(TABLE_MAC_ADDR, null, contentValues) > -1;
		}
	}

	
	/**
	 * Returns a cursor already on the first matching row, lowest _id first, or null when nothing
	 * matches. A non-null result must be closed by the caller.
	 */
	private Cursor queryByUuid(SQLiteDatabase db, String table, String uuid) {
		Cursor cursor = db.query(table, null,
				"STAccount=" + DatabaseUtils.sqlEscapeString(account)
						+ " AND UUID=" + DatabaseUtils.sqlEscapeString(uuid),
				null, null, null, "_id");
		if (cursor != null) {
			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor = null;
			}
		}
		return cursor;
	}
	
	/**
	 * Returns the stored resolution key for the server, or null if none was saved.
	 */
	public String getResolution (String uuid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = queryByUuid(db, TABLE_RESOLUTION, uuid);
		if (null == cursor) {
			return null;
		} else {
			String resolution = cursor.getString(cursor
					.getColumnIndex("Resolution"));
			cursor.close();
			return resolution;
		}
	}
	
	/**
	 * Inserts a row on the first save for this account and UUID; otherwise it updates only the
	 * Resolution column of the first matching row.
	 */
	public Boolean saveResolution(String uuid, String resolution) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = queryByUuid(db, TABLE_RESOLUTION, uuid);
		if (null == cursor) {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("STAccount", account);
			contentValues.put("UUID", uuid);
			contentValues.put("Resolution", resolution);
			
			return db.insert(TABLE_RESOLUTION, null, contentValues) > -1;
		} else {
			int columnId = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			ContentValues contentValues = new ContentValues();
			contentValues.put("Resolution", resolution);
			return db.update(TABLE_RESOLUTION, contentValues, "_id="
					+ columnId, null) > 0;
		}
	}
	
	/**
	 * When no row exists, the ordinal of TouchMode.UNDEFINED_MODE is returned, so callers can tell
	 * "never saved" apart from a stored mode.
	 */
	public int getTouchMode(String uuid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = queryByUuid(db, TABLE_TOUCH_MODE, uuid);
		if (null == cursor) {
			return SessionEventHandler.TouchMode.UNDEFINED_MODE.ordinal();
		} else {
			int touchMode = cursor.getInt(cursor.getColumnIndex("TouchMode"));
			cursor.close();
			return touchMode;
		}
	}
	
	/**
	 * Same insert-or-update pattern as saveResolution, keyed by account and UUID.
	 */
	public Boolean saveTouchMode(String uuid, int touchMode) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = queryByUuid(db, TABLE_TOUCH_MODE, uuid);
		if (null == cursor) {
			ContentValues contentValues = new ContentValues();

			contentValues.put("STAccount", account);
			contentValues.put("UUID", uuid);
			contentValues.put("TouchMode", touchMode);

			return db.insert(TABLE_TOUCH_MODE, null, contentValues) > -1;
		} else {
			int columnId = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			ContentValues contentValues = new ContentValues();
			contentValues.put("TouchMode", touchMode);
			return db.update(TABLE_TOUCH_MODE, contentValues, "_id="
					+ columnId, null) > 0;
		}
	}
	
	/**
	 * Lists the added address/port pairs of the current account in _id order, or returns null when
	 * there are none.
	 */
	public List<IPPortPairBean> getAddedIps() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_ADDED_IP, null,
				"STAccount=" + DatabaseUtils.sqlEscapeString(account), null,
				null, null, "_id");
		if (cursor != null) {
			if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				List<IPPortPairBean> list = new ArrayList<IPPortPairBean>();
				do {
					list.add(new IPPortPairBean(cursor));
				} while (cursor.moveToNext());
				cursor.close();
				return list;
			}
		}
		return null;
	}
	
	/**
	 * Gives the _id of the first row matching account, address and port, or -1 when no row
	 * matches. Both saveAddedIp and deleteAddedIp use this result to decide what to do.
	 */
	private int findAddedIpId(SQLiteDatabase db, String addr, int port) {
		Cursor cursor = db.query(TABLE_ADDED_IP, null,
				"STAccount=" + DatabaseUtils.sqlEscapeString(account)
						+ " AND Address=" + DatabaseUtils.sqlEscapeString(addr)
						+ " AND Port=" + port, null, null, null, "_id");
		int columnId = -1;
		if (cursor != null && cursor.moveToFirst()) {
			columnId = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
		} else {
			if (null != cursor) {
				cursor.close();
			}
		}
		
		return columnId;
	}
	
	public Boolean saveAddedIp(String addr, int port) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int columnId = findAddedIpId(db, addr, port);
		if (-1 == columnId) {
			ContentValues contentValues = new ContentValues();

			contentValues.put("STAccount", account);
			contentValues.put("Address", addr);
			contentValues.put("Port", port);

			return (int) db.insert(TABLE_ADDED_IP, null, contentValues) > -1;
		} else {
			// A pair that is already stored counts as saved, so no duplicate is inserted and the
			// call still reports true.
			return true;
		}
	}
	
	/**
	 * Deletes the matching row if one exists. The result is true in both cases, so it does not
	 * tell whether anything was removed.
	 */
	public Boolean deleteAddedIp(String addr, int port) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int columnId = findAddedIpId(db, addr, port);
		if (-1 != columnId) {
			db.delete(TABLE_ADDED_IP, "_id=" + columnId, null);
		}
		return true;
	}
}
