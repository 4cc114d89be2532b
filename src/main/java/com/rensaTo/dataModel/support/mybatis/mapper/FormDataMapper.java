/*
 * Declares MyBatis operations on form tables whose names are chosen at runtime. Each method's SQL
 * is built by the same-named method of FormDataMapperImp from the @Param values. Insert and update
 * take a map from column name to FormFieldData. Select and delete by id take a table name and an
 * id.
 */
package com.rensaTo.dataModel.support.mybatis.mapper;

import com.rensaTo.core.support.mybatis.MyBatisRepository;
import com.rensaTo.dataModel.model.FormFieldData;

import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

@MyBatisRepository
public interface FormDataMapper {
	@InsertProvider(type=FormDataMapperImp.class, method="insert")
	int insert(@Param("tableName")String tableName,@Param("form")Map<String, FormFieldData> form);
	
	@UpdateProvider(type=FormDataMapperImp.class, method="updateByPrimaryKey")
	int updateByPrimaryKey(@Param("tableName")String tableName,@Param("form")Map<String, FormFieldData> form);
	
	@SelectProvider(type=FormDataMapperImp.class, method="selectById")
	Map<String, Object> selectById(@Param("tableName")String tableName,@Param("id")String id);
	
	@DeleteProvider(type=FormDataMapperImp.class, method="deleteById")
	int deleteById(@Param("tableName")String tableName,@Param("id")String id);
	
	/**
	 * params must hold "subTableName", "relField" and "id". The first two become SQL text, while
	 * the id is bound as a parameter.
	 */
	@SelectProvider(type=FormDataMapperImp.class, method="selectOneByMainTableId")
	Map<String, Object> selectOneByMainTableId(@Param("params")Map<String, String> params);
}
