/*
 * Contract for converting values per field type. writeParse shapes a value before it is written to
 * the database. readParse shapes a value coming back and also receives the whole row in data, so a
 * parser can use other columns such as the row id.
 */
package com.rensaTo.dataModel.def.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

import java.util.Map;

public interface FieldTypeParser {
    
    /**
     * 转换写入数据库的字段值
     */
    Object writeParse(Object value, DataModelFieldDefEntity fieldDef, DataModelDefEntity dataModelDef, EntityDao entityDao);
    
    /**
     * 转换数据库返回的字段类型
     */
    Object readParse(Object value, Map<String, Object> data, DataModelFieldDefEntity fieldDef, DataModelDefEntity dataModelDef,
                     EntityDao entityDao);
}
