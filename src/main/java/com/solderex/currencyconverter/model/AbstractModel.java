package com.solderex.currencyconverter.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * Root class for all models. Represents a simple database model, which
 * requires only the <code>save()</code> and <code>update()</code> methods
 * to be implemented.
 */
abstract class AbstractModel {

	static final String COL_ID = "_id";
	protected long id;

	protected void reset() {
		this.id = 0;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * An id above 0 means the row already exists. It is updated, and the id is returned, or 0 if
	 * the update fails. Otherwise save's result is returned.
	 */
	public long persist(SQLiteDatabase db) {
		long result = 0L;
		if (this.id > 0) {
			if (this.update(db)) {
				result = this.id;
			}
		} else {
			result = save(db);
		}
		return result;
	}

	abstract long save(SQLiteDatabase db);

	abstract boolean update(SQLiteDatabase db);
}
