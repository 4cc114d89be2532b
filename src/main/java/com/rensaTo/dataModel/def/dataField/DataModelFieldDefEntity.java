/*
 * Persistent definition of one field of a data model, mapped to table pf_dm_field_def. It holds
 * the field's code, type, size and scale, its flag settings, and its control and relation
 * settings. Integer flags use BOOLEAN_YES and BOOLEAN_NO, and every flag getter reports null as
 * BOOLEAN_NO; size and scale report null as 0. parse picks a FieldTypeParser from the field's type
 * and rewrites the field's own entry in a data map with the parsed value.
 */
package com.rensaTo.dataModel.def.dataField;

import com.rensaTo.core.dao.BaseEntity;
import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;
import com.rensaTo.dataModel.def.fieldTypeParser.FieldTypeParser;
import com.rensaTo.dataModel.def.fieldTypeParser.FieldTypeParserFactory;

import java.util.Map;

import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;

@Table(name = "pf_dm_field_def")
public class DataModelFieldDefEntity implements BaseEntity , Cloneable {
	
	@Id
	private String id;			//主键
	private String dataModelId;	//数据模型id
	private String code;		//编码
	private String name;		//名称
	private String type;		//类型
	private Integer isRequired; //是否必输
	private Integer isPrimaryKey; //是否主键
	private Integer isDefaultTime;	//是否默认当天时间
	private Integer isSingleSelect;  //关联表单或多选表单是否单选
	private Integer isFlowvar;		//是否流程变量
	private Integer checkDuplicate;  //字段值是否检查重复
	private Integer isValueLock;	//是否字段值锁定
	private Integer isSetCurrentSession;  //是设置为当前登录用户的字段
	private Integer size;			//大小
	private Integer scale;		//精度
	private String defaultValue; //默认值
	private Long sn; //排序号
	
	private String viewCheckType;
	
	private String dateTimeFormat; //日期时间类型格式
	
	private String controlType;	//控件类型
	private String dataDicCode;	//数据字典编码
	private String options;	//选项
	private String ctlProperty;//控件属性
	private String ctlRequiredSpace;//非必填的右间隔宽度
	
	private String relDataModelCode;//关联表信息
	private String relDataModelFieldCode;//关联表字段
	private String multiRelDataModelCode;
	private String relDataModelViewFieldCode;
	
	private String relQueryDefCode;	//关联表查询定义
	
	
	public final static Integer BOOLEAN_YES = 1;
	public final static Integer BOOLEAN_NO = 0;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDataModelId() {
		return dataModelId;
	}
	public void setDataModelId(String dataModelId) {
		this.dataModelId = dataModelId;
	}
	public String getCode() {
		return code;
	}
	/**
	 * A null or blank code is ignored, leaving any earlier code in place. Otherwise the code is
	 * upper-cased and every space character removed, so " user name " becomes "USERNAME". Tabs and
	 * other whitespace are kept, because only " " is replaced.
	 */
	public void setCode(String code) {
		if(StringUtils.isNoneBlank(code)) {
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getIsRequired() {
		// The default is written back into the field, so reading the flag also changes the entity.
		// The getters for isPrimaryKey, isDefaultTime, isFlowvar, checkDuplicate and
		// isSetCurrentSession do the same. The getters for isValueLock and isSingleSelect only
		// return the default and leave the field null.
		if(isRequired == null) {
			isRequired = BOOLEAN_NO;
		}
		return isRequired;
	}
	public void setIsRequired(Integer isRequired) {
		this.isRequired = isRequired;
	}
	public Integer getIsPrimaryKey() {
		if(isPrimaryKey == null) {
			isPrimaryKey = BOOLEAN_NO;
		}
		return isPrimaryKey;
	}
	public void setIsPrimaryKey(Integer isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}
	public Integer getIsDefaultTime() {
		if(isDefaultTime == null) {
			isDefaultTime = BOOLEAN_NO;
		}
		return isDefaultTime;
	}
	public void setIsDefaultTime(Integer isDefaultTime) {
		this.isDefaultTime = isDefaultTime;
	}
	public Integer getIsFlowvar() {
		if(isFlowvar == null) {
			isFlowvar = BOOLEAN_NO;
		}
		return isFlowvar;
	}
	public void setIsFlowvar(Integer isFlowvar) {
		this.isFlowvar = isFlowvar;
	}
	public Integer getIsValueLock() {
		return isValueLock==null?BOOLEAN_NO:isValueLock;
	}
	public void setIsValueLock(Integer isValueLock) {
		this.isValueLock = isValueLock;
	}
	public Integer getSize() {
		// A missing size or scale reads as 0 without being stored, so the field itself stays null.
		return size==null?0:size;
	}
	public void setSize(Integer size) {
		this.size = size;
	}
	public Integer getScale() {
		return scale==null?0:scale;
	}
	public void setScale(Integer scale) {
		this.scale = scale;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public Long getSn() {
		return sn;
	}
	public void setSn(Long sn) {
		this.sn = sn;
	}
	public String getDateTimeFormat() {
		return dateTimeFormat;
	}
	public void setDateTimeFormat(String dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}
	public String getControlType() {
		return controlType;
	}
	public void setControlType(String controlType) {
		this.controlType = controlType;
	}
	public String getDataDicCode() {
		return dataDicCode;
	}
	public void setDataDicCode(String dataDicCode) {
		this.dataDicCode = dataDicCode;
	}
	public String getOptions() {
		return options;
	}
	public void setOptions(String options) {
		this.options = options;
	}
	public String getCtlProperty() {
		return ctlProperty;
	}
	public void setCtlProperty(String ctlProperty) {
		this.ctlProperty = ctlProperty;
	}
	public String getRelDataModelCode() {
		return relDataModelCode;
	}
	public void setRelDataModelCode(String relDataModelCode) {
		this.relDataModelCode = relDataModelCode;
	}
	public String getRelDataModelFieldCode() {
		return relDataModelFieldCode;
	}
	public void setRelDataModelFieldCode(String relDataModelFieldCode) {
		this.relDataModelFieldCode = relDataModelFieldCode;
	}
	public String getRelQueryDefCode() {
		return relQueryDefCode;
	}
	public void setRelQueryDefCode(String relQueryDefCode) {
		this.relQueryDefCode = relQueryDefCode;
	}
	public String getRelDataModelViewFieldCode() {
		return relDataModelViewFieldCode;
	}
	public void setRelDataModelViewFieldCode(String relDataModelViewFieldCode) {
		this.relDataModelViewFieldCode = relDataModelViewFieldCode;
	}
	public String getCtlRequiredSpace() {
		return ctlRequiredSpace;
	}
	public void setCtlRequiredSpace(String ctlRequiredSpace) {
		this.ctlRequiredSpace = ctlRequiredSpace;
	}
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	/**
	 * 解析字段值
	 * @param datas			用于取值和存储最终字段值
	 */
	public void parse(Map<String, Object> datas,DataModelDefEntity dataModelDef,EntityDao entityDao) {
		// The parser is chosen from type alone, so changing a field's type changes how its value
		// in the map is read.
		FieldTypeParser fieldTypeParser = FieldTypeParserFactory.getParser(this.type);
		// The raw value stored under this field's code is passed in along with the whole map, this
		// definition, the model and the DAO, so the parser can look at other entries as well.
		Object v = fieldTypeParser.readParse(datas.get(this.getCode()),datas,this,dataModelDef,entityDao);
		// The parsed value replaces the raw one under the same key, and put adds the key if the
		// map lacked it.
		datas.put(this.getCode(), v);
	}
	public String getMultiRelDataModelCode() {
		return multiRelDataModelCode;
	}
	public void setMultiRelDataModelCode(String multiRelDataModelCode) {
		this.multiRelDataModelCode = multiRelDataModelCode;
	}
	public Integer getIsSingleSelect() {
		return isSingleSelect==null?BOOLEAN_NO:isSingleSelect;
	}
	public void setIsSingleSelect(Integer isSingleSelect) {
		this.isSingleSelect = isSingleSelect;
	}
	
	public String getViewCheckType() {
		return viewCheckType;
	}
	public void setViewCheckType(String viewCheckType) {
		this.viewCheckType = viewCheckType;
	}
	public Integer getCheckDuplicate() {
		// Same write-back as getIsRequired, so reading the flag stores 0 in a field that was null.
		if(checkDuplicate == null) {
			checkDuplicate = BOOLEAN_NO;
		}
		return checkDuplicate;
	}
	public void setCheckDuplicate(Integer checkDuplicate) {
		this.checkDuplicate = checkDuplicate;
	}
	public Integer getIsSetCurrentSession() {
		if(isSetCurrentSession == null) {
			isSetCurrentSession = BOOLEAN_NO; 
		}
		return isSetCurrentSession;
	}
	public void setIsSetCurrentSession(Integer isSetCurrentSession) {
		this.isSetCurrentSession = isSetCurrentSession;
	}
	
	
}
