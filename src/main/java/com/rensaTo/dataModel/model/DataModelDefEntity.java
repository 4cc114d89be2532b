/*
 * Holds one data model definition row of table pf_dm_datamodel_def: its id, code, name, storage
 * mode, group code and three Integer flags. The field definitions, the data event and the event
 * interceptor are marked @Transient, so they are not mapped to columns and live only on the
 * in-memory object. The code is normalised when set, and the hasBuilt flag reads as HAS_BUILT_NO
 * until a value is stored.
 */
package com.rensaTo.dataModel.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.rensaTo.core.dao.BaseEntity;
import com.rensaTo.dataModel.support.eventInterceptor.DataEventInterceptor;

import java.util.List;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

@Table(name="pf_dm_datamodel_def")
public class DataModelDefEntity implements BaseEntity{
	/**
	 * 是否被用于新建工作流
	 */
	public static final int HAS_BUILT_YES = 1;
	public static final int HAS_BUILT_NO = 0;
	@Id
	private String id;
	private String code;
	private String name;
	/**
	 * 存储方式
	 */
	private String storageMode;
	/**是否被用于新建工作流**/
	private Integer hasBuilt;
	/**数据模型分类**/
	private String dataModelGroupCode; 
	/**是否是流程**/
	private Integer isFlow;
	/**是否是树**/
	private Integer isTree;
	@Transient
	private List<DataModelFieldDefEntity> fields;
	@Transient
	private DataEventEntity dataEvent;
	@JsonIgnore
	@Transient
	private DataEventInterceptor dataEventInterceptor;
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	//将编码转为大写另存
	public void setCode(String code) {
		if(StringUtils.isNoneBlank(code)){
			code = code.toUpperCase();
			code = code.replaceAll(" ", "");
			this.code = code;
		}
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStorageMode() {
		return storageMode;
	}
	public void setStorageMode(String storageMode) {
		this.storageMode = storageMode;
	}
	public Integer getHasBuilt() {
		// A null flag is replaced in place by HAS_BUILT_NO, so this getter never returns null and
		// also changes the object's state.
		if(hasBuilt == null){
			hasBuilt = HAS_BUILT_NO;
		}
		return hasBuilt;
	}
	public void setHasBuilt(Integer hasBuilt) {
		this.hasBuilt = hasBuilt;
	}
	public String getDataModelGroupCode() {
		return dataModelGroupCode;
	}
	public void setDataModelGroupCode(String dataModelGroupCode) {
		this.dataModelGroupCode = dataModelGroupCode;
	}

	public List<DataModelFieldDefEntity> getFields() {
		return fields;
	}
	public void setFields(List<DataModelFieldDefEntity> fields) {
		this.fields = fields;
	}
	
	public DataEventInterceptor getDataEventInterceptor() {
		return dataEventInterceptor;
	}
	public void setDataEventInterceptor(DataEventInterceptor dataEventInterceptor) {
		this.dataEventInterceptor = dataEventInterceptor;
	}

	/**
	 * Unlike getHasBuilt, isFlow and isTree have no default and come back null when unset.
	 */
	public Integer getIsFlow() {
		return isFlow;
	}
	public void setIsFlow(Integer isFlow) {
		this.isFlow = isFlow;
	}
	public Integer getIsTree() {
		return isTree;
	}
	public void setIsTree(Integer isTree) {
		this.isTree = isTree;
	}
	public DataEventEntity getDataEvent() {
		return dataEvent;
	}
	public void setDataEvent(DataEventEntity dataEvent) {
		this.dataEvent = dataEvent;
	}
	
}
