/*
 * Handles HTTP requests for the field definitions of a data model: edit view, save, lookup, list
 * by model, paged query, deletion, serial-number update and reordering, all delegated to
 * DataModelFieldDefService. Write actions catch any exception and return it as a JSON failure via
 * AjaxUtils, logging it in every case except sort. Reads return the service result directly.
 */
package com.rensaTo.dataModel.controller;

import com.rensaTo.dataModel.model.DataModelFieldDefEntity;
import com.rensaTo.dataModel.service.DataModelFieldDefService;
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
	public String editView(){
		return "/dataModel/dataModelDef/FieldEdit";
	}
	
	@RequestMapping("/saveDef")
	@ResponseBody
	public Object saveDef(DataModelFieldDefEntity field){
		try {
			dataModelFieldDefService.saveField(field); 
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) { 
			logger.error(e.getMessage(),e);
			return AjaxUtils.renderJsonInfo(e);
		}
	}
	
	@RequestMapping("/findById")
	@ResponseBody
	public DataModelFieldDefEntity findById(String id){ 
		return dataModelFieldDefService.findById(id); 
	}
	
	@RequestMapping("/loadForList")
	@ResponseBody
	public Object loadByDmidForList(DataModelFieldDefEntity field){ 
		// Only the dataModelId of the bound entity is used; other submitted fields are ignored.
		return dataModelFieldDefService.loadByDmId(field.getDataModelId());
	}
	
	@RequestMapping("/query")
	@ResponseBody
	public Object query(DataModelFieldDefEntity field){
		// The bound entity goes to the service together with the paging settings read by
		// PageUtils.
		List<DataModelFieldDefEntity> list = dataModelFieldDefService.query(PageUtils.getPageRequestInfo(), field); 
		return PageUtils.getPageResultInfo(list);  
	}
	
	@RequestMapping("/delByIds")
	@ResponseBody
	public Object delByIds(String ids){
		try { 
			// ids is comma-separated; a null value throws inside the try and is answered as a
			// failure.
			dataModelFieldDefService.delByIds(ids.split(","));
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {  
			logger.error(e.getMessage(),e);
			return AjaxUtils.renderJsonInfo(e);
		} 
	}
	
	@RequestMapping("/updateSn")
	@ResponseBody
	public Object updateSn(DataModelFieldDefEntity field){
		try {
			dataModelFieldDefService.updateSn(field); 
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) { 
			logger.error(e.getMessage(),e);
			return AjaxUtils.renderJsonInfo(e);
		}

	}
	@RequestMapping("/sort")
	@ResponseBody
	public Object sort(String id,String index,String action){
		try { 
			// id, index and action arrive as request strings and are passed on unparsed, with a
			// fixed 1 as the last argument.
			dataModelFieldDefService.sort(id, index, action, 1);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {  
			return AjaxUtils.renderJsonInfo(e);
		} 
	}
}
