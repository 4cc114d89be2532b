/*
 * Reads a many-to-many reference field by querying the link table rather than using the stored
 * column value. readParse gathers the current row id and the field's relation settings into a
 * parameter map, runs the named statement selectByMulti through EntityDao and returns its list of
 * maps. Writing passes the value through unchanged.
 */
package com.rensaTo.dataModel.def.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.data.FormDataService;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 多引用
 */
@Component("multipleRefFieldTypeParser")
public class MultipleRefFieldTypeParser implements FieldTypeParser {
    @Autowired
    private FormDataService formDataService;
    
    @Override
    public Object readParse(Object value, Map<String, Object> data, DataModelFieldDefEntity fieldDef,
                            DataModelDefEntity dataModelDef, EntityDao entityDao) {
        
        Map temp = new HashMap();
        
        // The row's own id is taken from data, and the incoming value is ignored, so the row map
        // passed in must carry an id key.
        String id = (String) data.get("id");
        temp.put("id", id);//当前表的 id
        
        String multiRelDataModelCode = fieldDef.getMultiRelDataModelCode();
        temp.put("multiRelDataModelCode", multiRelDataModelCode);//当前字段域值对应中间表
        
        String relDataModelCode = fieldDef.getRelDataModelCode();
        temp.put("relDataModelCode", relDataModelCode);//关联对象的表名
        
        // Column names are derived by convention: a related model code of dept gives the link
        // column dept_id. The current model's code gets the same suffix below.
        temp.put("relDataModelIdField", relDataModelCode + "_id");//关联对象的表名 id
        
        String relDataModelViewFieldCode = fieldDef.getRelDataModelViewFieldCode();
        temp.put("relDataModelViewFieldCode", relDataModelViewFieldCode);//关联对象的表字段（名称）
        
        temp.put("dataModelIdField", dataModelDef.getCode() + "_id");//当前表的 dataModel 表名 id
        
        // The keys put into temp above are the parameters this statement receives, so renaming a
        // key means changing the statement as well.
        return entityDao.selectListMap(MultipleRefFieldTypeParser.class, temp, "selectByMulti");
    }
    
    @Override
    public Object writeParse(Object value, DataModelFieldDefEntity fieldDef, DataModelDefEntity dataModelDef,
                             EntityDao entityDao) {
        // Nothing is converted on write, and this parser writes no link rows.
        return value;
    }
    
}
