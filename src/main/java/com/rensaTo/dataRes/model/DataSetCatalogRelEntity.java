/*
 * A link row in PF_DATASET_CATALOG_REL, persisted by EntityDao with id as its key and each field
 * name used as its column name.
 */
package com.rensaTo.dataRes.model;

import com.rensaTo.core.dao.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 数据集与数据资源目录的关联
 */
@Table(name = "PF_DATASET_CATALOG_REL")
public class DataSetCatalogRelEntity implements BaseEntity {
	@Id
	private String id;
	/**
	 * Id of the data set on one side of the link.
	 */
	private String dataSetId;
	/**
	 * Id of the catalog on the other side of the link.
	 */
	private String catalogId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataSetId() {
		return dataSetId;
	}

	public void setDataSetId(String dataSetId) {
		this.dataSetId = dataSetId;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
}
