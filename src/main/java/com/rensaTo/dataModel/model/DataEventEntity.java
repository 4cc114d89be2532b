/*
 * A row of pf_dm_data_event handled by EntityDao: @Id marks the key column, and each other
 * instance field maps to a column of the same name.
 */
package com.rensaTo.dataModel.model;

import com.rensaTo.core.dao.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 数据模型的事件：提交数据时调用名为beanName的DataEventInterceptor
 */
@Table(name = "pf_dm_data_event")
public class DataEventEntity implements BaseEntity {
	@Id
	private String id;
	/**
	 * Id of the data model that the event belongs to.
	 */
	private String dataModelId;
	private String beanName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataModelId() {
		return dataModelId;
	}

	public void setDataModelId(String dataModelId) {
		this.dataModelId = dataModelId;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
}
