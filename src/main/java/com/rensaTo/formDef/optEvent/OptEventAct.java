/*
 * Spring MVC controller under /formDataAction that looks up, saves and deletes the event record
 * tied to a form table, passing each request straight to OptEventService. The lookup has no
 * permission check and no catch. Save and delete are guarded by Shiro permissions, and they return
 * any exception as a JSON error through AjaxUtils instead of letting it escape.
 */
package com.rensaTo.formDef.optEvent;

import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.ResultData;

import org.apache.shiro.authz.annotation.Logical;
import org.apache.shiro.authz.annotation.RequiresPermissions;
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
	@RequiresPermissions("FRM_DEF_DEL")
	@ResponseBody
	public Object delByTableId(String tableId) {
		try {
			optEventService.delByTableId(tableId);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			// Unlike FormTableDefineAction, the exception is not logged here; it only goes back to
			// the client.
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	/**
	 * Logical.OR lets a user with only add or only modify rights use this endpoint.
	 */
	@RequestMapping("/save")
	@RequiresPermissions(value={"FRM_DEF_ADD","FRM_DEF_MOD"},logical=Logical.OR)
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
