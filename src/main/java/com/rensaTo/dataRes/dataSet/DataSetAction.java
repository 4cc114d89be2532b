/*
 * Web entry points for data sets. One request returns the index view name. The other replaces a
 * data set's catalog links through DataSetService and reports the outcome as JSON.
 */
package com.rensaTo.dataRes.dataSet;

import com.rensaTo.platform.utils.AjaxUtils;
import com.rensaTo.platform.utils.ResultData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 数据集
 */
@Controller
@RequestMapping("/dataSetAct")
public class DataSetAction {
    
    @Autowired
    private DataSetService dataSetService;
    
    /**
     * 主页
     */
    @RequestMapping("/index")
    public String indexView() {
        // The view name is resolved by the application's Spring MVC view resolver.
        return "/dataRes/dataSet/Index";
    }
    
    /**
     * 保存数据集分类关系
     */
    @RequestMapping("/saveDataSetCatalogRel")
    @ResponseBody
    public Object saveDataSetCatalogRel(String dataSetId, String ids) {
        try {
            dataSetService.saveDataSetCatalogRel(dataSetId, ids);
            return AjaxUtils.renderJsonInfo(ResultData.SUCCESS());
        } catch (Exception ex) {
            // Any exception from the save is handed to AjaxUtils to render as the response,
            // instead of propagating out of the controller.
            return AjaxUtils.renderJsonInfo(ex);
        }
    }
}
