/*
 * Looks up the catalog entries linked to a data set by running the named statement
 * selectDataSetCatalogRelBySetId through the shared EntityDao, with the data set id as its only
 * parameter.
 */
package com.rensaTo.dataRes.service;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataRes.model.DataResCatalogEntity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("dataResCatalogService")
public class DataResCatalogService {
	Logger logger = LoggerFactory.getLogger(getClass());
	@Autowired
	private EntityDao entityDao; 
	
	
	
	public List<DataResCatalogEntity> loadDataSetCatalogRelBySetId(String dataSetId){
		return entityDao.select(DataResCatalogEntity.class, dataSetId,"selectDataSetCatalogRelBySetId");
	}
}
