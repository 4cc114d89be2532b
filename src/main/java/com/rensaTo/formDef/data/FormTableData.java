/*
 * Holds one table's row for a form: the table name, a case-insensitive map of column values,
 * optional links to a main table, nested sub-table rows and the resolved table definition. Typed
 * getters look up a key, fall back to a default only when the key is absent, and convert through
 * the value's string form, so a number and its text parse the same way.
 */
package com.rensaTo.formDef.data;

import com.rensaTo.formDef.table.FormTableDefineEntity;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

public class FormTableData {

	private String table;
	
	private Map<String,Object> fields;
	
	private String mainTable;
	private String mainSlaveRelField;
	private List<FormTableData> sub;
	
	private FormTableDefineEntity tableDef;
	
	public FormTableData() {
		// Case-insensitive keys let "ID", "id" and "Id" reach the same value, which the save code
		// relies on when it reads and writes the ID column.
		fields = new CaseInsensitiveMap();
	}
	
	public FormTableData(String table) {
		this.setTable(table);
		fields = new CaseInsensitiveMap();
	}
	
	public FormTableData(String table,Map<String,Object> fields) {
		this.setTable(table);
		// Unlike the other constructors, the given map goes through setFields and is copied rather
		// than kept.
		this.setFields(fields);
	}
	
	public void addField(String key,Object value) {
		this.fields.put(key, value);
	}
	
	public Object getField(String key) {
		return this.getField(key, null);
	}
	
	public Object getField(String key,Object def) {
		// getOrDefault returns def only when the key is absent; a key present with a null value
		// yields null.
		return fields.getOrDefault(key, def);
	}
	
	public String getStrField(String key,String def) {
		Object o = this.getField(key, def);
		if(o == null)return null;
		return String.valueOf(o);
	}
	
	public String getStrField(String key) {
		return this.getStrField(key, null);
	}
	
	public Boolean getBooleanField(String key,Boolean def) {
		Object o = this.getField(key, def);
		if(o == null)return null;
		// Any text other than a case-insensitive "true" gives false, so "1" and "yes" both become
		// false.
		return Boolean.valueOf(String.valueOf(o));
	}
	
	public Boolean getBooleanField(String key) {
		return this.getBooleanField(key, null);
	}
	
	public Long getLongField(String key,Long def) {
		Object o = this.getField(key, def);
		if(o == null)return null;
		// The default also passes through its string form, e.g. a default of 7 becomes "7" and
		// then 7L; a value such as "12.5" makes Long.valueOf throw NumberFormatException.
		return Long.valueOf(String.valueOf(o));
	}
	
	public Long getLongField(String key) {
		return this.getLongField(key, null);
	}
	
	public Integer getIntField(String key,Integer def) {
		Object o = this.getField(key, def);
		if(o == null)return null;
		return Integer.valueOf(String.valueOf(o));
	}
	
	public Integer getIntField(String key) {
		return this.getIntField(key, null);
	}
	
	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public Map<String, Object> getFields() {
		return fields;
	}

	public void setFields(Map<String, Object> fields) {
		@SuppressWarnings("unchecked")
		CaseInsensitiveMap target = new CaseInsensitiveMap();
		target.putAll(fields);
		this.fields = target;
	}

	public List<FormTableData> getSub() {
		return sub;
	}

	public void setSub(List<FormTableData> sub) {
		this.sub = sub;
	}

	public FormTableDefineEntity getTableDef() {
		return tableDef;
	}

	public void setTableDef(FormTableDefineEntity tableDef) {
		this.tableDef = tableDef;
	}

	public String getMainTable() {
		return mainTable;
	}

	public void setMainTable(String mainTable) {
		this.mainTable = mainTable;
	}

	public String getMainSlaveRelField() {
		return mainSlaveRelField;
	}

	public void setMainSlaveRelField(String mainSlaveRelField) {
		this.mainSlaveRelField = mainSlaveRelField;
	}
	
}
