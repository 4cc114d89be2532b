/*
 * Converts a blob column between stored bytes and UTF-8 text. Reading turns a byte array into a
 * String. Writing turns the string form of any value into a byte array.
 */
package com.rensaTo.dataModel.support.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("blobFieldTypeParser")
public class BlobFieldTypeParser implements FieldTypeParser {
	public BlobFieldTypeParser() {
	}

	@Override
	public Object readParse(Object value, Map<String, Object> datas,
			DataModelFieldDefEntity fieldDef, DataModelDefEntity dataModelDef,
			EntityDao entityDao) {
		// Null and non-array values pass through unchanged.
		if (value == null || !value.getClass().isArray())
			return value;

		try {
			return new String((byte[]) value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Reached only if the UTF-8 encoding is unsupported, in which case the original value is
		// returned.
		return value;
	}

	@Override
	public Object writeParse(Object value, DataModelFieldDefEntity fieldDef,
			DataModelDefEntity dataModelDef, EntityDao entityDao) {
		byte[] result = null;
		// A null value stays null instead of becoming the bytes of the text "null", which
		// String.valueOf would produce.
		if (value == null)
			return result;

		try {
			result = String.valueOf(value).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

}
