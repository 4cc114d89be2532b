/*
 * Collects named values, each tagged with a JDBC type name, in a case-insensitive map, with
 * chainable add and remove calls. The typed add overloads pick the type from the Java value, while
 * the generic one maps a field type name through fieldTypeToJdbcType.
 */
package com.rensaTo.dataModel.model;

import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

public class FormFieldDataMap {
    private Map<String, FormFieldData> data;

    public FormFieldDataMap() {
        data = new CaseInsensitiveMap();
    }

    public Map<String, FormFieldData> getDatas() {
        return this.data;
    }

    /**
     * Keys ignore case, so adding "Name" and then "NAME" leaves one entry holding the later value.
     */
    public FormFieldDataMap add(String fileName, Object value, String fieldType) {
        FormFieldData fieldData = new FormFieldData(fileName, value, fieldTypeToJdbcType(fieldType));
        this.data.put(fileName, fieldData);
        return this;
    }

    public int size() {
        return data.size();
    }

    public FormFieldDataMap add(String fileName, String value) {
        FormFieldData fieldData = new FormFieldData(fileName, value, fieldTypeToJdbcType("varchar"));
        this.data.put(fileName, fieldData);
        return this;
    }

    public FormFieldDataMap add(String fileName, Integer value) {
        FormFieldData fieldData = new FormFieldData(fileName, value, fieldTypeToJdbcType("int"));
        this.data.put(fileName, fieldData);
        return this;
    }

    /**
     * Takes a primitive long, which is boxed when stored, and tags it NUMERIC like Integer values.
     */
    public FormFieldDataMap add(String fileName, long value) {
        FormFieldData fieldData = new FormFieldData(fileName, value, fieldTypeToJdbcType("number"));
        this.data.put(fileName, fieldData);
        return this;
    }

    /**
     * Returns null both when the name is absent and when a null value was stored.
     */
    public Object getValue(String fileName) {
        FormFieldData fieldData = data.get(fileName);
        if (fieldData != null) {
            return fieldData.getValue();
        }
        return null;

    }

    public FormFieldDataMap remove(String fileName) {
        data.remove(fileName);
        return this;
    }

    public String getStrValue(String fileName) {
        Object value = getValue(fileName);
        return value != null ? String.valueOf(value):null;
    }
    
    private String fieldTypeToJdbcType(String fieldType) {
    	// Matching is case-sensitive and unknown names fall back to VARCHAR, so "dateTime" gives
    	// TIMESTAMP but "datetime" gives VARCHAR. A null fieldType makes the string switch throw
    	// NullPointerException.
    	switch (fieldType) {
		case "date": return "DATE";
		case "dateTime": return "TIMESTAMP";
		case "int": return "NUMERIC";
		case "number": return "NUMERIC";
		case "clob": return "CLOB";
		case "blob": return "BLOB";
		case "varchar": 
		default: return "VARCHAR";
		}
	}
}
