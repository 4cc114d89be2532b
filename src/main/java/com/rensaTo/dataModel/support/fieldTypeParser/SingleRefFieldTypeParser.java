/*
 * Resolves a single reference field on read. A non-blank stored id is looked up in the referenced
 * model through FormDataService. If that record has a value in the configured view field, the
 * result becomes a map with "id" and "title"; otherwise the raw value is returned. Writing passes
 * the value through unchanged.
 */
package com.rensaTo.dataModel.support.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;
import com.rensaTo.dataModel.service.FormDataService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("singleRefFieldTypeParser")
public class SingleRefFieldTypeParser implements FieldTypeParser{
	@Autowired
	private FormDataService formDataService;
	
	public SingleRefFieldTypeParser(){}

	@Override
	public Object readParse(Object value, Map<String, Object> datas,
			DataModelFieldDefEntity fieldDef,DataModelDefEntity dataModelDef,
			EntityDao entityDao) {
		if(value!=null) {
			String refDataId = (String) value;
			// isNoneBlank with one argument rejects empty and whitespace-only ids, so no lookup is
			// made for them.
			if(StringUtils.isNoneBlank(refDataId)) {
				String refDataModelCode = fieldDef.getRelDataModelCode();
				

				Map<String, Object> data = formDataService.findById(refDataModelCode, refDataId);
				Object refTitle = data.get(fieldDef.getRelDataModelViewFieldCode());
				// Example: stored id "42" whose referenced record holds "Sales" in the view field
				// yields {id=42, title=Sales}. A null title leaves the plain "42".
				if(refTitle!=null) {
					//如果引用数据也有值，则改为map返回
					Map<String, Object> realData = new HashMap<String, Object>();
					realData.put("id", refDataId);
					realData.put("title", refTitle);
					
					return realData;
				}
			}
		}
		return value;
	}

	@Override
	public Object writeParse(Object value, DataModelFieldDefEntity fieldDef,
			DataModelDefEntity dataModelDef, EntityDao entityDao) {
		return value;
	}
}
