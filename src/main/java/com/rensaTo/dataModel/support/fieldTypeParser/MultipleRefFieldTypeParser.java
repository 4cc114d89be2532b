/*
 * Resolves a multi-reference field on read. It ignores the stored value, builds a parameter map
 * from the row id and the field's relation settings, and runs the "selectByMulti" query, returning
 * that query's result list. Writing passes the value through unchanged.
 */
package com.rensaTo.dataModel.support.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;
import com.rensaTo.dataModel.service.FormDataService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean name is "multipleRef" + "FieldTypeParser", so FieldTypeParserFactory selects it for
 * field type "multipleRef".
 */
@Component("multipleRefFieldTypeParser")
public class MultipleRefFieldTypeParser implements FieldTypeParser{
	@Autowired
	private FormDataService formDataService;
	
	public MultipleRefFieldTypeParser(){}

	@Override
	public Object readParse(Object value, Map<String, Object> datas,
			DataModelFieldDefEntity fieldDef,DataModelDefEntity dataModelDef,
			EntityDao entityDao) {
		
		Map<String, Object> temp = new HashMap<String, Object>();
		
		// The row must carry its id as a String under "id"; any other type fails this cast.
		String id = (String) datas.get("id");
		
		temp.put("id", id);
		
		String multiRelDataModelCode = fieldDef.getMultiRelDataModelCode();
		temp.put("multiRelDataModelCode", multiRelDataModelCode);
		
		String relDataModelCode = fieldDef.getRelDataModelCode();
		temp.put("relDataModelCode", relDataModelCode);
		// Id columns are derived by adding "_id" to a model code: a related model code "dept"
		// gives "dept_id".
		temp.put("relDataModelIdField", relDataModelCode + "_id");
		
		String relDataModelViewFieldCode = fieldDef.getRelDataModelViewFieldCode();
		temp.put("relDataModelViewFieldCode", relDataModelViewFieldCode);
		
		// The same suffix rule applies to this model's own code, giving the second id column used
		// by the query.
		temp.put("dataModelIdField", dataModelDef.getCode() + "_id");
		
		// The statement is looked up by this class and the name "selectByMulti". The value
		// argument plays no part.
		return entityDao.selectListMap(MultipleRefFieldTypeParser.class, temp, "selectByMulti");
	}

	@Override
	public Object writeParse(Object value, DataModelFieldDefEntity fieldDef,
			DataModelDefEntity dataModelDef, EntityDao entityDao) {
		return value;
	}
}
