/*
 * Carries the paging input and the filter map to EntityDao's paged queries and receives the total
 * back.
 */
package com.rensaTo.core.dao;

/**
 * 分页请求：页号从1开始，rows为每页行数；分页查询后total为总行数
 */
public class PageRequestInfo {
	private int page = 1;
	private int rows = 20;
	/**
	 * Null until a paged query sets it.
	 */
	private Long total;
	private GridFilterMap filterRuleMap = new GridFilterMap();

	public int getOffset() {
		// Page 3 with 20 rows gives offset 40; page 0 or below gives a negative offset, which
		// EntityDao's paging clamps to 0.
		return (page - 1) * rows;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public GridFilterMap getFilterRuleMap() {
		return filterRuleMap;
	}
}
