/*
 * Immutable after construction: with no setters, one field's name, value and type name travel
 * together unchanged.
 */
package com.rensaTo.dataModel.model;

/**
 * 一个字段的值及其JDBC类型名
 */
public class FormFieldData {
	private String fieldName;
	private Object value;
	private String fieldType;

	public FormFieldData(String fieldName, Object value, String fieldType) {
		this.fieldName = fieldName;
		this.value = value;
		this.fieldType = fieldType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public Object getValue() {
		return value;
	}

	public String getFieldType() {
		return fieldType;
	}
}
