/*
 * Loads the catalog entries linked to a data set. It runs the named statement
 * selectDataSetCatalogRelBySetId with the data set id as its only parameter and changes no data.
 */
package com.rensaTo.dataRes.catalog;

import com.rensaTo.core.dao.EntityDao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据资源目录
 */
@Service("dataResCatalogService")
public class DataResCatalogService {
    Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private EntityDao entityDao;
    
    /**
     * 加载数据集对应的分类
     */
    public List<DataResCatalogEntity> loadDataSetCatalogRelBySetId(String dataSetId) {
        return entityDao.select(DataResCatalogEntity.class, dataSetId, "selectDataSetCatalogRelBySetId");
    }
}
