/*
 * Spring MVC controller whose handlers return response bodies: submit decodes a Base64 UTF-8 JSON
 * payload and hands it to the save service, delByIds splits a comma-separated ID list for
 * deletion, and two finders return a row by ID or a sub-table row by its main row's ID. Submit and
 * delete turn any exception into an error response through AjaxUtils, while the finders pass
 * service results through unchanged.
 */
package com.rensaTo.formDef.data;

import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.ResultData;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.Base64Utils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/oldFormDataAction")
public class OldFormDataAction {

	@Autowired
	private OldFormDataService formDataService;

	/**
	 * 接受表单数据信息，并持久化和修改
	 * @param jsonData String BASE64流 JSON数据
	 * @return
	 */
	
	
	 @ResponseBody
	 @RequestMapping("/submit")
	 public Object submitData(String jsonData){
		try {
			// With one argument isNoneBlank acts as isNotBlank: null, empty or whitespace-only
			// input gets the empty-data error and is never decoded.
			if(StringUtils.isNoneBlank(jsonData)){
				String data = new String(Base64Utils.decodeFromString(jsonData),"UTF-8");
				this.formDataService.saveFormData(data);
				return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
			}else{
				return AjaxUtils.renderJsonInfo(false, "数据不能为空.", null);
			}
		} catch (Exception e) {
			return AjaxUtils.renderJsonInfo(e);
		}
	 }
	 
	 /**删除数据
	  * @param tableName String 表名
	  * @param ids String 逗号分隔的ID
	  * @return
	  */
	 @ResponseBody
	 @RequestMapping(value="/delByIds")
	 public Object delDataByIds(String tableName,String ids){
		try {
			if(StringUtils.isBlank(ids)) throw new Exception("参数ids，不能为空");
			// A value such as "a,b" yields two IDs; split drops trailing empty strings, so "a,b,"
			// also yields two.
			this.formDataService.deleteByIds(tableName, ids.split(","));
		} catch (Exception exception) {
			return AjaxUtils.renderJsonInfo(exception);
		}
		return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
	 }
	 
	 /**按Id获取表单数据
	  * @param tableName String
	  * @param id String
	  * @return
	  */
	 @RequestMapping(value="/findById")
	 @ResponseBody
	 public Object findById(String tableName,String id){
		 return this.formDataService.findById(tableName, id);
	 }
	 
	 /**查找子表数据
	  * @param id 主表ID
	  * @param mainTableName 主表名
	  * @param subTableName 子表名
	  * @return
	  */
	 @RequestMapping(value="/findOneByMainTableId")
	 @ResponseBody
	 public Object findOneByMainTableId(String id,String mainTableName,String subTableName){
		 return this.formDataService.findOneByMainTableId(id, mainTableName, subTableName);
	 }
	 
	 public OldFormDataService getFormDataService() {
		return formDataService;
	}

	public void setFormDataService(OldFormDataService formDataService) {
		this.formDataService = formDataService;
	}
	
}
