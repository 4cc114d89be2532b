/*
 * A plain user holder that links to two OrgEntity objects; unlike the @Table classes, it has no
 * mapping for EntityDao.
 */
package com.rensaTo.platform.model;

/**
 * 用户：所属单位(bureauOrg)及当前部门(currentOrg)
 */
public class UserEntity {
	private String id;
	private OrgEntity bureauOrg;
	private OrgEntity currentOrg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public OrgEntity getBureauOrg() {
		return bureauOrg;
	}

	public void setBureauOrg(OrgEntity bureauOrg) {
		this.bureauOrg = bureauOrg;
	}

	public OrgEntity getCurrentOrg() {
		return currentOrg;
	}

	public void setCurrentOrg(OrgEntity currentOrg) {
		this.currentOrg = currentOrg;
	}
}
