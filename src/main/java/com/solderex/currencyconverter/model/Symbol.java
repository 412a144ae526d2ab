package com.solderex.currencyconverter.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.common.Util;

/**
 * A currency of the symbol table: its code, country, name, sign, flag drawable name, whether the
 * main list tracks it and its place in that list (higher display_order comes first).
 */
public class Symbol extends AbstractModel {

	public static final String TABLE_NAME = "symbol";

	public static final String COL_CURRENCY_CODE = "currency_code";
	public static final String COL_COUNTRY = "country";
	public static final String COL_CURRENCY = "currency";
	public static final String COL_CHAR_SYMBOL = "char_symbol";
	public static final String COL_FLAG = "flag";
	public static final String COL_TRACKED = "tracked";
	public static final String COL_DISPLAY_ORDER = "display_order";

	private String currencyCode;
	private String country;
	private String currency;
	private String charSymbol;
	private String flag;
	private boolean tracked;
	private int displayOrder;

	/**
	 * tracked and display_order are INTEGER, so the string "1" bound by DbHelper compares as a
	 * number and display_order sorts numerically.
	 */
	static String getSql() {
		return Util.concat("CREATE TABLE ", TABLE_NAME, " (", COL_ID, " INTEGER PRIMARY KEY AUTOINCREMENT, ",
				COL_CURRENCY_CODE, " TEXT, ", COL_COUNTRY, " TEXT, ", COL_CURRENCY, " TEXT, ",
				COL_CHAR_SYMBOL, " TEXT, ", COL_FLAG, " TEXT, ", COL_TRACKED, " INTEGER DEFAULT 0, ",
				COL_DISPLAY_ORDER, " INTEGER DEFAULT 0", ");");
	}

	public Symbol() {
	}

	public Symbol(long id) {
		this.id = id;
	}

	public static void updateOrder(SQLiteDatabase db, String currencyCode, int order) {
		ContentValues cv = new ContentValues();
		cv.put(COL_DISPLAY_ORDER, order);
		db.update(TABLE_NAME, cv, COL_CURRENCY_CODE + " = ?", new String[] { currencyCode });
	}

	@Override
	long save(SQLiteDatabase db) {
		return db.insert(TABLE_NAME, null, values());
	}

	@Override
	boolean update(SQLiteDatabase db) {
		return db.update(TABLE_NAME, values(), COL_ID + " = ?", new String[] { String.valueOf(id) }) == 1;
	}

	private ContentValues values() {
		ContentValues cv = new ContentValues();
		cv.put(COL_CURRENCY_CODE, currencyCode);
		cv.put(COL_COUNTRY, country);
		cv.put(COL_CURRENCY, currency);
		cv.put(COL_CHAR_SYMBOL, charSymbol);
		cv.put(COL_FLAG, flag);
		cv.put(COL_TRACKED, tracked ? 1 : 0);
		cv.put(COL_DISPLAY_ORDER, displayOrder);
		return cv;
	}

	/** Fills the fields from the row with this id; false when there is none. */
	public boolean load(SQLiteDatabase db) {
		return fill(db.query(TABLE_NAME, null, COL_ID + " = ?", new String[] { String.valueOf(id) }, null, null, null));
	}

	/** Fills the fields, id included, from the row with this currency code; false when there is none. */
	public boolean find(SQLiteDatabase db) {
		return fill(db.query(TABLE_NAME, null, COL_CURRENCY_CODE + " = ?", new String[] { currencyCode }, null, null,
				null));
	}

	private boolean fill(Cursor cursor) {
		try {
			if (!cursor.moveToFirst()) {
				return false;
			}
			id = cursor.getLong(cursor.getColumnIndex(COL_ID));
			currencyCode = cursor.getString(cursor.getColumnIndex(COL_CURRENCY_CODE));
			country = cursor.getString(cursor.getColumnIndex(COL_COUNTRY));
			currency = cursor.getString(cursor.getColumnIndex(COL_CURRENCY));
			charSymbol = cursor.getString(cursor.getColumnIndex(COL_CHAR_SYMBOL));
			flag = cursor.getString(cursor.getColumnIndex(COL_FLAG));
			tracked = cursor.getInt(cursor.getColumnIndex(COL_TRACKED)) == 1;
			displayOrder = cursor.getInt(cursor.getColumnIndex(COL_DISPLAY_ORDER));
			return true;
		} finally {
			cursor.close();
		}
	}

	@Override
	public void reset() {
		super.reset();
		currencyCode = null;
		country = null;
		currency = null;
		charSymbol = null;
		flag = null;
		tracked = false;
		displayOrder = 0;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCountry() {
		return country;
	}

	public String getCurrency() {
		return currency;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setTracked(boolean tracked) {
		this.tracked = tracked;
	}
}
