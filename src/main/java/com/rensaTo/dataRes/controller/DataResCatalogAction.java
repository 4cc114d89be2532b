/*
 * Exposes one JSON endpoint that returns the catalog entries linked to a data set, handing the
 * request's dataSetId straight to DataResCatalogService and letting Spring serialize the returned
 * list.
 */
package com.rensaTo.dataRes.controller;

import com.rensaTo.dataRes.service.DataResCatalogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/dataResCatalogAct")
public class DataResCatalogAction {
	
	
	@Autowired
	private DataResCatalogService dataResCatalogService;
	
	
	@RequestMapping("/loadDataSetCatalogRelBySetId")
	@ResponseBody
	public Object loadDataSetCatalogRelBySetId(String dataSetId){
		return dataResCatalogService.loadDataSetCatalogRelBySetId(dataSetId);
	}
}
