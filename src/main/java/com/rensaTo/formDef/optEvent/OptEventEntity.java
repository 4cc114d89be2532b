/*
 * A row of PF_FRM_OPT_EVENT persisted by EntityDao and keyed by the @Id field; each field name is
 * also its column name.
 */
package com.rensaTo.formDef.optEvent;

import com.rensaTo.core.dao.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表单表的操作事件：保存数据时调用名为beanName的OptEventInterface
 */
@Table(name = "PF_FRM_OPT_EVENT")
public class OptEventEntity implements BaseEntity {
	@Id
	private String id;
	/**
	 * Id of the form table that the event is attached to.
	 */
	private String tableId;
	private String beanName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
}
