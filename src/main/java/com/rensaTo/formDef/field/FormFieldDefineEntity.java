/*
 * Persistent shape of one form field definition stored in PF_FRM_FIELD_DEF, carrying the column
 * metadata used to add, alter or drop a physical column and the settings for the UI control that
 * renders the field. Integer and String constants give the allowed codes for the flag, source and
 * control-type properties. The properties are boxed, so any of them may be null when a request
 * binds only some parameters. The service reads id to choose insert or update, originalName as the
 * physical column name and sn as a sequence number it stamps on new records.
 */
package com.rensaTo.formDef.field;

import com.rensaTo.core.dao.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "PF_FRM_FIELD_DEF")
public class FormFieldDefineEntity implements BaseEntity
{
	/** 非必填 */
	public static final int IS_REQUIRED_NO = 0;
	/** 必填 */
	public static final int IS_REQUIRED_YES = 1;
	/** 数据来源于表字段 */
	public static final int VALUE_FROM_TABLE = 0;
	/** 数据来源于脚本 */
	public static final int VALUE_FROM_SCRIPT = 1;
	/** 数据来源于流水号 */
	public static final int VALUE_FROM_NUMBER = 2;
	
	/** 单行文本域控件 */
	public static final String CONTROL_TYPE_SINGLE_TEXT = "singleText";
	/** 多行文本域控件 */
	public static final String CONTROL_TYPE_MULTI_TEXT = "multiText";
	/** 数据字典控件 */
	public static final String CONTROL_TYPE_DICTIONARY = "dictionary";
	/** 人员选择控件 */
	public static final String CONTROL_TYPE_USER_SELECTOR = "userSelector";
	/** 机构选择控件 */
	public static final String CONTROL_TYPE_ORG_SELECTOR = "orgSelector";
	/** 附件控件 */
	public static final String CONTROL_TYPE_FILE_UPLOAD = "fileUpload";
	/** 富文本框控件 */
	public static final String CONTROL_TYPE_RICH_TEXT = "richText";
	/** 下拉列表控件 */
	public static final String CONTROL_TYPE_DROPDOWN_LIST = "dropdownList";
	/** 复选框组控件 */
	public static final String CONTROL_TYPE_CHKBOX = "chkbox";
	/** 单选框组控件 */
	public static final String CONTROL_TYPE_RADIO = "radio";
	/** 日期控件 */
	public static final String CONTROL_TYPE_DATE = "date";
	/** 日期控件含时间 */
	public static final String CONTROL_TYPE_DATETIME = "dateTime";
	/** 隐藏域控件 */
	public static final String CONTROL_TYPE_HIDDEN = "hidden";
	
	/** 显示 */
	public static final int IS_HIDDEN_NO = 0;
	/** 隐藏 */
	public static final int IS_HIDDEN_YES = 1;
	/** 未删除*/
	public static final int IS_DELETED_NO = 0;
	/** 已删除*/
	public static final int IS_DELETED_YES = 1;
	
	/**是否是流程变量	0否1是*/
	public static final int IS_FLOWVAR_NO = 0;
	/**
	 * All the yes/no flag codes follow one pattern, 0 for no and 1 for yes, matching the Integer
	 * properties isRequired, isHidden, isDeleted and isFlowvar.
	 */
	public static final int IS_FLOWVAR_YES = 1;
	
	/** 主键*/
	private String id;
	/** 所属表*/
	private String tableId;
	/** 字段名称*/
	private String fieldName;
	/** 原始字段名*/
	private String originalName;
	/** 字段类型*/
	private String fieldType;
	/** 是否必填*/
	private Integer isRequired;
	/** numeric.char_len	字符长度*/
	private Long charLen;
	/** numeric.int_len	整数位*/
	private Long intLen;
	/** numeric.decimal_len	小数位*/
	private Long decimalLen;
	/** date时间格式*/
	private String dateFormat;
	/** dateTime时间格式*/
	private String dateTimeFormat;
	
	/**
	 * Set by the service to the current epoch milliseconds when a new definition is saved, e.g.
	 * 1700000000000, and also written by the separate updateSn call.
	 */
	private Long sn;

	/**
	 * 数值来源
	 * 		0：字段
	 * 		1：脚本
	 * 		2：流水号
	 * */
	private Integer valueFrom;
	/** 控件类型
	 * 		singleText：单行文本域控件
	 * 		multiText：多行文本域控件
	 * 		dictionary：树形下拉控件
	 * 		userSelector：人员选择控件
	 * 		orgSelector：机构选择控件
	 * 		fileUpload：附件控件
	 * 		richText：富文本框控件
	 * 		dropdownList：下拉控件
	 * 		chkbox：复选框
	 * 		radio：单选框
	 * */
	private String controlType;
	
	/**
	 * 是否隐藏	
	 * 		0：否
	 * 		1：是
	 * */
	private Integer isHidden;
	
	/**
	 * 日期型字段使用的默认时间
	 *  0无
	 *  1当前时间
	 * */
	private Integer isDefaultTime;
	
	/**
	 * 是否删除	
	 * 		0：否
	 * 		1：是
	 * */
	private Integer isDeleted;
	
	/**
	 * 是否是流程变量
	 * 		0：否
	 * 		1：是
	 * */
	private Integer isFlowvar;
	
	/** 流水号*/
	private String serialNum;
	
	/** 字段默认值*/
	private String defaultVal;
	/** 数据字典标记*/
	private String dataDicCode;
	
	/**
	 * 选项
	 * 记录JSON格式的下拉列表 、单选按钮组、多选按钮组选项信息（如果需要的话）
	 * */
	private String options;
	
	/**
	 * 控制属性性
	 * 		记录控件属性信息，JSON格式
	 * */
	private String ctlProperty;
	
	/** 字段说明*/
	private String remark;
	
	/**
	 * 功能：字段id
	 * @return
	 */
	@Id
	public String getId() {
		// The @Id on this getter marks the key; a blank id makes the service treat the save as a
		// new field and, for a built table, add a column instead of altering one.
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	/**
	 * 功能：所属表
	 * @return
	 */
	public String getTableId() {
		return tableId;
	}

	/**
	 * Identifies the owning table definition; the service loads that table on every save and
	 * delete and filters field lists by it, so it must refer to an existing table definition.
	 */
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	/**
	 * 功能：字段名称
	 * @return
	 */
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * 功能：字段类型
	 * @return
	 */
	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * 功能：是否必填
	 * @return
	 */
	public Integer getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(Integer isRequired) {
		this.isRequired = isRequired;
	}

	/**
	 * 功能：字符长度：
	 * @return
	 */
	public Long getCharLen() {
		return charLen;
	}

	public void setCharLen(Long charLen) {
		// charLen, intLen and decimalLen are nullable Longs; a null means the bound request
		// carried no value for that length.
		this.charLen = charLen;
	}

	/**
	 * 功能：整数位：
	 * @return
	 */
	public Long getIntLen() {
		return intLen;
	}

	public void setIntLen(Long intLen) {
		this.intLen = intLen;
	}

	/**
	 * 功能：小数位：
	 * @return
	 */
	public Long getDecimalLen() {
		return decimalLen;
	}

	public void setDecimalLen(Long decimalLen) {
		this.decimalLen = decimalLen;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		// The service upper-cases this before saving, e.g. "user_name" becomes "USER_NAME", and
		// uses the stored value as the existing physical column name when altering or dropping a
		// column.
		this.originalName = originalName;
	}

	public Integer getValueFrom() {
		return valueFrom;
	}

	public void setValueFrom(Integer valueFrom) {
		// Expected codes are VALUE_FROM_TABLE 0, VALUE_FROM_SCRIPT 1 and VALUE_FROM_NUMBER 2;
		// nothing in this class enforces that range.
		this.valueFrom = valueFrom;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		// Holds one of the CONTROL_TYPE_ strings; being Strings, they compare case-sensitively,
		// e.g. "dateTime" and "datetime" are different codes.
		this.controlType = controlType;
	}

	public Integer getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Integer isHidden) {
		this.isHidden = isHidden;
	}

	public Integer getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}

	public Integer getIsFlowvar() {
		return isFlowvar;
	}

	public void setIsFlowvar(Integer isFlowvar) {
		this.isFlowvar = isFlowvar;
	}
	
	/**
	 * 功能：流水号：
	 * @return
	 */
	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		// Free-form JSON text for the option lists of dropdown, radio and checkbox controls; it is
		// stored as an opaque string and not parsed here.
		this.options = options;
	}

	public String getCtlProperty() {
		return ctlProperty;
	}

	public void setCtlProperty(String ctlProperty) {
		// Control attributes are likewise kept as unparsed JSON text.
		this.ctlProperty = ctlProperty;
	}
	
	/**
	 * 功能：字段说明
	 * @return
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDateTimeFormat() {
		return dateTimeFormat;
	}

	public void setDateTimeFormat(String dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}

	public String getDefaultVal() {
		return defaultVal;
	}

	public void setDefaultVal(String defaultVal) {
		this.defaultVal = defaultVal;
	}

	public String getDataDicCode() {
		return dataDicCode;
	}

	public void setDataDicCode(String dataDicCode) {
		this.dataDicCode = dataDicCode;
	}

	public Integer getIsDefaultTime() {
		return isDefaultTime;
	}

	public void setIsDefaultTime(Integer isDefaultTime) {
		this.isDefaultTime = isDefaultTime;
	}

	public Long getSn() {
		return sn;
	}

	public void setSn(Long sn) {
		// sn is a Long because the service fills it from epoch milliseconds, which exceed the int
		// range.
		this.sn = sn;
	}
	
	
	
}
