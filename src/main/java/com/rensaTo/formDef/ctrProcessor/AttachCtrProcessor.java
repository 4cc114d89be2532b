/*
 * Handles file upload controls during a form save. getFieldVal records the field's value
 * unchanged, and afterSave later passes that value to AttachmentService.commitByAttSetId as a
 * String. isPartInSaveProcess reports whether the recorded value is a non-blank string. Because
 * these calls share the stored value, getFieldVal must run on the same instance before afterSave
 * or isPartInSaveProcess.
 */
package com.rensaTo.formDef.ctrProcessor;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.data.FormFieldDataMap;
import com.rensaTo.dataModel.data.FormModelData;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;
import com.rensaTo.platform.attachment.AttachmentService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 文件上传的控件处理类
 */
@Component("attachCtrProcessor")
@Scope("prototype")
public class AttachCtrProcessor implements CtrProcessor {
    @Autowired
    private EntityDao entityDao;
    @Autowired
    private AttachmentService attachmentService;
    /**
     * Holds the value passed through getFieldVal; the bean is a prototype, so each field of each
     * save gets its own instance and afterSave commits that field's value.
     */
    private Object value;
    
    @Override
    public Object getFieldVal(DataModelFieldDefEntity formFieldDef, Object value) {
        // Storing the value is the only effect; the caller gets back exactly what it passed in.
        this.value = value;
        return value;
    }
    
    @Override
    public void beforeSave(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {
        
    }
    
    @Override
    public void afterSave(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form) {
        if (value != null) {
            // A null value means the field carried nothing, so nothing is committed. This check is
            // for null only, unlike isPartInSaveProcess, which also rejects blank strings.
            attachmentService.commitByAttSetId((String) value);
        }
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
        // Returns true only for a non-blank string. For example, "att1" gives true, while null, ""
        // or "  " give false.
        if (value != null && StringUtils.isNoneBlank((String) value)) {
            return true;
        }
        return false;
    }
}
