package com.rensaTo.dataModel.model;

/**
 * 数据模型物理表中的数据；其类名为这些表的命名语句的namespace
 */
public class FormDataEntity {
}
