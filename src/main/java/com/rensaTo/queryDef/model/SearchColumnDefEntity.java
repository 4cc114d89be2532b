/*
 * Describes one search condition of a query definition, stored in PF_QUERY_SEARCHCOL_DEF and
 * linked to its parent by queryDefId; QueryDefEntity carries a list of these in searchColumns. It
 * records where the condition's value comes from (inputWap and inputValue), how the condition is
 * matched (prefix, column name, table name, condition type) and how its control is shown (width,
 * control type and script, visibility, index). Apart from getAsScriptCal, which reports null as 0,
 * every accessor stores or returns the field unchanged.
 */
package com.rensaTo.queryDef.model;

import com.rensaTo.core.dao.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 查询定义-查询条件定义
 */
@Table(name = "PF_QUERY_SEARCHCOL_DEF")
public class SearchColumnDefEntity implements BaseEntity {
    
    /** 录入方式：用户自主录入 **/
    public static final int INPUTWAY_USER_INPUT = 1;
    /** 录入方式：参数录入 **/
    public static final int INPUTWAY_PARAM_INPUT = 2;
    /** 录入方式：固定值录入 **/
    public static final int INPUTWAY_FIXED_INPUT = 3;
    
    private String id;
    
    /**
     * Id of the owning query definition; matches QueryDefEntity.getId.
     */
    private String queryDefId;
    
    private String prefix; // 查询条件匹配时加的前缀， eg：employee.xxx = '...'
    
    private String name; // 查询字段名
    
    private String viewName; // 查询显示字段名
    
    private String columnName; // 字段表中字段名
    
    private String tableName; // 所属表名
    
    private String width; // 查询条件框宽度
    
    /**
     * Nullable Integer with no range check here, so callers must handle null and unexpected
     * values.
     */
    private Integer conditionType; // 条件类型， 值查询、区间查询、；有多值域转换成区间查询
    
    /**
     * Nullable; the setter accepts any value, including one already used by another condition.
     */
    private Integer indexValue; // 字段索引值
    
    private Integer canView; // 是否可见
    
    /**
     * Stored as a nullable Integer but read through getAsScriptCal, which turns null into 0.
     */
    private Integer asScriptCal; // 是否当做动态脚本计算的结果，若是，则不走sql拼写的方式过滤
    
    /**
     * Script text stored as given; nothing in this class evaluates it.
     */
    private String exeScript;
    
    /**
     * Meant to hold one of the INPUTWAY_ constants (1, 2 or 3), but the setter accepts any
     * Integer, including null.
     */
    private Integer inputWap; // 录入方式
    
    /**
     * Free text with no format check in this class.
     */
    private String inputValue; // 录入动态值
    
    private Integer controlType; // 控件类型
    
    private String controlScript; // 控件绑定Js
    
    /**
     * Plain string with no default applied here; a null value is returned as null.
     */
    private String columnType; // 字段类型，默认是方案里的字段，否则是页面脚本生成的字段
    
    @Id
    @Override
    public String getId() {
    
        return id;
    }
    
    @Override
    public void setId(String id) {
    
        this.id = id;
    }
    
    public String getName() {
    
        return name;
    }
    
    public void setName(String name) {
    
        this.name = name;
    }
    
    public String getViewName() {
    
        return viewName;
    }
    
    public void setViewName(String viewName) {
    
        this.viewName = viewName;
    }
    
    public String getWidth() {
    
        return width;
    }
    
    public void setWidth(String width) {
    
        this.width = width;
    }
    
    public Integer getConditionType() {
    
        return conditionType;
    }
    
    public void setConditionType(Integer conditionType) {
    
        this.conditionType = conditionType;
    }
    
    public Integer getIndexValue() {
    
        return indexValue;
    }
    
    public void setIndexValue(Integer indexValue) {
    
        this.indexValue = indexValue;
    }
    
    public Integer getCanView() {
    
        return canView;
    }
    
    public void setCanView(Integer canView) {
    
        this.canView = canView;
    }
    
    public Integer getInputWap() {
    
        return inputWap;
    }
    
    public void setInputWap(Integer inputWap) {
    
        this.inputWap = inputWap;
    }
    
    public String getInputValue() {
    
        return inputValue;
    }
    
    public void setInputValue(String inputValue) {
    
        this.inputValue = inputValue;
    }
    
    public Integer getControlType() {
    
        return controlType;
    }
    
    public void setControlType(Integer controlType) {
    
        this.controlType = controlType;
    }
    
    public String getColumnName() {
    
        return columnName;
    }
    
    public void setColumnName(String columnName) {
    
        this.columnName = columnName;
    }
    
    public String getTableName() {
    
        return tableName;
    }
    
    public void setTableName(String tableName) {
    
        this.tableName = tableName;
    }
    
    public String getQueryDefId() {
    
        return queryDefId;
    }
    
    public void setQueryDefId(String queryDefId) {
    
        this.queryDefId = queryDefId;
    }
    
    public String getPrefix() {
    
        return prefix;
    }
    
    public void setPrefix(String prefix) {
    
        this.prefix = prefix;
    }
    
    public String getExeScript() {
    
        return exeScript;
    }
    
    public void setExeScript(String exeScript) {
    
        this.exeScript = exeScript;
    }
    
    public String getControlScript() {
    
        return controlScript;
    }
    
    public void setControlScript(String controlScript) {
    
        this.controlScript = controlScript;
    }
    
    public Integer getAsScriptCal() {
    
        // A missing flag is reported as 0, so callers can compare it with 0 without a null check.
        // The field itself stays null.
        if (asScriptCal == null) {
            return 0;
        }
        return asScriptCal;
    }
    
    public void setAsScriptCal(Integer asScriptCal) {
    
        // Null is stored as given; the getter, not the setter, supplies the 0 default.
        this.asScriptCal = asScriptCal;
    }
    
    public String getColumnType() {
    
        return columnType;
    }
    
    public void setColumnType(String columnType) {
    
        this.columnType = columnType;
    }
    
}
