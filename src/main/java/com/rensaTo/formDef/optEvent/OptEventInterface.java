/*
 * Hooks around persisting form data: three boolean before-hooks and three void after-hooks, one of
 * each for save, insert and update. Each hook gets the table definition, the form table data and a
 * map of field data keyed by String.
 */
package com.rensaTo.formDef.optEvent;

import com.rensaTo.dataModel.model.FormFieldData;
import com.rensaTo.formDef.data.FormTableData;
import com.rensaTo.formDef.table.FormTableDefineEntity;

import java.util.Map;

/**
 * Implementations must keep the befoce spelling for their before-hook methods, or they will not
 * override these.
 */
public interface OptEventInterface {
	/* 保存事件-保存之前* */
	boolean befoceSave(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form);

	/* 插入之前事件* */
	boolean befoceInsert(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form);

	/* 更新之前事件* */
	boolean befoceUpdate(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form);

	/* 保存之后事件* */
	void afterSave(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form);

	/* 保存之后事件* */
	void afterInsert(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form);

	/* 保存之后事件* */
	void afterUpdate(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form);
}
