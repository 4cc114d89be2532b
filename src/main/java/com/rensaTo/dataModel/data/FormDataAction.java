/*
 * Exposes HTTP endpoints under /formDataAction that pass form data requests to FormDataService and
 * wrap each outcome as a JSON reply through AjaxUtils. Submit expects a Base64 string that decodes
 * to UTF-8 JSON; the other endpoints pass their request parameters straight through. Every
 * endpoint except findById catches any exception and renders it as the reply. findById returns the
 * service's map as it is.
 */
package com.rensaTo.dataModel.data;

import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.ResultData;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.Base64Utils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/formDataAction")
public class FormDataAction{
	
	@Autowired
	private FormDataService formDataService;
	
	@RequestMapping(value = "/submit")
	@ResponseBody
	public Object submit(String data){
		try {
			if(StringUtils.isNoneBlank(data)){
				// The payload is Base64 text, so the decoded bytes are read as UTF-8 before the
				// service parses them as JSON. A malformed Base64 string throws and is rendered by
				// the catch below.
				String jsonData=new String(Base64Utils.decodeFromString(data),"UTF-8");
				formDataService.submit(jsonData);				
				return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
			}else{
				// Blank or null data never reaches the service; the client gets a failure flag
				// with an empty-data message.
				return AjaxUtils.renderJsonInfo(false, "数据不能为空.", null);
			}
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	/**
	 * 读取某条数据明细
	 */
	@RequestMapping(value = "/findById")
	@ResponseBody
	public Object findById(String code,String id) {
		// With no try/catch here, the IllegalArgumentException for an unknown model code
		// propagates to Spring, and a missing row yields null.
		return formDataService.findById(code,id);
	}
	
	/**
	 * 设置排序
	 * @param id 要设置排序的数据id
	 * @param sortField 排序字段
	 * @param refField 引用相同的字段
	 * @param action 执行操作
	 */
	@RequestMapping(value = "/setSort")
	@ResponseBody
	public Object setSort(String code,String id,String index,String sortField,String refField,String action) {
		try {
			// The trailing 1 is the num argument, so each call moves the row by one step.
			formDataService.setSort(code, id, index,sortField,refField,action,1);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
	
	/**
	 * 根据主键id删除实体
	 */
	@RequestMapping(value = "/delByIds")
	@ResponseBody
	public Object delByIds(String tableName,String ids) {
		try {
			if(StringUtils.isBlank(ids))throw new Exception("参数ids，不能为空");
			// ids is comma-separated, so "a,b" becomes two deletes, each resolved against
			// tableName as a data model code.
			formDataService.delByIds(tableName, ids.split(","));
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		} 
	}
	
	/**
	 * 树节点排序
	 * @param pid 父节点id
	 * @param ids 节点id列表
	 */
	@RequestMapping(value = "/seqTreeNodes")
	@ResponseBody
	public Object seqTreeNodes(String code,String ids,String pid) {
		try {
			formDataService.seqTreeNodes(code, pid, ids);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		} catch (Exception ex) {
			ex.printStackTrace();
			return AjaxUtils.renderJsonInfo(ex);
		} 
	}
}
