/*
 * Holds one data model code with a map of field values whose keys ignore case, plus typed getters
 * that convert stored values. Each typed getter fetches through getField, where the default
 * applies only when the key is absent. It returns null for a null result, and otherwise converts
 * String.valueOf of the value.
 */
package com.rensaTo.dataModel.model;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

public class FormModelData {
	//数据模型编码
	private String code;
	//具体字段数据
    private Map<String, Object> fields;

    public FormModelData() {
        this.fields = new CaseInsensitiveMap();
    }

    public FormModelData(String code) {
        this.setCode(code);
        this.fields = new CaseInsensitiveMap();
    }

    public boolean containsKey(String code) {
        return fields.containsKey(code);
    }

    public FormModelData(String code, Map<String, Object> fields) {
        this.setCode(code);
        this.setFields(fields);
    }

    public void putField(String key, Object value) {
        this.fields.put(key, value);
    }
    
    public void putField(Map<String,Object> map) {
        this.fields.putAll(map);
    }

    public Object getField(String key) {
        return this.getField(key, null);
    }

    /**
     * getOrDefault returns def only for a missing key, so a key stored with a null value yields
     * null.
     */
    public Object getField(String key, Object def) {
        return fields.getOrDefault(key, def);
    }

    public String getStrField(String key, String def) {
        Object value = this.getField(key, def);
        if (value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    public boolean isStrField(String key) {
        Object value = this.getField(key);
        return value instanceof String;
    }

    public String getStrField(String key) {
        return this.getStrField(key, null);
    }
    @SuppressWarnings("unchecked")
	public Map<String, Object> getMapField(String key,Object def) {
        Object value = this.getField(key, def);
        if (value != null) {
            Map<String,Object> map = (Map<String, Object>) value;
            return new CaseInsensitiveMap(map);
        }
        return null;
    }
    @SuppressWarnings("unchecked")
	public List<Map<String,Object>> getListMapField(String key,Object def) {
        Object value = this.getField(key, def);
        if (value != null) {
            return (List<Map<String,Object>>) value;
        }
        return null;
    }
    public Boolean getBooleanField(String key, Boolean def) {
        Object value = this.getField(key, def);
        if (value == null) {
            return null;
        }
        // Boolean.valueOf gives true only for "true" in any letter case, so a stored 1 or "yes"
        // reads as false.
        return Boolean.valueOf(String.valueOf(value));
    }

    public Boolean getBooleanField(String key) {
        return this.getBooleanField(key, null);
    }

    public Long getLongField(String key, Long def) {
        Object value = this.getField(key, def);
        if (value == null) {
            return null;
        }
        // Parsing goes through the text form, so 5 or "5" gives 5L, while 2.5 or "abc" throws
        // NumberFormatException. getIntField behaves the same way and also throws for values
        // beyond the Integer range.
        return Long.valueOf(String.valueOf(value));
    }

    public Long getLongField(String key) {
        return this.getLongField(key, null);
    }

    public Integer getIntField(String key, Integer def) {
        Object value = this.getField(key, def);
        if (value == null) {
            return null;
        }
        return Integer.valueOf(String.valueOf(value));
    }

    public Integer getIntField(String key) {
        return this.getIntField(key, null);
    }

    public Map<String, Object> getFields() {
        return fields;
    }
    public void setFields(Map<String, Object> fields) {
    	// Copies into a new case-insensitive map, which lower-cases keys. The caller's map is not
    	// kept, so later changes to it are not seen here.
    	CaseInsensitiveMap target = new CaseInsensitiveMap();
    	target.putAll(fields);
        this.fields = target;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
