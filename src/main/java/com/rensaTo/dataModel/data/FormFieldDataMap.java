/*
 * Collects the column values to write for one row, keyed case-insensitively by column name, and
 * pairs each value with a JDBC type name derived from the model field type. add and remove return
 * this so calls can be chained. Adding a name that already exists replaces the earlier entry.
 */
package com.rensaTo.dataModel.data;

import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

public class FormFieldDataMap {

	private Map<String,FormFieldData> data=new CaseInsensitiveMap();

	public Map<String,FormFieldData> getDatas() {
		return data;
	}

	public FormFieldDataMap add(String fileName, Object value,String fieldType){
		FormFieldData fieldData=new FormFieldData(fileName, value,fieldTypeToJdbcType(fieldType));
		data.put(fileName, fieldData);
		return this;
	}

	public int size(){
		return data.size();
	}

	
	/**
	 * These typed overloads always record VARCHAR or NUMERIC, whatever the column's own type is.
	 */
	public FormFieldDataMap add(String fileName, String value){
		FormFieldData fieldData=new FormFieldData(fileName, value,fieldTypeToJdbcType("varchar"));
		data.put(fileName, fieldData);
		return this;
	}
	public FormFieldDataMap add(String fileName, Integer value){
		FormFieldData fieldData=new FormFieldData(fileName, value,fieldTypeToJdbcType("int"));
		data.put(fileName, fieldData);
		return this;
	}
	
	public Object getValue(String fileName){
		FormFieldData fieldData=data.get(fileName);
		if(fieldData!=null){
			return fieldData.getValue();
		}
		return null;
	}
	
	/**
	 * 移除数据字段
	 * @param fileName 字段名称
	 */
	public FormFieldDataMap remove(String fileName){
		data.remove(fileName);
		return this;
	}
	
	public String getStrValue(String fileName){
		Object v=getValue(fileName);
		return v!=null?String.valueOf(v):null;

	}
	
	/**
	 * 字段类型转换为jdbc类型
	 */
	private String fieldTypeToJdbcType(String fieldType){
		String jdbcType=null;
		// Both "int" and "number" map to NUMERIC, and any unlisted type such as "text" falls back
		// to VARCHAR. A null fieldType throws NullPointerException, because a switch on a null
		// String does.
		switch(fieldType){
    		case "varchar":
    			jdbcType="VARCHAR";
    			break;
    		case "int":
    			jdbcType="NUMERIC";
    			break;
    		case "number":
    			jdbcType="NUMERIC";
    			break;
    		case "clob":
    			jdbcType="CLOB";
    			break;
    		case "blob":
    			jdbcType="BLOB";
    			break;
    		case "date":
    			jdbcType="DATE";
    			break;
    		case "dateTime":
    			jdbcType="TIMESTAMP";
    			break;
    		default:
    			jdbcType="VARCHAR";
    			
    	}
		return jdbcType;
	}
}
