/*
 * Handles form controls that have no dedicated processor by doing nothing. The value passes
 * through getFieldVal unchanged, every hook is empty and isPartInSaveProcess returns false.
 * CtrProcessorFactory returns this bean for any control type that has no non-blank bean name in
 * its map.
 */
package com.rensaTo.formDef.ctrProcessor;

import com.rensaTo.dataModel.data.FormFieldDataMap;
import com.rensaTo.dataModel.data.FormModelData;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

import org.springframework.stereotype.Component;

/**
 * 空控制器
 */
@Component("defaultCtrProcessor")
public class DefaultCtrProcessor implements CtrProcessor {
    
    @Override
    public Object getFieldVal(DataModelFieldDefEntity formFieldDef, Object value) {
        // No default value or conversion is applied, so null stays null.
        return value;
    }
    
    @Override
    public void beforeSave(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {
    
    }
    
    @Override
    public void afterSave(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {
    
    }
    
    @Override
    public void beforeInsert(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {
    
    }
    
    @Override
    public void afterInsert(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {
    
    }
    
    @Override
    public void beforeUpdate(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {
    
    }
    
    @Override
    public void afterUpdate(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {
    
    }
    
    @Override
    public boolean isPartInSaveProcess() {
        // Controls handled here never count as part of the save process.
        return false;
    }
}
