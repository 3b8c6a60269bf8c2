/*
 * Holds one purchase receipt and moves it between forms. It is built from a store PurchaseResponse
 * for a new purchase or from a database Cursor row for a stored one. It is written out as
 * ContentValues for inserts and as name/value pairs for the cloud upload. The nested Columns enum
 * describes the schema, giving each column's name for writes and the table definition, and its
 * fixed position for cursor reads.
 */
package com.galsario.remote.iap.amazon;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.DateFormat;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.iap.common.ProductBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AmazonReceiptBean implements Serializable, Cloneable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Database row id, read only from cursor position 0; toContentValue leaves it out so the
	 * database assigns it on insert.
	 */
	private int Id;
	private String mUserId;
	private String mSku;
	private String mRequestId;
	private String mPurchaseToken;
	private String mTimeStamp;
	private String mPrice;
	private String mCurrency;
	
	public static final String  AMAZON_PURCHASE_RECEIPT_TABLE = "receipts";

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String token) {
		this.mUserId = token;
	}

	public int getID() {
		return Id;
	}

	public void setID(int id) {
		this.Id = id;
	}

	public String getSku() {
		return mSku;
	}

	public void setSku(String sku) {
		this.mSku = sku;
	}

	public String getRequestId() {
		return mRequestId;
	}

	public void setRequestId(String requestId) {
		this.mRequestId = requestId;
	}

	public String getPurchaseToken() {
		return mPurchaseToken;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.mPurchaseToken = purchaseToken;
	}

	public String getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.mTimeStamp = timeStamp;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String price) {
		this.mPrice = price;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public void setCurrency(String currency) {
		this.mCurrency = currency;
	}
	
	/**
	 * Keys come from Columns names; the row id is not included and is left to the database.
	 */
	public ContentValues toContentValue(){
		ContentValues cv = new ContentValues();
		cv.put(Columns.USER_ID.getName(), mUserId);
		cv.put(Columns.SKU.getName(), mSku);
		cv.put(Columns.REQUEST_ID.getName(), mRequestId);
		cv.put(Columns.PRICE.getName(), mPrice);
		cv.put(Columns.CURRENCY.getName(), mCurrency);
		cv.put(Columns.TIME_STAMP.getName(), mTimeStamp);
		cv.put(Columns.PURCHASE_TOKEN.getName(), mPurchaseToken);
		
		return cv;
		
	}
	
	/**
	 * Upload form of the receipt: transaction carries the request id, and receipt joins the
	 * purchase token and user id with a literal <br>, so token T and user U give T<br>U.
	 */
	public List<NameValuePair> getIAPContent(){
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
        ret.add(new BasicNameValuePair("currency", mCurrency));
        ret.add(new BasicNameValuePair("sku", mSku));
        ret.add(new BasicNameValuePair("price", mPrice));
        ret.add(new BasicNameValuePair("transaction", mRequestId));
        ret.add(new BasicNameValuePair("timestamp", mTimeStamp));
        ret.add(new BasicNameValuePair("receipt", mPurchaseToken + "<br>" + mUserId));
		return ret;
	}

	public AmazonReceiptBean(PurchaseResponse purchaseResponse) {
		final Receipt receipt = purchaseResponse.getReceipt();
		// SKU, price and currency come from the local catalog item whose store SKU (product key) the
		// receipt names. If no item has it, these three fields stay null.
		ProductBuilder item = FeatureShop.getInstance().getItemByName(receipt.getSku());
		
		mUserId = purchaseResponse.getUserId();
		mRequestId = purchaseResponse.getRequestId();
		
		if( null != item ){
			mSku = item.sku;
			// Stored as text, so a catalog price of 4.99f becomes "4.99".
			mPrice = Float.toString(item.price);
			mCurrency = item.currency;
		}

		// Subscriptions are stamped with their period start date; other receipts get the time this
		// bean is built.
		SubscriptionPeriod subscriptionPeriod = receipt.getSubscriptionPeriod();
		if( subscriptionPeriod != null ) {
			mTimeStamp = DateFormat.format("yyyy-MM-dd hh:mm:ss", subscriptionPeriod.getStartDate()).toString();
		}else{
			mTimeStamp = DateFormat.format("yyyy-MM-dd hh:mm:ss", (new Date())).toString();
		}

		mPurchaseToken = receipt.getPurchaseToken();
	}

	/**
	 * Reads by fixed position, so the query must return columns in table order: _id first, then
	 * the order toSQL writes them, which matches each Columns index.
	 */
	public AmazonReceiptBean(Cursor cursor) {
		Id = cursor.getInt(Columns.ID.getIndex());
		mUserId = cursor.getString(Columns.USER_ID.getIndex());
		mSku = cursor.getString(Columns.SKU.getIndex());
		mRequestId = cursor.getString(Columns.REQUEST_ID.getIndex());
		mPrice= cursor.getString(Columns.PRICE.getIndex());
		mCurrency = cursor.getString(Columns.CURRENCY.getIndex());
		mTimeStamp = cursor.getString(Columns.TIME_STAMP.getIndex());
		mPurchaseToken = cursor.getString(Columns.PURCHASE_TOKEN.getIndex());
	}
	
	@Override
	public String toString(){
		return ("(sku:" + mSku + " "
				+ "UserId:" + mUserId + " "
				+ "RequestId:" + mRequestId + " "
				+ "Price:" + mPrice + " "
				+ "Currency:" + mCurrency + " "
				+ "TimeStamp:" + mTimeStamp + " "
				+ "PurchaseToken:" + mPurchaseToken + ")" );
	}

    /**
     * Field-by-field copy from Object.clone; every field is an int or a String, so the copy shares
     * no mutable state with the original.
     */
    @Override
    public AmazonReceiptBean clone() throws CloneNotSupportedException {
        return (AmazonReceiptBean) super.clone();
    }

	/**
	 * Name is used as the ContentValues key and the SQL column name, index as the cursor position,
	 * and type in the CREATE TABLE statement.
	 */
	public enum Columns {
		ID("ID", 0, "INTEGER"),
		USER_ID("UserId", 1, "TEXT"),
		SKU("Sku", 2, "TEXT"),
		REQUEST_ID("RequestId", 3, "TEXT"),
		PURCHASE_TOKEN("PurchaseToken", 4, "TEXT"),
		TIME_STAMP("TimeStamp", 5, "TEXT"),
		PRICE("Price", 6, "TEXT"),
		CURRENCY("Currency", 7, "TEXT");
		
		private String name;
		private int index;
		private String type;
		
		Columns( String name, int index, String type ){
			this.name = name;
			this.index = index;
			this.type = type;
		}
		
		public String getName(){
			return this.name;
		}
		
		public int getIndex(){
			return this.index;
		}
		
		/**
		 * Writes _id INTEGER PRIMARY KEY in place of the ID entry, then the other columns in index
		 * order, giving CREATE TABLE receipts (_id INTEGER PRIMARY KEY,UserId TEXT,Sku
		 * TEXT,RequestId TEXT,PurchaseToken TEXT,TimeStamp TEXT,Price TEXT,Currency TEXT); a new
		 * column must go here at the position its index names.
		 */
		public static String toSQL(){
			StringBuilder ret = new StringBuilder();
			
			ret.append("," + Columns.USER_ID.name  + " " + Columns.USER_ID.type);
			ret.append("," + Columns.SKU.name  + " " + Columns.SKU.type);
			ret.append("," + Columns.REQUEST_ID.name  + " " + Columns.REQUEST_ID.type);
			ret.append("," + Columns.PURCHASE_TOKEN.name  + " " + Columns.PURCHASE_TOKEN.type);
			ret.append("," + Columns.TIME_STAMP.name  + " " + Columns.TIME_STAMP.type);
			ret.append("," + Columns.PRICE.name  + " " + Columns.PRICE.type);
			ret.append("," + Columns.CURRENCY.name  + " " + Columns.CURRENCY.type);
					
			String ss =  "CREATE TABLE " + AmazonReceiptBean.AMAZON_PURCHASE_RECEIPT_TABLE +
					" (_id INTEGER PRIMARY KEY"
					+ ret.toString() + ")";
			return ss;
		}
	}
}
