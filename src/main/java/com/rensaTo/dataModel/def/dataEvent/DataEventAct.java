/*
 * Exposes HTTP endpoints that read, delete and save the event binding of a data model, each
 * handing its work to DataEventService. The read returns the entity itself as the response body.
 * The delete and save endpoints wrap their result with AjaxUtils, so a thrown exception becomes
 * the response instead of propagating.
 */
package com.rensaTo.dataModel.def.dataEvent;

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
	public DataEventEntity findByDataModelId(String dataModelId) {
		// Comes from the cache when present and otherwise from the database; null when the model
		// has no binding.
		return dataEventService.findByDataModelId(dataModelId);
	}
	
	@RequestMapping("/delByDataModelId")
	@ResponseBody
	public Object delByDataModelId(String dataModelId) {
		try {
			dataEventService.delByDataModelId(dataModelId);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	@RequestMapping("/save")
	@ResponseBody
	public Object save(DataEventEntity optEvent) {
		try {
			dataEventService.save(optEvent);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
}
