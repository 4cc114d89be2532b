/*
 * Exposes a data set's catalog relations over HTTP.
 * /dataResCatalogAct/loadDataSetCatalogRelBySetId takes a dataSetId request parameter, delegates
 * to DataResCatalogService and returns the resulting list as the response body.
 */
package com.rensaTo.dataRes.catalog;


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
    public Object loadDataSetCatalogRelBySetId(String dataSetId) {
        return dataResCatalogService.loadDataSetCatalogRelBySetId(dataSetId);
    }
}
