/*
 * Resolves a FieldTypeParser bean by a naming convention and falls back to the default parser.
 */
package com.rensaTo.dataModel.def.fieldTypeParser;

import com.rensaTo.core.utils.SpringContextHolder;

/**
 * 字段转换器
 */
public class FieldTypeParserFactory {
    
    public static FieldTypeParser getParser(String fieldType) {
        FieldTypeParser fieldTypeParser = null;
        try {
            // The bean name is the type plus a fixed suffix, so "blob" resolves to
            // blobFieldTypeParser. If the lookup throws or returns null, the finally block
            // substitutes defaultFieldTypeParser.
            fieldTypeParser = SpringContextHolder.getBean(fieldType + "FieldTypeParser");
        } catch (Exception e) {
            //找不到对应的转换器时使用默认转换器
        } finally {
            if (fieldTypeParser == null) {
                fieldTypeParser = SpringContextHolder.getBean("defaultFieldTypeParser");
            }
        }
        return fieldTypeParser;
    }
}
