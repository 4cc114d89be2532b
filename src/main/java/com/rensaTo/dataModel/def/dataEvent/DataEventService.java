/*
 * Stores, looks up and deletes the event binding of each data model, keeping a DataModelCache
 * entry keyed by data model id in step with the database. Lookups read the cache first and fall
 * back to the database, caching only a hit. getDataEventInterceptorByDmid chains that lookup to
 * bean resolution, which falls back to the no-op interceptor.
 */
package com.rensaTo.dataModel.def.dataEvent;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.utils.SpringContextHolder;
import com.rensaTo.dataModel.def.dataModel.DataModelCache;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("dataEventService")
public class DataEventService {
	@Autowired
	private EntityDao entityDao;
	@Autowired
	private DataModelCache dataModelCache;
	
	/**
	 * Cached under the data model id, the key of lookups and deletes.
	 */
	public void save(DataEventEntity optEvent) {
		entityDao.save(optEvent);
		dataModelCache.setDataEventByDmid(optEvent.getDataModelId(), optEvent);//放入缓存
	}
	
	public DataEventEntity findByDataModelId(String dataModelId) {
		DataEventEntity dataEvent = dataModelCache.findDataEventByDmid(dataModelId);
		if(dataEvent==null) {
			// A missing row is not cached, so every lookup for a model without a binding reaches
			// the database again.
			dataEvent = entityDao.selectOne(DataEventEntity.class, dataModelId, "selectByDataModelId");
			if(dataEvent != null) {
				dataModelCache.setDataEventByDmid(dataModelId, dataEvent);//放入缓存
			}
		}
		
		return dataEvent;
	}
	
	public void delByDataModelId(String dataModelId) {
		// The row is deleted before the cache entry, so a delete that throws leaves the cache
		// entry in place.
		this.entityDao.delete(DataEventEntity.class, dataModelId, "delByDataModelId");
		dataModelCache.delDataEventByDmid(dataModelId);
	}
	
	public DataEventInterceptor getDataEventInterceptorByDmid(String id) {
		DataEventEntity dataEventEntity = this.findByDataModelId(id);
		return this.parseDataEventInterceptor(dataEventEntity);
	}
	
	public DataEventInterceptor parseDataEventInterceptor(DataEventEntity dataEventEntity) {
		DataEventInterceptor dataEventInterceptor = null;
		if (dataEventEntity != null) {
			dataEventInterceptor = SpringContextHolder.getBean(dataEventEntity.getBeanName());
		}
		// Covers both a missing entity and a bean lookup that returned null, so callers always get
		// a non-null interceptor.
		if (dataEventInterceptor == null) {
			dataEventInterceptor = new DataEventEmptyImpl();
		}
		
		return dataEventInterceptor;
	}
}
