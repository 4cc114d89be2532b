/*
 * Keeps the field definitions of data models, with field lists cached per data model id. When the
 * owning model's physical table already exists, it also alters that table. Writes go through
 * saveField, which rejects duplicates, fills in defaults, adds or updates the matching column, and
 * then persists the definition. Deleting and reordering use the same rules. The one-argument
 * saveField, delById, updateSn and sort drop the cached field list for the affected model so that
 * the next loadByDmId reads fresh rows.
 */
package com.rensaTo.dataModel.service;

import com.ibm.icu.util.Calendar;
import com.rensaTo.core.dao.DBMetaDataService;
import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.dao.GeneratorTableDao;
import com.rensaTo.core.dao.GridFilterMap;
import com.rensaTo.core.dao.PageRequestInfo;
import com.rensaTo.core.dao.model.ColumnModel;
import com.rensaTo.dataModel.cache.DataModelCache;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("dataModelFieldDefService")
public class DataModelFieldDefService {

	@Autowired
	private EntityDao entityDao;
	
	@Autowired
	private DataModelDefService dataModelDefService;
	
	@Autowired
	private GeneratorTableDao generatorTableDao;
	
	@Autowired
	private DataModelCache dataModelCache;
	
	@Autowired
	private DBMetaDataService dBMetaDataService;

	/**
	 * 根据数据模型id加载字段，优先从缓存读取
	 * @param dataModelId
	 * @return
	 */
	public List<DataModelFieldDefEntity> loadByDmId(String dataModelId){
		// An empty cached list counts as a miss, so a model with no fields is queried from the
		// database on every call.
		List<DataModelFieldDefEntity> fields = dataModelCache.loadFieldsByDmid(dataModelId);
		if(fields==null||fields.size()<=0) {//缓存中不存在
			GridFilterMap map = new GridFilterMap().addFilter("dataModelId", dataModelId);
			fields = entityDao.select(DataModelFieldDefEntity.class, map, "selectFieldDefs");
			// Whatever the query returns, including an empty list, is written back to the cache
			// under this model id.
			dataModelCache.setFieldsByDmid(dataModelId, fields);
		}
		return fields;
	}

	/**
	 * 保存字段
	 * @param field
	 * @throws Exception
	 */
	public void saveField(DataModelFieldDefEntity field) throws Exception {
		if(StringUtils.isBlank(field.getDataModelId())) {
			throw new RuntimeException("未指定数据模型");
		}
		//获取字段所属的数据模型
		DataModelDefEntity dataModel = dataModelDefService.findById(field.getDataModelId());
		// The two-argument overload never touches the cache, so this wrapper evicts the model's
		// field list only after the save succeeds.
		saveField(dataModel, field);
		dataModelCache.delFieldsByDmid(field.getDataModelId());
	}
	
	/**
	 * 保存字段
	 * @param dataModel
	 * @param field
	 * @throws Exception
	 */
	public void saveField(DataModelDefEntity dataModel, DataModelFieldDefEntity field) throws Exception {
		
		// The duplicate check runs first; isNew stays true unless the field carries an id, and
		// isUpdateColumn becomes true only when editing an existing field.
		boolean isSingle = isSingle(field), isNew = true, isInTable = false, isUpdateColumn = false;
		if(isSingle) {
			field.setDataModelId(dataModel.getId());
			if(StringUtils.isNoneBlank(field.getId())){
				isNew = false;
			} else {
				// A new field's sn is the current time in milliseconds, so fields created later
				// sort after earlier ones.
				field.setSn(Calendar.getInstance().getTimeInMillis());
			}
			//备注为空的话，直接默认为字段别名
			if(StringUtils.isBlank(field.getRemarks())){
				field.setRemarks(field.getName());
			}
			//数据模型已经被创建的时候，需要把字段也创建到表中
			if(dataModel.getHasBuilt() == DataModelDefEntity.HAS_BUILT_YES){
				
				//通过字段定义，生成ColumnModel信息
				ColumnModel columnModel = null;
				DataModelFieldDefEntity oldField = null;
				if(isNew){
					switch(field.getType()){
						// A subModel field gets no column, so columnModel stays null and the
						// column step below is skipped.
						case "subModel" :
							//子表关联，表中不存在字段，所以可不进行处理
							break;
						case "multipleRef" :
							// A multipleRef field also gets no column; instead, a relation data
							// model is built once and its code is kept on the field, so later
							// saves reuse it.
							if(StringUtils.isBlank(field.getMultiRelDataModelCode()))
							{
								DataModelDefEntity multiRelDataModel = dataModelDefService.buildMultiRelDataModel(
										dataModel.getCode(), dataModel.getName(),
										field.getRelDataModelCode(), field.getCode(), field.getName()
										);
								field.setMultiRelDataModelCode(multiRelDataModel.getCode());
							}
							break;
						case "singleRef" :
							// A singleRef column is always stored as varchar(50). A clone is
							// converted so that the saved definition keeps its own type and size.
							DataModelFieldDefEntity cloneField = (DataModelFieldDefEntity)field.clone();
							cloneField.setSize(50);
							cloneField.setType("varchar");
							columnModel = dataModelDefService.convertToFieldModel(cloneField);
							break;
						default :
							columnModel = dataModelDefService.convertToFieldModel(field);
					}
				} else {
					oldField = this.findById(field.getId());
					// Whether to rename-and-alter depends on the stored type. Only fields that
					// previously had a real column, meaning neither subModel nor multipleRef, are
					// updated in place under their old code.
					switch(oldField.getType()){
						case "subModel" :
							//子表关联，表中不存在字段，所以可不进行处理
							isUpdateColumn = false;
							break;
						case "multipleRef" :
							isUpdateColumn = false;
							break;
						default :
							isUpdateColumn = true;
					}
					switch(field.getType()){
						case "subModel" :
							//子表关联，表中不存在字段，所以可不进行处理
							break;
						case "multipleRef" :
							if(StringUtils.isBlank(field.getMultiRelDataModelCode()))
							{
								DataModelDefEntity multiRelDataModel = dataModelDefService.buildMultiRelDataModel(
										dataModel.getCode(), dataModel.getName(),
										field.getRelDataModelCode(), field.getCode(), field.getName()
										);
								field.setMultiRelDataModelCode(multiRelDataModel.getCode());
							}
							break;
						case "singleRef" :
							DataModelFieldDefEntity cloneField = (DataModelFieldDefEntity)field.clone();
							cloneField.setSize(50);
							cloneField.setType("varchar");
							columnModel = dataModelDefService.convertToFieldModel(cloneField);
							break;
						default :
							columnModel = dataModelDefService.convertToFieldModel(field);
					}
				}
				//判断字段在表中是否已存在，若存在则修改其column，不存在则添加column
				if(columnModel!=null){
					if(isUpdateColumn) {
						// The old code names the existing column, so a renamed field updates that
						// column instead of adding a new one.
						generatorTableDao.updateColumn(dataModel.getCode(), oldField.getCode(), columnModel);
					} else {
						// When there was no prior column, the live table is checked by the new
						// column name. An existing column is updated, and otherwise one is added.
						if(dBMetaDataService.isExistColumn(dataModel.getCode(), columnModel.getName())) {
							generatorTableDao.updateColumn(dataModel.getCode(), field.getCode(), columnModel);
						} else {
							generatorTableDao.addColumn(dataModel.getCode(), columnModel);
						}
					}
				}
			}
			// The table is altered before this save, so an exception from the table step leaves no
			// definition row behind.
			entityDao.save(field);
		} else {
			// The duplicate-count query found a match, so nothing is altered or saved.
			throw new RuntimeException("该字段已存在");
		}
	}
	
	/**
	 * 通过id获取字段
	 * @param id
	 * @return
	 */
	public DataModelFieldDefEntity findById(String id) {
		return entityDao.selectById(DataModelFieldDefEntity.class, id);
	}
	
	/**
	 * 判断是否已存在
	 * @param field
	 * @return
	 */
	private boolean isSingle(DataModelFieldDefEntity field) {
		// The count query takes the whole field as its parameter; any count of zero or less means
		// the field is unique.
		int theSame = entityDao.selectForInt(DataModelFieldDefEntity.class, field, "selectTheSameCount");
		if(theSame<=0)return true;
		return false;
	}

	/**
	 * 初始化预设字段
	 * @param dataModel
	 * @throws Exception
	 */
	public void initPresetField(DataModelDefEntity dataModel) throws Exception {
		// The fields are created in a fixed order: ID, then the creator user, organization and
		// department ids and the create time, then the modifier ids and time. Flow and tree fields
		// follow, depending on the model's flags. Each goes through saveField, so each one is
		// duplicate-checked and added as a column when the model is built, and a duplicate stops
		// the remaining presets.
		DataModelFieldDefEntity field = null;
		//主键id
		field = new DataModelFieldDefEntity();
		field.setCode("ID");
		field.setName("主键id");
		field.setType("varchar");
		field.setSize(50);
		field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_YES);
		field.setIsPrimaryKey(DataModelFieldDefEntity.BOOLEAN_YES);
		field.setControlType("hidden");
		this.saveField(dataModel, field);
		//当前用户id
		field = new DataModelFieldDefEntity();
		field.setCode("CURRENTUSERID");
		field.setName("当前用户id");
		field.setSize(50);
		field.setType("varchar");
		field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
		field.setControlType("hidden");
		this.saveField(dataModel, field);
		//当前所属组织机构
		field = new DataModelFieldDefEntity();
		field.setCode("CURRENTORGID");
		field.setName("当前所属组织机构id");
		field.setSize(50);
		field.setType("varchar");
		field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
		field.setControlType("hidden");
		this.saveField(dataModel, field);
		//当前所属部门
		field = new DataModelFieldDefEntity();
		field.setCode("CURRENTDEPTID");
		field.setName("当前所属部门id");
		field.setSize(50);
		field.setType("varchar");
		field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
		field.setControlType("hidden");
		this.saveField(dataModel, field);
		//当前创建时间
		field = new DataModelFieldDefEntity();
		field.setCode("CREATETIME");
		field.setName("当前创建时间");
		field.setType("dateTime");
		// dateTime presets set no size but are flagged to default to the current time.
		field.setIsDefaultTime(DataModelFieldDefEntity.BOOLEAN_YES);
		field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
		field.setControlType("hidden");
		this.saveField(dataModel, field);
		//修改记录的用户id
		field = new DataModelFieldDefEntity();
		field.setCode("MODUSERID");
		field.setName("修改记录的用户id");
		field.setSize(50);
		field.setType("varchar");
		field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
		field.setControlType("hidden");
		this.saveField(dataModel, field);
		//修改记录的组织机构
		field = new DataModelFieldDefEntity();
		field.setCode("MODORGID");
		field.setName("修改记录的组织id");
		field.setSize(50);
		field.setType("varchar");
		field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
		field.setControlType("hidden");
		this.saveField(dataModel, field);
		//修改记录的部门
		field = new DataModelFieldDefEntity();
		field.setCode("MODDEPTID");
		field.setName("修改记录的部门id");
		field.setSize(50);
		field.setType("varchar");
		field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
		field.setControlType("hidden");
		this.saveField(dataModel, field);
		//记录修改时间
		field = new DataModelFieldDefEntity();
		field.setCode("MODTIME");
		field.setName("记录修改时间");
		field.setType("dateTime");
		field.setIsDefaultTime(DataModelFieldDefEntity.BOOLEAN_YES);
		field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
		field.setControlType("hidden");
		this.saveField(dataModel, field);
		//是流程表的话需要流程相关字段
		if(dataModel.getIsFlow()!=null&&dataModel.getIsFlow()==1) {
			field = new DataModelFieldDefEntity();
			field.setCode("FLOWRUNID");
			field.setName("流程运行时id");
			field.setSize(50);
			field.setType("varchar");
			field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
			field.setControlType("hidden");
			this.saveField(dataModel, field);
			field = new DataModelFieldDefEntity();
			field.setCode("FLOWDEFID");
			field.setName("流程定义id");
			field.setSize(50);
			field.setType("varchar");
			field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
			field.setControlType("hidden");
			this.saveField(dataModel, field);
		}
		//需要树形结构
		if(dataModel.getIsTree()!=null&&dataModel.getIsTree()==1) {
			//父id
			field = new DataModelFieldDefEntity();
			field.setCode("PID");
			field.setName("父id");
			field.setType("varchar");
			field.setSize(50);
			field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_YES);
			field.setControlType("hidden");
			this.saveField(dataModel, field);
			//顺序号
			field = new DataModelFieldDefEntity();
			field.setCode("SN");
			field.setName("序号");
			field.setType("number");
			field.setSize(32);
			field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_NO);
			field.setControlType("hidden");
			this.saveField(dataModel, field);
		}
	}
	
	/**
	 * 根据数据模型id删除字段定义
	 * @param id
	 */
	public void delDefByDmId(String id) {
		// Only the definition rows are removed; the table columns and the cache are left
		// unchanged.
		entityDao.delete(DataModelFieldDefEntity.class, id, "delDefByDmId");
	}

	/**
	 * 分页获取该数据模型的字段列表
	 * @param pageRequestInfo
	 * @param field
	 * @return
	 */
	public List<DataModelFieldDefEntity> query(PageRequestInfo pageRequestInfo, DataModelFieldDefEntity field) {
		// The model id filter is added to the caller's grid filters, so paging and filtering apply
		// only within that model.
		GridFilterMap map = pageRequestInfo.getFilterRuleMap().addFilter("dataModelId", field.getDataModelId());
		return entityDao.selectByPage(DataModelFieldDefEntity.class, map, "selectFieldDefs", pageRequestInfo);
	}
	
	/**
	 * 根据id删除字段
	 * @param ids
	 */
	public void delByIds(String[] ids) throws Exception {
		// Fields are deleted one at a time, so a failure part way leaves the earlier fields
		// already dropped.
		for(String id : ids) {
			delById(id);
		}
	}
	
	/**
	 * 根据id删除字段
	 * @param id
	 */
	public void delById(String id) throws Exception {
		// The field must exist, since its model id is read without a null check.
		DataModelFieldDefEntity field = this.findById(id);
		DataModelDefEntity model = dataModelDefService.findById(field.getDataModelId());
		if(model.getHasBuilt() == DataModelDefEntity.HAS_BUILT_YES) {

			// On a built model the column is dropped before the definition row is deleted, so a
			// failed drop keeps the definition.
			generatorTableDao.dropColumn(model.getCode(), field.getCode());
		}
		entityDao.deleteById(DataModelFieldDefEntity.class, id);
		dataModelCache.delByDmid(field.getDataModelId());
	}
	
	/**
	 * 更新字段顺序号
	 * @param field
	 */
	public void updateSn(DataModelFieldDefEntity field) {
		entityDao.updateByStatment(DataModelFieldDefEntity.class, field, "updateSn");
		// The field is read back after the update to find its model id, so the argument only needs
		// an id.
		dataModelCache.delFieldsByDmid(findById(field.getId()).getDataModelId());
	}
	
	public List<DataModelFieldDefEntity> loadByDmCodeForList(String code) {
		// Returns the same rows as loadByDmCodeForMap, uncached and keyed by model code rather
		// than id.
		return entityDao.select(DataModelFieldDefEntity.class, code, "selectByDmCodeForMap");
	}

	public Map<String, DataModelFieldDefEntity> loadByDmCodeForMap(String code) {
		List<DataModelFieldDefEntity> fields = entityDao.select(DataModelFieldDefEntity.class, code, "selectByDmCodeForMap");
		// Lookups ignore case, so "id" finds the "ID" field; codes that differ only in case
		// overwrite one another, and the last one wins.
		Map<String, DataModelFieldDefEntity> fieldMap = new CaseInsensitiveMap();
		for (DataModelFieldDefEntity f : fields) {
			fieldMap.put(f.getCode(), f);
		}
		return fieldMap;
	}
	
	public void sort(String id, String index, String action, int num) {
		// num is clamped to at least 1, so at least two rows are fetched.
		if(num<=0){
			num = 1;
		}
		Map<String, Object> temp = new HashMap<>();
		temp.put("id", id);
		temp.put("action", action);
		temp.put("index", index);
		// Up to num+1 rows are fetched from offset 0 by the selectForSort statement, driven by id,
		// action and index.
		List<DataModelFieldDefEntity> list = entityDao.selectByPage(DataModelFieldDefEntity.class, temp,
				"selectForSort", 0, num+1, null);
		
		if(list!=null&&list.size()>0){
			temp = new HashMap<>();
			DataModelFieldDefEntity entity = list.get(list.size()-1);
			// The sn values rotate through the fetched rows. With rows A, B and C holding sn 10,
			// 20 and 30, currentIndex starts at 30. A gets 30, B gets 10 and C gets 20.
			long currentIndex = entity.getSn();
			for(DataModelFieldDefEntity target : list){
				temp.put("id", target.getId());
				temp.put("index", currentIndex);
				entityDao.updateByStatment(DataModelFieldDefEntity.class, temp, "updateSort");
				currentIndex = target.getSn();
			}
			// The cache is evicted by the model id of the last fetched row.
			dataModelCache.delFieldsByDmid(entity.getDataModelId());
		}
	}
	
	
}
