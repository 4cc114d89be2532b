/*
 * Wraps a list of FormModelData entries. init re-copies each entry's fields into a fresh
 * case-insensitive map through setFields.
 */
package com.rensaTo.dataModel.model;

import java.util.ArrayList;
import java.util.List;

public class FormDataVo {
    public void init() {
        if (datas.size() > 0) {
            datas.forEach(data -> {
                data.setFields(data.getFields());
            });
        }
    }

	private List<FormModelData> datas = new ArrayList<>();
	public List<FormModelData> getDatas() {
		return datas;
	}
	public void setDatas(List<FormModelData> datas) {
		this.datas = datas;
	}
}
