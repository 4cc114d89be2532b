/*
 * Declares MyBatis calls against a table named at call time, with each SQL statement built by the
 * provider method of the same name in FormDataMapperImp. The @Param names become the keys of the
 * map that each provider receives, and the #{...} placeholders resolve against those same names.
 */
package com.rensaTo.mybatis.mapper.form;

import com.rensaTo.dataModel.data.FormFieldData;

import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface FormDataMapper {
	/**
	 * Keys of form are column names. Each placeholder looks up form by the entry's field name, so
	 * that field name must itself be a key of form.
	 */
	@InsertProvider(type = FormDataMapperImp.class, method = "insert")
	public int insert(@Param("tableName") String tableName,
			@Param("form") Map<String, FormFieldData> form);

	/**
	 * The form must hold an entry under the key "id", which supplies the WHERE value.
	 */
	@UpdateProvider(type = FormDataMapperImp.class, method = "updateByPrimaryKey")
	public int updateByPrimaryKey(@Param("tableName") String tableName,
			@Param("form") Map<String, FormFieldData> form);

	@SelectProvider(type = FormDataMapperImp.class, method = "selectById")
	public Map<String, Object> selectById(@Param("tableName") String tableName,
			@Param("id") String id);

	@DeleteProvider(type = FormDataMapperImp.class, method = "deleteById")
	public int deleteById(@Param("tableName") String tableName,
			@Param("id") String id);

	/**
	 * params must carry subTableName, relField and id.
	 */
	@SelectProvider(type = FormDataMapperImp.class, method = "selectOneByMainTableId")
	public Map<String, Object> selectOneByMainTableId(
			@Param("params") Map<String, String> params);
	
}
