package com.rensaTo.dataModel.support.fieldTypeParser;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;

import java.util.Map;

/**
 * Converts one field value on the way into storage and on the way back out. The factory finds
 * implementations by the bean name "<fieldType>FieldTypeParser", so component names must follow
 * that pattern.
 */
public interface FieldTypeParser {
	/**
	 * 
	 * @Title: writeParse
	 * @Description: 写入转换器接口
	 * @param @param value 值
	 * @param @param fieldDef 字段定义
	 * @param @param dataModelDef 模型定义
	 * @param @param entityDao 
	 * @return Object    返回类型
	 */
	public Object writeParse(Object value,DataModelFieldDefEntity fieldDef,DataModelDefEntity dataModelDef,EntityDao entityDao);
	/**
	 * 
	 * @Title: readParse
	 * @Description: 读取转换器接口
	 * @param @param value 值
	 * @param @param datas 整行数据
	 * @param @param fieldDef 字段定义
	 * @param @param dataModelDef 模型定义
	 * @param @param entityDao 
	 * @return Object    返回类型
	 */
	public Object readParse(Object value,Map<String, Object> datas,DataModelFieldDefEntity fieldDef,DataModelDefEntity dataModelDef,EntityDao entityDao);
}
