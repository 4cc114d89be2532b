/*
 * Collects lists of model configuration records, each under the class name they belong to, and
 * streams them to the current HTTP response as a UTF-8 JSON attachment; parse turns an uploaded
 * JSON text back into the same bean list. Callers chain add once per class and then call download
 * inside a request, while parse needs no request.
 */
package com.rensaTo.platform.support.modelExchange;

import com.rensaTo.core.utils.JsonUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 模型配置的导出（JSON文件）与导入
 */
public class ModelExchangeFactory {
	private final List<ModelExchangeBean> beans = new ArrayList<ModelExchangeBean>();

	public static ModelExchangeFactory createFactory() {
		return new ModelExchangeFactory();
	}

	public ModelExchangeFactory add(Class<?> clazz, List<?> list) {
		ModelExchangeBean bean = new ModelExchangeBean();
		bean.setType(clazz.getName());
		bean.getDatas().addAll(list);
		beans.add(bean);
		return this;
	}

	/**
	 * 将已添加的数据作为JSON文件写入当前应答
	 */
	public void download() throws IOException {
		HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
		byte[] content = JsonUtils.converJsonStr(beans, null).getBytes(StandardCharsets.UTF_8);
		response.setContentType("application/json;charset=UTF-8");
		// The file name comes from the first added bean's type, so download needs at least one add
		// before it; with none, get(0) throws IndexOutOfBoundsException.
		response.setHeader("Content-Disposition", "attachment; filename=\"" + beans.get(0).getType() + ".json\"");
		response.setContentLength(content.length);
		response.getOutputStream().write(content);
		response.flushBuffer();
	}

	public List<ModelExchangeBean> parse(String data) {
		return Arrays.asList(JsonUtils.converObjectFromJson(data, ModelExchangeBean[].class));
	}
}
