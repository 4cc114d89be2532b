/*
 * Builds SQL strings with the MyBatis SQL builder for the FormDataMapper provider annotations.
 * Table and column names are concatenated into the SQL text. Values stay as #{...} placeholders
 * that MyBatis binds from the mapper's named parameters, such as form.<field>.value. Each method
 * logs its statement at debug level and returns it.
 */
package com.rensaTo.dataModel.support.mybatis.mapper;

import com.rensaTo.dataModel.model.FormFieldData;

import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.jdbc.SQL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormDataMapperImp {
	static Logger logger = LoggerFactory.getLogger(FormDataMapperImp.class);
	
    public String insert(HashMap<String, Object> args) {
	    String tableName = (String)args.get("tableName");
	    
	    @SuppressWarnings("unchecked")
	    Map<String, FormFieldData> formTable = (Map<String, FormFieldData>) args.get("form");
	    
	    SQL sql = new SQL();
	    sql.INSERT_INTO(tableName);
	    
	    formTable.entrySet().stream().forEach((Map.Entry<String, FormFieldData> entry)->{
	    	// The map key names the column, while the placeholder reaches the entry through
	    	// getFieldName, so the field name must also be a key of the form map. Example: key
	    	// "title" with type VARCHAR gives column title and
	    	// #{form.title.value,jdbcType=VARCHAR}.
	    	sql.VALUES(entry.getKey(), "#{form."+entry.getValue().getFieldName()+".value,jdbcType="+entry.getValue().getFieldType()+"}");
	    });
	    
	    String r = sql.toString();
	    
	    logger.debug(r);
	    
	    return r;
	}
    
    public String updateByPrimaryKey(HashMap<String, Object> args) {
	    String tableName = (String)args.get("tableName");
	    
	    @SuppressWarnings("unchecked")
	    Map<String, FormFieldData> formTable = (Map<String, FormFieldData>) args.get("form");
	    
	    SQL sql = new SQL();
	    sql.UPDATE(tableName);
	    // Every entry, including id, is written into the SET list.
	    formTable.entrySet().stream().forEach((Map.Entry<String, FormFieldData> entry)->{
	    	sql.SET(entry.getKey()+"="+"#{form."+entry.getValue().getFieldName()+".value,jdbcType="+entry.getValue().getFieldType()+"}");
	    });
	    
	    // The form map must contain an "id" entry; without one, idField is null and building the
	    // WHERE clause fails.
	    FormFieldData idField = formTable.get("id");
	    sql.WHERE("id=#{form."+idField.getFieldName()+".value,jdbcType="+idField.getFieldType()+"}");
	    
	    String r = sql.toString();
	    
	    logger.debug(r);
	    
	    return r;
    }
    
    public String selectById(HashMap<String, Object> args) {
    	String tableName = (String)args.get("tableName");
    	
    	SQL sql = new SQL();
    	sql.SELECT("*");
   
    	sql.FROM(tableName);
    	
    	// Only the id is bound as a parameter; tableName enters the SQL text exactly as given.
    	sql.WHERE(" id=#{id}");
    	
    	String r = sql.toString();
    	
    	logger.debug(r);
    	
		return r;
    }
    
    @SuppressWarnings("unchecked")
	public String selectOneByMainTableId(HashMap<String, Object> args) {
    	Map<String, String> params = (Map<String, String>) args.get("params");
    	
    	SQL sql = new SQL();
    	sql.SELECT("*");
   
    	sql.FROM(params.get("subTableName"));
    	
    	// With relField "order_id" this yields WHERE order_id=#{params.id}, matching sub-table
    	// rows to the main record's id.
    	sql.WHERE(new StringBuilder(" ").append(params.get("relField")).append("=#{params.id}").toString());
    	
    	String r = sql.toString();
    	
    	logger.debug(r);
    	
		return r;
    }
    
    public String deleteById(HashMap<String, Object> args) {
    	String tableName = (String)args.get("tableName");
    	
    	SQL sql = new SQL();
    	sql.DELETE_FROM(tableName);
   
    	sql.WHERE(" id=#{id}");
    	
    	String r = sql.toString();
    	
    	logger.debug(r);
    	
		return r;
    }
}
