/*
 * Reads page and rows from the current request into a PageRequestInfo and stores it as a request
 * attribute. getPageResultInfo, called later in the same request after a paged query has filled in
 * the total, reads it back and reports that total beside the rows.
 */
package com.rensaTo.platform.utils;

import com.rensaTo.core.dao.PageRequestInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 列表分页：请求参数page（页号，从1起）、rows（每页行数）
 */
public class PageUtils {
	private static final String PAGE_REQUEST_INFO = PageUtils.class.getName() + ".pageRequestInfo";

	public static PageRequestInfo getPageRequestInfo() {
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		PageRequestInfo pageRequestInfo = new PageRequestInfo();
		// Missing, non-numeric or negative values fall back: page "abc" gives 1, page "-3" gives
		// 1, and rows takes PageRequestInfo's own default when absent.
		pageRequestInfo.setPage(Math.max(1, NumberUtils.toInt(request.getParameter("page"), 1)));
		pageRequestInfo.setRows(Math.max(1, NumberUtils.toInt(request.getParameter("rows"), pageRequestInfo.getRows())));
		request.setAttribute(PAGE_REQUEST_INFO, pageRequestInfo);
		return pageRequestInfo;
	}

	/**
	 * 列表结果：total为分页查询的总行数（未分页时为列表行数），rows为本页数据
	 */
	public static Map<String, Object> getPageResultInfo(List<?> list) {
		List<?> rows = list != null ? list : Collections.emptyList();
		PageRequestInfo pageRequestInfo = (PageRequestInfo) RequestContextHolder.currentRequestAttributes()
				.getAttribute(PAGE_REQUEST_INFO, RequestAttributes.SCOPE_REQUEST);
		Map<String, Object> result = new HashMap<String, Object>();
		// Without a stored page request or total, the list size stands in, so an unpaged list of 5
		// rows answers total 5.
		result.put("total", pageRequestInfo != null && pageRequestInfo.getTotal() != null ? pageRequestInfo.getTotal() : rows.size());
		result.put("rows", rows);
		return result;
	}
}
