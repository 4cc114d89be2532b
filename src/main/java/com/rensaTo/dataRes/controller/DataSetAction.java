/*
 * Serves the data set page and replaces a data set's catalog links: saveDataSetCatalogRel passes
 * the set id and the comma-separated catalog ids to DataSetService, then renders either a success
 * result or the caught exception as JSON.
 */
package com.rensaTo.dataRes.controller;

import com.rensaTo.dataRes.service.DataSetService;
import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.ResultData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/dataSetAct")
public class DataSetAction {
	
	
	@Autowired
	private DataSetService dataSetService;
	
	@RequestMapping("/index")
	public String indexView(){
		return "/dataRes/dataSet/Index";
	}
	
	@RequestMapping("/saveDataSetCatalogRel")
	@ResponseBody
	public Object saveDataSetCatalogRel(String dataSetId,String ids){
		try{
			dataSetService.saveDataSetCatalogRel(dataSetId, ids);
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
		}catch(Exception ex){
			// Any exception thrown by the service becomes a JSON error body instead of propagating
			// to Spring.
			return AjaxUtils.renderJsonInfo(ex);
		}
	}
}
