/*
 * Keeps Amazon purchase receipts in a local SQLite table named receipts. The purchase token and
 * user id are encrypted on the way in and decrypted on the way out. open must run before any other
 * method, because it creates the DatabaseHelper that insert, delete, queryAll, deleteAll and close
 * all use.
 */
package com.galsario.remote.iap.amazon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.List;

public class AmazonDatabaseHelper {
	private static final String logTag = "ST-FeatureShop";
	static final StLogger logger = StLogger.instance(logTag, 3);
	
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "remote2.amazon";
    protected DatabaseHelper dbHelper;
	private Context context;
	
	public AmazonDatabaseHelper(Context context) {
		if(logger.vable()) logger.v("AmazonDatabaseHelper::constructor");
		this.context = context;
	}

	public boolean open() {
		if(logger.vable()) logger.v("AmazonDatabaseHelper::open");
		// Each call builds a new helper, and SQLiteOpenHelper opens the file lazily on the first
		// getWritableDatabase or getReadableDatabase call.
		dbHelper = new DatabaseHelper(context);	
		return true;
	}

	public boolean close() {	
		
		if(logger.vable()) 
			logger.v("AmazonDatabaseHelper::close");
		
		// Close failures are logged and still reported as true. This includes the null helper left
		// when open was never called.
		try{
			dbHelper.close();
		}catch(Exception e){
			if(logger.eable())
				logger.e("AmazonDatabaseHelper::close exception:"+e.toString());
		}
		
		return true;
	}
	/**
	 * Only the purchase token and user id go through the app-wide CipherHelper, and they are set
	 * on a clone of the bean. Returns null if cloning throws CloneNotSupportedException.
	 */
	private AmazonReceiptBean encrypt(AmazonReceiptBean bean){
		if(logger.vable())
			logger.v("AmazonDatabaseHelper::encrypt() bean:"+bean.toString());
		AmazonReceiptBean clone = null;
		
		try {
			CipherHelper cipherHelper = CipherHelper.getInstance(context.getApplicationContext());
			String encryptedPurchaseToken = cipherHelper.encrypt(bean.getPurchaseToken());
			String encryptedUserId = cipherHelper.encrypt(bean.getUserId());
			
			clone = bean.clone();
			clone.setPurchaseToken(encryptedPurchaseToken);
			clone.setUserId(encryptedUserId);
			
			if(logger.vable()){
				logger.v("AmazonDatabaseHelper::encrypt() encrypted bean:"+clone.toString());
			}
		} catch (CloneNotSupportedException e) {
			if(logger.eable())
				logger.e("AmazonDatabaseHelper::encrypt()"+e.toString());
		}
		
		return clone;
	}
	/**
	 * Works like encrypt in reverse: the stored token and user id pass through
	 * CipherHelper.decrypt and are set on a clone. Returns null if cloning fails.
	 */
	private AmazonReceiptBean decrypt(AmazonReceiptBean bean){
		if(logger.vable())
			logger.v("AmazonDatabaseHelper::decrypt() bean:"+bean.toString());
		AmazonReceiptBean clone = null;
		
		try {
			CipherHelper cipherHelper = CipherHelper.getInstance(context.getApplicationContext());
			String encryptedPurchaseToken = cipherHelper.decrypt(bean.getPurchaseToken());
			String encryptedUserId = cipherHelper.decrypt(bean.getUserId());
			
			clone = bean.clone();
			clone.setPurchaseToken(encryptedPurchaseToken);
			clone.setUserId(encryptedUserId);
			
			if(logger.vable()){
				logger.v("AmazonDatabaseHelper::decrypt() decrypted bean:"+clone.toString());
			}
		} catch (CloneNotSupportedException e) {
			if(logger.eable())
				logger.e("AmazonDatabaseHelper::decrypt()"+e.toString());
		}
		
		return clone;
	}

	public long insert(AmazonReceiptBean bean){
		if(logger.vable())
			logger.v("AmazonDatabaseHelper::insert bean:"+bean.toString());
		// The row's columns come from the encrypted clone, not from bean.
		AmazonReceiptBean encryptedBean = encrypt(bean);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 when the row could not be written, and that value is
		// passed back unchanged.
		long rowId = db.insert("receipts", null,
				encryptedBean.toContentValue());
		
		if(logger.vable())
			logger.v("AmazonDatabaseHelper::insert rowId:"+rowId);
		
		return rowId;
	}
	public boolean delete(final AmazonReceiptBean bean){
		
		if(logger.vable()){
			logger.v("AmazonDatabaseHelper::delete bean:"+bean.toString());
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row whose SKU column equals the bean's SKU, so all receipts for that SKU
		// go, not only this one. Returns true if at least one row matched.
		int count = db.delete("receipts", AmazonReceiptBean.Columns.SKU+"=?", new String[]{String.valueOf(bean.getSku())});
		
		return (count > 0);
	}
	public List<AmazonReceiptBean> queryAll(){
		
		if(logger.vable())
			logger.v("AmazonDatabaseHelper::query");
		
		List<AmazonReceiptBean> beanList = new ArrayList<AmazonReceiptBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = null;
		try{
			// Selects all columns, sorted by _id ascending.
			c = db.query("receipts", null, null, null,
					null, null, "_id");
			if(c!=null){
				if(c.moveToFirst()){
					do{
						// Each row is rebuilt from the cursor and then decrypted. If anything
						// throws part way through, it is logged and the rows read so far are
						// returned.
						AmazonReceiptBean bean = decrypt(new AmazonReceiptBean(c));
						beanList.add(bean);
					}while(c.moveToNext());
				}
			}
		}catch(Exception e){
			if(logger.vable())
				logger.v("AmazonDatabaseHelper::query exception:"+e.toString());
		} finally{
			// The cursor is closed on every path, including after an exception.
			if(c!=null)
				c.close();
		}
		
		return beanList;
	}

	public void deleteAll() {
		if (logger.vable()) {
			logger.v("AmazonDatabaseHelper::deleteAll");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause removes every row in receipts.
		db.delete("receipts", null, null);
	}

}
