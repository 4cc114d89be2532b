/*
 * Maps control type names to Spring bean names and resolves a processor by looking up the mapped
 * bean, falling back to the default bean. Each notifies method calls a single hook on every
 * processor of a given list, in list order; which events fire, and in what sequence, is up to the
 * caller. The map is one static HashMap shared by all callers, so setProcessor and removeProcessor
 * affect every later lookup.
 */
package com.rensaTo.dataModel.support.ctrProcessor;

import com.rensaTo.core.utils.SpringContextHolder;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.FormFieldDataMap;
import com.rensaTo.dataModel.model.FormModelData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CtrProcessorFactory {

    /**
     * Keys are control types and values are bean names; put replaces any existing entry, built-in
     * ones included.
     */
    public static Map<String, String> processorBeanMap = new HashMap<String, String>();

    public static final String defaultProcessKey = "defaultCtrProcessor";

    static {
        // There are three built-in entries; every other type, null included, resolves to
        // defaultCtrProcessor.
        processorBeanMap.put("fileUpload", "attachCtrProcessor");
        processorBeanMap.put("date", "dateCtrProcessor");
        processorBeanMap.put("dateTime", "dateTimeCtrProcessor");
    }

    public static void setProcessor(String ctrType, String beanName) {
        // For example, setProcessor("date", "myBean") sends later date lookups to the bean
        // "myBean" instead of dateCtrProcessor.
        processorBeanMap.put(ctrType, beanName);
    }

    public static void removeProcessor(String ctrType) {
        // After removal the type resolves to the default processor.
        processorBeanMap.remove(ctrType);
    }

    public static void notifiesBeforeSaveAction(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form, List<CtrProcessor> processors) {
        // An empty list does nothing, and an exception from one processor skips the rest; the same
        // holds for every notifies method.
        for (CtrProcessor processor : processors) {
            processor.beforeSave(tableDef, formTable, form);
        }
    }

    public static void notifiesBeforeInsertAction(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.beforeInsert(tableDef, formTable, form);
        }
    }

    public static void notifiesBeforeUpdateAction(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.beforeUpdate(tableDef, formTable, form);
        }
    }

    public static void notifiesAfterInsertAction(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.afterInsert(tableDef, formTable, form);
        }
    }

    public static void notifiesAfterUpdateAction(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.afterUpdate(tableDef, formTable, form);
        }
    }

    public static void notifiesAfterSaveAction(DataModelDefEntity tableDef, FormModelData formTable , FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.afterSave(tableDef, formTable, form);
        }
    }

    public static CtrProcessor getProcessor(String ctrType) {
        String key = processorBeanMap.get(ctrType);
        // A missing entry gives null, which isNoneBlank rejects, so unmapped types and blank bean
        // names fall through to the default.
        if (StringUtils.isNoneBlank(key)) {
            return SpringContextHolder.getBean(key);
        }
        return SpringContextHolder.getBean(defaultProcessKey);
    }
}
