/*
 * Holds one table's name and its column values, keyed case-insensitively so that "id" and "ID"
 * reach the same entry. Typed getters read a value and convert it through its string form. They
 * return null when the key is absent and no default is given.
 */
package com.rensaTo.formDef.data;

import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

public class FormTable {
	private String table;
	private Map<String, Object> fields;

	public FormTable() {
		this.fields = new CaseInsensitiveMap();
	}

	public FormTable(String table) {
		setTable(table);
		this.fields = new CaseInsensitiveMap();
	}

	/**
	 * setFields copies the values into a new case-insensitive map, so the caller's map is not
	 * kept.
	 */
	public FormTable(String table, Map<String, Object> fields) {
		setTable(table);
		setFields(fields);
	}

	public void addField(String key, Object value) {
		this.fields.put(key, value);
	}

	public Object getField(String key) {
		return getField(key, null);
	}

	public Object getField(String key, Object def) {
		return this.fields.getOrDefault(key, def);
	}

	/**
	 * The default goes through the same conversion, and a stored null comes back as null.
	 */
	public String getStrField(String key, String def) {
		Object o = getField(key, def);
		if (o == null) {
			return null;
		}
		return String.valueOf(o);
	}

	public String getStrField(String key) {
		return getStrField(key, null);
	}

	public Boolean getBooleanField(String key, Boolean def) {
		Object o = getField(key, def);
		if (o == null) {
			return null;
		}
		// Any text other than "true", in any case, gives false; for example "1" gives false.
		return Boolean.valueOf(String.valueOf(o));
	}

	public Boolean getBooleanField(String key) {
		return getBooleanField(key, null);
	}

	public Long getLongField(String key, Long def) {
		Object o = getField(key, def);
		if (o == null) {
			return null;
		}
		// Text that is not a whole number, such as "1.5", makes Long.valueOf throw
		// NumberFormatException.
		return Long.valueOf(String.valueOf(o));
	}

	public Long getLongField(String key) {
		return getLongField(key, null);
	}

	public Integer getIntField(String key, Integer def) {
		Object o = getField(key, def);
		if (o == null) {
			return null;
		}
		return Integer.valueOf(String.valueOf(o));
	}

	public Integer getIntField(String key) {
		return getIntField(key, null);
	}

	public String getTable() {
		return this.table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public Map<String, Object> getFields() {
		return this.fields;
	}

	public void setFields(Map<String, Object> fields) {
		CaseInsensitiveMap target = new CaseInsensitiveMap();
		target.putAll(fields);
		this.fields = target;
	}
}
