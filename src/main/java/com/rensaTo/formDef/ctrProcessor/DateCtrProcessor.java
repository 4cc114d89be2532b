/*
 * Fills a date control with the current date when the submitted value is null and the field is
 * marked to default to the current time, formatting the date with the field's own pattern. Every
 * save, insert and update hook does nothing. The bean holds no per-field state, so one shared
 * instance can serve all date fields.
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
 * 日期控件处理类
 */
@Component("dateCtrProcessor")
public class DateCtrProcessor implements CtrProcessor {
    @Autowired
    private EntityDao entityDao;
    
    @Override
    public Object getFieldVal(DataModelFieldDefEntity formFieldDef, Object value) {
        // Only null triggers the default. An empty string is kept as it is, and fields whose flag
        // is not BOOLEAN_YES keep their null.
        if (value == null && formFieldDef.getIsDefaultTime() == DataModelFieldDefEntity.BOOLEAN_YES) {
            String fm = formFieldDef.getDateTimeFormat();
            // The field's dateTimeFormat is used as a DateFormatUtils pattern, so a pattern such
            // as yyyy-MM-dd gives the current day as text, not as a Date object.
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
        // Returns false even when getFieldVal has filled in a default date.
        return false;
    }
    
}
