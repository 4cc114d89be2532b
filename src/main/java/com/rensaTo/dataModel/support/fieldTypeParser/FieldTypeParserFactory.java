package com.rensaTo.dataModel.support.fieldTypeParser;

import com.rensaTo.core.utils.SpringContextHolder;

public class FieldTypeParserFactory {
	public static FieldTypeParser getParser(String fieldType){
		FieldTypeParser fieldTypeParser = null;
		try {
			// The bean name is the field type plus a suffix, e.g. "blob" gives
			// "blobFieldTypeParser".
			fieldTypeParser = SpringContextHolder.getBean(fieldType + "FieldTypeParser");
		} catch (Exception e) {
			// no parser registered for this type; fall back to the default one below
		} finally {
			// This also covers a lookup that returns null without throwing.
			if(fieldTypeParser == null) {
				fieldTypeParser = SpringContextHolder.getBean("defaultFieldTypeParser");
			}
		}
		return fieldTypeParser;
	}
}
