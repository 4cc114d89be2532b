/*
 * A row of PF_OPT_BTN persisted by EntityDao; during import FuncPointService saves these together
 * with their function point, keeping their original keys.
 */
package com.rensaTo.platform.model;

import com.rensaTo.core.dao.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 功能点的操作按钮
 */
@Table(name = "PF_OPT_BTN")
public class OptBtnEntity implements BaseEntity {
	@Id
	private String id;
	/**
	 * The function point's id; OptBtnService passes this kind of value to the selectByFuncPointId
	 * statement to list the buttons of one point.
	 */
	private String funcPointId;
	private String code;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFuncPointId() {
		return funcPointId;
	}

	public void setFuncPointId(String funcPointId) {
		this.funcPointId = funcPointId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
