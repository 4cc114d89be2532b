/*
 * Holds one row of PF_QUERY_DEF: a query's title, code, SQL text, script path, view type and the
 * ids or codes it links to. It also carries search columns, view columns, buttons, auth entries
 * and a script definition, but these travel only with the object and are not mapped to columns.
 * setCode normalizes codes, and QueryDefCache uses those normalized codes as keys.
 */
package com.rensaTo.queryDef.def;

import com.rensaTo.core.dao.BaseEntity;
import com.rensaTo.platform.optAuth.OptAuthEntity;
import com.rensaTo.platform.optBtn.OptBtnEntity;

import java.util.List;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

/**
 * 查询定义。用户可以定义多个查询定义,使用时只需指定查询定义的别名即可进行各种查询操作
 */
@Table(name = "PF_QUERY_DEF")
public class QueryDefEntity implements BaseEntity {
	private String id;
	private String title;
	private String code;
	private String sqlStr;
	private String funcPointId;
	private String scriptPath;
	private String dataModelGroupCode;
	/**
	 * QueryDefAction.tplView uses this value to choose the page template, either a fixed page such
	 * as "tree" or, for any other value, a name appended to ViewFor.
	 */
	private String viewType;
	
	
	@Transient
	private List<SearchColumnDefEntity> searchColumns;
	@Transient
	private List<ViewColumnDefEntity> viewColumns;
	@Transient
	private List<OptBtnEntity> optBtns;
	@Transient
	private List<OptAuthEntity> optAuths;
	@Transient
	private QueryScriptDefEntity queryScriptDef;

	/**
	 * The primary-key marker sits on the getter rather than on the field.
	 */
	@Id
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		// Null or blank input is ignored and the previous code is kept. Any other input is
		// upper-cased and has its spaces removed, so " ab c " becomes "ABC", while tabs and other
		// whitespace are kept.
		if (StringUtils.isNoneBlank(code)) {
			code = code.toUpperCase();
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

}
