package com.solderex.currencyconverter.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.common.Util;

import java.util.Arrays;

/**
 * One quote of the rate table: the price of a currency per 1 USD and the other fields of its quote
 * line. Each column is named after its field and its tag in the quotes request (RateUpdater.tags).
 */
public class Rate extends AbstractModel {

	public static final String TABLE_NAME = "rate";

	public static final String COL_PAIR = "pair_s";
	public static final String COL_PRICE = "price_l1";
	public static final String COL_ASK = "ask_a";
	public static final String COL_BID = "bid_b";
	public static final String COL_OPEN = "open_o";
	public static final String COL_CLOSE = "close_p";
	public static final String COL_CHANGE = "change_c1";
	public static final String COL_PERCENT = "percent_p2";
	public static final String COL_HIGH = "high_h";
	public static final String COL_LOW = "low_g";
	public static final String COL_DATE = "date_d1";
	public static final String COL_TIME = "time_t1";

	private static final String[] COLUMNS = { COL_PAIR, COL_PRICE, COL_ASK, COL_BID, COL_OPEN, COL_CLOSE, COL_CHANGE,
			COL_PERCENT, COL_HIGH, COL_LOW, COL_DATE, COL_TIME };

	/** Values in the order of COLUMNS. */
	private final String[] values = new String[COLUMNS.length];

	static String getSql() {
		StringBuilder sb = new StringBuilder(Util.concat("CREATE TABLE ", TABLE_NAME, " (", COL_ID,
				" INTEGER PRIMARY KEY AUTOINCREMENT"));
		for (String column : COLUMNS) {
			sb.append(", ").append(column).append(" TEXT");
		}
		return sb.append(");").toString();
	}

	@Override
	long save(SQLiteDatabase db) {
		return db.insert(TABLE_NAME, null, contentValues());
	}

	@Override
	boolean update(SQLiteDatabase db) {
		return db.update(TABLE_NAME, contentValues(), COL_ID + " = ?", new String[] { String.valueOf(id) }) == 1;
	}

	/** Writes the quote over the stored row of the same pair; true when one row changed. */
	public boolean modify(SQLiteDatabase db) {
		return db.update(TABLE_NAME, contentValues(), COL_PAIR + " = ?", new String[] { getPair() }) == 1;
	}

	private ContentValues contentValues() {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			cv.put(COLUMNS[i], values[i]);
		}
		return cv;
	}

	/** Fills the fields, id included, from the row of this pair; false when there is none. */
	public boolean find(SQLiteDatabase db) {
		Cursor cursor = db.query(TABLE_NAME, null, COL_PAIR + " = ?", new String[] { getPair() }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return false;
			}
			id = cursor.getLong(cursor.getColumnIndex(COL_ID));
			for (int i = 0; i < COLUMNS.length; i++) {
				values[i] = cursor.getString(cursor.getColumnIndex(COLUMNS[i]));
			}
			return true;
		} finally {
			cursor.close();
		}
	}

	@Override
	public void reset() {
		super.reset();
		Arrays.fill(values, null);
	}

	public String getPair() {
		return values[0];
	}

	public void setPair(String pair) {
		values[0] = pair;
	}

	public String getPrice() {
		return values[1];
	}

	public void setPrice(String price) {
		values[1] = price;
	}

	public void setAsk(String ask) {
		values[2] = ask;
	}

	public void setBid(String bid) {
		values[3] = bid;
	}

	public void setOpen(String open) {
		values[4] = open;
	}

	public String getClose() {
		return values[5];
	}

	public void setClose(String close) {
		values[5] = close;
	}

	public void setChange(String change) {
		values[6] = change;
	}

	public void setPercent(String percent) {
		values[7] = percent;
	}

	public void setHigh(String high) {
		values[8] = high;
	}

	public void setLow(String low) {
		values[9] = low;
	}

	public void setDate(String date) {
		values[10] = date;
	}

	public void setTime(String time) {
		values[11] = time;
	}
}
