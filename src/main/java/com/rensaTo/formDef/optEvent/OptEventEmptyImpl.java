/*
 * No-op OptEventInterface: each before-hook returns true without looking at its arguments, and
 * each after-hook returns at once. Because no argument is read, null table definitions, table data
 * or field maps pass through without error.
 */
package com.rensaTo.formDef.optEvent;

import com.rensaTo.dataModel.model.FormFieldData;
import com.rensaTo.formDef.data.FormTableData;
import com.rensaTo.formDef.table.FormTableDefineEntity;

import java.util.Map;

/**
 * 空的syOptEvent对象
 *
 */
public class OptEventEmptyImpl implements OptEventInterface {

	@Override
	public boolean befoceSave(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form) {
		return true;
	}

	@Override
	public boolean befoceInsert(FormTableDefineEntity tableDef,FormTableData formTable, Map<String, FormFieldData> form) {
		return true;
	}

	@Override
	public boolean befoceUpdate(FormTableDefineEntity tableDef,FormTableData formTable, Map<String, FormFieldData> form) {
		return true;
	}

	/**
	 * The bare return is the same as an empty body; the after-hooks have nothing to report back.
	 */
	@Override
	public void afterSave(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form) {
		return;
	}

	@Override
	public void afterInsert(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form) {
		return;
	}

	@Override
	public void afterUpdate(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form) {
		return;
	}
}
