/*
 * Definition record of a form table, mapped to PF_FRM_TABLE_DEF. It holds the table's code, name
 * and description, build and main-table flags, an optional link to a main table, and the relation
 * field between them. mainTableName, fields and optEventInterface are @Transient, so they are not
 * stored as columns and must be filled in separately. optEventInterface is also @JsonIgnore, so it
 * stays out of the JSON that FormTableDefineAction returns.
 */
package com.rensaTo.formDef.table;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.rensaTo.core.dao.BaseEntity;
import com.rensaTo.formDef.field.FormFieldDefineEntity;
import com.rensaTo.formDef.optEvent.OptEventInterface;

import java.util.List;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表单表的定义对象
 */
@Table(name = "PF_FRM_TABLE_DEF")
public class FormTableDefineEntity implements BaseEntity {
	/**
	 * isMain takes IS_MAIN_YES or IS_MAIN_NO, and hasBuilt takes HAS_BUILT_YES or HAS_BUILT_NO.
	 * Both fields are Integer, so they can also be null, which matches neither constant.
	 */
	public static final int IS_MAIN_YES = 1;
	public static final int IS_MAIN_NO = 0;
	public static final int HAS_BUILT_YES = 1;
	public static final int HAS_BUILT_NO = 0;

	private String id;
	private String tableCode;
	private String tableName;
	private String tableDesc;
	private Integer hasBuilt;
	private Integer isMain;
	private String mainTableId;
	/**
	 * Not a column; the main table's name has to be filled in separately when a definition is
	 * loaded.
	 */
	@Transient
	private String mainTableName;
	private String mainSlaveRelField;
	
	@Transient
	private List<FormFieldDefineEntity> fields;
	/**
	 * The hook object is kept out of both storage and JSON output, so it exists only on the
	 * server-side instance.
	 */
	@JsonIgnore
	@Transient
	private OptEventInterface optEventInterface;
	/**
	 * Stored with the definition; queryTableDef in the controller passes a group code through to
	 * the service.
	 */
	private String dataModelGroupCode;
	@Id
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableDesc() {
		return tableDesc;
	}

	public void setTableDesc(String tableDesc) {
		this.tableDesc = tableDesc;
	}

	public Integer getHasBuilt() {
		return hasBuilt;
	}

	public void setHasBuilt(Integer hasBuilt) {
		this.hasBuilt = hasBuilt;
	}

	public Integer getIsMain() {
		return isMain;
	}

	public void setIsMain(Integer isMain) {
		this.isMain = isMain;
	}

	public String getMainTableId() {
		return mainTableId;
	}

	public void setMainTableId(String mainTableId) {
		this.mainTableId = mainTableId;
	}

	public List<FormFieldDefineEntity> getFields() {
		return fields;
	}

	public void setFields(List<FormFieldDefineEntity> fields) {
		this.fields = fields;
	}

	public String getMainTableName() {
		return mainTableName;
	}

	public void setMainTableName(String mainTableName) {
		this.mainTableName = mainTableName;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}
	public String getMainSlaveRelField() {
		return mainSlaveRelField;
	}

	public void setMainSlaveRelField(String mainSlaveRelField) {
		this.mainSlaveRelField = mainSlaveRelField;
	}
	
	public OptEventInterface getOptEventInterface() {
		return optEventInterface;
	}

	public void setOptEventInterface(OptEventInterface optEventInterface) {
		this.optEventInterface = optEventInterface;
	}

	public String getDataModelGroupCode() {
		return dataModelGroupCode;
	}

	public void setDataModelGroupCode(String dataModelGroupCode) {
		this.dataModelGroupCode = dataModelGroupCode;
	}
	
}
