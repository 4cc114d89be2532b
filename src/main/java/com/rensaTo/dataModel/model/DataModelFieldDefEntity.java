/*
 * Describes one field of a data model, stored in pf_dm_field_def and linked to its model by
 * dataModelId. It holds the column type, size and scale, flags such as required or primary key,
 * and form control settings including option lists and links to other models. Most flag getters
 * substitute BOOLEAN_NO for null, and size and scale read as 0, so callers see defaults rather
 * than nulls. parse is the one piece of behaviour: it looks up a FieldTypeParser by the field type
 * and rewrites this field's entry in a row map with the parser's result.
 */
package com.rensaTo.dataModel.model;

import com.rensaTo.core.dao.BaseEntity;
import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.dataModel.support.fieldTypeParser.FieldTypeParser;
import com.rensaTo.dataModel.support.fieldTypeParser.FieldTypeParserFactory;

import java.util.Map;

import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;

@Table(name="pf_dm_field_def")
public class DataModelFieldDefEntity implements BaseEntity,Cloneable {
    /**
     * These are the values stored in the Integer flag fields: 1 means yes and 0 means no. The flag
     * getters fall back to BOOLEAN_NO when a flag is null.
     */
    public static final Integer BOOLEAN_YES = 1;
    public static final Integer BOOLEAN_NO = 0;
    @Id
    private String id;
    /** 数据模型Id*/
    private String dataModelId;
    /** 字段名*/
    private String code;
    /** 别名*/
    private String name;
    /**字段类型**/
    private String type;
    /**字段备注**/
    private String remarks;
    /** 是否必填*/
    private Integer isRequired;
    /** 是否主键*/
    private Integer isPrimaryKey;
    /**是否为日期时间（用于自动填入当前时间 0/1)*/
	private Integer isDefaultTime;
    /**
     * 是否单选
     */
    private Integer isSingleSelect;
    /**是否是流程变量 0否、1是**/
	private Integer isFlowvar;
    /**是否判重 **/
    private Integer checkDuplicate;
    /**是否值锁 **/
    private Integer isValueLock;
    /**是否设置为当前人字段 **/
    private Integer isSetCurrentSession;
    /** 长度*/
    private Integer size;
    /** 精度*/
    private Integer scale;
    private String defaultValue;
    private Long sn;
    /**日期时间格式**/
    private String dateTimeFormat;
    /**控件类型**/
	private String controlType;
    /**数据字典编码**/
	private String dataDicCode;
    /**下拉、复选、单选的可选值**/
	private String options;
	/**控件属性配置**/
	private String ctlProperty;
	/**控件前是否有空格**/
	private String ctlRequiredSpace;
    /**字段值查看类型**/
    private String viewCheckType;
	/**单关联的数据模型编码**/
	private String relDataModelCode;
	private String relDataModelFieldCode;
	/**多关联控件关联view及视图纬度**/
	private String multiRelDataModelCode;
	/**关联数据视图需要查看的字段**/
	private String relDataModelViewFieldCode;
	/**关联查询条件**/
	private String relQueryDefCode;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getIsRequired() {
        // Null is replaced in place by BOOLEAN_NO, so later reads and any copy made by clone see 0
        // rather than null. getIsPrimaryKey, getIsDefaultTime, getIsFlowvar, getCheckDuplicate and
        // getIsSetCurrentSession do the same.
        if(isRequired == null){
            isRequired = BOOLEAN_NO;
        }
        return isRequired;
    }

    public void setIsRequired(Integer isRequired) {
        this.isRequired = isRequired;
    }

    public Integer getIsPrimaryKey() {
        if(isPrimaryKey == null){
            isPrimaryKey = BOOLEAN_NO;
        }
        return isPrimaryKey;
    }

    public void setIsPrimaryKey(Integer isPrimaryKey) {
        this.isPrimaryKey = isPrimaryKey;
    }

	public Integer getIsDefaultTime() {
		if(isDefaultTime == null){
			isDefaultTime = BOOLEAN_NO;
        }
		return isDefaultTime;
	}

	public void setIsDefaultTime(Integer isDefaultTime) {
		this.isDefaultTime = isDefaultTime;
	}

	public Integer getIsFlowvar() {
		if(isFlowvar == null){
			isFlowvar = BOOLEAN_NO;
        }
		return isFlowvar;
	}

	public void setIsFlowvar(Integer isFlowvar) {
		this.isFlowvar = isFlowvar;
	}

	public Integer getIsValueLock() {
		// Returns BOOLEAN_NO for null without storing it, so the field itself stays null, unlike
		// getIsRequired.
		return isValueLock==null?BOOLEAN_NO:isValueLock;
	}

	public void setIsValueLock(Integer isValueLock) {
		this.isValueLock = isValueLock;
	}

	public Integer getSize() {
        // A null size reads as 0 without changing the field, and getScale does the same. A caller
        // therefore cannot tell an unset size from an explicit 0.
        return size == null ? 0 : size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getScale() {
        return scale == null ? 0 : scale;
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
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	/**
	 * 按字段类型解析字段值，并写回datas
	 */
	@SuppressWarnings("unchecked")
	public void parse(Map<String,Object> datas,DataModelDefEntity dataModelDef,EntityDao entityDao){
		FieldTypeParser fieldTypeParser = FieldTypeParserFactory.getParser(this.getType());
		// Besides the raw value under this field's code, the parser receives the whole row, this
		// definition, the owning model and the DAO, so its result may depend on other columns of
		// the same row.
		Object value = fieldTypeParser.readParse(datas.get(this.getCode()),datas,this, dataModelDef,entityDao);
		// The result replaces the original entry under the same key, so datas must be a mutable
		// map and the raw value is gone after this call.
		datas.put(this.getCode(), value);
	}

	public String getMultiRelDataModelCode() {
		return multiRelDataModelCode;
	}

	public void setMultiRelDataModelCode(String multiRelDataModelCode) {
		this.multiRelDataModelCode = multiRelDataModelCode;
	}

	public Integer getIsSingleSelect() {
		// Null reads as BOOLEAN_NO, but the stored field stays null.
		return isSingleSelect==null? BOOLEAN_NO: isSingleSelect;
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
		if(checkDuplicate == null){
			checkDuplicate = BOOLEAN_NO;
        }
		return checkDuplicate;
	}

	public void setCheckDuplicate(Integer checkDuplicate) {
		this.checkDuplicate = checkDuplicate;
	}

	public Integer getIsSetCurrentSession() {
		if(isSetCurrentSession == null){
			isSetCurrentSession = BOOLEAN_NO;
        }
		return isSetCurrentSession;
	}

	public void setIsSetCurrentSession(Integer isSetCurrentSession) {
		this.isSetCurrentSession = isSetCurrentSession;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
