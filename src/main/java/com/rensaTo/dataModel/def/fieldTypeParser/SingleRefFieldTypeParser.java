/*
 * Turns the stored id of a single-reference field into an id and title pair on read. readParse
 * loads the referenced record through FormDataService and uses its configured display column as
 * the title. Writing keeps the raw id.
 */
package com.rensaTo.dataModel.def.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.data.FormDataService;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 单引用
 */
@Component("singleRefFieldTypeParser")
public class SingleRefFieldTypeParser implements FieldTypeParser {
    @Autowired
    private FormDataService formDataService;
    
    @Override
    public Object readParse(Object value, Map<String, Object> data, DataModelFieldDefEntity fieldDef,
                            DataModelDefEntity dataModelDef, EntityDao entityDao) {
        if (value == null) {
            return value;
        }
        
        String refDataId = (String) value;
        // A blank id such as "" or "  " skips the lookup and is returned as it came.
        if (StringUtils.isNoneBlank(refDataId)) {
            String refDataModelCode = fieldDef.getRelDataModelCode();
            Map<String, Object> singleData = formDataService.findById(refDataModelCode, refDataId);
            // The title is the referenced record's value in the field's view column. For example,
            // id "7" whose view column holds Sales gives {id=7, title=Sales}.
            Object refTitle = singleData.get(fieldDef.getRelDataModelViewFieldCode());
            if (refTitle != null) {
                Map<String, Object> realData = new HashMap<String, Object>();
                realData.put("id", refDataId);
                realData.put("title", refTitle);
                return realData;
            }
        }
        
        // This return is reached when the id is blank or the referenced record has no title.
        // Callers may therefore get either a String id or a Map and must handle both.
        return value;
    }
    
    @Override
    public Object writeParse(Object value, DataModelFieldDefEntity fieldDef, DataModelDefEntity dataModelDef,
                             EntityDao entityDao) {
        return value;
    }
    
}
