/*
 * Stores one dynamic script body in PF_QUERY_SCRIPT_DEF, linked to its query definition by
 * queryDefId; QueryDefEntity exposes it through its transient queryScriptDef field.
 */
package com.rensaTo.queryDef.model;

import com.rensaTo.core.dao.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 查询动态脚本
 */
@Table(name = "PF_QUERY_SCRIPT_DEF")
public class QueryScriptDefEntity implements BaseEntity {
    
    private String id;
    
    private String queryDefId; // 关联的查询定义Id
    
    /**
     * The column is declared as BLOB while the Java type is String, so the conversion is left to
     * the persistence layer.
     */
    @Column(columnDefinition = "BLOB")
    private String scriptContentStr;
    
    @Id
    @Override
    public String getId() {
    
        return id;
    }
    
    @Override
    public void setId(String id) {
    
        this.id = id;
    }
    
    public String getQueryDefId() {
    
        return queryDefId;
    }
    
    public void setQueryDefId(String queryDefId) {
    
        this.queryDefId = queryDefId;
    }
    
    public String getScriptContentStr() {
    
        return scriptContentStr;
    }
    
    public void setScriptContentStr(String scriptContentStr) {
    
        this.scriptContentStr = scriptContentStr;
    }
    
}
