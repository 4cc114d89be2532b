/*
 * Spring MVC controller mounted at /queryDefAction that serves query-definition pages and JSON
 * data. The view handlers return only template paths. The data handlers delegate to
 * QueryDefService, and list results are wrapped by PageUtils with the paging info read from the
 * current request. The save and remove handlers are guarded by Shiro permissions, where the save
 * handlers accept either the add or the modify permission. These handlers catch any exception and
 * turn either success or the exception into a JSON reply through AjaxUtils, so failures come back
 * as data instead of propagating.
 */
package com.rensaTo.queryDef.def;

import com.rensaTo.core.dao.model.ColumnModel;
import com.rensaTo.core.utils.JsonUtils;
import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.PageUtils;
import com.rensaTo.platform.utils.ResultData;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.JSQLParserException;

import org.apache.shiro.authz.annotation.Logical;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/queryDefAction")
public class QueryDefAction {
	static Logger logger = LoggerFactory.getLogger(QueryDefAction.class);
	@Autowired
	private QueryDefService queryDefService;

	/**
	 * The handlers from here through columnSelectorView load no data and only name the page to
	 * render.
	 */
	@RequestMapping("/indexView")
	public String indexView() {

		return "/dataModel/query/def/Index";
	}

	@RequestMapping("/viewColumnView")
	public String viewColumnView() {

		return "/dataModel/query/def/ViewColumn";
	}

	@RequestMapping("/searchColumn")
	public String searchColumn() {

		return "/dataModel/query/def/SearchColumn";
	}

	@RequestMapping("/scriptDefFormView")
	public String scriptDefFormView() {

		return "/dataModel/query/def/ScriptDefForm";
	}


	@RequestMapping("/queryDefEditView")
	public String queryDefEditView() {

		return "/dataModel/query/def/QueryDefEdit";
	}

	@RequestMapping("/columnSelectorView")
	public String columnSelectorView() {

		return "/dataModel/query/def/ColumnSelector";
	}

	/*
	 * 根据模板类型获取请求转发地址
	 */
	@RequestMapping("/tplView")
	public String tplView(String code) {
		// The stored view type picks the template. The values grid, tree, treeGrid and dateView
		// map to fixed pages, and any other value X maps to /dataModel/query/tpl/ViewForX. For
		// example, "card" gives /dataModel/query/tpl/ViewForcard.
		QueryDefEntity entity = queryDefService.findQueryDefByCode(code);
		if (entity.getViewType().equals("grid")) {
			return "/dataModel/query/tpl/Index";
		}
		if (entity.getViewType().equals("tree")) {
			return "/dataModel/query/tpl/TreeIndex";
		}
		if (entity.getViewType().equals("treeGrid")) {
			return "/dataModel/query/tpl/TreeGridIndex";
		}
		if (entity.getViewType().equals("dateView")) {
			return "/dataModel/query/tpl/DateViewIndex";
		}
		return "/dataModel/query/tpl/ViewFor" + entity.getViewType();
	}

	@RequestMapping("/tplSelector")
	public String tplSelector() {

		return "/dataModel/query/tpl/Selector";
	}

	@RequestMapping("/findQueryDefByCode")
	@ResponseBody
	public QueryDefEntity findQueryDefByAlias(String code, Boolean withStruts) {
		return queryDefService.findQueryDefByCode(code,
				withStruts);
	}

	@RequestMapping("/queryDatas")
	@ResponseBody
	public Object queryDatas(String code, String searchData)
			throws IllegalAccessException, InvocationTargetException,
			IntrospectionException, JSQLParserException {
		// Page number and size come from the request through PageUtils.getPageRequestInfo(), and
		// searchData is passed on exactly as received.
		List<Map<String, Object>> result = queryDefService.queryDatas(
				PageUtils.getPageRequestInfo(), code, searchData);
		return PageUtils.getPageResultInfo(result);
	}

	@RequestMapping("/queryTreeDatas")
	@ResponseBody
	public Object queryTreeDatas(String code, String PID, String keyword,
			String searchData) throws JSQLParserException {
		// PID and keyword are passed to the service as received, and its result is returned
		// without paging info.
		return queryDefService.queryTreeDatas(code,
				PID, keyword, searchData);
	}

	@RequestMapping("/queryTotal")
	@ResponseBody
	public Object queryTotal(String code, String searchData)
			throws IllegalAccessException, InvocationTargetException,
			IntrospectionException, JSQLParserException {
		// The count is wrapped in a one-key map so the reply is a JSON object, for example
		// {"total": 42}.
		long total = queryDefService.queryTotal(code, searchData);
		Map<String, Object> result = new HashMap<>();
		result.put("total", total);
		return result;
	}

	@RequestMapping("/loadQueryDefs")
	@ResponseBody
	public Object loadQueryDefs(QueryDefEntity entity) {
		// entity is bound from the request parameters and carries the filter fields for the
		// listing.
		List<QueryDefEntity> list = queryDefService.loadQueryDefs(
				PageUtils.getPageRequestInfo(), entity);
		return PageUtils.getPageResultInfo(list);
	}

	/**
	 * 得到某个查询定义的列信息
	 * 
	 * @param entity
	 *            查询定义,使用其 id
	 * @throws SQLException
	 */
	@RequestMapping("/loadColumns")
	@ResponseBody
	public Object loadColumns(QueryDefEntity entity) throws SQLException {
		// Only the id of the bound entity is used; its other fields are ignored.
		List<ColumnModel> list = queryDefService.loadColumns(
				PageUtils.getPageRequestInfo(), entity.getId());
		return PageUtils.getPageResultInfo(list);
	}

	@RequestMapping("/findQueryDefById")
	@ResponseBody
	public QueryDefEntity findQueryDefById(String id) {
		return queryDefService.findQueryDefById(id);
	}

	@RequestMapping("/saveQueryDef")
	@RequiresPermissions(value = {"QUERY_DEF_ADD","QUERY_DEF_MOD"}, logical = Logical.OR)
	@ResponseBody
	public Object saveQueryDef(QueryDefEntity entity) {
		try {
			// The permission check lets a caller with either QUERY_DEF_ADD or QUERY_DEF_MOD reach
			// this line, for both new and existing definitions.
			queryDefService.saveQueryDef(entity);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	@RequestMapping("/delQueryDefByIds")
	@RequiresPermissions("QUERY_DEF_DEL")
	@ResponseBody
	public Object delQueryDefByIds(String ids) {
		try {
			// ids is a comma-separated list, so "a,b" becomes ["a","b"]. A null ids throws inside
			// the try and is returned as an error reply.
			queryDefService.delQueryDefByIds(ids.split(","));
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	@RequestMapping("/saveViewColDefs")
	@RequiresPermissions(value = {"QUERY_VIEW_COL_ADD","QUERY_VIEW_COL_MOD"}, logical = Logical.OR)
	@ResponseBody
	public Object saveViewColDefs(String datas) {
		try {
			// datas must be a JSON array of view-column objects. If the string cannot be
			// converted, the failure is caught below and nothing is saved.
			List<ViewColumnDefEntity> list = JsonUtils
					.converListFromJson(ViewColumnDefEntity.class, datas);
			queryDefService.saveViewColDefs(list);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	@RequestMapping("/saveSearchColDefs")
	@RequiresPermissions(value = {"QUERY_SEARCH_COL_ADD","QUERY_SEARCH_COL_MOD"}, logical = Logical.OR)
	@ResponseBody
	public Object saveSearchColDefs(String datas) {
		try {
			// Works like saveViewColDefs but for search-column definitions.
			List<SearchColumnDefEntity> list = JsonUtils.converListFromJson(
					SearchColumnDefEntity.class, datas);
			queryDefService.saveSearchColDefs(list);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	@RequestMapping("/loadViewColDefs")
	@ResponseBody
	public List<ViewColumnDefEntity> loadViewColDefs(String id) {
		return queryDefService
				.loadViewColDefs(id);
	}

	@RequestMapping("/loadSearchColDefs")
	@ResponseBody
	public List<SearchColumnDefEntity> loadSearchColDefs(String id) {
		return queryDefService
				.loadSearchColDefs(id);
	}

	@RequestMapping("/removeViewColDef")
	@RequiresPermissions("QUERY_VIEW_COL_DEL")
	@ResponseBody
	public Object removeViewColDef(String id) {
		try {
			queryDefService.removeViewColDef(id);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	@RequestMapping("/removeSearchColDef")
	@RequiresPermissions("QUERY_SEARCH_COL_DEL")
	@ResponseBody
	public Object removeSearchColDef(String id) {
		try {
			queryDefService.removeSearchColDef(id);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	@RequestMapping("/saveScriptDef")
	@RequiresPermissions("QUERY_DYN_SCRIPT")
	@ResponseBody
	public Object saveScriptDef(QueryScriptDefEntity queryScriptDef) {
		try {
			queryDefService.saveScriptDef(queryScriptDef);
			// The reply carries the same entity object that was passed to the service, so any
			// values the service set on it while saving go back to the client.
			return AjaxUtils.renderJsonInfo(new ResultData(ResultData.SUCCESS(),queryScriptDef));
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	@RequestMapping("/findScriptDefByQueryDefId")
	@ResponseBody
	public QueryScriptDefEntity findScriptDefByQueryDefId(String queryDefId){
		return queryDefService.findScriptDefByQueryDefId(queryDefId);
	}
	
	
}
