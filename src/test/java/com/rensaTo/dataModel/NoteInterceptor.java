/*
 * A data event bean registered as noteInterceptor. Before a save it adds NOTE with the value
 * intercepted to the form data and returns true, and its three after-save hooks do nothing.
 * DataModelJobsTest attaches it to a model and checks that a submit without NOTE stores
 * intercepted.
 */
package com.rensaTo.dataModel;

import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.FormFieldDataMap;
import com.rensaTo.dataModel.model.FormModelData;
import com.rensaTo.dataModel.support.eventInterceptor.DataEventInterceptor;

import org.springframework.stereotype.Component;

/**
 * A data event bean for the tests: it writes NOTE before each save.
 */
@Component("noteInterceptor")
public class NoteInterceptor implements DataEventInterceptor {
	@Override
	public boolean befoceSave(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
		formDataMap.add("NOTE", "intercepted");
		return true;
	}

	@Override
	public void afterSave(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
	}

	@Override
	public void afterAdd(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
	}

	@Override
	public void afterUpdate(DataModelDefEntity dataModelDef, FormModelData data, FormFieldDataMap formDataMap) {
	}
}
