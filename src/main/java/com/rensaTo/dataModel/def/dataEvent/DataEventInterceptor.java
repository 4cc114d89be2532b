/*
 * Declares the hooks a data model can attach around saving, adding and updating its form data.
 * Each hook receives the model definition, the form data and its field map. The before-hooks
 * return a boolean and default to true, so an implementation only has to supply the three
 * after-hooks, which have no default.
 */
package com.rensaTo.dataModel.def.dataEvent;

import com.rensaTo.dataModel.data.FormFieldDataMap;
import com.rensaTo.dataModel.data.FormModelData;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

import java.io.Serializable;

public interface DataEventInterceptor extends Serializable {
	public default boolean befoceSave(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
		return true;
	}
	
	public void afterSave(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap);

	public default boolean befoceAdd(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
		return true;
	}

	public void afterAdd(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap);

	public default boolean befoceUpdate(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
		return true;
	}

	public void afterUpdate(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap);
}
