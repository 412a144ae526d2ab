package com.solderex.currencyconverter.model;

/**
 * A row of a searchable pick list: a flag (name and drawable file) or a currency (code, full name
 * and flag file). Lists sort by name, and the filter matches on toString(), the name.
 */
public class ListViewItem implements Comparable<ListViewItem> {

	private final long id;
	private final String code;
	private final String name;
	private final String file;

	public ListViewItem(long id, String name, String file) {
		this(id, null, name, file);
	}

	public ListViewItem(long id, String code, String name, String file) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.file = file;
	}

	public long getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getFile() {
		return file;
	}

	@Override
	public int compareTo(ListViewItem another) {
		return name.compareToIgnoreCase(another.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
