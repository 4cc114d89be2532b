/*
 * Accepts form data submissions and manages stored form rows: submit, lookup by code and id, sort,
 * delete by ids and tree-node reordering, each delegated to FormDataService. Every write endpoint
 * turns exceptions into a JSON failure through AjaxUtils.
 */
package com.rensaTo.dataModel.controller;

import com.rensaTo.dataModel.service.FormDataService;
import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.ResultData;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.Base64Utils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/formDataAction")
public class FormDataAction {

	@Autowired
	private FormDataService formDataService;
	
	@RequestMapping("/submit")
	@ResponseBody
	public Object  submit(String data){
		try {
			// The payload is Base64 text of UTF-8 JSON. A blank value gets a failure reply with an
			// error message instead of reaching the service, and bad Base64 throws into the catch.
			if(StringUtils.isNoneBlank(data)){
				String jsonData = new String(Base64Utils.decodeFromString(data),"UTF-8");
				formDataService.submit(jsonData);
				return  AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
			}else{
			  return  AjaxUtils.renderJsonInfo(false, "数据不能为空.",null);
			}
		} catch (Exception e) {
			return  AjaxUtils.renderJsonInfo(e);
		} 
	}
	
	@RequestMapping("/findById")
	@ResponseBody
	public Object findById(String code , String id){
		return formDataService.findById(code,id) ;
	}
	
	@RequestMapping("/setSort")
	@ResponseBody
	public Object setSort(String code , String id , String index,String sortField,String refField,String action){
		try {
			// All six request strings are passed on unparsed, plus a fixed 1.
			formDataService.setSort(code,id, index, sortField, refField, action, 1);
			return  AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {
			return AjaxUtils.renderJsonInfo(e);
		} 
	}
	
	@RequestMapping("/delByIds")
	@ResponseBody
	public Object delByIds(String tableName,String ids){
		try {
			if(StringUtils.isBlank(ids)){
				// Thrown so the blank-ids case reuses the catch below and returns a JSON failure.
				throw new Exception("参数ids，不能为空");
			}
			formDataService.delByIds(tableName,ids.split(","));
			return  AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {
			return AjaxUtils.renderJsonInfo(e);
		} 
	}
	
	@RequestMapping("/seqTreeNodes")
	@ResponseBody
	public Object seqTreeNodes(String code , String ids , String pid){ 
		try {
			// The service takes pid before ids, the reverse of the request parameter order.
			formDataService.seqTreeNodes(code,pid, ids);
			return  AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception e) {
			e.printStackTrace();
			return AjaxUtils.renderJsonInfo(e);
		} 
	}
	
}
