/*
 * Reads a function point's buttons through a named statement in OptBtnEntity's MyBatis namespace.
 */
package com.rensaTo.platform.service;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.platform.model.OptBtnEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("optBtnService")
public class OptBtnService {
	@Autowired
	private EntityDao entityDao;

	/**
	 * 功能点的操作按钮
	 */
	public List<OptBtnEntity> loadOptBtns(String funcPointId) {
		// Resolves to the statement com.rensaTo.platform.model.OptBtnEntity.selectByFuncPointId,
		// with the id as its only parameter.
		return entityDao.select(OptBtnEntity.class, funcPointId, "selectByFuncPointId");
	}
}
