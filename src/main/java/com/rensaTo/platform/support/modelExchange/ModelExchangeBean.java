/*
 * Holds the records of one model type from an export file and converts them into typed objects.
 */
package com.rensaTo.platform.support.modelExchange;

import com.rensaTo.core.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导出文件中一类模型的数据：类名及数据列表
 */
public class ModelExchangeBean {
	private String type;
	private List<Object> datas = new ArrayList<Object>();

	/**
	 * 按类读取数据；类与数据的类名不同时为空列表
	 */
	public <T> List<T> deserialize(Class<T> clazz) {
		// type must equal the class's full name exactly.
		if (!clazz.getName().equals(type)) {
			return new ArrayList<T>();
		}
		// Round-trips the records through JSON so that untyped maps become clazz instances; dates
		// are written as milliseconds because no format is given.
		return JsonUtils.converListFromJson(clazz, JsonUtils.converJsonStr(datas, null));
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Object> getDatas() {
		return datas;
	}

	public void setDatas(List<Object> datas) {
		this.datas = datas;
	}
}
