/*
 * Converts blob column values between stored bytes and text. readParse turns a byte array read
 * from the database into a String, and writeParse turns any value into the bytes of its String
 * form. FieldTypeParserFactory resolves this bean for the field type "blob".
 */
package com.rensaTo.dataModel.def.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * blob 类型转换器
 */
@Component("blobFieldTypeParser")
public class BlobFieldTypeParser implements FieldTypeParser {
    
    @Override
    public Object readParse(Object value, Map<String, Object> data, DataModelFieldDefEntity fieldDef,
                            DataModelDefEntity dataModelDef, EntityDao entityDao) {
        //若数据库为空值，保存值便为空，不需要转换
        if (value == null) {
            return value;
        }
        
        //判断是否为数组
        if (value.getClass().isArray()) {
            // The bytes are decoded with the platform default charset, which is the same charset
            // writeParse encodes with. Any other non-null value is returned as read.
            return new String((byte[]) value);
        }
        return value;
    }
    
    @Override
    public Object writeParse(Object value, DataModelFieldDefEntity fieldDef, DataModelDefEntity dataModelDef,
                             EntityDao entityDao) {
        byte[] result = null;
        if (value != null) {
            // Null stays null rather than becoming the bytes of "null". Any other value, such as
            // the number 12, is stored as the bytes of "12".
            result = String.valueOf(value).getBytes();
        }
        return result;
    }
    
}
