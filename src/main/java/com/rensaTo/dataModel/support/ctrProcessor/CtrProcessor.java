/*
 * Defines the per-control hooks. getFieldVal may replace a submitted field value, and six
 * callbacks bracket save, insert and update. isPartInSaveProcess returns a flag that, among the
 * shown implementations, is true only for AttachCtrProcessor holding a non-blank value.
 */
package com.rensaTo.dataModel.support.ctrProcessor;

import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;
import com.rensaTo.dataModel.model.FormFieldDataMap;
import com.rensaTo.dataModel.model.FormModelData;

public interface CtrProcessor {

    <T> T getFieldVal(DataModelFieldDefEntity formFieldDef, T value);

    void beforeSave(DataModelDefEntity tableDef, FormModelData formTable ,FormFieldDataMap form);

    void afterSave(DataModelDefEntity tableDef, FormModelData formTable ,FormFieldDataMap form);

    void beforeInsert(DataModelDefEntity tableDef, FormModelData formTable ,FormFieldDataMap form);

    void afterInsert(DataModelDefEntity tableDef, FormModelData formTable ,FormFieldDataMap form);

    void beforeUpdate(DataModelDefEntity tableDef, FormModelData formTable ,FormFieldDataMap form);

    void afterUpdate(DataModelDefEntity tableDef, FormModelData formTable ,FormFieldDataMap form);

    /**
     * Of the shown implementations, only AttachCtrProcessor can return true.
     */
    boolean isPartInSaveProcess();
}
