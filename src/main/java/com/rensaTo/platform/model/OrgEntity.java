/*
 * A plain organisation holder with only an id and no table mapping.
 */
package com.rensaTo.platform.model;

/**
 * 组织机构
 */
public class OrgEntity {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
