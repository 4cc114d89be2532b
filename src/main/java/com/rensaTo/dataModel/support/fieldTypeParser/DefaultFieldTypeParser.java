/*
 * Identity parser: both reading and writing return the value unchanged and ignore the row, field
 * and model definitions.
 */
package com.rensaTo.dataModel.support.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * FieldTypeParserFactory falls back to this bean name when the lookup of fieldType +
 * "FieldTypeParser" fails or yields null.
 */
@Component("defaultFieldTypeParser")
public class DefaultFieldTypeParser implements FieldTypeParser{
	public DefaultFieldTypeParser(){}

	@Override
	public Object readParse(Object value, Map<String, Object> datas,
			DataModelFieldDefEntity fieldDef,DataModelDefEntity dataModelDef,
			EntityDao entityDao) {
		return value;
	}

	@Override
	public Object writeParse(Object value, DataModelFieldDefEntity fieldDef,
			DataModelDefEntity dataModelDef, EntityDao entityDao) {
		return value;
	}
}
