/*
 * A row of PF_FUNC_POINT persisted by EntityDao, with id as its key and name and url as columns;
 * the button list travels with it only in memory.
 */
package com.rensaTo.platform.model;

import com.rensaTo.core.dao.BaseEntity;

import java.util.List;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 功能点：名称及入口URL，操作按钮为其关联数据
 */
@Table(name = "PF_FUNC_POINT")
public class FuncPointEntity implements BaseEntity {
	@Id
	private String id;
	private String name;
	private String url;
	@Transient
	private List<OptBtnEntity> optBtns;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<OptBtnEntity> getOptBtns() {
		return optBtns;
	}

	public void setOptBtns(List<OptBtnEntity> optBtns) {
		this.optBtns = optBtns;
	}
}
