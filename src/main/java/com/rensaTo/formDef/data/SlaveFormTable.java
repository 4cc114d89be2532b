/*
 * A FormTable for a slave row that may name its main table and the field linking to the main row's
 * ID. When saving, blank values fall back to the stored table definition.
 */
package com.rensaTo.formDef.data;

import java.util.Map;

public class SlaveFormTable extends FormTable {
	
	private String mainTable;
	private String mainSlaveRelField;

	public SlaveFormTable(String table, Map<String, Object> fields) {
		super(table, fields);
	}

	public String getMainTable() {
		return this.mainTable;
	}

	public void setMainTable(String mainTable) {
		this.mainTable = mainTable;
	}

	public String getMainSlaveRelField() {
		return this.mainSlaveRelField;
	}

	public void setMainSlaveRelField(String mainSlaveRelField) {
		this.mainSlaveRelField = mainSlaveRelField;
	}
}
