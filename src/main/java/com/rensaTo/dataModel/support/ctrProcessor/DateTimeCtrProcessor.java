/*
 * For dateTime controls, replaces a null value with the current time formatted by the pattern the
 * field defines. Its logic matches DateCtrProcessor line for line; it differs only in the bean
 * name the factory maps "dateTime" to. The hooks are empty, isPartInSaveProcess is false, and no
 * per-call state is held.
 */
package com.rensaTo.dataModel.support.ctrProcessor;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;
import com.rensaTo.dataModel.model.FormFieldDataMap;
import com.rensaTo.dataModel.model.FormModelData;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("dateTimeCtrProcessor")
public class DateTimeCtrProcessor implements CtrProcessor {

    @Autowired
    private EntityDao entityDao;

    @Override
    public Object getFieldVal(DataModelFieldDefEntity formFieldDef, Object value) {
        // A non-null value, even an empty string, is returned as given, and the flag must equal
        // BOOLEAN_YES for a default to be made.
        if (value == null && formFieldDef.getIsDefaultTime() == DataModelFieldDefEntity.BOOLEAN_YES) {
            String fm = formFieldDef.getDateTimeFormat();
            // The result is a string built from the JVM's default time zone; for example, the
            // pattern yyyy-MM-dd HH:mm:ss adds hours, minutes and seconds after the date part.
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
        // No save callbacks are needed, because all the work happens in getFieldVal.
        return false;
    }
}
