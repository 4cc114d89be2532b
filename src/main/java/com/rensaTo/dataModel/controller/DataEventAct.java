/*
 * Exposes the data event of a data model over HTTP: lookup by model id, delete by model id, and
 * save, each delegating straight to DataEventService. The two write endpoints catch any exception
 * and turn it into a JSON failure through AjaxUtils, returning the SUCCESS result otherwise. The
 * lookup has no catch, so its errors propagate to Spring.
 */
package com.rensaTo.dataModel.controller;

import com.rensaTo.dataModel.model.DataEventEntity;
import com.rensaTo.dataModel.service.DataEventService;
import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.ResultData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/dataEventAct")
public class DataEventAct {
	
	@Autowired
	private DataEventService dataEventService;
	
	@RequestMapping("/findByDataModelId")
	@ResponseBody
	public DataEventEntity findByDataModelId(String dataModelId){
		 return dataEventService.findByDataModelId(dataModelId) ;
	}
	
	@RequestMapping("/delByDataModelId")
	@ResponseBody
	public Object delByDataModelId(String dataModelId){
		try {
			dataEventService.delByDataModelId(dataModelId);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {
			return AjaxUtils.renderJsonInfo(e);
		} 
	}
	
	@RequestMapping("/save")
	@ResponseBody
	public Object save(DataEventEntity optEvent){
		try {
			 dataEventService.save(optEvent);
			 return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {
			return AjaxUtils.renderJsonInfo(e);
		}
	}
}
