/*
 * Holds the shared string constants of the data-model code: names of column types, fixed column
 * names, prefixes and the names of the record-keeping columns. There are no methods or state. The
 * values are compile-time constants, so code that reads them keeps the old text until it is
 * recompiled.
 */
package com.rensaTo.dataModel.support;

public class ColumnModelConstant {

    /**
     * These type names are lower case except "dateTime". "date" and "dateTime" match the literal
     * control keys in CtrProcessorFactory, but the factory does not reference these constants, so
     * renaming one here does not change its map.
     */
    public static final String COLUMNTYPE_INT = "int";

    public static final String COLUMNTYPE_VARCHAR = "varchar";

    public static final String COLUMNTYPE_CLOB = "clob";

    public static final String COLUMNTYPE_BLOB = "blob";

    public static final String COLUMNTYPE_NUMBER = "number";

    public static final String COLUMNTYPE_DATE = "date";

    public static final String COLUMNTYPE_DATETIME = "dateTime";

    /**
     * These fixed column names are upper case, like the record-keeping column names below.
     */
    public static final String PK_COLUMN_NAME = "ID";

    public static final String PID_COLUMN_NAME = "PID";

    public static final String SN_COLUMN_NAME = "SN";

    public static final String FK_COLUMN_NAME = "REFID";

    /**
     * These are bare prefixes, and callers join them to names; for example, "F_" followed by
     * "NAME" gives "F_NAME".
     */
    public static final String CUSTOMER_COLUMN_PREFIX="F_";
    public static final String CUSTOMER_FOREIGN_KEY_PREFIX="FK_";
    public static final String CUSTOMER_TABLE_PREFIX="DM_";
    public static final String CUSTOMER_INDEX_PREFIX="IDX_";

    /**
     * 用户id
     */
    public static final String CUSTOMER_COLUMN_CURRENTUSERID="CURRENTUSERID";
    /**
     * 机构id
     */
    public static final String CUSTOMER_COLUMN_CURRENTORGID="CURRENTORGID";
    /**
     * 部门id
     */
    public static final String CUSTOMER_COLUMN_CURRENTDPTID="CURRENTDEPTID";

    /**
     *  修改人id
     */
    public static final String CUSTOMER_COLUMN_MOD_USERID="MODUSERID";
    /**
     * 修改机构id
     */
    public static final String CUSTOMER_COLUMN_MOD_ORGID="MODORGID";
    /**
     * 修改部门id
     */
    public static final String CUSTOMER_COLUMN_MOD_DPTID="MODDEPTID";

    /**
     * 流程实例
     */
    public static final String CUSTOMER_COLUMN_FLOWRUNID="FLOWRUNID";
    /**
     * 流程定义
     */
    public static final String CUSTOMER_COLUMN_FLOWDEFID="FLOWDEFID";
    /**
     * 流程意见id
     */
    public static final String CUSTOMER_COLUMN_OPINIONID="OPINIONID";
    /**
     * 流程审批唯一id
     */
    public static final String CUSTOMER_COLUMN_OPERATEID="OPERATEID";

    /**
     * These two column names are the creation and modification timestamps, alongside the user,
     * organisation and department columns above.
     */
    public static final String CUSTOMER_COLUMN_CREATETIME="CREATETIME";
    public static final String CUSTOMER_COLUMN_MOD_TIME="MODTIME";
}
