/*
 * Maps form control types to the Spring bean names of CtrProcessor implementations and looks
 * processors up by type. Unmapped types fall back to defaultCtrProcessor. Each of the six notifies
 * methods broadcasts one lifecycle hook to a caller-supplied list of processors, in list order.
 * The map is static and shared, so setProcessor and removeProcessor change the lookup for every
 * later caller.
 */
package com.rensaTo.formDef.ctrProcessor;

import com.rensaTo.core.utils.SpringContextHolder;
import com.rensaTo.dataModel.data.FormFieldDataMap;
import com.rensaTo.dataModel.data.FormModelData;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 处理器工厂类
 */
public class CtrProcessorFactory {
    /**
     * Keys are control types and values are bean names. The field is public, so code outside this
     * class can edit it directly as well as through setProcessor.
     */
    public static Map<String, String> processorBeanMap = new HashMap<String, String>();
    
    static {
        //预置控件处理器
        processorBeanMap.put("fileUpload", "attachCtrProcessor");
        processorBeanMap.put("date", "dateCtrProcessor");
        processorBeanMap.put("dateTime", "dateTimeCtrProcessor");
    }
    
    public static final String defaultProcessKey = "defaultCtrProcessor";
    
    /**
     * Registering a type that already exists replaces its bean name. For example, mapping date to
     * another bean overrides the preset dateCtrProcessor.
     */
    public static void setProcessor(String ctrType, String beanName) {
        processorBeanMap.put(ctrType, beanName);
    }
    
    /**
     * After removal the type is unmapped, so getProcessor returns the default processor for it.
     */
    public static void removeProcessor(String ctrType) {
        processorBeanMap.remove(ctrType);
    }
    
    /**
     * 通知所有控件去执行该事件
     */
    public static void notifiesBeforeSaveAction(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form, List<CtrProcessor> processors) {
        // Processors run in list order. An exception from one processor stops the loop, so the
        // processors after it are not notified.
        for (CtrProcessor processor : processors) {
            processor.beforeSave(tableDef, formTable, form);
        }
    }
    
    /**
     * 通知所有控件去执行该事件
     */
    public static void notifiesBeforeInsertAction(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.beforeInsert(tableDef, formTable, form);
        }
    }
    
    /**
     * 通知所有控件去执行该事件
     */
    public static void notifiesBeforeUpdateAction(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.beforeUpdate(tableDef, formTable, form);
        }
    }
    
    /**
     * 通知所有控件去执行该事件
     */
    public static void notifiesAfterInsertAction(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.afterInsert(tableDef, formTable, form);
        }
    }
    
    /**
     * 通知所有控件去执行该事件
     */
    public static void notifiesAfterUpdateAction(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.afterUpdate(tableDef, formTable, form);
        }
    }
    
    /**
     * 通知所有控件去执行该事件
     */
    public static void notifiesAfterSaveAction(DataModelDefEntity tableDef, FormModelData formTable, FormFieldDataMap form, List<CtrProcessor> processors) {
        for (CtrProcessor processor : processors) {
            processor.afterSave(tableDef, formTable, form);
        }
    }
    
    public static CtrProcessor getProcessor(String ctrType) {
        String key = processorBeanMap.get(ctrType);
        if (StringUtils.isNoneBlank(key)) {
            // The bean's Spring scope decides whether each call yields a new instance.
            // attachCtrProcessor is a prototype, so each lookup gets its own stored value. The
            // date processors use the default singleton scope and are shared.
            return SpringContextHolder.getBean(key);
        }
        // This return is reached for unmapped types and for types mapped to a blank bean name, for
        // example a type "text" with no entry.
        return SpringContextHolder.getBean(defaultProcessKey);
    }
}
