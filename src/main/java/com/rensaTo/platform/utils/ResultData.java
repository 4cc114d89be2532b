/*
 * Carries the success flag, message and data of an Ajax reply. There are no setters, so the shared
 * SUCCESS instance keeps its flag and message.
 */
package com.rensaTo.platform.utils;

/**
 * Ajax请求的处理结果：是否成功、提示信息、数据
 */
public class ResultData {
	public static final ResultData SUCCESS = SUCCESS();

	private boolean success;
	private String msg;
	private Object data;

	public ResultData(boolean success, String msg, Object data) {
		this.success = success;
		this.msg = msg;
		this.data = data;
	}

	/**
	 * 沿用结果的状态和信息，附带数据
	 */
	public ResultData(ResultData result, Object data) {
		// A null result throws NullPointerException here.
		this(result.isSuccess(), result.getMsg(), data);
	}

	public static ResultData SUCCESS() {
		return new ResultData(true, "操作成功", null);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public Object getData() {
		return data;
	}
}
