/*
 * Builds SQL text for the FormDataMapper statements with MyBatis's SQL builder. Each method reads
 * its @Param values from the map that MyBatis passes in. Table and column names are spliced
 * straight into the text, while row values stay as #{...} placeholders that MyBatis later binds
 * from the same parameters. The finished statement is logged at debug level and returned.
 */
package com.rensaTo.mybatis.mapper.form;

import com.rensaTo.dataModel.data.FormFieldData;

import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.jdbc.SQL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormDataMapperImp {
	static Logger logger= LoggerFactory.getLogger(FormDataMapperImp.class);
	public String insert(HashMap<String,Object> args){
		final String tableName =(String) args.get("tableName");
		final Map<String, FormFieldData> formTable =(Map<String, FormFieldData>)args.get("form");
		SQL sql = new SQL();
		sql.INSERT_INTO(tableName);
		// Columns appear in the form map's iteration order. For key NAME whose field name is name
		// and type is VARCHAR, the pair added is NAME with #{form.name.value,jdbcType=VARCHAR}.
		formTable.entrySet()
				.stream()
				.forEach(
						entry -> {
							sql.VALUES(
									entry.getKey(),
									"#{form."
											+ entry.getValue()
													.getFieldName()
											+ ".value,jdbcType="
											+ entry.getValue()
													.getFieldType()
											+ "}");
						});
		String r= sql.toString();
		logger.debug(r);
		return r;
	}
	public String updateByPrimaryKey(HashMap<String,Object> args) {
		final String tableName =(String) args.get("tableName");
		final Map<String, FormFieldData> formTable =(Map<String, FormFieldData>)args.get("form");
		SQL sql = new SQL();
		sql.UPDATE(tableName);
		// Every entry becomes a SET item, the id entry included.
		formTable
				.entrySet()
				.stream()
				.forEach(
						entry -> {
							sql.SET(entry.getKey()
									+ "="
									+ "#{form."
									+ entry.getValue().getFieldName()
									+ ".value,jdbcType="
									+ entry.getValue().getFieldType()
									+ "}");
						});
		// A form without an "id" key leaves idFiled null, and the WHERE step then throws a
		// NullPointerException.
		FormFieldData idFiled = formTable.get("id");
		sql.WHERE("id=#{form." + idFiled.getFieldName()
				+ ".value,jdbcType=" + idFiled.getFieldType() + "}");
		String r= sql.toString();
		logger.debug(r);
		return r;
	}
	/**
	 * Returns every column of the single row whose id matches, with #{id} bound from the id
	 * parameter.
	 */
	public String selectById(HashMap<String,Object> args){
		final String tableName =(String) args.get("tableName");
		SQL sql = new SQL();
		sql.SELECT("*");
		sql.FROM(tableName);
		sql.WHERE(" id=#{id}");
		String r= sql.toString();
		logger.debug(r);
		return r;
	}
	public String selectOneByMainTableId(HashMap<String,Object> args) {
		Map<String, String> params=(Map<String, String>)args.get("params");
		SQL sql = new SQL();
		sql.SELECT("*");
		sql.FROM(params.get("subTableName"));
		// With subTableName T_ITEM and relField MAIN_ID, this gives SELECT * FROM T_ITEM WHERE
		// MAIN_ID=#{params.id}.
		sql.WHERE(" " + params.get("relField") + "=" + "#{params.id}");
		String r= sql.toString();
		logger.debug(r);
		return r;
	}
	public String deleteById(HashMap<String,Object> args){
		final String tableName =(String) args.get("tableName");
		SQL sql = new SQL();
		sql.DELETE_FROM(tableName);
		sql.WHERE(" id=#{id}");
		String r= sql.toString();
		logger.debug(r);
		return r;
	}
}
