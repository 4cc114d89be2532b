/*
 * Passes field values through unchanged in both directions. FieldTypeParserFactory falls back to
 * this bean whenever no parser bean exists for a field type, so values of unregistered types are
 * read and written exactly as they are.
 */
package com.rensaTo.dataModel.def.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component("defaultFieldTypeParser")
public class DefaultFieldTypeParser implements FieldTypeParser {
    
    @Override
    public Object readParse(Object value, Map<String, Object> data, DataModelFieldDefEntity fieldDef,
                            DataModelDefEntity dataModelDef, EntityDao entityDao) {
        return value;
    }
    
    @Override
    public Object writeParse(Object value, DataModelFieldDefEntity fieldDef, DataModelDefEntity dataModelDef,
                             EntityDao entityDao) {
        return value;
    }
    
}
