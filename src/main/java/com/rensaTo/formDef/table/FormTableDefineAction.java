/*
 * Spring MVC controller under /formTableDefineAction for form table definitions. Four endpoints
 * return fixed view paths. The JSON endpoints pass their work to FormTableDefineService. Save, the
 * three delete variants, build and rebuild each need a Shiro permission, and each logs any
 * exception and returns it as a JSON error. The two list endpoints get their paging from PageUtils
 * and wrap the result list with it.
 */
package com.rensaTo.formDef.table;

import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.PageUtils;
import com.rensaTo.platform.utils.ResultData;

import java.util.List;

import org.apache.shiro.authz.annotation.Logical;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/formTableDefineAction")
public class FormTableDefineAction {
	/**
	 * Used only in the catch blocks of the endpoints that change data; the read endpoints have no
	 * catch and no logging.
	 */
	static Logger logger=LoggerFactory.getLogger(FormTableDefineAction.class);
	@Autowired
	private FormTableDefineService formTableDefineService;
	
	/**
	 * Each view method returns a template path; the configured view resolver turns it into a page.
	 */
	@RequestMapping("/indexView")
	public String indexView() {
		return "/dataModel/form/define/Index";
	}

	@RequestMapping("/editView")
	public String editView() {
		return "/dataModel/form/define/TableDefineEdit";
	}
	
	@RequestMapping("/selectMainTableView")
	public String selectMainTableView() {
		return "/dataModel/form/util/SelectMainTable";
	}

	@RequestMapping("/tplView")
	public String tplView() {
		return "/dataModel/form/tpl/Index";
	}
	
	/**
	 * With Logical.OR, either the add or the modify permission is enough, so create and update
	 * share this endpoint.
	 */
	@RequestMapping("/saveTableDef")
	@RequiresPermissions(value={"FRM_DEF_ADD","FRM_DEF_MOD"},logical=Logical.OR)
	@ResponseBody
	public Object saveTableDef(FormTableDefineEntity table) {
		try {
			formTableDefineService.saveTableDef(table);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	@RequestMapping("/findTableDefById")
	@ResponseBody
	public FormTableDefineEntity findTableDefById(String id) {
		return formTableDefineService.findTableDefById(id);
	}
	
	/**
	 * The request path keeps the spelling findWidthAllByTableId and calls the service method of
	 * the same name; clients depend on the path as written.
	 */
	@RequestMapping("/findWidthAllByTableId")
	@ResponseBody
	public FormTableDefineEntity findWidthAllByTableId(String id) {
		return formTableDefineService.findWidthAllByTableId(id);
	}
	@RequestMapping("/findWidthAllByTableName")
	@ResponseBody
	public FormTableDefineEntity findWidthAllByTableName(String tableName) {
		// The endpoint name says Width, but it calls the service's findWithAllByTableName, looking
		// up by table name, not id.
		return formTableDefineService.findWithAllByTableName(tableName);
	}
	
	@RequestMapping("/queryTableDef")
	@ResponseBody
	public Object queryTableDef(String dataModelGroupCode) {
		// getPageRequestInfo takes no argument, so the paging values come from shared context, not
		// from this method's parameters; getPageResultInfo then wraps the returned list as a paged
		// result.
		List<FormTableDefineEntity> list = formTableDefineService.queryTableDef(PageUtils.getPageRequestInfo(),dataModelGroupCode);
		return PageUtils.getPageResultInfo(list);
	}
	
	@RequestMapping("/queryValidMainTable")
	@ResponseBody
	public Object queryValidMainTable() {
		List<FormTableDefineEntity> list = formTableDefineService.queryValidMainTable(PageUtils.getPageRequestInfo());
		return PageUtils.getPageResultInfo(list);
	}
	
	@RequestMapping("/delTableDefs")
	@RequiresPermissions("FRM_DEF_DEL")
	@ResponseBody
	public Object delTableDefs(String ids) {
		try {
			// ids is comma-separated: "a,b,c" becomes three ids, and "" becomes one empty id. A
			// null ids throws NullPointerException inside the try, and the catch turns it into a
			// JSON error.
			formTableDefineService.delTableDefs(ids.split(","));
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	/**
	 * The same split and error handling as delTableDefs, but calling delTableDefInfos; all three
	 * delete variants share the FRM_DEF_DEL permission.
	 */
	@RequestMapping("/delTableDefInfos")
	@RequiresPermissions("FRM_DEF_DEL")
	@ResponseBody
	public Object delTableDefInfos(String ids) {
		try {
			formTableDefineService.delTableDefInfos(ids.split(","));
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	/**
	 * The third delete variant calls delTablePhyInfos, with the same id parsing and the same
	 * permission.
	 */
	@RequestMapping("/delTablePhyInfos")
	@RequiresPermissions("FRM_DEF_DEL")
	@ResponseBody
	public Object delTablePhyInfos(String ids) {
		try {
			formTableDefineService.delTablePhyInfos(ids.split(","));
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	/**
	 * Build and rebuild both need FRM_DEF_BUILD and differ only in the service method they call.
	 */
	@RequestMapping("/buildFormTable")
	@RequiresPermissions("FRM_DEF_BUILD")
	@ResponseBody
	public Object buildFormTable(String id) {
		try {
			formTableDefineService.buildFormTable(id);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
		
	}

	@RequestMapping("/rebuildFormTable")
	@RequiresPermissions("FRM_DEF_BUILD")
	@ResponseBody
	public Object rebuildFormTable(String id) {
		try {
			formTableDefineService.rebuildFormTable(id);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
		
	}
	
	/**
	 * These accessors let the service be set without field injection.
	 */
	public FormTableDefineService getFormTableDefineService() {
		return formTableDefineService;
	}

	public void setFormTableDefineService(
			FormTableDefineService formTableDefineService) {
		this.formTableDefineService = formTableDefineService;
	}
}
