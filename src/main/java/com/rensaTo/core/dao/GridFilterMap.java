/*
 * Each field keeps a single rule; calling addFilter for a field already present replaces its rule,
 * and the call returns the map for chaining.
 */
package com.rensaTo.core.dao;

import java.util.HashMap;

/**
 * 按字段名存放的过滤规则，作为命名语句的参数：#{字段名.value}
 */
public class GridFilterMap extends HashMap<String, GridFilterBean> {
	private static final long serialVersionUID = 1L;

	public GridFilterMap addFilter(String field, Object value) {
		put(field, new GridFilterBean(field, value));
		return this;
	}
}
