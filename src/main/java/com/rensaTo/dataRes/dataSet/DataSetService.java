/*
 * Replaces a data set's catalog links. saveDataSetCatalogRel deletes every existing link row for
 * the data set, then saves one DataSetCatalogRelEntity for each catalog id in a comma-separated
 * list.
 */
package com.rensaTo.dataRes.dataSet;

import com.rensaTo.core.dao.EntityDao;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据集
 */
@Service("dataSetService")
public class DataSetService {
    Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private EntityDao entityDao;
    
    /**
     * 保存数据集分类关系
     */
    public void saveDataSetCatalogRel(String dataSetId, String ids) {
        if (StringUtils.isNoneBlank(dataSetId)) {
            // Deleting first makes the call a full replacement of the links. When ids is blank,
            // the call only clears the data set's links.
            entityDao.delete(DataSetCatalogRelEntity.class, dataSetId, "delByDataSetId");
        }
        if (StringUtils.isNoneBlank(ids)) {
            // An ids value of "a,b" yields two rows. Entries are neither trimmed nor
            // de-duplicated, so "a,a" saves two identical links and " b" keeps its space.
            String[] idList = ids.split(",");
            DataSetCatalogRelEntity dataSetCatalogRelEntity = null;
            for (String id : idList) {
                dataSetCatalogRelEntity = new DataSetCatalogRelEntity();
                dataSetCatalogRelEntity.setCatalogId(id);
                dataSetCatalogRelEntity.setDataSetId(dataSetId);
                entityDao.save(dataSetCatalogRelEntity);
            }
        }
    }
}
