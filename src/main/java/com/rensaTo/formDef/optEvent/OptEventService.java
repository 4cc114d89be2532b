/*
 * Spring service, registered as formOptEventService, that stores event records through the shared
 * EntityDao. Lookup and delete use the named statements selectByTableId and delByTableId.
 */
package com.rensaTo.formDef.optEvent;

import com.rensaTo.core.dao.EntityDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("formOptEventService")
public class OptEventService {
	@Autowired
	private EntityDao entityDao;
	
	public void save(OptEventEntity optEvent) {
		entityDao.save(optEvent);
	}
	
	public OptEventEntity findByTableId(String tableId) {
		// The table id is the statement parameter, so the result is whatever single record that
		// statement matches for the table.
		return entityDao.selectOne(OptEventEntity.class, tableId, "selectByTableId");
	}
	
	public void delByTableId(String tableId) {
		entityDao.delete(OptEventEntity.class, tableId, "delByTableId");
	}
}
