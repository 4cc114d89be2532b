/*
 * Replaces a data set's catalog links in two steps. When the set id is not blank, it runs the
 * delByDataSetId delete for that id. When ids is not blank, it then saves one
 * DataSetCatalogRelEntity per comma-separated catalog id, each carrying the set id.
 */
package com.rensaTo.dataRes.service;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataRes.model.DataSetCatalogRelEntity;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("dataSetService")
public class DataSetService {

	Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private EntityDao entityDao;
	
	
	public void saveDataSetCatalogRel(String dataSetId,String ids){
		//删除数据集已有的数据资源目录关联
		if(StringUtils.isNoneBlank(dataSetId)){
			entityDao.delete(DataSetCatalogRelEntity.class, dataSetId, "delByDataSetId");
		}
		//添加新的关联关系
		if(StringUtils.isNoneBlank(ids)){
			// String.split drops trailing empty strings, so "c1,c2," yields two links, c1 and c2;
			// elements are used as they are, without trimming.
			String[] idList=ids.split(",");
			DataSetCatalogRelEntity dataSetCatalogRelEntity=null;
			for(String id:idList){
				dataSetCatalogRelEntity=new DataSetCatalogRelEntity();
				dataSetCatalogRelEntity.setCatalogId(id);
				dataSetCatalogRelEntity.setDataSetId(dataSetId);
				entityDao.save(dataSetCatalogRelEntity);
			}
		}
	}
}
