/*
 * Carries one record of a data model: the model code plus field values in a case-insensitive map,
 * so "id" and "ID" name the same key. The typed getters convert through String.valueOf, so an
 * Integer 5 and the text "5" both give 5L from getLongField.
 */
package com.rensaTo.dataModel.data;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

@SuppressWarnings("rawtypes")
public class FormModelData{
	private String code;//表单数据模型code
	private Map<String, Object> fields;//数据键值对
	public FormModelData(){
		fields=new CaseInsensitiveMap();
	}
	
	public FormModelData(String code){
		setCode(code);
		fields=new CaseInsensitiveMap();
	}
	
	public boolean containsKey(String code){
		return fields.containsKey(code);
	}
	
	public FormModelData(String code,Map<String,Object> fields){
		setCode(code);
		setFields(fields);
	}
	
	
	public void putField(String key ,Object value){
		fields.put(key, value);
	}
	public void putField(Map<String,Object> map){
		fields.putAll(map);
	}
	
	public Object getField(String key){
		return getField(key,null);
	}
	
	public Object getField(String key,Object def){
		// getOrDefault returns def only when the key is absent; a key stored with null yields
		// null, not def.
		return fields.getOrDefault(key, def);
	}
	
	public String getStrField(String key,String def){
		Object o=getField(key,def);
		if(o==null)return null;
		return String.valueOf(o);
	}

	public boolean isStrField(String key){
		// Only a String value counts, so a singleRef sent as an object is read through getMapField
		// instead.
		Object o=getField(key);
		return (o instanceof String);
	}

	public String getStrField(String key){
		return getStrField(key,null);
	}
	
	public Map<String,Object> getMapField(String key,Object def){
		Object o=getField(key,def);
		if(o!=null){
			// Returns a case-insensitive copy, so changes to it don't reach the stored map. A
			// non-Map value throws ClassCastException.
			Map map=(Map) o;
			return new CaseInsensitiveMap(map);
		}else{
			return null;
		}
	}

	public List<Map<String,Object>> getListMapField(String key,Object def){
		Object o=getField(key,def);
		if(o!=null){
			// Unlike getMapField, this returns the stored list itself without copying it or
			// checking its element types.
			return (List) o;
		}else{
			return null;
		}
	}
	
	public Boolean getBooleanField(String key,Boolean def){
		Object o=getField(key,def);
		if(o==null)return null;
		// Only the text "true", in any case, gives true; "yes" gives false.
		return Boolean.valueOf(String.valueOf(o));
	}

	public Boolean getBooleanField(String key){
		return getBooleanField(key,null);
	}


	public Long getLongField(String key,Long def){
		Object o=getField(key,def);
		if(o==null)return null;
		// Non-numeric text throws NumberFormatException. A Double such as 5.0 also fails, because
		// its text is "5.0".
		return Long.valueOf(String.valueOf(o));
	}

	public Long getLongField(String key){
		return getLongField(key,null);
	}

	
	public Integer getIntField(String key,Integer def){
		Object o=getField(key,def);
		if(o==null)return null;
		return Integer.valueOf(String.valueOf(o));
	}

	public Integer getIntField(String key){
		return getIntField(key,null);
	}

	public Map<String, Object> getFields() {
		return fields;
	}

	public void setFields(Map<String, Object> m) {
		// Copies m into a fresh case-insensitive map, so later changes to m are not seen here.
		CaseInsensitiveMap target=new CaseInsensitiveMap();
		target.putAll(m);
		this.fields = target;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
