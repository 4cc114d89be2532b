/*
 * Holds either one filter rule or a group of nested rules, forming a tree that is built through
 * chained addFilter calls and read as bean properties by the MyBatis statements.
 */
package com.rensaTo.core.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表查询的过滤规则：字段、匹配方式(role)、值；groupType不为空时为一组子规则（以AND连接）。
 * role的取值见 mybatis/queryDef/QueryDefEntity.xml
 */
public class GridFilterBean {
	private String field;
	private Integer role;
	private Object value;
	private Integer groupType;
	/**
	 * Starts as an empty list rather than null, so addFilter works on a new bean; setFilters
	 * replaces the list outright.
	 */
	private List<GridFilterBean> filters = new ArrayList<GridFilterBean>();

	public GridFilterBean() {
	}

	public GridFilterBean(String field, Object value) {
		// The two-argument form sets role to 1, and GridFilterMap.addFilter uses this form.
		this(field, 1, value);
	}

	public GridFilterBean(String field, Integer role, Object value) {
		this.field = field;
		this.role = role;
		this.value = value;
	}

	public GridFilterBean addFilter(GridFilterBean filter) {
		filters.add(filter);
		// Returns this so that calls can chain, as in new
		// GridFilterBean().addFilter(a).addFilter(b).
		return this;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Integer getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Integer getGroupType() {
		return groupType;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	public List<GridFilterBean> getFilters() {
		return filters;
	}

	public void setFilters(List<GridFilterBean> filters) {
		this.filters = filters;
	}
}
