/*
 * Describes one column, both for DDL generation in GeneratorTableDao and for the metadata read
 * back by DBMetaDataService.loadColumn, which fills the name, type, lengths and nullability.
 */
package com.rensaTo.core.dao.model;

/**
 * 表字段模型
 */
public class ColumnModel {
	private String name;
	/**
	 * The type key that GeneratorTableDao.dataType matches exactly; loadColumn stores the
	 * lowercased JDBC type name here.
	 */
	private String columnType;
	private String comment;
	/**
	 * VARCHAR length, where 0 or less means 255; loadColumn stores the column precision here.
	 */
	private int charLen;
	/**
	 * Integer digits for number columns, where 0 or less means 18.
	 */
	private int intLen;
	private int decimalLen;
	/**
	 * A key column is always NOT NULL, whatever isNull says.
	 */
	private boolean isPk;
	/**
	 * Columns are nullable by default.
	 */
	private boolean isNull = true;
	private boolean isFk;
	/**
	 * When set, a current date or current timestamp default takes the place of defaultValue.
	 */
	private boolean defaultTime;
	private String defaultValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getCharLen() {
		return charLen;
	}

	public void setCharLen(int charLen) {
		this.charLen = charLen;
	}

	public int getIntLen() {
		return intLen;
	}

	public void setIntLen(int intLen) {
		this.intLen = intLen;
	}

	public int getDecimalLen() {
		return decimalLen;
	}

	public void setDecimalLen(int decimalLen) {
		this.decimalLen = decimalLen;
	}

	public boolean getIsPk() {
		return isPk;
	}

	public void setIsPk(boolean isPk) {
		this.isPk = isPk;
	}

	public boolean getIsNull() {
		return isNull;
	}

	public void setIsNull(boolean isNull) {
		this.isNull = isNull;
	}

	public boolean getIsFk() {
		return isFk;
	}

	public void setIsFk(boolean isFk) {
		this.isFk = isFk;
	}

	public boolean getDefaultTime() {
		return defaultTime;
	}

	public void setDefaultTime(boolean defaultTime) {
		this.defaultTime = defaultTime;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
