/*
 * The fallback that CtrProcessorFactory returns for any control type without a mapping. It hands
 * values back unchanged, every hook is empty, and isPartInSaveProcess is false.
 */
package com.rensaTo.dataModel.support.ctrProcessor;

import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;
import com.rensaTo.dataModel.model.FormFieldDataMap;
import com.rensaTo.dataModel.model.FormModelData;

import org.springframework.stereotype.Component;

/**
 * This bean name must equal CtrProcessorFactory.defaultProcessKey; if either is renamed alone, the
 * lookup for every unmapped type fails.
 */
@Component("defaultCtrProcessor")
public class DefaultCtrProcessor implements CtrProcessor {

    @Override
    public Object getFieldVal(DataModelFieldDefEntity formFieldDef, Object value) {
        // A null stays null, because no default value is supplied here.
        return value;
    }

    @Override
    public void beforeSave(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {

    }

    @Override
    public void afterSave(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {

    }

    @Override
    public void beforeInsert(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form) {

    }

    @Override
    public void afterInsert(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form) {

    }

    @Override
    public void beforeUpdate(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form) {

    }

    @Override
    public void afterUpdate(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form) {

    }

    @Override
    public boolean isPartInSaveProcess() {
        // Unmapped controls never take part in the save callbacks.
        return false;
    }
}
