/*
 * Handles the HTTP side of query definitions. It returns view names for the editing and template
 * pages. It also exposes JSON endpoints that load, save and delete definitions, their view and
 * search columns and their script, and that run a definition's query for paged rows, tree nodes or
 * a total count. Every call is handed to QueryDefService. Write endpoints are guarded by Shiro
 * permissions, and most of them turn any exception into a JSON error result through AjaxUtils; the
 * import writes an HTML result instead. Three save endpoints expect their JSON Base64-encoded in
 * UTF-8 and decode it before parsing.
 */
package com.rensaTo.queryDef.controller;

import com.rensaTo.core.dao.model.ColumnModel;
import com.rensaTo.core.utils.JsonUtils;
import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.PageUtils;
import com.rensaTo.platform.utils.ResultData;
import com.rensaTo.queryDef.model.QueryDefEntity;
import com.rensaTo.queryDef.model.QueryScriptDefEntity;
import com.rensaTo.queryDef.model.SearchColumnDefEntity;
import com.rensaTo.queryDef.model.ViewColumnDefEntity;
import com.rensaTo.queryDef.service.QueryDefService;

import java.beans.IntrospectionException;
import java.io.IOException;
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
import org.springframework.util.Base64Utils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 查询定义Controller
 *
 */
@Controller
@RequestMapping("/queryDefAction")
public class QueryDefAction {
	
	static Logger logger = LoggerFactory.getLogger(QueryDefAction.class);
	
	@Autowired
	private QueryDefService queryDefService;
	
	/**
	 * 查询定义主页面
	 * @return
	 */
	@RequestMapping("/indexView")
	public String indexView(){
		return "/dataModel/query/def/Index";
	}
	
	/**
	 * 视图列定义主页面
	 * @return
	 */
	@RequestMapping("/viewColumnView")
	public String viewColumnView(){
		return "/dataModel/query/def/ViewColumn";
	}
	
	/**
	 * 查询列定义主页面
	 * @return
	 */
	@RequestMapping("/searchColumn")
	public String searchColumn(){
		return "/dataModel/query/def/SearchColumn";
	}
	
	/**
	 * 脚本定义主页面
	 * @return
	 */
	@RequestMapping("/scriptDefFormView")
	public String scriptDefFormView(){
		return "/dataModel/query/def/ScriptDefForm";
	}
	
	/**
	 * 查询定义编辑页面
	 * @return
	 */
	@RequestMapping("/queryDefEditView")
	public String queryDefEditView(){
		return "/dataModel/query/def/QueryDefEdit";
	}
	
	/**
	 * 主视图列选择
	 * @return
	 */
	@RequestMapping("/columnSelectorView")
	public String columnSelectorView(){
		return "/dataModel/query/def/ColumnSelector";
	}
	
	/**
	 * 按查询定义的视图类型返回模板页面
	 * @return
	 */
	@RequestMapping("/tplView")
	public String tplView(String code){
		QueryDefEntity entity=queryDefService.findQueryDefByCode(code);
		// The view type picks the template: grid, tree, treeGrid and dateView map to fixed pages,
		// and any other value is appended to ViewFor, so a type of chart resolves to
		// /dataModel/query/tpl/ViewForchart. The comparisons use equals, so they are
		// case-sensitive.
		if(entity.getViewType().equals("grid")) return "/dataModel/query/tpl/Index";
		else if(entity.getViewType().equals("tree")) return "/dataModel/query/tpl/TreeIndex"; 
		else if(entity.getViewType().equals("treeGrid")) return "/dataModel/query/tpl/TreeGridIndex";
		else if(entity.getViewType().equals("dateView")) return "/dataModel/query/tpl/DateViewIndex";
		return new StringBuilder("/dataModel/query/tpl/ViewFor").append(entity.getViewType()).toString();
	}
	
	/**
	 * 模板选择页面
	 * @return
	 */
	@RequestMapping("/tplSelector")
	public String tplSelector(){
		return "/dataModel/query/tpl/Selector";
	}
	
	/**
	 * 查询定义
	 * @return
	 */
	@RequestMapping("/findQueryDefByCode")
	@ResponseBody
	public QueryDefEntity findQueryDefByAlias(String code,Boolean withStruts){
		// withStruts is a boxed Boolean, so an absent request parameter arrives as null and is
		// passed through for the service to interpret.
		return queryDefService.findQueryDefByCode(code,withStruts);
	}
	
	/**
	 * 查询数据
	 * @param code
	 * @param searchData
	 * @return
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws IntrospectionException
	 * @throws JSQLParserException
	 */
	@RequestMapping("/queryDatas")
	@ResponseBody
	public Object queryDatas(String code,String searchData) throws IllegalAccessException, InvocationTargetException, IntrospectionException, JSQLParserException{
		// Paging info is obtained from PageUtils before the query, and the rows are then wrapped
		// by PageUtils.getPageResultInfo; searchData reaches the service as the raw request
		// string.
		List<Map<String,Object>> result=queryDefService.queryDatas(PageUtils.getPageRequestInfo(), code, searchData);
		return PageUtils.getPageResultInfo(result);
	}
	
	@RequestMapping("/queryTreeDatas")
	@ResponseBody
	public Object queryTreeDatas(String code,String PID,String keyword,String searchData) throws JSQLParserException{
		// Tree nodes are returned as the service produces them, without PageUtils wrapping; PID
		// and keyword pass through unchanged.
		return queryDefService.queryTreeDatas(code, PID, keyword, searchData);
	}
	
	/**
	 * 查询数量
	 * @param code
	 * @param searchData
	 * @return
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws IntrospectionException
	 * @throws JSQLParserException
	 */
	@RequestMapping("/queryTotal")
	@ResponseBody
	public Object queryTotal(String code,String searchData) throws IllegalAccessException, InvocationTargetException, IntrospectionException, JSQLParserException{
		// The count is wrapped in a map so the response body is a JSON object such as {"total":
		// 17} rather than a bare number.
		long total=queryDefService.queryTotal(code, searchData);
		Map<String, Object> result=new HashMap<String, Object>();
		result.put("total", total);
		return result;
	}
	
	/**
	 * 查询定义列表
	 * @param entity
	 * @return
	 */
	@RequestMapping("/loadQueryDefs")
	@ResponseBody
	public Object loadQueryDefs(QueryDefEntity entity){
		List<QueryDefEntity> list=queryDefService.loadQueryDefs(PageUtils.getPageRequestInfo(), entity);
		return PageUtils.getPageResultInfo(list);
	}
	
	@RequestMapping("/loadColumns")
	@ResponseBody
	public Object loadColumns(QueryDefEntity entity) throws SQLException{
		// Only the id is read from the bound entity; its other bound fields play no part here.
		List<ColumnModel> list=queryDefService.loadColumns(PageUtils.getPageRequestInfo(),entity.getId());
		return PageUtils.getPageResultInfo(list);
	}
	
	/**
	 * 通过ID查找查询定义信息
	 * @param id
	 * @return
	 */
	@RequestMapping("/findQueryDefById")
	@ResponseBody
	public QueryDefEntity findQueryDefById(String id){
		return queryDefService.findQueryDefById(id);
	}
	
	/**
	 * 保存查询定义信息
	 * @param datas Base64编码的JSON数据
	 * @return
	 */
	@RequestMapping("/saveQueryDef")
	@RequiresPermissions(value={"QUERY_DEF_ADD","QUERY_DEF_MOD"},logical=Logical.OR)
	@ResponseBody
	public Object saveQueryDef(@RequestParam String datas){
		try{
			// The parameter is Base64 text; decoding it and reading the bytes as UTF-8 yields the
			// JSON for one QueryDefEntity. A malformed payload throws inside the try and is
			// returned as a JSON error.
			datas=new String(Base64Utils.decodeFromString(datas),"UTF-8");
			QueryDefEntity entity=JsonUtils.converObjectFromJson(datas, QueryDefEntity.class);
			// The permission check passes with either QUERY_DEF_ADD or QUERY_DEF_MOD, since the
			// annotation uses Logical.OR.
			queryDefService.saveQueryDef(entity);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		}catch(Exception ex){
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	/**
	 * 删除查询定义
	 * @param ids
	 * @return
	 */
	@RequestMapping("/delQueryDefByIds")
	@RequiresPermissions(value={"QUERY_DEF_DEL"})
	@ResponseBody
	public Object delQueryDefByIds(String ids){
		try{
			// ids is a comma-separated list such as "a,b", passed to the service as a string
			// array. A missing ids parameter throws here and is reported as a JSON error.
			queryDefService.delQueryDefByIds(ids.split(","));
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		}catch(Exception ex){
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	@RequestMapping("/saveViewColDefs")
	@RequiresPermissions(value={"QUERY_VIEW_COL_ADD","QUERY_VIEW_COL_MOD"},logical=Logical.OR)
	@ResponseBody
	public Object saveViewColDefs(String datas){
		try{
			datas=new String(Base64Utils.decodeFromString(datas),"UTF-8");
			// The decoded payload is a JSON array, converted into a list of view column
			// definitions.
			List<ViewColumnDefEntity> list=JsonUtils.converListFromJson(ViewColumnDefEntity.class, datas);
			queryDefService.saveViewColDefs(list);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		}catch(Exception ex){
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	@RequestMapping("/saveSearchColDefs")
	@RequiresPermissions(value={"QUERY_SEARCH_COL_ADD","QUERY_SEARCH_COL_MOD"},logical=Logical.OR)
	@ResponseBody
	public Object saveSearchColDefs(String datas){
		try{
			// Unlike saveViewColDefs, this payload is parsed directly as JSON, with no Base64
			// decoding step.
			List<SearchColumnDefEntity> list=JsonUtils.converListFromJson(SearchColumnDefEntity.class, datas);
			queryDefService.saveSearchColDefs(list);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		}catch(Exception ex){
			return AjaxUtils.renderJsonInfo(ex);
		}
	}	
	
	@RequestMapping("/loadViewColDefs")
	@ResponseBody
	public List<ViewColumnDefEntity> loadViewColDefs(String id){
		return queryDefService.loadViewColDefs(id);
	}
	
	@RequestMapping("/loadSearchColDefs")
	@ResponseBody
	public List<SearchColumnDefEntity> loadSearchColDefs(String id){
		return queryDefService.loadSearchColDefs(id);
	}
	
	@RequestMapping("/removeViewColDef")
	@RequiresPermissions(value={"QUERY_VIEW_COL_DEL"})
	@ResponseBody
	public Object removeViewColDef(String id){
		try{
			// A single id is removed; any failure is reported as a JSON error result, as with the
			// other write endpoints.
			queryDefService.removeViewColDef(id);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		}catch(Exception ex){
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	@RequestMapping("/removeSearchColDef")
	@RequiresPermissions(value={"QUERY_SEARCH_COL_DEL"})
	@ResponseBody
	public Object removeSearchColDef(String id){
		try{
			queryDefService.removeSearchColDef(id);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		}catch(Exception ex){
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
    /**
     * 保存脚本
     * @param datas Base64编码的脚本定义JSON数据
     */
    @RequestMapping(value = "/saveScriptDef")
    @RequiresPermissions("QUERY_DYN_SCRIPT")
    @ResponseBody
    public Object saveScriptDef(@RequestParam String datas) {
    	try{
			String jsonData=new String(Base64Utils.decodeFromString(datas),"UTF-8");
			QueryScriptDefEntity queryScriptDef=JsonUtils.converObjectFromJson(jsonData, QueryScriptDefEntity.class);
			queryDefService.saveScriptDef(queryScriptDef);
			// The entity object handed to the service is echoed back in the result, so any change
			// the service makes to that same object appears in the response.
			return AjaxUtils.renderJsonInfo(new ResultData(ResultData.SUCCESS(),queryScriptDef));
		}catch(Exception ex){
			return AjaxUtils.renderJsonInfo(ex);
		}
    }
    
    /**
     * 根据查询定义查询脚本定义
     * @param queryDefId 查询定义ID
     */
    @RequestMapping(value = "/findScriptDefByQueryDefId")
    @ResponseBody
    public QueryScriptDefEntity findScriptDefByQueryDefId(String queryDefId) {    	
    	// Plain lookup with no permission annotation, unlike saveScriptDef.
    	return queryDefService.findScriptDefByQueryDefId(queryDefId);
    }
    
    /**
     * 导出配置
     * @param ids ids
     * @throws IOException 异常
     */
    @RequestMapping(value = "/export")
    @ResponseBody
    public void export(String ids) throws IOException {
        // The endpoint itself returns nothing; any output the client receives is produced inside
        // the service call.
        queryDefService.export(ids);
    }
    
    /**
     * 导入配置
     * @param filedata
     * @throws IOException 
     */
    @RequestMapping(value = "/import")
    @RequiresPermissions(value={"QUERY_DEF_ADD","QUERY_DEF_MOD","QUERY_DYN_SCRIPT"}) // adds and overwrites definitions and their scripts
    @ResponseBody
    public void importData(@RequestParam("filedata") MultipartFile filedata) throws IOException {
        // The three permissions carry no Logical value, so Shiro's default AND applies and the
        // caller must hold all of them.
        try {
        	queryDefService.importData(filedata);
            // The outcome is written as HTML rather than returned as JSON. Success sends true with
            // no message; a failure first prints the stack trace, then sends false with the
            // exception's message.
            AjaxUtils.writeHtmlInfo(true,null,null,null);
        } catch (Exception ex) {
            ex.printStackTrace();
            AjaxUtils.writeHtmlInfo(false,ex.getMessage(),null,null);
        }
    }
}
