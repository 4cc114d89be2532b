/*
 * Holds a table's name, comment and ordered columns for GeneratorTableDao.createTable.
 */
package com.rensaTo.core.dao.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 表模型
 */
public class TableModel {
	private String name;
	private String comment;
	/**
	 * getColumns returns this live list, so changes made by callers alter the model; the list
	 * order sets the CREATE TABLE column order.
	 */
	private List<ColumnModel> columns = new ArrayList<ColumnModel>();

	public void addColumnModel(ColumnModel columnModel) {
		columns.add(columnModel);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<ColumnModel> getColumns() {
		return columns;
	}
}
