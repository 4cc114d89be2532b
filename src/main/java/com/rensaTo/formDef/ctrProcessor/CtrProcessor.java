/*
 * Contract for form control processors. Each control type gets a processor that may replace a
 * field's value through getFieldVal and may react to save, insert and update hooks.
 * CtrProcessorFactory broadcasts these hooks to a list of processors.
 */
package com.rensaTo.formDef.ctrProcessor;

import com.rensaTo.dataModel.data.FormFieldDataMap;
import com.rensaTo.dataModel.data.FormModelData;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

public interface CtrProcessor {
    <T> T getFieldVal(DataModelFieldDefEntity formFieldDef, T value);
    
    void beforeSave(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form);
    
    void afterSave(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form);
    
    void beforeInsert(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form);
    
    void afterInsert(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form);
    
    void beforeUpdate(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form);
    
    void afterUpdate(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form);
    
    /**
     * 表单控件是否参与了保存的流程
     * 例如：有些表单控件执行了初始化的自动赋值,那么处理该控件便已经为保存流程中的一部分
     */
    boolean isPartInSaveProcess();
}
