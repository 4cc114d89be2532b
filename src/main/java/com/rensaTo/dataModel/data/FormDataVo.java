/*
 * Holds the list of records parsed from submitted JSON; call init after parsing so each record's
 * keys match case-insensitively.
 */
package com.rensaTo.dataModel.data;

import java.util.ArrayList;
import java.util.List;

public class FormDataVo {
	public void init() {
		if(datas.size()>0){
			for(FormModelData data:datas){
				data.setFields(data.getFields());
			}
		}
	}
	
	private List<FormModelData> datas = new ArrayList<FormModelData>();

	public List<FormModelData> getDatas() {
		return datas;
	}

	public void setDatas(List<FormModelData> datas) {
		this.datas = datas;
	}
}
