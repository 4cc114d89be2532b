/*
 * Saves, reads and deletes rows of form tables whose columns come from table and field
 * definitions. A JSON payload is parsed into FormData. Main tables are written first and
 * remembered by name, so each slave table can copy its main row's ID into its link field. Every
 * table is then written by building a case-insensitive map of FormField values with JDBC types and
 * calling the mapper's insert or update. Audit fields from the session user and the modification
 * time go into both that map and the FormTable, so callers can see generated values such as a new
 * ID.
 */
package com.rensaTo.formDef.data;

import com.rensaTo.core.dao.KeyGenerator;
import com.rensaTo.core.dao.imp.GUIDKeyGenerator;
import com.rensaTo.core.utils.JsonUtils;
import com.rensaTo.formDef.field.FormFieldDefineEntity;
import com.rensaTo.formDef.field.FormFieldDefineService;
import com.rensaTo.formDef.table.FormTableDefineEntity;
import com.rensaTo.formDef.table.FormTableDefineService;
import com.rensaTo.mybatis.mapper.form.FormDataMapper;
import com.rensaTo.platform.security.SessionUserUtils;
import com.rensaTo.platform.user.UserEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("formDataService")
public class FormDataService {
	static Logger logger = LoggerFactory.getLogger(FormDataService.class);
	@Autowired
	private FormTableDefineService formTableDefineService;
	@Autowired
	private FormFieldDefineService formFieldDefineService;
	@Autowired
	private FormDataMapper formDataMapper;
	/**
	 * Static, so every instance shares it; it supplies GUID-based string IDs for new rows.
	 */
	private static final KeyGenerator keyGenerator = new GUIDKeyGenerator();

	public FormData parseromJsonStr(String jsonStr) {
		logger.debug("解析JSON:" + jsonStr);
		FormData result = JsonUtils.converObjectFromJson(jsonStr, FormData.class);
		for (FormTable table : result.getMain()) {
			// setFields copies the map into a CaseInsensitiveMap, so later lookups such as "ID"
			// match whatever key case the JSON used.
			table.setFields(table.getFields());
		}
		for (FormTable table : result.getSub()) {
			table.setFields(table.getFields());
		}
		return result;
	}

	public void saveFormData(String jsonData) {
		FormData result = parseromJsonStr(jsonData);
		saveFormData(result);
	}

	public void saveFormData(FormData formData) {
		// Keyed case-insensitively, so a slave's main table name matches whatever its case.
		Map<String, FormTable> mainFormTables = new CaseInsensitiveMap();
		for (FormTable formTable : formData.getMain()) {
			FormTableDefineEntity tableDef = this.formTableDefineService.findByTableWithFields(formTable.getTable());
			mainFormTables.put(formTable.getTable(), formTable);
			// Saving a main table puts its ID into the FormTable's fields, and the slaves below
			// read that ID from there.
			saveFormData(tableDef, formTable);
		}
		for (SlaveFormTable formTable : formData.getSub()) {
			FormTableDefineEntity tableDef = this.formTableDefineService.findByTableWithFields(formTable.getTable());
			String mainTableName;
			// A main table named in the payload wins and is also written into tableDef, which the
			// per-table save reads; otherwise the stored definition's main table is used.
			if (StringUtils.isNoneBlank(formTable.getMainTable())) {
				mainTableName = formTable.getMainTable();
				tableDef.setMainTableName(mainTableName);
			} else {
				mainTableName = tableDef.getMainTableName();
			}
			FormTable mainFormTable = mainFormTables.get(mainTableName);
			// When no main table of that name was submitted in this call, nothing is copied and
			// the slave keeps whatever its payload held for the link field.
			if (mainFormTable != null) {
				String mainSlaveRelField;
				if (StringUtils.isNoneBlank(formTable.getMainSlaveRelField())) {
					mainSlaveRelField = formTable.getMainSlaveRelField();
					tableDef.setMainSlaveRelField(mainSlaveRelField);
				} else {
					mainSlaveRelField = tableDef.getMainSlaveRelField();
				}
				// Copies the main row's ID, including one just generated on insert, into the
				// slave's link field.
				formTable.addField(mainSlaveRelField, mainFormTable.getFields().get("ID"));
			}
			saveFormData(tableDef, formTable);
		}
	}

	public Map findById(String tableName, String id) {
		// Only tables that have a definition are passed on to the mapper.
		if (!isDefinedTable(tableName)) {
			return null;
		}
		Map result = this.formDataMapper.selectById(tableName, id);
		if (result != null) {
			// Wrapped so callers can read columns without matching the database's key case.
			return new CaseInsensitiveMap(result);
		}
		return null;
	}

	public void deleteById(String tableName, String id) {
		if (!isDefinedTable(tableName)) {
			throw new IllegalArgumentException("未定义的表单表: " + tableName);
		}
		this.formDataMapper.deleteById(tableName, id);
	}

	private boolean isDefinedTable(String tableName) {
		return StringUtils.isNotBlank(tableName)
				&& this.formTableDefineService.findByTableWithFields(tableName) != null;
	}

	public void deleteByIds(String tableName, String[] ids) {
		// Each id is checked and deleted separately, and an undefined table throws on the first
		// id.
		for (String id : ids) {
			deleteById(tableName, id);
		}
	}

	public void saveFormData(FormTableDefineEntity tableDef, FormTable formTable) {
		List<FormFieldDefineEntity> fieldDefs = tableDef.getFields();

		Map<String, FormField> form = new CaseInsensitiveMap();

		// A missing flag is treated as a slave table, so the intValue checks below never see null.
		if(tableDef.getIsMain() == null){
			tableDef.setIsMain(FormTableDefineEntity.IS_MAIN_NO);
		}
		// A non-blank ID in the payload selects an update; otherwise a new row is inserted.
		String id = formTable.getStrField("ID", null);
		for (FormFieldDefineEntity formFieldDef : fieldDefs) {
			// Example: on insert, a field with default "0" and an empty value is skipped, but on
			// update the same field is sent even though it is empty.
			String fieldValue = formTable.getStrField(formFieldDef.getOriginalName(), null);
			// on insert, empty fields that have a default value are left out
			if ((!StringUtils.isEmpty(fieldValue)) || (StringUtils.isEmpty(formFieldDef.getDefaultVal()))
					|| (!StringUtils.isEmpty(id))) {
				String fieldName = formFieldDef.getOriginalName();

				// The raw object from the payload is stored, not its string form, and the JDBC
				// type comes from the field definition.
				form.put(
						fieldName,
						new FormField(fieldName, formTable.getField(
								formFieldDef.getOriginalName()), fieldTypeToJdbcType(formFieldDef.getFieldType())));
			}
		}
		// Slave rows always carry the link field, read from the FormTable as a string.
		if (tableDef.getIsMain().intValue() == FormTableDefineEntity.IS_MAIN_NO) {
			String value = formTable.getStrField(tableDef.getMainSlaveRelField());
			form.put(
					tableDef.getMainSlaveRelField(),
					new FormField(tableDef.getMainSlaveRelField(), value, fieldTypeToJdbcType("varchar")));
		}
		// Main rows may also carry workflow run and definition ids; blank ones are left out of the
		// map.
		if (tableDef.getIsMain().intValue() == FormTableDefineEntity.IS_MAIN_YES) {
			String value = formTable.getStrField("flowRunId_");
			if (StringUtils.isNoneBlank(value)) {
				formTable.addField("flowRunId_", value);

				form.put("flowRunId_", new FormField("flowRunId_", value, fieldTypeToJdbcType("varchar")));
			}
			value = formTable.getStrField("flowDefId_");
			if (StringUtils.isNoneBlank(value)) {
				formTable.addField("flowDefId_", value);

				form.put("flowDefId_", new FormField("flowDefId_", value, fieldTypeToJdbcType("varchar")));
			}
		}
		// Without a session user, the modifier and creator fields are skipped; the modification
		// time is set either way.
		UserEntity user = SessionUserUtils.getCurrendUser();
		if (user != null) {
			formTable.addField("mod_UserId_", user.getId());
			form.put("mod_UserId_", new FormField("mod_UserId_", user.getId(), fieldTypeToJdbcType("varchar")));

			formTable.addField("mod_OrgId_", user.getBureauOrg().getId());
			form.put("mod_OrgId_",
					new FormField("mod_OrgId_", user.getBureauOrg().getId(), fieldTypeToJdbcType("varchar")));

			formTable.addField("mod_DeptId_", user.getCurrentOrg().getId());
			form.put("mod_DeptId_",
					new FormField("mod_DeptId_", user.getCurrentOrg().getId(), fieldTypeToJdbcType("varchar")));
		}
		Date modTime = Calendar.getInstance().getTime();
		formTable.addField("MOD_TIME", modTime);
		form.put("MOD_TIME", new FormField("MOD_TIME", modTime, fieldTypeToJdbcType("dateTime")));
		// Creator fields are added only here, on insert, while updates send just the modifier
		// fields.
		if (StringUtils.isBlank(id)) {
			id = keyGenerator.getNextKeyId();
			formTable.addField("ID", id);
			form.put("ID", new FormField("ID", id, fieldTypeToJdbcType("varchar")));
			if (user != null) {
				formTable.addField("currentUserId_", user.getId());
				form.put("currentUserId_",
						new FormField("currentUserId_", user.getId(), fieldTypeToJdbcType("varchar")));

				formTable.addField("currentOrgId_", user.getBureauOrg().getId());
				form.put("currentOrgId_",
						new FormField("currentOrgId_", user.getBureauOrg().getId(), fieldTypeToJdbcType("varchar")));

				formTable.addField("currentDeptId_", user.getCurrentOrg().getId());
				form.put("currentDeptId_",
						new FormField("currentDeptId_", user.getCurrentOrg().getId(), fieldTypeToJdbcType("varchar")));
			}

			this.formDataMapper.insert(formTable.getTable(), form);
		} else {
			formTable.addField("ID", id);

			form.put("ID", new FormField("ID", id, fieldTypeToJdbcType("varchar")));
			this.formDataMapper.updateByPrimaryKey(formTable.getTable(), form);
		}
	}

	/**
	 * Maps field-definition types to JDBC type names: "int" and "number" both give NUMERIC,
	 * "dateTime" gives TIMESTAMP, and any unlisted name falls back to VARCHAR.
	 */
	private String fieldTypeToJdbcType(String fieldType) {
		String jdbcType=null;
		switch (fieldType) {
		case "int":
			jdbcType = "NUMERIC";
			break;
		case "number":
			jdbcType = "NUMERIC";
			break;
		case "varchar":
			jdbcType = "VARCHAR";
			break;
		case "clob":
			jdbcType = "CLOB";
			break;
		case "blob":
			jdbcType = "BLOB";
			break;
		case "date":
			jdbcType = "DATE";
			break;
		case "dateTime":
			jdbcType = "TIMESTAMP";
			break;
		}
		if (jdbcType == null) {
			jdbcType = "VARCHAR";
		}
		return jdbcType;
	}
}
