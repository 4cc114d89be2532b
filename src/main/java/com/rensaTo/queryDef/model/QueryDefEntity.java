/*
 * Holds one query definition from the PF_QUERY_DEF table: its title, code, SQL text, function
 * point id, script path, table-group code and view type. The @Transient fields are not mapped to
 * columns. They carry related records that callers load separately and attach through the setters:
 * the search and view column lists, operation buttons and authorities, the script definition and
 * the function point. Only setCode alters its input; every other accessor stores or returns the
 * field unchanged.
 */
package com.rensaTo.queryDef.model;

import com.rensaTo.core.dao.BaseEntity;
import com.rensaTo.platform.model.FuncPointEntity;
import com.rensaTo.platform.model.OptAuthEntity;
import com.rensaTo.platform.model.OptBtnEntity;

import java.util.List;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

@Table(name = "PF_QUERY_DEF")
public class QueryDefEntity implements BaseEntity {
    
    /**
     * Primary key, exposed through the BaseEntity getId/setId pair below.
     */
    private String id;
    
    private String title;
    
    private String code;
    
    /**
     * Raw SQL text of the query, stored as given with no checking in this class.
     */
    private String sqlStr;
    
    private String funcPointId; // 功能点Id
    
    private String scriptPath;
    
    private String dataModelGroupCode; //查询的数据库已经被实体化后的表组编码，建立在动态表格之后
    
    private String viewType; // 页面展示方式： 列表、树形
    
    /**
     * The transient lists and objects stay null until a caller sets them, so readers must check
     * for null.
     */
    @Transient
    private List<SearchColumnDefEntity> searchColumns;
    
    @Transient
    private List<ViewColumnDefEntity> viewColumns;
    
    @Transient
    private List<OptBtnEntity> optBtns; // 功能操作按钮
    
    @Transient
    private List<OptAuthEntity> optAuths;
    
    /**
     * Counterpart of QueryScriptDefEntity, whose queryDefId refers back to this definition's id.
     */
    @Transient
    private QueryScriptDefEntity queryScriptDef; // 查询脚本定义，树形时使用
    
    @Transient
    private FuncPointEntity funcPoint;
    
    /**
     * The mapping annotation sits on the getter, so the id property, not the field, is the key.
     */
    @Id
    @Override
    public String getId() {
    
        return id;
    }
    
    @Override
    public void setId(String id) {
    
        this.id = id;
    }
    
    public String getCode() {
    
        return code;
    }
    
    // 编码统一转为大写并去掉空格；空白值不覆盖原编码
    public void setCode(String code) {
    
        // With one argument, isNoneBlank rejects null, empty and whitespace-only input.
        if (StringUtils.isNoneBlank(code)) {
            code = code.toUpperCase();
            // Only the plain space character is removed, and only after upper-casing. For example,
            // " ab c" becomes " AB C" and then "ABC"; a tab would remain.
            code = code.replaceAll(" ", "");
            this.code = code;
        }
        
    }
    
    public String getSqlStr() {
    
        return sqlStr;
    }
    
    public void setSqlStr(String sqlStr) {
    
        this.sqlStr = sqlStr;
    }
    
    public String getTitle() {
    
        return title;
    }
    
    public void setTitle(String title) {
    
        this.title = title;
    }
    
    public List<SearchColumnDefEntity> getSearchColumns() {
    
        return searchColumns;
    }
    
    public void setSearchColumns(List<SearchColumnDefEntity> searchColumns) {
    
        this.searchColumns = searchColumns;
    }
    
    public List<ViewColumnDefEntity> getViewColumns() {
    
        return viewColumns;
    }
    
    public void setViewColumns(List<ViewColumnDefEntity> viewColumns) {
    
        this.viewColumns = viewColumns;
    }
    
    public String getFuncPointId() {
    
        return funcPointId;
    }
    
    public void setFuncPointId(String funcPointId) {
    
        this.funcPointId = funcPointId;
    }
    
    public List<OptBtnEntity> getOptBtns() {
    
        return optBtns;
    }
    
    public void setOptBtns(List<OptBtnEntity> optBtns) {
    
        this.optBtns = optBtns;
    }
    
    public String getScriptPath() {
    
        return scriptPath;
    }
    
    public void setScriptPath(String scriptPath) {
    
        this.scriptPath = scriptPath;
    }
    
    public QueryScriptDefEntity getQueryScriptDef() {
    
        return queryScriptDef;
    }
    
    public void setQueryScriptDef(QueryScriptDefEntity queryScriptDef) {
    
        this.queryScriptDef = queryScriptDef;
    }
    
    public String getDataModelGroupCode() {
    
        return dataModelGroupCode;
    }
    
    public void setDataModelGroupCode(String dataModelGroupCode) {
    
        this.dataModelGroupCode = dataModelGroupCode;
    }
    
    public String getViewType() {
    
        return viewType;
    }
    
    public void setViewType(String viewType) {
    
        this.viewType = viewType;
    }
    
    public FuncPointEntity getFuncPoint() {
    
        return funcPoint;
    }
    
    public void setFuncPoint(FuncPointEntity funcPoint) {
    
        this.funcPoint = funcPoint;
    }
    
}
