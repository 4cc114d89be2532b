package com.rensaTo.formDef.optEvent;

import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.ResultData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/formDataAction")
public class OptEventAct {
	@Autowired
	private OptEventService optEventService;
	
	@RequestMapping("/findByTableId")
	@ResponseBody
	public OptEventEntity findByTableId(String tableId) {
		return optEventService.findByTableId(tableId);
	}
	
	@RequestMapping("/delByTableId")
	@ResponseBody
	public Object delByTableId(String tableId) {
		try {
			optEventService.delByTableId(tableId);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	@RequestMapping("/save")
	@ResponseBody
	public Object save(OptEventEntity optEvent) {
		try {
			optEventService.save(optEvent);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
}
