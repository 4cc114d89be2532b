/*
 * Maps one row of PF_QUERY_VIEWCOL_DEF: a column name and its position within the query definition
 * given by queryDefId, keyed by id. It has plain getters and setters and no other logic.
 */
package com.rensaTo.queryDef.model;

import com.rensaTo.core.dao.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 查询定义-视图列定义
 */
@Table(name = "PF_QUERY_VIEWCOL_DEF")
public class ViewColumnDefEntity implements BaseEntity {
	@Id
	private String id;
	private String queryDefId;
	private String name; // 字段名
	private Integer indexValue; // 顺序

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQueryDefId() {
		return queryDefId;
	}

	public void setQueryDefId(String queryDefId) {
		this.queryDefId = queryDefId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getIndexValue() {
		return indexValue;
	}

	public void setIndexValue(Integer indexValue) {
		this.indexValue = indexValue;
	}
}
