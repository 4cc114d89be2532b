/*
 * No-op interceptor used when a data model has no usable event binding. Every before-hook returns
 * true so the save, add or update goes ahead, and every after-hook does nothing.
 */
package com.rensaTo.dataModel.def.dataEvent;

import com.rensaTo.dataModel.data.FormFieldDataMap;
import com.rensaTo.dataModel.data.FormModelData;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

/**
 * Holds no state, so any instance behaves the same for every data model.
 */
public class DataEventEmptyImpl implements DataEventInterceptor {

	@Override
	public boolean befoceSave(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
		return true;
	}

	@Override
	public void afterSave(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
	}

	@Override
	public boolean befoceAdd(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
		return true;
	}

	@Override
	public void afterAdd(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
	}

	@Override
	public boolean befoceUpdate(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
		return true;
	}

	@Override
	public void afterUpdate(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
	}

}
