/*
 * Fills a date-time control with the current moment when the submitted value is null and the field
 * is flagged to default to the current time. The field's pattern controls how much of the time
 * appears. Every lifecycle hook is empty, and no per-field state is kept, so the single shared
 * bean serves every date-time field.
 */
package com.rensaTo.formDef.ctrProcessor;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.data.FormFieldDataMap;
import com.rensaTo.dataModel.data.FormModelData;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 日期时间控件处理类
 */
@Component("dateTimeCtrProcessor")
public class DateTimeCtrProcessor implements CtrProcessor {
    @Autowired
    private EntityDao entityDao;
    
    @Override
    public Object getFieldVal(DataModelFieldDefEntity formFieldDef, Object value) {
        // The default applies only to null. Blank strings and fields whose flag is anything other
        // than BOOLEAN_YES pass through unchanged.
        if (value == null && formFieldDef.getIsDefaultTime() == DataModelFieldDefEntity.BOOLEAN_YES) {
            String fm = formFieldDef.getDateTimeFormat();
            // The result is a formatted String rather than a Calendar. For example, a pattern of
            // yyyy-MM-dd HH:mm:ss gives the current date and time to the second as text.
            value = DateFormatUtils.format(Calendar.getInstance(), fm);
        }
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
        // This processor never reports itself as part of the save process, even after supplying a
        // default value.
        return false;
    }
}
