/*
 * Serves the data model definition screens and endpoints: view names for the list and edit pages,
 * template pages fed with grouped request parameters, paged listing, lookup, save, three kinds of
 * deletion, building to the physical layer, and export and import. Each action hands its work to
 * DataModelDefService. The save, delete and build actions sit behind Shiro permission checks, log
 * failures and answer with an AjaxUtils JSON result, so a service exception becomes a failure
 * response instead of an error page.
 */
package com.rensaTo.dataModel.controller;

import com.rensaTo.core.utils.JsonUtils;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.service.DataModelDefService;
import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.PageUtils;
import com.rensaTo.platform.utils.ResultData;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.authz.annotation.Logical;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/dataModelDefAct")
public class DataModelDefAct {
	
	static Logger logger = LoggerFactory.getLogger(DataModelDefAct.class);
	
	@Autowired
	private DataModelDefService dataModelDefService;
	@RequestMapping("/indexView")
	public String indexView(){
		return "/dataModel/dataModelDef/Index";
	}
	@RequestMapping("/editView")
	public String editView(){
		return "/dataModel/dataModelDef/Edit";
	}
	
	@RequestMapping("/editTpl")
	public String editTpl(String dms,HttpServletRequest request) { 
		// dms is a comma-separated list of data model codes and must not be null, or split throws
		// NullPointerException.
		String[] dataModelCodes = dms.split(",");
		Map<String ,Object> dmParams  = new HashMap<String,Object>();
		// group request parameters named "<code>_<param>" by upper-cased data model code
		for (String dataModelCode: dataModelCodes) {
			// The parameter names are fetched again for each code because an Enumeration is used
			// up after one pass.
			Enumeration<String> paramNames = request.getParameterNames();
			String prefix = dataModelCode+"_";
			Map<String,String> params = new HashMap<String,String>();
			while (paramNames.hasMoreElements()) {
				 String paramName = paramNames.nextElement();
				 // Matching is case-sensitive on the code as given, yet the result is stored under
				 // the upper-cased code. For example, dms=order,item with order_name=x yields
				 // {ORDER:{name:x}, ITEM:{}}. Codes such as a and a_b overlap, so a_b_x lands
				 // under A as b_x and under A_B as x.
				 if(paramName.startsWith(prefix)) {
					 // getParameter gives only the first value of a multi-valued parameter.
					 params.put(paramName.substring(prefix.length()), request.getParameter(paramName));
				 }
			}
			// Two codes differing only in case map to the same key, so the later one replaces the
			// earlier one.
			dmParams.put(dataModelCode.toUpperCase(), params);
		}
		// The map reaches the view as a JSON string in the dmParams request attribute.
		request.setAttribute("dmParams", JsonUtils.converJsonStr(dmParams,null));
		return "/dataModel/form/tpl/Index";
	}
	
	@RequestMapping("/viewTpl")
	public String viewTpl(String dms,HttpServletRequest request) { 
		// Same grouping as editTpl; only the returned view differs.
		String[] dataModelCodes = dms.split(",");
		Map<String ,Object> dmParams  = new HashMap<String,Object>();
		// group request parameters named "<code>_<param>" by upper-cased data model code
		for (String dataModelCode: dataModelCodes) {
			Enumeration<String> paramNames = request.getParameterNames();
			String prefix = dataModelCode+"_";
			Map<String,String> params = new HashMap<String,String>();
			while (paramNames.hasMoreElements()) {
				 String paramName = paramNames.nextElement();
				 if(paramName.startsWith(prefix)) {
					 params.put(paramName.substring(prefix.length()), request.getParameter(paramName));
				 }
			}
			dmParams.put(dataModelCode.toUpperCase(), params);
		}
		request.setAttribute("dmParams", JsonUtils.converJsonStr(dmParams,null));
		return "/dataModel/form/tpl/ViewIndex";
	}
	
	@RequestMapping("/queryDefs")
	@ResponseBody
	public Object queryDefs(String dataModelGroupCode){ 
		// Paging settings come from PageUtils rather than from method parameters, and the same
		// helper wraps the list into a page result.
		List<DataModelDefEntity> list = dataModelDefService.queryDefs(PageUtils.getPageRequestInfo(), dataModelGroupCode);
		return PageUtils.getPageResultInfo(list);
	}
	@RequestMapping("/findById")
	@ResponseBody
	public DataModelDefEntity findById(String id){
		return dataModelDefService.findById(id);
	}
	@RequestMapping("/save")
	@RequiresPermissions(value={"DATAMODEL_DEF_ADD","DATAMODEL_DEF_MOD"},logical=Logical.OR)
	@ResponseBody
	public Object save(DataModelDefEntity entity){
		try {
			dataModelDefService.save(entity) ;
			return  AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {
			logger.error(e.getMessage() ,e);
			return  AjaxUtils.renderJsonInfo(e) ;
		}
	}
	
	@RequestMapping("/delDefs")
	@RequiresPermissions(value={"DATAMODEL_DEF_DEL"})
	@ResponseBody
	public Object delDefs(String ids){
		try {
			// ids is a comma-separated id list; a null ids throws inside the try and is reported
			// as a failure.
			dataModelDefService.delDefs(ids.split(",")) ;
			 return  AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {
			logger.error(e.getMessage() ,e);
			return   AjaxUtils.renderJsonInfo(e);
		}  
	}
	@RequestMapping("/delDefInfos")
	@RequiresPermissions(value={"DATAMODEL_DEF_DEL"})
	@ResponseBody
	public Object delDefInfos(String ids){
		try {
			dataModelDefService.delDefInfos(ids.split(",")) ;
			return  AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {
			logger.error(e.getMessage() ,e);
			return   AjaxUtils.renderJsonInfo(e) ;
		} 
	}
	@RequestMapping("/delPhyInfos")
	@RequiresPermissions(value={"DATAMODEL_DEF_DEL"})
	@ResponseBody
	public Object delPhyInfos(String ids){
		try {
			dataModelDefService.delPhyInfos(ids.split(",")) ;
			return  AjaxUtils.renderJsonInfo(ResultData.SUCCESS()) ;
		} catch (Exception e) {
			logger.error(e.getMessage() ,e);
			return  AjaxUtils.renderJsonInfo(e) ;
		} 
	}
	@RequestMapping("/buildToPhy")
	@RequiresPermissions(value={"DATAMODEL_DEF_BUILD"})
	@ResponseBody
	public Object buildToPhy(String id){
		try {
			dataModelDefService.buildToPhy(id) ; 
			return  AjaxUtils.renderJsonInfo(ResultData.SUCCESS()) ; 
		} catch (Exception e) {
			logger.error(e.getMessage() ,e);
			return  AjaxUtils.renderJsonInfo(e) ;
		} 
	}
	
	@RequestMapping("/findStrutsByCode")
	@ResponseBody
	public DataModelDefEntity findStrutsByCode(String code){
		return dataModelDefService.findStrutsByCode(code);
	}
	

	@RequestMapping("/export")
	@ResponseBody
	public void export(String ids) throws IOException{
		dataModelDefService.export(ids);
	}
	
	@RequestMapping("/import")
	@ResponseBody
	public void importData(@RequestParam("filedata") MultipartFile filedata) throws IOException{
		 try { 
			dataModelDefService.importData(filedata);
			 // Success and failure are written as HTML through AjaxUtils, with the exception
			 // message as the failure text.
			 AjaxUtils.writeHtmlInfo(true, null, null, null);
		} catch (Exception e) {
			 e.printStackTrace();
			 AjaxUtils.writeHtmlInfo(false, e.getMessage(), null, null);
		}  
	} 
}
