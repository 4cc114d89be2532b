/*
 * Exposes HTTP endpoints that save, delete and read form data by handing the work to
 * FormDataService. Save and delete turn their outcome, including any exception, into a JSON reply
 * through AjaxUtils. The lookup returns the service's map, or null, as it is.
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
@RequestMapping("/formDataAction")
public class FormDataAction {

	@Autowired
	private FormDataService formDataService;

	@RequestMapping("/submit")
	@ResponseBody
	public Object submitData(String jsonData) {
		try {
			// A blank or null payload is refused with an error reply and never reaches the
			// decoder.
			if (StringUtils.isNoneBlank(jsonData)) {
				// The payload arrives Base64-encoded and is decoded as UTF-8 JSON text before the
				// service parses it.
				String data = new String(Base64Utils.decodeFromString(jsonData),"UTF-8");
				formDataService.saveFormData(data); // 保存表单数据
				return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
			} else {
				return AjaxUtils.renderJsonInfo(false, "数据不能为空.", null);
			}
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	@RequestMapping("/delByIds")
	@ResponseBody
	public Object delDataByIds(String tableName, String ids) {
		try {
			// Ids come as one comma-separated string, so "a,b" becomes two deletes that the
			// service runs one after the other.
			this.formDataService.deleteByIds(tableName, ids.split(","));
			return AjaxUtils.renderJsonInfo(ResultData.SUCCESS);
		} catch (Exception ex) {
			return AjaxUtils.renderJsonInfo(ex);
		}
	}

	@RequestMapping("/findById")
	@ResponseBody
	public Object findById(String tableName, String id) {
		// Gives null when the table name is blank, the table has no definition, or no row matches.
		return formDataService.findById(tableName, id);
	}

	public FormDataService getFormDataService() {
		return formDataService;
	}

	public void setFormDataService(FormDataService formDataService) {
		this.formDataService = formDataService;
	}

}
