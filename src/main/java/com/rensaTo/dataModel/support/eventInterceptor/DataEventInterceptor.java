package com.rensaTo.dataModel.support.eventInterceptor;

import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.FormFieldDataMap;
import com.rensaTo.dataModel.model.FormModelData;

import java.io.Serializable;

/**
 * @ClassName: DataEventInterceptor
 * @Description: 数据事件拦截器
 */
public interface DataEventInterceptor extends Serializable {
	/**
	 * @Title: befoceSave
	 * @Description: 保存数据前触发事件
	 * @param @param data 表单数据
	 * @return boolean    true继续执行，false中断执行
	 */
	public default boolean befoceSave(DataModelDefEntity dataModelDef,FormModelData data,FormFieldDataMap formDataMap) {
		// Returning false stops the save. The before and delete hooks have defaults, but
		// afterSave, afterAdd and afterUpdate are abstract, so every implementation must supply
		// them.
		return true;
	}
	
	/**
	 * @Title: afterSave
	 * @Description: 保存数据后触发事件
	 * @param @param data 表单数据
	 * @return void
	 */
	public void afterSave(DataModelDefEntity dataModelDef,FormModelData data,FormFieldDataMap formDataMap);
	
	/**
	 * @Title: befoceAdd
	 * @Description: 添加数据前触发事件
	 * @param @param data 表单数据
	 * @return boolean    true继续执行，false中断执行
	 */
	public default boolean befoceAdd(DataModelDefEntity dataModelDef,FormModelData data,FormFieldDataMap formDataMap) {
		return true;
	}
	
	/**
	 * @Title: afterAdd
	 * @Description: 添加数据后触发事件
	 * @param @param data 表单数据
	 * @return void
	 */
	public void afterAdd(DataModelDefEntity dataModelDef,FormModelData data,FormFieldDataMap formDataMap);

	/**
	 * @Title: befoceUpdate
	 * @Description: 更新数据前触发事件
	 * @param @param data 表单数据
	 * @return boolean    true继续执行，false中断执行
	 */
	public default boolean befoceUpdate(DataModelDefEntity dataModelDef,FormModelData data,FormFieldDataMap formDataMap) {
		return true;
	}
	
	/**
	 * @Title: afterUpdate
	 * @Description: 更新数据后触发事件
	 * @param @param data 表单数据
	 * @return void
	 */
	public void afterUpdate(DataModelDefEntity dataModelDef,FormModelData data,FormFieldDataMap formDataMap);

	
	
	/**
	 * @Title: befoceDelete
	 * @Description: 删除数据前触发事件
	 * @param @param tableName
	 * @param @param id
	 * @return boolean    true继续执行，false中断执行
	 */
	public default boolean befoceDelete(String tableName, String id) {
		// Delete hooks get only the table name and row id, with no model definition or form data.
		// The default returns true so the delete goes on.
		return true;
	}
	
	/**
	 * @Title: afterDelete
	 * @Description: 删除数据后触发事件
	 * @param @param tableName
	 * @param @param id
	 * @return void
	 */
	public default void afterDelete(String tableName, String id) {
		
	}
}
