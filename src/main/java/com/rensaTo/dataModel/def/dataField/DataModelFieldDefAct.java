/*
 * Serves the field-definition editor of a data model: one endpoint returns the edit page's view
 * name, and the rest are JSON endpoints that save, fetch, list, page, delete, renumber and reorder
 * fields through DataModelFieldDefService. The write endpoints catch any Exception and return it
 * through AjaxUtils as the response, so failures reach the client as JSON. All of them except sort
 * also log the exception first.
 */
package com.rensaTo.dataModel.def.dataField;

import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.PageUtils;
import com.rensaTo.platform.utils.ResultData;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/dataModelFieldDefAct")
public class DataModelFieldDefAct {
	static Logger logger = LoggerFactory.getLogger(DataModelFieldDefAct.class);
	
	@Autowired
	private DataModelFieldDefService dataModelFieldDefService;
	
	@RequestMapping("/editView")
	public String editView() {
		// Without @ResponseBody, this string is resolved as a view name rather than written as the
		// body.
		return "/dataModel/dataModelDef/FieldEdit";
	}
	
	@RequestMapping("/saveDef")
	@ResponseBody
	public Object saveDef(DataModelFieldDefEntity field) {
		try {
			this.dataModelFieldDefService.saveField(field);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	@RequestMapping("/findById")
	@ResponseBody
	public DataModelFieldDefEntity findById(String id) {
		return this.dataModelFieldDefService.findById(id);
	}
	
	@RequestMapping("/loadForList")
	@ResponseBody
	public Object loadByDmidForList(DataModelFieldDefEntity field) {
		// Only dataModelId is read from the bound entity; any other submitted properties are
		// ignored.
		return this.dataModelFieldDefService
							.loadByDmId(field.getDataModelId());
	}
	
	@RequestMapping("/query")
	@ResponseBody
	public Object query(DataModelFieldDefEntity field) {
		// Paging comes from PageUtils.getPageRequestInfo() while the bound field serves as the
		// filter; the resulting list is then wrapped as a page result.
		List<DataModelFieldDefEntity> list = this.dataModelFieldDefService.query(PageUtils.getPageRequestInfo(), field);
		return PageUtils.getPageResultInfo(list);
	}
	
	@RequestMapping("/delByIds")
	@ResponseBody
	public Object delByIds(String ids) {
		try {
			// Ids arrive comma-separated, so "a,b" becomes ["a","b"]. A null ids throws
			// NullPointerException here, and the catch turns it into the error response.
			this.dataModelFieldDefService.delByIds(ids.split(","));
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	@RequestMapping("/updateSn")
	@ResponseBody
	public Object updateSn(DataModelFieldDefEntity field) {
		try {
			this.dataModelFieldDefService.updateSn(field);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	/**
	 * 上移、下移字段
	 */
	@RequestMapping("/sort")
	@ResponseBody
	public Object sort(String id, String index,String action) {
		try {
			// index and action are passed through as received strings, with a constant 1 as the
			// last argument; this endpoint does not log failures.
			dataModelFieldDefService.sort(id, index, action,1);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
}
