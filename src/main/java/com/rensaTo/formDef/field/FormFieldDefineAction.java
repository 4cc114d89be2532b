/*
 * Spring MVC controller under /formFieldDefineAction that exposes field-definition operations over
 * HTTP and hands each one to FormFieldDefineService. Request parameters are bound onto a
 * FormFieldDefineEntity or onto plain strings. The save, delete and sn-update endpoints catch any
 * exception, log it and turn it into a JSON result through AjaxUtils. The lookup and list
 * endpoints return the service result directly as the response body.
 */
package com.rensaTo.formDef.field;

import com.rensaTo.formDef.table.FormTableDefineService;
import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.PageUtils;
import com.rensaTo.platform.utils.ResultData;

import java.util.List;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/formFieldDefineAction")
public class FormFieldDefineAction {
	static Logger logger = LoggerFactory.getLogger(FormFieldDefineAction.class);
	
	@Autowired
	private FormTableDefineService formTableDefineService;
	@Autowired
	private FormFieldDefineService formFieldDefineService;
	
    /**
     * 编辑表单
     * @return
     */
	@RequestMapping(value = "/editView")
	public String editView() {
		// Returns only the view name for the edit page; no model data is attached here.
		return "/dataModel/form/define/FieldDefineEdit";
	}
	
	/**
	 * 保存
	 * @param field
	 * @return
	 */
	@RequestMapping(value = "/saveFieldDef")
	@RequiresPermissions(value = {"FRM_FIELD_DEF_ADD","FRM_FIELD_DEF_MOD"})
	@ResponseBody
	public Object saveFieldDef(FormFieldDefineEntity field) {
		// Shiro requires every listed permission by default (logical AND), so the caller needs
		// both add and modify rights even for a plain insert; the service chooses insert or update
		// by whether id is blank.
		try {
			formFieldDefineService.saveFieldDef(field);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			// The exception is passed to AjaxUtils instead of propagating, so a duplicate-name
			// rejection from the service becomes the response body.
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	/**
	 * 查询字段
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/findFieldDefById")
	@ResponseBody
	public FormFieldDefineEntity findFieldDefById(String id) {
		return formFieldDefineService.findFieldDefById(id);
	}
	
	
	/**
	 * 条目选择器查找
	 * @param field
	 * @return
	 */
	@RequestMapping(value = "/findForList")
	@ResponseBody
	public Object findForList(FormFieldDefineEntity field) {
		// Only tableId from the bound entity is used; every other bound value is ignored and the
		// list is not paged.
		return formFieldDefineService.queryByTableId(field.getTableId());
	}
	/**
	 * 查询字段定义
	 * @param field
	 * @return
	 */
	@RequestMapping(value = "/queryFieldDef")
	@ResponseBody
	public Object queryFieldDef(FormFieldDefineEntity field) {
		// Paging and grid filter rules come from the current request through PageUtils; the
		// service then forces the tableId rule to this entity's tableId.
		List<FormFieldDefineEntity> list =formFieldDefineService.queryFieldDef(PageUtils.getPageRequestInfo(), field);
		return PageUtils.getPageResultInfo(list);
	}

	/**
	 * 删除字段定义
	 * @param ids
	 * @return
	 */
	@RequestMapping(value="/delFieldDefs")
	@RequiresPermissions(value = "FRM_FIELD_DEF_DEL")
	@ResponseBody
	public Object delFieldDefs(String ids) {
		try{
			// ids is a comma-separated list, e.g. "a1,b2" becomes ["a1","b2"], each deleted in
			// turn; a null ids throws inside the try and comes back as an error result.
			formFieldDefineService.delFieldDefs(ids.split(","));	
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	
	/**
	 * 更新sn
	 * @param field
	 * @return
	 */
	@RequestMapping(value = "/updateSn")
	@ResponseBody
	public Object updateSn(FormFieldDefineEntity field) {
		try {
			// Passes the whole bound entity to the service, whose "updateSn" statement decides
			// which properties it reads.
			formFieldDefineService.updateSn(field);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	
	
	/**
	 * These accessors let the services be set through setters as well as by field injection.
	 */
	public FormTableDefineService getFormTableDefineService() {
		return formTableDefineService;
	}

	public void setFormTableDefineService(
			FormTableDefineService formTableDefineService) {
		this.formTableDefineService = formTableDefineService;
	}

	public FormFieldDefineService getFormFieldDefineService() {
		return formFieldDefineService;
	}

	public void setFormFieldDefineService(
			FormFieldDefineService formFieldDefineService) {
		this.formFieldDefineService = formFieldDefineService;
	}

}
