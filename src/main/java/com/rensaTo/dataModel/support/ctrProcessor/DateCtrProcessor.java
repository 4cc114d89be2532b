/*
 * For date controls, fills a null value with the current time formatted by the field's own
 * pattern. It returns the formatted string, not a date object. Every lifecycle hook is empty and
 * isPartInSaveProcess is false, and the singleton bean keeps no per-call state.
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

@Component("dateCtrProcessor")
public class DateCtrProcessor implements CtrProcessor {

    @Autowired
    private EntityDao entityDao;

    @Override
    public Object getFieldVal(DataModelFieldDefEntity formFieldDef, Object value) {
        // Only null triggers the default, so an empty string is passed through unchanged; a field
        // without the default-time flag also keeps its null.
        if (value == null && formFieldDef.getIsDefaultTime() == DataModelFieldDefEntity.BOOLEAN_YES) {//默认时间
            String fm = formFieldDef.getDateTimeFormat();
            // Calendar.getInstance uses the JVM's default time zone, so the text reflects the
            // server clock; for example, the pattern yyyy-MM-dd gives a four-digit year, a
            // two-digit month and a two-digit day separated by hyphens.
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
        // This processor has no work in the save callbacks.
        return false;
    }
}
