/*
 * No-op implementation of DataEventInterceptor. Each before-hook it overrides returns true, so the
 * save, add or update goes ahead, and each after-hook does nothing. The delete hooks keep the
 * interface defaults, which likewise return true or do nothing.
 */
package com.rensaTo.dataModel.support.eventInterceptor;

import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.FormFieldDataMap;
import com.rensaTo.dataModel.model.FormModelData;

/**
 * @ClassName: DataEventEmptyImpl
 * @Description: 空拦截器实现
 */
public class DataEventEmptyImpl implements DataEventInterceptor {

	@Override
	public boolean befoceSave(DataModelDefEntity dataModelDef,
			FormModelData data, FormFieldDataMap formDataMap) {
		// Returning false here would stop the save; true lets it continue.
		return true;
	}

	@Override
	public void afterSave(DataModelDefEntity dataModelDef, FormModelData data,
			FormFieldDataMap formDataMap) {

	}

	@Override
	public boolean befoceAdd(DataModelDefEntity dataModelDef,
			FormModelData data, FormFieldDataMap formDataMap) {
		return true;
	}

	@Override
	public void afterAdd(DataModelDefEntity dataModelDef, FormModelData data,
			FormFieldDataMap formDataMap) {

	}

	@Override
	public boolean befoceUpdate(DataModelDefEntity dataModelDef,
			FormModelData data, FormFieldDataMap formDataMap) {
		return true;
	}

	@Override
	public void afterUpdate(DataModelDefEntity dataModelDef,
			FormModelData data, FormFieldDataMap formDataMap) {

	}

}
