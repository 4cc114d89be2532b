/*
 * A row of PF_DATARES_CATALOG persisted by EntityDao and keyed by the @Id field id; code and name
 * are plain columns named after their fields.
 */
package com.rensaTo.dataRes.model;

import com.rensaTo.core.dao.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 数据资源目录
 */
@Table(name = "PF_DATARES_CATALOG")
public class DataResCatalogEntity implements BaseEntity {
	@Id
	private String id;
	private String code;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
