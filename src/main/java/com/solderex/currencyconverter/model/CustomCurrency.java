/*
 * Maps one row of the customcurrency table to an object that can insert, update, delete and load
 * itself by _id. Each database call holds DbHelper.accessMutex, so these writes and the helper's
 * query methods run one at a time. save and update write the same normalized values: a null text
 * field is stored as an empty string and an unusable price as "1". load, update and delete all
 * match on the id field, so setId or the id constructor must come first, while save ignores id.
 */
package com.solderex.currencyconverter.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.common.Util;

public class CustomCurrency {

	public static final String TABLE_NAME = "customcurrency";

	public static final String COL_ID = "_id";
	public static final String COL_CURRENCY = "currency";
	public static final String COL_COUNTRY = "country";
	public static final String COL_CODE = "code";
	public static final String COL_SYMBOL_HEX = "symbol";
	public static final String COL_PRICE = "price";
	public static final String COL_FLAG = "flag";
	/**
	 * Appends the table suffix to the row id in SQL: the row with id 7 is selected with special_id
	 * '7_customcurrency'.
	 */
	public static final String SPECIAL_COL_ID_SQL_FORMAT = COL_ID + " || '_" + TABLE_NAME + "' AS "
			+ "special_id";
	public static final String SPECIAL_COL_ID = "special_id";
	public static final String SPECIAL_ID_SUFFIX = "_" + TABLE_NAME;

	private long id;
	private String currency;
	private String country;
	private String code;
	private String symbolHex;
	private String price;
	private String flag;


	/**
	 * Every column except the autoincrement _id is TEXT, price included.
	 */
	static String getSql() {
		return Util.concat("CREATE TABLE ", TABLE_NAME, " (", COL_ID, " INTEGER PRIMARY KEY AUTOINCREMENT, ",
				COL_CURRENCY, " TEXT, ", COL_COUNTRY, " TEXT, ", COL_CODE, " TEXT, ", COL_SYMBOL_HEX, " TEXT, ",
				COL_PRICE, " TEXT, ", COL_FLAG, " TEXT ", ");");
	}

	public long save(SQLiteDatabase db) {
		synchronized (DbHelper.accessMutex) {
			ContentValues cv = new ContentValues();
			cv.put(COL_CURRENCY, currency == null ? "" : currency);
			cv.put(COL_COUNTRY, country == null ? "" : country);
			cv.put(COL_CODE, code == null ? "" : code);
			cv.put(COL_SYMBOL_HEX, symbolHex == null ? "" : symbolHex);
			// A null, empty, "." or "," price, or one that parses to zero or less, is stored as
			// "1". The string checks run first, so "." never reaches parseDouble. For example "-2"
			// becomes "1" and "0.5" is kept.
			cv.put(COL_PRICE, price == null || price.length() < 1 || price.equals(".") || price.equals(",")
					|| Double.parseDouble(price) <= 0.0D ? "1" : price);
			cv.put(COL_FLAG, flag == null ? "" : flag);
			// Returns the new row id, or -1 if the insert fails; the id field is not set from it.
			return db.insert(TABLE_NAME, null, cv);
		}
	}

	public boolean update(SQLiteDatabase db) {
		synchronized (DbHelper.accessMutex) {
			ContentValues cv = new ContentValues();
			cv.put(COL_CURRENCY, currency == null ? "" : currency);
			cv.put(COL_COUNTRY, country == null ? "" : country);
			cv.put(COL_CODE, code == null ? "" : code);
			cv.put(COL_SYMBOL_HEX, symbolHex == null ? "" : symbolHex);
			cv.put(COL_PRICE, price == null || price.length() < 1 || price.equals(".") || price.equals(",")
					|| Double.parseDouble(price) <= 0.0D ? "1" : price);
			cv.put(COL_FLAG, flag == null ? "" : flag);
			// True only when exactly one row with this id changed.
			return db.update(TABLE_NAME, cv, COL_ID + " = ?", new String[] { String.valueOf(id) }) == 1;
		}
	}

	public boolean delete(SQLiteDatabase db) {
		synchronized (DbHelper.accessMutex) {
			return db.delete(TABLE_NAME, COL_ID + " = ?", new String[] { String.valueOf(id) }) == 1;
		}
	}

	public boolean load(SQLiteDatabase db) {
		synchronized (DbHelper.accessMutex) {
			Cursor cursor = db.query(TABLE_NAME, null, COL_ID + " = ?", new String[] { String.valueOf(id) }, null, null,
					null);
			try {
				// No matching row returns false and leaves the fields as they were.
				if (!cursor.moveToFirst()) {
					return false;
				}
				// reset clears the text fields but not id, which is then read back from the row.
				reset();
				id = cursor.getLong(cursor.getColumnIndex(COL_ID));
				currency = cursor.getString(cursor.getColumnIndex(COL_CURRENCY));
				country = cursor.getString(cursor.getColumnIndex(COL_COUNTRY));
				code = cursor.getString(cursor.getColumnIndex(COL_CODE));
				symbolHex = cursor.getString(cursor.getColumnIndex(COL_SYMBOL_HEX));
				price = cursor.getString(cursor.getColumnIndex(COL_PRICE));
				flag = cursor.getString(cursor.getColumnIndex(COL_FLAG));
			} finally {
				// Also runs on the early return.
				cursor.close();
			}
			return true;
		}
	}

	public void reset() {
		currency = null;
		country = null;
		code = null;
		symbolHex = null;
		price = null;
		flag = null;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public CustomCurrency() {
	}

	public CustomCurrency(long id) {
		this.id = id;
	}


	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSymbolHex() {
		return symbolHex;
	}

	public void setSymbolHex(String symbolHex) {
		this.symbolHex = symbolHex;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
