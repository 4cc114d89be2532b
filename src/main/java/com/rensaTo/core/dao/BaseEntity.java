/*
 * EntityDao.save reads this key to decide between insert and update, and it writes newly generated
 * keys back through setId.
 */
package com.rensaTo.core.dao;

/**
 * 平台实体：以字符串主键存取
 */
public interface BaseEntity {
	String getId();

	void setId(String id);
}
