/*
 * Keeps one event record per data model id in the database and mirrors it in the model cache,
 * reading the cache first and falling back to the DAO. It also turns a stored bean name into an
 * interceptor bean, using an empty implementation when nothing can be resolved.
 */
package com.rensaTo.dataModel.service;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.utils.SpringContextHolder;
import com.rensaTo.dataModel.cache.DataModelCache;
import com.rensaTo.dataModel.model.DataEventEntity;
import com.rensaTo.dataModel.support.eventInterceptor.DataEventEmptyImpl;
import com.rensaTo.dataModel.support.eventInterceptor.DataEventInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("dataEventService")
public class DataEventService {
	
	@Autowired
    private EntityDao entityDao;
	
	@Autowired
	private DataModelCache dataModelCache;
	
	
	public void save(DataEventEntity optEvent){
		entityDao.save(optEvent);
		// The cache is updated after the DAO save, so later reads by model id return this event
		// without a query.
		dataModelCache.setDataEventByDmid(optEvent.getDataModelId(), optEvent);
	}
	
	public DataEventEntity findByDataModelId(String dataModelId){
		DataEventEntity dataEvent=dataModelCache.findDataEventByDmid(dataModelId);
		
		if(dataEvent==null){
			dataEvent=entityDao.selectOne(DataEventEntity.class, dataModelId,"selectByDataModelId");	
			// A missing row is not cached, so every lookup for a model with no event queries the
			// database again.
			if(dataEvent!=null){
				dataModelCache.setDataEventByDmid(dataModelId, dataEvent);
			}
		}
		
		return dataEvent;
	}
	
	public void delByDataModelId(String dataModelId){
		entityDao.delete(DataEventEntity.class,dataModelId,"delByDataModelId");
		dataModelCache.delDataEventByDmid(dataModelId);
	}
	

	public DataEventInterceptor getDataEventInterceptorByDmid(String  id) {
		DataEventEntity dataEventEntity = findByDataModelId(id);
		return parseDataEventInterceptor(dataEventEntity);
	}
	
	public DataEventInterceptor parseDataEventInterceptor(
			DataEventEntity dataEventEntity) {
		DataEventInterceptor dataEventInterceptor=null;
				
		if(dataEventEntity!=null){
			dataEventInterceptor = SpringContextHolder.getBean(dataEventEntity.getBeanName());
		}
		
		// A null entity and a bean lookup that yields null both end here, so this method never
		// returns null.
		if(dataEventInterceptor==null){
			dataEventInterceptor=new DataEventEmptyImpl();
		}
		
		return dataEventInterceptor;
	}
	
	
}
