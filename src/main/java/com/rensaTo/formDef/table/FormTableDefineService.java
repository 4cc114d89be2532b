/*
 * Keeps form table definitions in step with physical database tables: definition rows are saved
 * and queried through the entity DAO, while the generator DAO checks, creates, drops, comments and
 * links the real tables. Building turns a definition and its field list into a table model. The
 * model holds fixed system columns, process columns for main tables, user-defined columns and, for
 * sub-tables, a reference column. The build then drops any same-named table, creates the new one
 * and adds a foreign key to the main table's ID. The definition's built flag decides whether saves
 * touch the physical comment, whether deletes drop the table and whether a build runs at all.
 * Lookup by name or id can also attach the table's fields and an event handler bean, with an empty
 * handler as the default.
 */
package com.rensaTo.formDef.table;

import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.dao.GeneratorTableDao;
import com.rensaTo.core.dao.GridFilterBean;
import com.rensaTo.core.dao.PageRequestInfo;
import com.rensaTo.core.dao.model.ColumnModel;
import com.rensaTo.core.dao.model.TableModel;
import com.rensaTo.core.utils.SpringContextHolder;
import com.rensaTo.ddlutils.model.CascadeActionEnum;
import com.rensaTo.formDef.field.FormFieldDefineEntity;
import com.rensaTo.formDef.field.FormFieldDefineService;
import com.rensaTo.formDef.optEvent.OptEventEmptyImpl;
import com.rensaTo.formDef.optEvent.OptEventEntity;
import com.rensaTo.formDef.optEvent.OptEventInterface;
import com.rensaTo.formDef.optEvent.OptEventService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service registered as formTableDefineService; the COLUMN_TYPE_* codes choose which column
 * convertFieldModelByFormField produces.
 */
@Service("formTableDefineService")
public class FormTableDefineService {
	// 主键
	public static final int COLUMN_TYPE_PK = 1; 
	// 字段定义
	public static final int COLUMN_TYPE_DEFINE = 2; 
	// 外键ID
	public static final int COLUMN_TYPE_FK = 3; 
	// 当前用户字段
	public static final int COLUMN_TYPE_USER = 4; 
	// 流程RUN字段
	public static final int COLUMN_TYPE_PROCESS_RUN = 5; 
	// 流程定义id
	public static final int COLUMN_TYPE_PROCESS_DEFINE_ID = 6; 
	// 记录时间
	public static final int COLUMN_TYPE_CREATE_TIME = 7; 
	// 当前用户所属机构
	public static final int COLUMN_TYPE_ORG = 8; 
	// 任务节点关联意见表id
	public static final int COLUMN_TYPE_TASK_OPINIONID_ID = 9; 
	// 子表操作记录id
	public static final int COLUMN_TYPE_SUBTABLE_OPERATE_ID = 10; 
	// 修改用户
	public static final int COLUMN_TYPE_MOD_USER = 11; 
	// 修改组织
	public static final int COLUMN_TYPE_MOD_ORG = 12; 
	// 修改时间
	public static final int COLUMN_TYPE_MOD_TIME = 13; 
	// 修改部门
	public static final int COLUMN_TYPE_MOD_DPT = 14; 
	// 当前用户所属部门
	public static final int COLUMN_TYPE_DPT = 15; 

	/**
	 * Runs the named statements (selectOne, selectByPage, save, deleteById, updateByStatment)
	 * against definition rows.
	 */
	@Autowired
	private EntityDao entityDao;

	@Autowired
	public FormFieldDefineService formFieldDefineService;

	/**
	 * Issues the physical DDL: existence checks, create, drop, table comment and foreign key.
	 */
	@Autowired
	private GeneratorTableDao generatorTableDao;
	@Autowired
	private OptEventService formOptEventService;

	/**
	 * description: 保存表
	 * 
	 * @param table
	 * @throws Exception
	 */
	public void saveTableDef(FormTableDefineEntity table) throws Exception {
		// Codes are stored lower-cased, so a code of Order becomes order and a blank table name
		// then defaults to DM_order; the table name itself is not lower-cased.
		table.setTableCode(table.getTableCode().toLowerCase());
		if(StringUtils.isBlank(table.getTableName())){
			table.setTableName("DM_" +  table.getTableCode());
		}
		if (StringUtils.isNoneBlank(table.getId())) {
			// An id means an existing definition, and its stored state, not the incoming object,
			// decides whether a physical table exists.
			FormTableDefineEntity oldTable = this.findTableDefById(table.getId());
			// 若表已创建
			if(oldTable.getHasBuilt()!=null&&oldTable.getHasBuilt() == FormTableDefineEntity.HAS_BUILT_YES){
				// For a built table, any positive count from the selectTheSameCount query rejects
				// the save before the comment is altered.
				int theSameCount = entityDao.selectForInt(FormTableDefineEntity.class, table, "selectTheSameCount");
				if (theSameCount > 0) {
					throw new RuntimeException("该表已存在");
				}
				// 更新表注释
				generatorTableDao.updateTableComment(table.getTableName(), table.getTableDesc());
			}
		} else {
			// A new definition is refused if a physical table of that name already exists, even
			// one this service never built.
			if (this.generatorTableDao.isExistTable(table.getTableName())) {
				throw new RuntimeException("该表已存在");
			}
		}
		// Reached only when no check threw, so a rejected save never calls save; for an existing
		// unbuilt table nothing physical changes.
		entityDao.save(table);
	}

	/**
	 * description: 根据id获取表信息
	 * 
	 * @param id
	 * @return
	 */
	public FormTableDefineEntity findTableDefById(String id) {
		return entityDao.selectOne(FormTableDefineEntity.class, id, "selectFormTableDefineEntity");
	}

	/**
	 * description: 根据树节点分页查询
	 * 
	 * @param pageRequestInfo
	 * @param dataModelGroupCode
	 * @return
	 */
	public List<FormTableDefineEntity> queryTableDef(PageRequestInfo pageRequestInfo,
			String dataModelGroupCode) {
		// Adds the group code as one more filter on top of the caller's grid filters before
		// paging.
		Map<String, GridFilterBean> map = pageRequestInfo.getFilterRuleMap().addFilter(
				"dataModelGroupCode", dataModelGroupCode);
		return entityDao.selectByPage(FormTableDefineEntity.class, map, "selectTableDefs",
				pageRequestInfo);
	}

	/**
	 * description: 查找可以创建子表的有效主表
	 * 
	 * @param pageRequestInfo
	 * @return
	 */
	public List<FormTableDefineEntity> queryValidMainTable(PageRequestInfo pageRequestInfo) {
		// Uses the caller's filters as they are; which tables count as valid main tables is
		// decided by the selectValidMainTables statement.
		Map<String, GridFilterBean> map = pageRequestInfo.getFilterRuleMap();
		return entityDao.selectByPage(FormTableDefineEntity.class, map, "selectValidMainTables",
				pageRequestInfo);
	}

	/**
	 * description:根据id删除表
	 * 
	 * @param id
	 */
	public void delTableDefById(String id) {
		// The physical drop must run first because it reads the definition to learn the table name
		// and built flag, which are gone once the definition row is deleted.
		delTablePhyInfoById(id);
		delTableDefInfoById(id);
	}

	/**
	 * description: 以物理名称删除表
	 * 
	 * @param tableName
	 */
	private void dropTableByName(String tableName) {
		this.generatorTableDao.dropTable(tableName);
	}

	/**
	 * description: 根据id批量删除
	 * 
	 * @param ids
	 */
	public void delTableDefs(String[] ids) {
		// Each id goes through the full physical-then-definition removal, in array order.
		for (String id : ids) {
			delTableDefById(id);
		}
	}

	/**
	 * description: 根据id批量删除表定义信息
	 * 
	 * @param ids
	 */
	public void delTableDefInfos(String[] ids) {
		// Removes definition rows only; any built physical tables for these ids stay in the
		// database.
		for (String id : ids) {
			delTableDefInfoById(id);
		}
	}

	/**
	 * description: 根据id删除表定义信息
	 * 
	 * @param id
	 */
	private void delTableDefInfoById(String id) {
		entityDao.deleteById(FormTableDefineEntity.class, id);
	}

	/**
	 * description: 根据id批量删除表信息(只在物理层删除)
	 * 
	 * @param ids
	 */
	public void delTablePhyInfos(String[] ids) {
		// Drops physical tables only and keeps the definitions, whose built flag this method does
		// not reset.
		for (String id : ids) {
			delTablePhyInfoById(id);
		}
	}

	/**
	 * description: 根据id删除表信息(只在物理层删除)
	 * 
	 * @param id
	 */
	private void delTablePhyInfoById(String id) {
		FormTableDefineEntity table = this.findTableDefById(id);
		// A null or not-built flag means there is no table to drop, so unbuilt definitions are
		// skipped.
		if (table.getHasBuilt() != null && table.getHasBuilt() == FormTableDefineEntity.HAS_BUILT_YES) {
			dropTableByName(table.getTableName());
		}
	}
	
	/**
	 * description: 根据表id构建表
	 * 
	 * @param tableId
	 *            表id
	 * @throws Exception
	 */

	public void buildFormTable(String tableId) throws Exception {
		// 如果此表已经创建，则直接返回
		FormTableDefineEntity table = this.findTableDefById(tableId);
		// A missing flag is read as not built, so the early return below fires only for tables
		// marked built.
		if (table.getHasBuilt() == null) {
			table.setHasBuilt(FormTableDefineEntity.HAS_BUILT_NO);
		}
		if (table.getHasBuilt() == FormTableDefineEntity.HAS_BUILT_YES) {
			return;
		}
		// 根据表id获取属性
		List<FormFieldDefineEntity> fieldList = this.formFieldDefineService.queryByTableId(tableId);
		// 定义属性
		table.setFields(fieldList);
		// 创建表
		buildFormTable(table);
	}

	/**
	 * description: 根据表定义创建表
	 * 
	 * @throws Exception
	 */
	private void buildFormTable(FormTableDefineEntity table) throws Exception {
		// Defaults are applied again here because rebuildFormTable reaches this method without
		// going through the public overload.
		if (table.getHasBuilt() == null) {
			table.setHasBuilt(FormTableDefineEntity.HAS_BUILT_NO);
		}
		// A definition with no main flag is treated as a sub-table, which then needs a main table
		// id for the foreign key.
		if (table.getIsMain() == null) {
			table.setIsMain(FormTableDefineEntity.IS_MAIN_NO);
		}

		if (table.getHasBuilt() == FormTableDefineEntity.HAS_BUILT_YES) {
			return;
		}
		// 转换为表模型
		TableModel tableModel = this.convertTableModelByFormTable(table);
		// 如果表在物理层存在，先删除
		generatorTableDao.dropTable(tableModel.getName());
		// Creation follows an unconditional drop of the same name, so any rows in an existing
		// physical table of that name are lost; the build status is updated only after creation
		// and any foreign key succeed.
		generatorTableDao.createTable(tableModel);
		// 若创建的表为子表
		if (table.getIsMain() == null) {
			table.setIsMain(FormTableDefineEntity.IS_MAIN_NO);
		}
		// The conversion above has already set mainSlaveRelField to REFID when it was blank, so
		// the foreign key names a column that is present in the model.
		if (table.getIsMain() == FormTableDefineEntity.IS_MAIN_NO) {
			// 添加指向主表的外键
			String mainTableId = table.getMainTableId();
			// The main table's physical name comes from its definition; the key links this table's
			// relation column to the main table's ID column, with CASCADE and NONE passed as the
			// two cascade actions.
			FormTableDefineEntity mainTable = this.findTableDefById(mainTableId);
			// For a sub-table named DM_item the constraint is named FK_DM_item.
			String fkName = "FK_" + table.getTableName();
			generatorTableDao.addForeignKey(fkName, mainTable.getTableName(), table.getTableName(),
					"ID", table.getMainSlaveRelField(), CascadeActionEnum.CASCADE,
					CascadeActionEnum.NONE);
		}
		// 更新创建状态
		entityDao.updateByStatment(FormTableDefineEntity.class, table.getId(), "updateHasBuild");
	}

	/**
	 * description: 重构表
	 * 
	 * @param id
	 * @throws Exception
	 */
	public void rebuildFormTable(String id) throws Exception {
		FormTableDefineEntity table = this.findTableDefById(id);
		// Forcing the flag to not built on the loaded copy stops the private build from returning
		// early, so a built table is dropped and recreated from the current field list and its
		// rows are lost.
		table.setHasBuilt(FormTableDefineEntity.HAS_BUILT_NO);
		// 根据表id获取属性
		List<FormFieldDefineEntity> fieldList = formFieldDefineService.queryByTableId(id);
		// 定义属性
		table.setFields(fieldList);
		// 创建表
		this.buildFormTable(table);
	}
	/**
	 * description: 根据表定义对象构建表模型
	 * 
	 * @param table 表定义对象
	 * @return TableModel
	 */
	public TableModel convertTableModelByFormTable(FormTableDefineEntity table) {
		// 实例化表模型
		TableModel tableModel = new TableModel();
		// 表格名称
		tableModel.setName(table.getTableName());
		// 表格注释
		tableModel.setComment(table.getTableDesc());
		// 默认子段
		// 主键
		ColumnModel pkModel = this.convertFieldModelByFormField(null, COLUMN_TYPE_PK);
		// System columns come first in a fixed order: ID, user, organisation, department, create
		// time, then the four modification columns.
		tableModel.addColumnModel(pkModel);
		// 用户字段
		ColumnModel userColumnModel = this.convertFieldModelByFormField(null, COLUMN_TYPE_USER);
		tableModel.addColumnModel(userColumnModel);
		// 组织机构
		ColumnModel orgColumnModel = this.convertFieldModelByFormField(null, COLUMN_TYPE_ORG);
		tableModel.addColumnModel(orgColumnModel);
		// 部门字段
		ColumnModel dptColumnModel=this.convertFieldModelByFormField(null, COLUMN_TYPE_DPT);
		tableModel.addColumnModel(dptColumnModel);
		// 时间
		ColumnModel createTimeColumnModel = this
				.convertFieldModelByFormField(null, COLUMN_TYPE_CREATE_TIME);
		tableModel.addColumnModel(createTimeColumnModel);
		// 修改用户
		ColumnModel modModel = this.convertFieldModelByFormField(null, COLUMN_TYPE_MOD_USER);
		// modModel is reused for all four modification columns; each call returns a new
		// ColumnModel, so earlier additions are unaffected.
		tableModel.addColumnModel(modModel);
		// 修改组织
		modModel = this.convertFieldModelByFormField(null, COLUMN_TYPE_MOD_ORG);
		tableModel.addColumnModel(modModel);
		// 修改部门
		modModel = this.convertFieldModelByFormField(null, COLUMN_TYPE_MOD_DPT);
		tableModel.addColumnModel(modModel);
		// 修改时间
		modModel = this.convertFieldModelByFormField(null, COLUMN_TYPE_MOD_TIME);
		tableModel.addColumnModel(modModel);
		// Only main tables get the two process columns; sub-tables get the reference column
		// instead.
		if (table.getIsMain() == FormTableDefineEntity.IS_MAIN_YES) {
			// 若是主表，流程运行id
			ColumnModel runColumnModel = this.convertFieldModelByFormField(null,
					COLUMN_TYPE_PROCESS_RUN);
			tableModel.addColumnModel(runColumnModel);
			// 流程定义ID
			ColumnModel defColumnModel = this.convertFieldModelByFormField(null,
					COLUMN_TYPE_PROCESS_DEFINE_ID);
			tableModel.addColumnModel(defColumnModel);
		}
		// 获取属性
		for (FormFieldDefineEntity field : table.getFields()) {
			// Trims the display name in place on the field entity; it becomes the column comment,
			// while the column name comes from originalName.
			field.setFieldName(StringUtils.trim(field.getFieldName()));
			ColumnModel columnModel = this.convertFieldModelByFormField(field, COLUMN_TYPE_DEFINE);
			tableModel.addColumnModel(columnModel);
		}
		if (table.getIsMain() == FormTableDefineEntity.IS_MAIN_NO) {
			// 若为附属表,外键ID
			FormFieldDefineEntity field = new FormFieldDefineEntity();

			// A blank relation field is replaced by REFID on the definition itself, and
			// buildFormTable reads that value back for the foreign key.
			if (StringUtils.isNoneBlank(table.getMainSlaveRelField())) {
				// 映射主表找到关联id
				field.setOriginalName(table.getMainSlaveRelField());
			} else {
				// 主子表尚未连接
				table.setMainSlaveRelField("REFID");
				field.setOriginalName("REFID");
			}
			ColumnModel fkModel = this.convertFieldModelByFormField(field, COLUMN_TYPE_FK);
			tableModel.addColumnModel(fkModel);
		}
		// Columns keep insertion order: system, process (main tables only), user-defined, then the
		// reference column (sub-tables only).
		return tableModel;
	}

	/**
	 * Column types are the COLUMN_TYPE_* constants; an unknown type yields an empty column model.
	 * COLUMN_TYPE_DEFINE and COLUMN_TYPE_FK need a non-null field, the others ignore it.
	 */
	public ColumnModel convertFieldModelByFormField(FormFieldDefineEntity field, int columnType) {
		// 实例化列字段
		ColumnModel columnModel = new ColumnModel();
		// Each case fills the fresh model created above; every varchar system column set here uses
		// a length of 72.
		switch (columnType) {
		case COLUMN_TYPE_PK:
			columnModel.setName("ID");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("主键");
			columnModel.setIsPk(true);
			// The primary key is a non-null 72-character varchar named ID, and the foreign key
			// built for sub-tables points at it.
			columnModel.setIsNull(false);
			break;
		// Null lengths become 0, a null required flag gives a nullable column, and only an
		// isDefaultTime of exactly 1 turns on the default time.
		case COLUMN_TYPE_DEFINE:
			// 名称
			columnModel.setName(field.getOriginalName());
			// 类型
			columnModel.setColumnType(field.getFieldType());
			// 字符长度
			columnModel.setCharLen(field.getCharLen() != null ? field.getCharLen().intValue() : 0);
			// 整数长度
			columnModel.setIntLen(field.getIntLen() != null ? field.getIntLen().intValue() : 0);
			// 小数长度
			columnModel.setDecimalLen(field.getDecimalLen() != null ? field.getDecimalLen()
					.intValue() : 0);
			// 是否为空
			columnModel
					.setIsNull(field.getIsRequired() != null ? field.getIsRequired() == FormFieldDefineEntity.IS_REQUIRED_NO : true);
			// 日期是否允许有默认值
			columnModel
					.setDefaultTime(field.getIsDefaultTime() != null ? field.getIsDefaultTime() == 1
							: false);
			// The stored default value is passed through as it is.
			columnModel.setDefaultValue(field.getDefaultVal());
			// 注释为字段注释(在界面中填写)
			String commentStr = "";
			
			// A blank display name gives an empty comment rather than null.
			if (StringUtils.isNoneBlank(field.getFieldName())) {
				commentStr += field.getFieldName();
			}
			columnModel.setComment(commentStr);
			break;
		case COLUMN_TYPE_FK:
			// 名称
			columnModel.setName(field.getOriginalName());
			// 类型
			columnModel.setColumnType("varchar");
			// 字符长度
			columnModel.setCharLen(72);
			// 注释
			columnModel.setComment("外键");
			// 外键
			columnModel.setIsFk(true);
			// The reference column is non-null, so every sub-table row must carry a value in it.
			columnModel.setIsNull(false);
			break;
		case COLUMN_TYPE_USER:
			columnModel.setName("CURRENTUSERID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("用户字段");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_PROCESS_RUN:
			columnModel.setName("FLOWRUNID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("流程RUN字段");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_PROCESS_DEFINE_ID:
			columnModel.setName("FLOWDEFID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("流程定义ID");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_CREATE_TIME:
			columnModel.setName("CREATE_TIME");
			columnModel.setColumnType("dateTime");
			// Creation time is the only system column here that is non-null with a default time;
			// the modification time column below is nullable and has no default.
			columnModel.setDefaultTime(true);
			columnModel.setComment("记录插入时间");
			columnModel.setIsFk(false);
			columnModel.setIsNull(false);
			break;
		case COLUMN_TYPE_ORG:
			columnModel.setName("CURRENTORGID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("所属组织机构");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_TASK_OPINIONID_ID:
			columnModel.setName("OPINIONID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("流程审批意见表id");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_SUBTABLE_OPERATE_ID:
			columnModel.setName("OPERATEID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("子表操作记录id");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_MOD_USER:
			columnModel.setName("MOD_USERID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("修改记录的用户id");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_MOD_ORG:
			columnModel.setName("MOD_ORGID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("修改记录的组织id");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_MOD_TIME:
			columnModel.setName("MOD_TIME");
			columnModel.setColumnType("dateTime");
			columnModel.setComment("记录修改时间");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_MOD_DPT:
			columnModel.setName("MOD_DEPTID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("修改记录的部门id");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;
		case COLUMN_TYPE_DPT:
			columnModel.setName("CURRENTDEPTID_");
			columnModel.setColumnType("varchar");
			columnModel.setCharLen(72);
			columnModel.setComment("所属部门");
			columnModel.setIsFk(false);
			columnModel.setIsNull(true);
			break;	
		}
		// An unmatched type falls through the switch and returns the empty model created above.
		return columnModel;
	}

	// ~~~~~~~~~~扩展功能 START~~~~~~~~~~
	/**
	 * 根据表名获取表，表下属性、事件接口实例
	 * 
	 * @param tableName
	 * @return
	 */
	public FormTableDefineEntity findWithAllByTableName(String tableName) {
		// Name lookup passes no id, so only the name is used.
		return findWidthAll(tableName, null);
	}

	/**
	 * 根据表id获取表，表下属性、事件接口实例
	 * 
	 * @param tableId
	 * @return
	 */
	public FormTableDefineEntity findWidthAllByTableId(String tableId) {
		return findWidthAll(null, tableId);
	}

	/**
	 * 根据表id或表名获取表，表下属性、事件接口实例
	 * 
	 * @param tableName
	 * @param tableId
	 * @return
	 */
	public FormTableDefineEntity findWidthAll(String tableName, String tableId) {
		// 变量表
		FormTableDefineEntity table = null;
		// A non-blank name wins over the id when both are given, and the name is lower-cased
		// before the selectByTableName query.
		if (StringUtils.isNoneBlank(tableName)) {
			tableName = tableName.toLowerCase();
			table = entityDao.selectOne(FormTableDefineEntity.class,
					tableName, "selectByTableName");
		} else if (StringUtils.isNoneBlank(tableId)) {
			table = this.findTableDefById(tableId);
		}
		// Fields and handler are attached only when a row with a non-blank id was found; otherwise
		// the result is null or the bare row.
		if (table != null && StringUtils.isNoneBlank(table.getId())) {
			// 属性
			List<FormFieldDefineEntity> fields = this.formFieldDefineService.queryByTableId(table
					.getId());
			table.setFields(fields);
			// 表事件接口实例
			OptEventEntity optEvent = this.formOptEventService.findByTableId(table.getId());
			if (optEvent != null && StringUtils.isNoneBlank(optEvent.getBeanName())) {
				// The handler is the Spring bean whose name is stored in the table's event record,
				// cast to OptEventInterface.
				OptEventInterface optEventInterface = (OptEventInterface) SpringContextHolder
						.getBean(optEvent.getBeanName());
				if (optEventInterface != null) {
					table.setOptEventInterface(optEventInterface);
				}
			}
			// 默认(空)
			if (table.getOptEventInterface() == null) {
				// Falls back to an empty handler, so any table returned with a non-blank id
				// carries a handler.
				table.setOptEventInterface(new OptEventEmptyImpl());
			}
		}
		return table;
	}

	// ~~~~~~~~~~扩展功能 END~~~~~~~~~~

	public OptEventService getFormOptEventService() {
		return formOptEventService;
	}

	/**
	 * Lets the injected event service that findWidthAll uses be replaced.
	 */
	public void setFormOptEventService(OptEventService formOptEventService) {
		this.formOptEventService = formOptEventService;
	}
	
	public String findRelFieldName(String mainTableName,String subTableName){
		
		 // Both names go into one parameter map for the selectRelFieldName statement.
		 Map<String,String> params = new HashMap<String,String>();
		 params.put("mainTableName", mainTableName);
		 params.put("subTableName", subTableName);
		 FormTableDefineEntity t = entityDao.selectOne(FormTableDefineEntity.class, params,"selectRelFieldName");
		
		// Returns the relation field stored on the definition that the two names select.
		return t.getMainSlaveRelField();
	}
}
