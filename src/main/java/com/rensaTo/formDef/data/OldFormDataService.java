/*
 * Writes and reads rows of form tables whose columns come from stored table definitions, through a
 * mapper that takes the table name and a column map. A save parses JSON into FormDataVo, resolves
 * each table's definition, writes main tables first and records them by name, then writes their
 * nested subs and the top-level subs, copying the main row's ID into each sub row's relation
 * column. Each single-table write builds typed column values, adds audit and owner columns from
 * the current user, generates an ID on insert, and runs the table's operation event hooks around
 * the mapper call. Reads and deletes first check that the table name has a definition.
 */
package com.rensaTo.formDef.data;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.utils.IdGenerator;
import com.rensaTo.core.utils.JsonUtils;
import com.rensaTo.dataModel.model.FormFieldData;
import com.rensaTo.dataModel.support.mybatis.mapper.FormDataMapper;
import com.rensaTo.formDef.field.FormFieldDefineEntity;
import com.rensaTo.formDef.field.FormFieldDefineService;
import com.rensaTo.formDef.optEvent.OptEventInterface;
import com.rensaTo.formDef.table.FormTableDefineEntity;
import com.rensaTo.formDef.table.FormTableDefineService;
import com.rensaTo.platform.model.UserEntity;
import com.rensaTo.platform.support.security.UserUtils;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("oldFormDataService")
public class OldFormDataService {

	static Logger logger = LoggerFactory.getLogger(OldFormDataService.class);

	@Autowired
	private FormTableDefineService formTableDefineService;
	@Autowired
	private FormFieldDefineService formFieldDefineService;

	@Autowired
	private FormDataMapper formDataMapper;
	
	@Autowired
	private EntityDao entityDao;

	/**将JSON 文本转换为 FormDataVo 对象
	 * @param jsonStr String JSON格式的文本
	 * @return 返回 FormDataVo 对象
	 */
	public FormDataVo parseromJsonStr(String jsonStr) {
		logger.debug("解析JSON:" + jsonStr);
		FormDataVo result = JsonUtils.converObjectFromJson(jsonStr,
				FormDataVo.class);

		// 处理主表
		if (result.getMain() != null && result.getMain().size() > 0) {
			for (FormTableData table : result.getMain()) {
				// Setting the fields back onto the same record routes the deserialized map through
				// setFields, which swaps it for a case-insensitive copy so later lookups such as
				// "ID" ignore key case.
				table.setFields(table.getFields());
				// 处理主表中的子表
				if (table.getSub() != null && table.getSub().size() > 0) {
					for (FormTableData subTable : table.getSub()) {
						subTable.setFields(subTable.getFields());
					}
				}
			}

		}
		// 处理子表
		if (result.getSubs() != null && result.getSubs().size() > 0) {
			for (FormTableData table : result.getSubs()) {
				table.setFields(table.getFields());
			}
		}
		// 处理datas为主、子表信息
		if (result.getDatas() != null && result.getDatas().size() > 0) {
			for (FormTableData table : result.getDatas()) {
				table.setFields(table.getFields());
			}
			return result;
		}
		return result;
	}

	public void saveFormData(String jsonData) {
		FormDataVo result = parseromJsonStr(jsonData);
		this.saveFormData(result);
	}

	/**保存表单数据
	 * @param formData 表单数据 {@link FormDataVo}
	 */
	public void saveFormData(FormDataVo formData) {
		//提取主数据
		Map<String, FormTableData> mainFormTables = new CaseInsensitiveMap();
		FormTableDefineEntity tableDef = null;
		//取出主、子表数据
		if(formData.getDatas() != null && formData.getDatas().size() > 0) {
			for (FormTableData formTable : formData.getDatas()) {
				// findDefinedTable throws IllegalArgumentException for a table with no definition,
				// which stops the save at that record.
				tableDef = findDefinedTable(formTable.getTable());
				formTable.setTableDef(tableDef);
				// A null isMain counts as main; only a non-null value other than IS_MAIN_YES sends
				// the record to subs, and these records are appended to any main or subs already
				// sent in the JSON.
				if(tableDef.getIsMain() != null && tableDef.getIsMain() != FormTableDefineEntity.IS_MAIN_YES) {
					formData.addToSubs(formTable);
				}else {
					formData.addToMain(formTable);
				}
			}
		}
		
		
		
		// 保存主表
		for (FormTableData formTable : formData.getMain()) {
			if(formTable.getTableDef() != null) {
				tableDef = formTable.getTableDef();
			}else {
				tableDef = findDefinedTable(formTable.getTable());
			}
			// Registered before saving; on insert the save below adds the generated ID to this
			// same object, which the sub rows then read through this map.
			mainFormTables.put(formTable.getTable(), formTable);
			this.saveFormData(tableDef, formTable);
			// 保存主表中的子表信息
			FormTableDefineEntity subTableDef =null;
			if (formTable.getSub() != null && formTable.getSub().size() > 0) {
				for (FormTableData subFormTable : formTable.getSub()) {
					if(subFormTable.getFields().size()<=0)continue;
					//如果fields中没有数，则不需要进行保存
					if (subFormTable.getTableDef()!=null){
						subTableDef = subFormTable.getTableDef();
					}else {
						subTableDef = findDefinedTable(subFormTable.getTable());
					}
					String mainSlaveRelField = null;
					// A relation column named in the data overrides the definition's and is also
					// written onto the definition, which the single-table save reads when it adds
					// that column.
					if(StringUtils.isNoneBlank(subFormTable.getMainSlaveRelField())) {
						mainSlaveRelField = subFormTable.getMainSlaveRelField();
						subTableDef.setMainSlaveRelField(mainSlaveRelField);
					}else {
						mainSlaveRelField = subTableDef.getMainSlaveRelField();
					}
					// The main row's ID, present even for new rows because the save just above
					// added it, becomes the sub row's link value; e.g. a main ID of "1001" is
					// stored in the sub's relation column.
					subFormTable.addField(mainSlaveRelField, formTable.getFields().get("ID"));
					this.saveFormData(subTableDef, subFormTable);
				}
			}
		}
		// 保存子表
		for (FormTableData formTable : formData.getSubs()) {
			// Top-level sub rows with no fields are skipped before their definition is looked up.
			if(formTable.getFields().size()<=0)continue;
			if (formTable.getTableDef()!=null){
				tableDef = formTable.getTableDef();
			}else {
				tableDef = findDefinedTable(formTable.getTable());
			}
			String mainTableName = null;
			// As with the relation column, a main table name given in the data overrides the
			// definition's and is written onto it.
			if(StringUtils.isNoneBlank(formTable.getMainTable())) {
				mainTableName = formTable.getMainTable();
				tableDef.setMainTableName(mainTableName);
			}else {
				mainTableName = tableDef.getMainTableName();
			}
			FormTableData mainFormTable = mainFormTables.get(mainTableName);
			// When no main row of that name was saved in this call, no link value is added and the
			// row keeps whatever relation value it already carries.
			if(mainFormTable != null) {
				String mainSlaveRelField = null;
				if(StringUtils.isNoneBlank(formTable.getMainSlaveRelField())) {
					mainSlaveRelField = formTable.getMainSlaveRelField();
					tableDef.setMainSlaveRelField(mainSlaveRelField);
				}else {
					mainSlaveRelField = tableDef.getMainSlaveRelField();
				}
				formTable.addField(mainSlaveRelField, mainFormTable.getFields().get("ID"));
			}
			this.saveFormData(tableDef, formTable);
		}
	}

	/**保存一张表的数据：无ID时新增，否则按ID更新；前后调用表的操作事件
	 * @param tableDef 表定义（含字段及操作事件）
	 * @param formTable 表数据
	 */
	public void saveFormData(FormTableDefineEntity tableDef, FormTableData formTable) {
		// Only columns defined on the table are copied from the submitted fields; other keys are
		// ignored apart from the system columns added below.
		List<FormFieldDefineEntity> fieldDefs = tableDef.getFields();

		Map<String, FormFieldData> form = new CaseInsensitiveMap();

		// A missing isMain is treated as a sub table and stored on the definition, so the intValue
		// checks below never see null.
		if(tableDef.getIsMain() == null){
			tableDef.setIsMain(FormTableDefineEntity.IS_MAIN_NO);
		}
		String id = formTable.getStrField("ID", null);
		for (FormFieldDefineEntity formFieldDef : fieldDefs) {
			String fieldValue = formTable.getStrField(formFieldDef.getOriginalName(), null);
			// on insert, empty fields that have a default value are left out
			if ((!StringUtils.isEmpty(fieldValue)) || (StringUtils.isEmpty(formFieldDef.getDefaultVal()))
					|| (!StringUtils.isEmpty(id))) {
				String fieldName = formFieldDef.getOriginalName();

				// The raw value, not its string form, goes into the column map, tagged with the
				// JDBC type derived from the field type.
				form.put(
						fieldName,
						new FormFieldData(fieldName, formTable.getField(
								formFieldDef.getOriginalName()), fieldTypeToJdbcType(formFieldDef.getFieldType())));
			}
		}
		// Sub tables always write their relation column as varchar, taking the value from the row,
		// which the caller filled with the main row's ID when that main row was saved in the same
		// call.
		if (tableDef.getIsMain().intValue() == FormTableDefineEntity.IS_MAIN_NO) {
			String value = formTable.getStrField(tableDef.getMainSlaveRelField());
			form.put(
					tableDef.getMainSlaveRelField(),
					new FormFieldData(tableDef.getMainSlaveRelField(), value, fieldTypeToJdbcType("varchar")));
		}
		// Main tables carry workflow run and definition IDs only when the row holds non-blank
		// values for them.
		if (tableDef.getIsMain().intValue() == FormTableDefineEntity.IS_MAIN_YES) {
			String value = formTable.getStrField("flowRunId_");
			if (StringUtils.isNoneBlank(value)) {
				formTable.addField("flowRunId_", value);

				form.put("flowRunId_", new FormFieldData("flowRunId_", value, fieldTypeToJdbcType("varchar")));
			}
			value = formTable.getStrField("flowDefId_");
			if (StringUtils.isNoneBlank(value)) {
				formTable.addField("flowDefId_", value);

				form.put("flowDefId_", new FormFieldData("flowDefId_", value, fieldTypeToJdbcType("varchar")));
			}
		}
		UserEntity user = UserUtils.getCurrendUser();
		// Each system value is set both on formTable, so callers and event hooks see it, and in
		// the column map that is written; with no current user the modifier and owner columns are
		// left out.
		if (user != null) {
			formTable.addField("mod_UserId_", user.getId());
			form.put("mod_UserId_", new FormFieldData("mod_UserId_", user.getId(), fieldTypeToJdbcType("varchar")));

			formTable.addField("mod_OrgId_", user.getBureauOrg().getId());
			form.put("mod_OrgId_",
					new FormFieldData("mod_OrgId_", user.getBureauOrg().getId(), fieldTypeToJdbcType("varchar")));

			formTable.addField("mod_DeptId_", user.getCurrentOrg().getId());
			form.put("mod_DeptId_",
					new FormFieldData("mod_DeptId_", user.getCurrentOrg().getId(), fieldTypeToJdbcType("varchar")));
		}
		// Modification time is set on every save, whether insert or update.
		Date modTime = Calendar.getInstance().getTime();
		formTable.addField("MOD_TIME", modTime);
		form.put("MOD_TIME", new FormFieldData("MOD_TIME", modTime, fieldTypeToJdbcType("dateTime")));
		// A blank or missing ID means insert: a new ID is generated and the owner columns are
		// filled only then; otherwise the given ID is kept and the owner columns are not written.
		boolean isInsert = StringUtils.isBlank(id);
		if (isInsert) {
			id = IdGenerator.nextId();
			formTable.addField("ID", id);
			form.put("ID", new FormFieldData("ID", id, fieldTypeToJdbcType("varchar")));
			if (user != null) {
				formTable.addField("currentUserId_", user.getId());
				form.put("currentUserId_",
						new FormFieldData("currentUserId_", user.getId(), fieldTypeToJdbcType("varchar")));

				formTable.addField("currentOrgId_", user.getBureauOrg().getId());
				form.put("currentOrgId_",
						new FormFieldData("currentOrgId_", user.getBureauOrg().getId(), fieldTypeToJdbcType("varchar")));

				formTable.addField("currentDeptId_", user.getCurrentOrg().getId());
				form.put("currentDeptId_",
						new FormFieldData("currentDeptId_", user.getCurrentOrg().getId(), fieldTypeToJdbcType("varchar")));
			}
		} else {
			formTable.addField("ID", id);

			form.put("ID", new FormFieldData("ID", id, fieldTypeToJdbcType("varchar")));
		}
		// 表的操作事件在保存、新增、更新前后调用，保存前或新增、更新前返回false时不保存
		OptEventInterface optEvent = tableDef.getOptEventInterface();
		// afterSave runs whenever befoceSave returns true, even when befoceInsert or befoceUpdate
		// returned false and nothing was written.
		if (optEvent.befoceSave(tableDef, formTable, form)) {
			if (isInsert) {
				if (optEvent.befoceInsert(tableDef, formTable, form)) {
					this.formDataMapper.insert(formTable.getTable(), form);
					optEvent.afterInsert(tableDef, formTable, form);
				}
			} else if (optEvent.befoceUpdate(tableDef, formTable, form)) {
				this.formDataMapper.updateByPrimaryKey(formTable.getTable(), form);
				optEvent.afterUpdate(tableDef, formTable, form);
			}
			optEvent.afterSave(tableDef, formTable, form);
		}
	}

	/**
	 * Matching is case-sensitive and int and number both map to NUMERIC; any unlisted type falls
	 * back to VARCHAR, e.g. "DateTime" becomes VARCHAR while "dateTime" becomes TIMESTAMP.
	 */
	private String fieldTypeToJdbcType(String fieldType) {
		String jdbcType = null;
		switch (fieldType) {
		case "int":
			jdbcType = "NUMERIC";
			break;
		case "date":
			jdbcType = "DATE";
			break;
		case "dateTime":
			jdbcType = "TIMESTAMP";
			break;
		case "number":
			jdbcType = "NUMERIC";
			break;
		case "blob":
			jdbcType = "BLOB";
			break;
		case "clob":
			jdbcType = "CLOB";
			break;
		case "varchar":
		default:
			jdbcType = "VARCHAR";
			break;
		}
		return jdbcType;
	}

	public Map<String, Object> findById(String tableName, String id) {
		// A blank or undefined table name returns null without querying, so only defined tables
		// are read.
		if(!isFormTable(tableName)) return null;
		Map<String, Object> result = formDataMapper.selectById(tableName, id);
		if(result != null) {
			for(Map.Entry<String, Object> entry: result.entrySet()) {
				// Any array value is cast to byte[] and replaced with its UTF-8 text, so binary
				// column values reach the caller as strings.
				if(entry.getValue().getClass().isArray()) {
					entry.setValue(new String((byte[])entry.getValue(), StandardCharsets.UTF_8));
				}
			}
			// The copy into a case-insensitive map lets callers read "id" or "ID" alike.
			return new CaseInsensitiveMap(result);
		}
		
		return null;
	}

	/**按表名、ID删除数据
	 * @param tableName String 表名
	 * @param id String ID
	 * @throws Exception 参数异常
	 */
	public void deleteById(String tableName,String id) throws Exception {
		if(StringUtils.isBlank(tableName)) throw new Exception("请提供参数：表名(tableName)");
		if(StringUtils.isBlank(id)) throw new Exception("参数id，不能为空");
		// Only tables with a definition reach the mapper's delete.
		if(!isFormTable(tableName)) throw new Exception("未定义的表名：" + tableName);
		this.formDataMapper.deleteById(tableName, id);
	}

	/**判断表名是否为已定义的表单表
	 * @param tableName String 表名
	 * @return boolean
	 */
	private boolean isFormTable(String tableName) {
		// A blank name short-circuits without a lookup; otherwise the full definition is loaded
		// only to test that it exists.
		return StringUtils.isNotBlank(tableName)
				&& formTableDefineService.findWithAllByTableName(tableName) != null;
	}
	
	/**取已定义的表单表（含字段），未定义时抛出异常
	 * @param tableName String 表名
	 * @return FormTableDefineEntity
	 */
	private FormTableDefineEntity findDefinedTable(String tableName) {
		FormTableDefineEntity tableDef = formTableDefineService.findWithAllByTableName(tableName);
		if(tableDef == null) throw new IllegalArgumentException("未定义的表名：" + tableName);
		return tableDef;
	}
	
	/**按表名、IDs删除数据
	 * @param tableName String 表名
	 * @param ids String[] 主键
	 * @throws Exception 参数异常
	 */
	public void deleteByIds(String tableName,String[] ids) throws Exception {
		if(StringUtils.isBlank(tableName)) throw new Exception("请提供参数：表名(tableName)");
		if(ids != null && ids.length > 0) {
			// IDs are deleted one at a time, so e.g. "a,,c" from the controller deletes "a" and
			// then throws on the blank ID before "c" is reached.
			for(String id : ids) {
				this.deleteById(tableName, id);
			}
		}else {
			throw new Exception("参数ids，不能为空");
		}
	}
	
	/**根据主表ID，查找子表对应数据
	 * @param id String 主表ID
	 * @param mainTableName String 主表名
	 * @param subTableName String 子表名
	 * @return Object
	 */
	public Object findOneByMainTableId(String id, String mainTableName, String subTableName) {
		// Both table names must have definitions; the relation column is then taken from them and
		// passed with the names and ID as one parameter map.
		if(!isFormTable(mainTableName) || !isFormTable(subTableName)) return null;
		String relField = formTableDefineService.findRelFieldName(mainTableName, subTableName);
		Map<String,String> params = new HashMap<String,String>();
		params.put("mainTableName", mainTableName);
		params.put("subTableName", subTableName);
		params.put("relField", relField);
		params.put("id", id);
		Map<String, Object> result = formDataMapper.selectOneByMainTableId(params);
		if(result != null) {
			for(Map.Entry<String, Object> entry: result.entrySet()) {
				// Array values are decoded from UTF-8 bytes to text, as in findById.
				if(entry.getValue().getClass().isArray()) {
					entry.setValue(new String((byte[])entry.getValue(), StandardCharsets.UTF_8));
				}
			}
			return new CaseInsensitiveMap(result);
		}
		return null;
	}

	public EntityDao getEntityDao() {
		return entityDao;
	}

	public void setEntityDao(EntityDao entityDao) {
		this.entityDao = entityDao;
	}
}
