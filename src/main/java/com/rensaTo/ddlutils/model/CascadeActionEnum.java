package com.rensaTo.ddlutils.model;

/**
 * 外键的级联动作
 */
public enum CascadeActionEnum {
	/**
	 * The string is placed as is after ON DELETE and ON UPDATE.
	 */
	CASCADE("CASCADE"), NONE("NO ACTION");

	private final String sql;

	CascadeActionEnum(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
