/*
 * Carries one purchase receipt as strings, plus an integer row id, and converts it between three
 * forms: ContentValues for writing a table row, a name-value list for a request, and a database
 * Cursor for reading a row back. The nested Columns enum supplies each column's name for writing,
 * its cursor position for reading, and its SQL type for the CREATE TABLE statement. The Cursor
 * constructor reads by fixed position, so the column order that toSQL produces must stay equal to
 * the enum indexes.
 */
package com.galsario.remote.iap.common;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReceiptBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
		
	/**
	 * Row id, read from cursor position 0. toContentValue never writes it, so on insert the
	 * table's INTEGER PRIMARY KEY assigns the id.
	 */
	private int Id;
	private String mCurrency;
	private String mSku;
	/**
	 * Price is kept as text to match its TEXT column, unlike ProductBuilder, which keeps a float.
	 */
	private String mPrice;
	private String mTransaction;
	private String mTimeStamp;
	private String mReceipt;
	
	public String getTransaction() {
		return mTransaction;
	}
	public void setTransaction(String mTransaction) {
		this.mTransaction = mTransaction;
	}
	public int getID() {
		return Id;
	}
	public void setID(int id) {
		Id = id;
	}	
	public String getSku() {
		return mSku;
	}
	public void setSku(String sku) {
		this.mSku = sku;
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
	public String getReceipt() {
		return mReceipt;
	}
	public void setReceipt(String receipt) {
		this.mReceipt = receipt;
	}
	
	/**
	 * Maps every field except the id to its column name. A null field is stored as a null value
	 * instead of being left out.
	 */
	public ContentValues toContentValue()
	{		
		ContentValues map = new ContentValues();
		map.put(Columns.SKU.getName(), this.mSku);
		map.put(Columns.TRANSACTION.getName(), this.mTransaction);
		map.put(Columns.PRICE.getName(), this.mPrice);
		map.put(Columns.CURRENCY.getName(), this.mCurrency);
		map.put(Columns.TIME_STAMP.getName(), this.mTimeStamp);		
		map.put(Columns.RECEIPT.getName(), this.mReceipt);
		return map;
	}
	
	/**
	 * Builds a new list of six pairs in a fixed order. Their lowercase keys differ from the column
	 * names, for example "timestamp" against "TimeStamp", and null fields give pairs with null
	 * values.
	 */
	public List<NameValuePair> getIAPContent()
	{		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("currency", this.mCurrency));
		params.add(new BasicNameValuePair("sku", this.mSku));
        params.add(new BasicNameValuePair("price", this.mPrice));
        params.add(new BasicNameValuePair("transaction", this.mTransaction));
        params.add(new BasicNameValuePair("timestamp", this.mTimeStamp));
        params.add(new BasicNameValuePair("receipt", this.mReceipt));

		return params;
	}
	
	/**
	 * Declaration order differs from index order. The index is the cursor position, and it matches
	 * the order in which toSQL lists the columns.
	 */
	public enum Columns {
		ID("ID", 0,"INTEGER"), 
		CURRENCY("Currency", 5,"TEXT"), 
		SKU("Sku", 1,"TEXT"),
		PRICE("Price", 4,"TEXT"), 
		TRANSACTION("Transaction", 2,"TEXT"),
		TIME_STAMP("TimeStamp", 3,"TEXT"),
		RECEIPT("Receipt", 6,"TEXT");

		private String name;
		private int index;
		private String type;

		private Columns(String colName, int index,String type) {
			this.name = colName;
			this.index = index;
			this.type = type;
		}

		public String getName() {
			return this.name;
		}

		public int getIndex() {
			return this.index;
		}

		/**
		 * Lists _id first, then Sku, Transaction, TimeStamp, Price, Currency and Receipt, which
		 * gives positions 0 to 6 equal to each entry's index. For example, SKU adds ",Sku TEXT" at
		 * position 1. Reordering these fragments without changing the indexes would make the
		 * Cursor constructor read the wrong columns.
		 */
		public static String toSQL() {
			
		    String cur = "," + CURRENCY.name + " " + CURRENCY.type;
		    String sku = "," + SKU.name + " " + SKU.type;
		    String price = "," + PRICE.name + " " + PRICE.type;
		    String transaction = "," + TRANSACTION.name + " " + TRANSACTION.type;
		    String timestamp = "," + TIME_STAMP.name + " " + TIME_STAMP.type;		    
		    String receipt = "," + RECEIPT.name + " " + RECEIPT.type;
		    
		    // toSQL writes the key column as the literal "_id INTEGER PRIMARY KEY". The ID entry's
		    // name and type are never used, and only its index 0 is read.
		    String query = "CREATE TABLE " + PURCHASE_RECEIPT_TABLE + " (_id INTEGER PRIMARY KEY" 
		        + sku + transaction + timestamp + price + cur + receipt+")";
			return query;
		}
	}
	
	public static final String PURCHASE_RECEIPT_TABLE = "receipts";
	
	/**
	 * Sets every field except the id, which keeps its default of 0.
	 */
	private ReceiptBean(String sku, String transaction, String price, String currency,String timeStamp,String Receipt)
	{			
		this.mSku = sku;
		this.mTransaction = transaction;
		this.mPrice = price;
		this.mCurrency = currency;
		this.mTimeStamp = timeStamp;
		this.mReceipt = Receipt;
	}
	
	/**
	 * The public way to build a new receipt. All fields except the SKU start null, and the setters
	 * fill them in.
	 */
	public ReceiptBean(String sku)
	{		
		this(sku,null,null,null,null,null);
	}
	
	/**
	 * Instantiates from a cursor over the receipts table, reading each value
	 * by the index of its {@link Columns} entry.
	 * @param cursor the {@linkplain Cursor} positioned on a receipt row
	 */
	public ReceiptBean(Cursor cursor)
	{			
		// The cursor must be on a row whose columns follow the toSQL order, for example a query
		// that selects all columns. Each value is read purely by position.
		this.Id = cursor.getInt(Columns.ID.getIndex());
		this.mSku= cursor.getString(Columns.SKU.getIndex());		
		this.mTransaction = cursor.getString(Columns.TRANSACTION.getIndex());
		this.mPrice = cursor.getString(Columns.PRICE.getIndex());
		this.mCurrency = cursor.getString(Columns.CURRENCY.getIndex());
		this.mTimeStamp = cursor.getString(Columns.TIME_STAMP.getIndex());
		this.mReceipt = cursor.getString(Columns.RECEIPT.getIndex());
	}		
	
	/**
	 * StringBuilder.append writes any null field as the text null.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("(sku:").append(this.mSku).append(" ");
		sb.append("(Transaction:").append(this.mTransaction).append(" ");
		sb.append("Price:").append(this.mPrice).append(" ");
		sb.append("Currency:").append(this.mCurrency).append(" ");
		sb.append("TimeStamp:").append(this.mTimeStamp).append(" ");
		sb.append("Receipt:").append(this.mReceipt).append(")");		
		return sb.toString();
	}
	
	/**
	 * Copies the object with Object.clone. The fields are an int and immutable Strings, so the
	 * copy and the original share no mutable state.
	 */
	@Override
	public ReceiptBean clone() throws CloneNotSupportedException
	{
		return (ReceiptBean) super.clone();
	}		
}
