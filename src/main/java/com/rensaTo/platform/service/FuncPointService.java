/*
 * Loads and saves function points through EntityDao, adding the buttons from OptBtnService on read
 * and saving them one by one on import.
 */
package com.rensaTo.platform.service;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.platform.model.FuncPointEntity;
import com.rensaTo.platform.model.OptBtnEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("funcPointService")
public class FuncPointService {
	@Autowired
	private EntityDao entityDao;
	@Autowired
	private OptBtnService optBtnService;

	public void saveFuncPoint(FuncPointEntity funcPoint) {
		entityDao.save(funcPoint);
	}

	public FuncPointEntity getFuncPoint(String id) {
		return entityDao.selectById(FuncPointEntity.class, id);
	}

	/**
	 * 功能点及其操作按钮
	 */
	public FuncPointEntity findWithRelById(String id) {
		FuncPointEntity funcPoint = getFuncPoint(id);
		// Buttons are looked up only when the point exists, so an unknown id returns null.
		if (funcPoint != null) {
			funcPoint.setOptBtns(optBtnService.loadOptBtns(id));
		}
		return funcPoint;
	}

	/**
	 * 以原主键保存功能点及其操作按钮（导入）
	 */
	public void saveWithRel(FuncPointEntity funcPoint) {
		// With checkExist, a known id updates the existing row and an unknown id inserts a row
		// with the same key. The point is saved before its buttons, and a null button list saves
		// the point alone.
		entityDao.save(funcPoint, false, true);
		if (funcPoint.getOptBtns() != null) {
			for (OptBtnEntity optBtn : funcPoint.getOptBtns()) {
				entityDao.save(optBtn, false, true);
			}
		}
	}
}
