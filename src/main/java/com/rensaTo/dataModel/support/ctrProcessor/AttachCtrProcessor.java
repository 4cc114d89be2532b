/*
 * Remembers the value passed through getFieldVal and, once afterSave runs, commits the attachment
 * set it names through AttachmentService. getFieldVal must run before afterSave and
 * isPartInSaveProcess, because both read the field it sets. Both also cast that field to String,
 * so any other type fails there with ClassCastException. The insert, update and before-save hooks
 * do nothing.
 */
package com.rensaTo.dataModel.support.ctrProcessor;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;
import com.rensaTo.dataModel.model.FormFieldDataMap;
import com.rensaTo.dataModel.model.FormModelData;
import com.rensaTo.platform.service.AttachmentService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Processor for "fileUpload" controls, mapped in CtrProcessorFactory. It remembers the attachment
 * set id and commits it after the save; a prototype, so each field of each save has its own.
 */
@Component("attachCtrProcessor")
@Scope("prototype")
public class AttachCtrProcessor implements CtrProcessor {

    @Autowired
    private EntityDao entityDao;

    @Autowired
    private AttachmentService attachmentService;

    // 保存附件id
    private Object value;

    @Override
    public Object getFieldVal(DataModelFieldDefEntity formFieldDef, Object value) {
        // The value is kept in instance state, which is why the bean must not be a shared
        // singleton: another field's call would overwrite this id before afterSave reads it.
        this.value = value;
        return value;
    }

    @Override
    public void beforeSave(DataModelDefEntity tableDef, FormModelData formTable ,FormFieldDataMap form) {

    }

    @Override
    public void afterSave(DataModelDefEntity tableDef, FormModelData formTable ,FormFieldDataMap form) {
        // Only null skips the commit; a blank string still reaches commitByAttSetId, while
        // isPartInSaveProcess reports false for it.
        if (value != null) {
            attachmentService.commitByAttSetId((String) value);
        }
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
        // With one argument, isNoneBlank is true only for a non-null string holding a
        // non-whitespace character: "  " gives false and "a1" gives true.
        if (value != null && StringUtils.isNoneBlank((String) value)) {
            return true;
        }
        return false;
    }
}
