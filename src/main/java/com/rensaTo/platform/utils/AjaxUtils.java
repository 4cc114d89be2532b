/*
 * Builds ResultData replies for Ajax handlers. For form uploads answered into an iframe, it writes
 * the same JSON straight to the current response as text.
 */
package com.rensaTo.platform.utils;

import com.rensaTo.core.utils.JsonUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Ajax请求的应答
 */
public class AjaxUtils {

	public static ResultData renderJsonInfo(ResultData result) {
		return result;
	}

	public static ResultData renderJsonInfo(Exception ex) {
		// An exception with no message still yields a readable msg; for example, a bare
		// NullPointerException gives its class name.
		String msg = ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName();
		return new ResultData(false, msg, null);
	}

	public static ResultData renderJsonInfo(boolean success, String msg, Object data) {
		return new ResultData(success, msg, data);
	}

	/**
	 * 将结果以JSON文本写入当前应答（文件上传的iframe以text/html接收）
	 */
	public static void writeHtmlInfo(boolean success, String msg, Object data, String contentType) throws IOException {
		HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
		response.setContentType(contentType != null ? contentType : "text/html;charset=UTF-8");
		// The encoding is set before getWriter is called, since a writer that was already obtained
		// keeps the charset it started with.
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(JsonUtils.converJsonStr(new ResultData(success, msg, data), null));
		response.getWriter().flush();
	}
}
