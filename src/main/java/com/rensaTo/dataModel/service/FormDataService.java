/*
 * Writes dynamic form records into the tables that data model definitions describe, and reads,
 * deletes and reorders those rows. The core is submit(FormModelData, boolean), which the JSON,
 * save and update entry points all call. It turns each field into a FormFieldDataMap through
 * control-type processors and type parsers, checks for duplicates, stamps audit columns, then
 * inserts or updates through FormDataMapper. Processor notifications and the model's
 * DataEventInterceptor wrap each phase. Multiple-reference and sub-model fields are saved after
 * the main row, by recursive submit calls that carry that row's ID.
 */
package com.rensaTo.dataModel.service;

import com.rensaTo.core.dao.BaseEntity;
import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.utils.IdGenerator;
import com.rensaTo.core.utils.JsonUtils;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;
import com.rensaTo.dataModel.model.FormDataEntity;
import com.rensaTo.dataModel.model.FormDataVo;
import com.rensaTo.dataModel.model.FormFieldDataMap;
import com.rensaTo.dataModel.model.FormModelData;
import com.rensaTo.dataModel.support.ctrProcessor.CtrProcessor;
import com.rensaTo.dataModel.support.ctrProcessor.CtrProcessorFactory;
import com.rensaTo.dataModel.support.eventInterceptor.DataEventInterceptor;
import com.rensaTo.dataModel.support.fieldTypeParser.FieldTypeParser;
import com.rensaTo.dataModel.support.fieldTypeParser.FieldTypeParserFactory;
import com.rensaTo.dataModel.support.mybatis.mapper.FormDataMapper;
import com.rensaTo.platform.model.UserEntity;
import com.rensaTo.platform.support.security.UserUtils;
import com.rensaTo.platform.utils.ResultData;

import java.util.ArrayList;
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

@Service("formDataService")
public class FormDataService {
	static Logger logger = LoggerFactory.getLogger(FormDataService.class);
	@Autowired
	private DataModelDefService dataModelDefService;

	@Autowired
	private FormDataMapper formDataMapper;

	@Autowired
	private DataModelFieldDefService dataModelFieldDefService;
	@Autowired
	private EntityDao entityDao;

	/**
	 * Records are submitted one by one with on-demand update, so fields missing from a record are
	 * skipped; if one record throws, the later ones are not submitted.
	 */
	public void submit(String jsonData) {
		FormDataVo datas = parseJsonStr(jsonData);
		for (FormModelData formModelData : datas.getDatas()) {
			submit(formModelData, true);
		}
	}

	/**
	 * 保存数据
	 * 
	 * @param tableName
	 * @param map
	 *            字段数据
	 */
	public FormFieldDataMap save(String tableName, Map<String, Object> map) {
		// Passing false makes submit visit every field definition, not only the keys in map;
		// insert versus update still depends on whether map carries a non-blank ID.
		FormModelData data = new FormModelData(tableName, map);
		return submit(data, false);
	}

	/**
	 * 更新数据
	 * 
	 * @param tableName
	 * @param map
	 */
	public FormFieldDataMap update(String tableName, Map<String, Object> map) {
		FormModelData data = new FormModelData(tableName, map);
		// Passing true writes only the fields present in map, so other columns keep their stored
		// values; a blank or missing ID still leads to an insert.
		return submit(data, true);
	}

	public FormFieldDataMap update(BaseEntity entity) {
		FormModelData data = entityToFormModelData(entity);
		return submit(data, true);
	}

	private FormModelData entityToFormModelData(BaseEntity entity) {
		return new FormModelData();

	}

	/*
	 * 根据表单数据插入或更新一条记录
	 */
	public FormFieldDataMap submit(FormModelData data, boolean isUpdateOnDemand) {

		// A definition must exist for data.getCode(), since it and its interceptor are used
		// directly; its field list decides which keys of data are read.
		DataModelDefEntity dataModelDef = dataModelDefService.findStrutsByCode(data.getCode());
		DataEventInterceptor dataEventInterceptor = dataModelDef.getDataEventInterceptor();
		FormFieldDataMap formDataMap = new FormFieldDataMap();
		List<DataModelFieldDefEntity> multipleRefFields = new ArrayList();
		List<DataModelFieldDefEntity> subModelFields = new ArrayList();
		boolean isUpdate = false;
		Object fieldValue = null;
		// Holds only the values of fields flagged for duplicate checking, so the check query sees
		// those columns alone.
		FormFieldDataMap formDataMapForCheck = new FormFieldDataMap();
		// Processors that take part in saving are gathered here and then notified at each later
		// phase, in field order.
		List<CtrProcessor> ctrProcessors = new ArrayList<CtrProcessor>();
		// A blank ID means insert and any other value means update by primary key; for example
		// {"ID":""} is inserted under a newly generated ID.
		String id = data.getStrField("ID", null);// 检测是否为新增
		if (StringUtils.isBlank(id)) {
			isUpdate = false;
		} else {
			isUpdate = true;
		}
		/*
		 * 收集所有字符段私有数据
		 */
		for (DataModelFieldDefEntity fieldDef : dataModelDef.getFields()) {
			// Skipping absent keys keeps a partial submit from writing nulls into columns the
			// caller did not send.
			if (isUpdateOnDemand && !data.containsKey(fieldDef.getCode())) {
				continue;// 局部更新
			}
			String type = fieldDef.getType();

			/** 判断字段类型 **/
			switch (type) {
			case "singleRef":
				/**
				 * 如果字段类型为单项关联
				 **/
				// 判断是否为字符串，如果字符串则直接添加
				if (data.isStrField(fieldDef.getCode())) {
					String idVar = data.getStrField(fieldDef.getCode(), null);
					formDataMap.add(fieldDef.getCode(), idVar, "varchar");
				} else {
					// 如果不是字符串，则获取当前字段对于的部分实体数据
					Map<String, Object> fieldDataMap = data.getMapField(fieldDef.getCode(), null);

					if (fieldDataMap != null) {
						String idVar = (String) fieldDataMap.get("id");
						formDataMap.add(fieldDef.getCode(), idVar, "varchar");
					}
				}
				break;
			// These fields need the main row's id, which for an insert is only generated further
			// down, so they wait until after the write.
			case "multipleRef":
				/**
				 * 如果字段类型为多项关联 这类字段比较特殊，这类字段一般对于的是真实表关联关系表的list数据，
				 * 需要进一步进行处理，所以放到后面处理
				 **/
				multipleRefFields.add(fieldDef);
				break;
			case "subModel":
				/**
				 * 如果字段类型为子表 这类字段比较特殊，这类字段一般对于的是真实子表数据，
				 * 需要进一步进行处理，所以放到后面处理
				 **/
				subModelFields.add(fieldDef);

				break;
			default:
				/** 如果字段为普通字段,直接通过当前字段控制类型的处理器获取字段值并通过相应字段类型的转换器保存数据 **/
				CtrProcessor ctrProcessor = CtrProcessorFactory
						.getProcessor(fieldDef.getControlType());
				// The control-type processor turns the raw string into a field value; the type
				// parser then converts that value for storage, with access to the model and
				// entityDao.
				fieldValue = ctrProcessor.getFieldVal(fieldDef,
						data.getStrField(fieldDef.getCode()));

				/*
				 * 字段类型解析
				 */
				FieldTypeParser fieldTypeParser = FieldTypeParserFactory
						.getParser(fieldDef.getType());
				fieldValue = fieldTypeParser.writeParse(fieldValue, fieldDef,
						dataModelDef, entityDao);
				formDataMap.add(fieldDef.getCode(), fieldValue,
						fieldDef.getType());

				if (ctrProcessor.isPartInSaveProcess()) {
					ctrProcessors.add(ctrProcessor);
				}
			}
			// Only fields that actually reached formDataMap are checked, so a single reference
			// given as a null map is never tested for duplicates.
			if (fieldDef.getCheckDuplicate() == DataModelFieldDefEntity.BOOLEAN_YES && formDataMap.getDatas().containsKey(fieldDef.getCode())) {
				formDataMapForCheck.add(fieldDef.getCode(), formDataMap.getValue(fieldDef.getCode()), fieldDef.getType());
			}
		}
		/* 检测当前记录在数据库中是否已存在 */
		if (formDataMapForCheck.size() > 0
				&& checkDuplicate(dataModelDef.getCode(), id, formDataMapForCheck)) {
			// Any matching row aborts the whole submit before anything is written.
			throw new RuntimeException("该数据已存在") ;
		}
		/** 添加通用字段数据 **/
		UserEntity user = UserUtils.getCurrendUser();
		/**
		 * 如果是更新，没有设置创建人相关信息，并删除这些字段值，防止手动提交覆盖
		 */
		if (isUpdate) {
			// Dropping these keys on update keeps submitted data from overwriting the creator
			// columns.
			formDataMap.remove("CURRENTUSERID").remove("CURRENTORGID").remove("CURRENTDEPTID");
		} else {
			// The new ID is also written back into data, so the deferred link and child saves
			// below and the caller can see it.
			id = IdGenerator.nextId();
			data.putField("ID", id);
			formDataMap.add("ID", id, "varchar");
			if (user != null) {
				formDataMap.add("CURRENTUSERID", user.getId())
						.add("CURRENTORGID", user.getBureauOrg().getId())
						.add("CURRENTDEPTID", user.getCurrentOrg().getId());
			}

			/*
			 * 如果数据模型为树状结构
			 */
			if (dataModelDef.getIsTree() != null && dataModelDef.getIsTree() == 1) {
				// Uses the current time in milliseconds as the first sort number, so it grows with
				// creation time.
				formDataMap.add("SN", String.valueOf(Calendar.getInstance().getTimeInMillis()));
			}
		}
		/** 添加通用字段数据 **/
		Date modTime = Calendar.getInstance().getTime();
		// The modification stamp is set on every insert and update, replacing any submitted value.
		formDataMap.add("MODTIME", modTime, "dateTime");

		if (user != null) {
			formDataMap.add("MODUSERID", user.getId())
					.add("MODORGID", user.getBureauOrg().getId())
					.add("MODDEPTID", user.getCurrentOrg().getId());
		}
		// CREATETIME is never written from here, on insert or on update.
		formDataMap.remove("CREATETIME");

		CtrProcessorFactory.notifiesBeforeSaveAction(dataModelDef, data,
				formDataMap, ctrProcessors);
		// If befoceSave returns false, nothing is written, no link or child rows are saved, and
		// the map built so far is still returned.
		if (dataEventInterceptor.befoceSave(dataModelDef, data, formDataMap)) {

			if (isUpdate) {
				CtrProcessorFactory.notifiesBeforeUpdateAction(dataModelDef,
						data, formDataMap, ctrProcessors);
				// A false from befoceUpdate skips only the row update; the after-save
				// notifications and the link and child saves below still run.
				if (dataEventInterceptor.befoceUpdate(dataModelDef, data,
						formDataMap)) {
					formDataMapper.updateByPrimaryKey(dataModelDef.getCode(),
							formDataMap.getDatas());
					CtrProcessorFactory.notifiesAfterUpdateAction(dataModelDef,
							data, formDataMap, ctrProcessors);
					dataEventInterceptor.afterUpdate(dataModelDef, data,
							formDataMap);
				}
			} else {
				CtrProcessorFactory.notifiesBeforeInsertAction(dataModelDef,
						data, formDataMap, ctrProcessors);

				if (dataEventInterceptor.befoceAdd(dataModelDef, data,
						formDataMap)) {
					formDataMapper.insert(dataModelDef.getCode(),
							formDataMap.getDatas());
					CtrProcessorFactory.notifiesAfterInsertAction(dataModelDef,
							data, formDataMap, ctrProcessors);
					dataEventInterceptor.afterAdd(dataModelDef, data,
							formDataMap);
				}
			}
			CtrProcessorFactory.notifiesAfterSaveAction(dataModelDef, data,
					formDataMap, ctrProcessors);

			/** 保存多项关联对应的真实表数据至关联关系表数据 **/
			for (DataModelFieldDefEntity fieldDef : multipleRefFields) {
				// Collects every referenced id sent in the list, so the delete below can remove
				// link rows that are no longer referenced.
				List<Object> currentDataIds = new ArrayList<Object>();
				List<Map<String, Object>> fieldDataListMap = data.getListMapField(fieldDef.getCode(), null);
				if (fieldDataListMap != null) {
					// 过滤重复数据
					for (Map<String, Object> fieldDataMap : fieldDataListMap) {

						// Each link row pairs <model>_ID with <related model>_ID; for models ORDER
						// and PRODUCT the columns would be ORDER_ID and PRODUCT_ID. It is inserted
						// only when that pair is not yet stored.
						FormModelData multipleRefFormModelData = new FormModelData(
								fieldDef.getMultiRelDataModelCode());
						multipleRefFormModelData.putField(dataModelDef.getCode() + "_ID", id);
						multipleRefFormModelData.putField(
								fieldDef.getRelDataModelCode() + "_ID", fieldDataMap.get("id"));

						currentDataIds.add(fieldDataMap.get("id"));
						FormFieldDataMap refFormDataMapForCheck = new FormFieldDataMap();
						refFormDataMapForCheck.add(dataModelDef.getCode() + "_ID", id,
								"varchar");
						refFormDataMapForCheck.add(fieldDef.getRelDataModelCode() + "_ID",
								fieldDataMap.get("id"), "varchar");
						/* 检测当前记录在数据库中是否已存在 */
						if (!checkDuplicate(multipleRefFormModelData.getCode(), null,
								refFormDataMapForCheck)) {
							// The link record has no ID, so this recursive call inserts it under a
							// generated ID.
							submit(multipleRefFormModelData, true);
						}
					}
					/**
					 * 如果当前关系种没有应该存在的id数据，则删除已存在的
					 */
					Map<String, Object> currentData = new HashMap<String, Object>();
					currentData.put("dataModelCodeIdField", dataModelDef.getCode()
							+ "_ID");
					currentData
					.put("relDataModelCodeIdField", fieldDef
							.getRelDataModelCode()
							+ "_ID");
					currentData.put("dataModelCodeIdFieldVal", id);
					currentData.put("relIds", currentDataIds);
					currentData.put("multiRelDataModelCode", fieldDef
							.getMultiRelDataModelCode());
					// Runs only when the field was sent as a list; if the field is absent,
					// existing link rows stay untouched.
					entityDao.delete(FormDataEntity.class, currentData,
							"delMultiRelRedundantData");
				}
			}
			/** 保存子表数据 **/
			for (DataModelFieldDefEntity fieldDef : subModelFields) {
				List<Map<String, Object>> fieldDataListMap = data.getListMapField(fieldDef.getCode(), null);
				if (fieldDataListMap != null) {
					for (Map<String, Object> fieldDataMap : fieldDataListMap) {

						// Each child copies its submitted map and then has its parent-key field
						// set to this row's id. A child with an ID is updated and one without is
						// inserted; children left out of the list are not deleted here.
						FormModelData refFormModelData = new FormModelData(fieldDef.getRelDataModelCode());
						refFormModelData.putField(fieldDataMap);
						refFormModelData.putField(fieldDef.getRelDataModelFieldCode(), id);
						submit(refFormModelData, true);
					}
				}
			}

			// Runs after the main row, the link rows and the child rows have all been written.
			dataEventInterceptor.afterSave(dataModelDef, data, formDataMap);
			return formDataMap;
		} else {
			return formDataMap;
		}
	}

	/**
	 * 检测数据是否重复提交
	 */
	private boolean checkDuplicate(String dataModelCode, String id, FormFieldDataMap checkFields) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("dataModelCode", dataModelCode);
		params.put("checkFields", checkFields.getDatas());
		// The statement counts rows matching checkFields in the model's table; id is passed along
		// with them, and any count above zero counts as a duplicate.
		int theSameCount = entityDao.selectForInt(FormDataEntity.class, params,
				"selectTheSameCount");
		if (theSameCount > 0) {
			return true;
		}
		return false;
	}

	/*
	 * 解析json数据
	 */
	private FormDataVo parseJsonStr(String jsonStr) {
		logger.debug("解析JSON:" + jsonStr);
		FormDataVo datas = JsonUtils.converObjectFromJson(jsonStr, FormDataVo.class);
		// init() runs before the records are handed to submit.
		datas.init();
		return datas;
	}

	/*
	 * 获取数据通过ID
	 */
	public Map<String, Object> findById(String code, String id) {
		// Returns null when the model is unknown or the row is missing. Otherwise each field
		// definition parses the raw row, wrapped as a case-insensitive map so codes match column
		// names whatever their case.
		DataModelDefEntity dataModel = dataModelDefService.findByCode(code);
		if (dataModel != null) {
			List<DataModelFieldDefEntity> fields = dataModelFieldDefService.loadByDmCodeForList(code);

			Map<String, Object> result = formDataMapper.selectById(code, id);
			if (result != null) {
				result = new CaseInsensitiveMap(result);
				for (DataModelFieldDefEntity field : fields) {
					field.parse(result, dataModel, entityDao);
				}

				return new CaseInsensitiveMap(result);
			}
		}
		return null;
	}

	public FormModelData findByIdToFormModelData(String code, String id) {
		Map<String, Object> m = findById(code, id);

		// Passes findById's result through, which is null when the model or row is missing.
		return new FormModelData(code, m);

	}
	/**
	 * 删除数据根据id
	 * @param tableName
	 * @param ids
	 * @throws Exception 
	 */
	public void delByIds(String tableName, String[] ids) throws Exception {
		// A blank table name or a null or empty ids array throws before anything is deleted;
		// otherwise each id is deleted in turn, and a blank id throws partway through.
		if (StringUtils.isBlank(tableName)) {
			throw new Exception("请提供参数：表名(tableName)");
		} else if (ids != null && ids.length > 0) {
			for (String id : ids) {
				delById(tableName, id);
			}
		} else {
			throw new Exception("参数ids，不能为空");
		}
	}

	private void delById(String tableName, String id) throws Exception {
		if (StringUtils.isBlank(tableName)) {
			throw new Exception("请提供参数：表名(tableName)");
		} else if (StringUtils.isBlank(id)) {
			throw new Exception("参数id，不能为空");
		} else {
			DataModelDefEntity dataModel = dataModelDefService.findStrutsByCode(tableName);
			// An unknown model deletes nothing and raises no error; otherwise the interceptor can
			// veto each delete.
			if (dataModel != null) {
				DataEventInterceptor de = dataModel.getDataEventInterceptor();
				if (de.befoceDelete(tableName, id)) {
					formDataMapper.deleteById(tableName, id);
					de.afterDelete(tableName, id);
				}
			}
		}
	}

	/*
	 * 设置数据顺序
	 */
	public void setSort(String code, String id, String index, String sortField, String refField,
			String action,int num) {
		// Fetches num+1 rows and shifts their sort values around by one position. For rows A=3,
		// B=5, C=7, A gets 7, B gets 3 and C gets 5. num below 1 is treated as 1.
		if(num<=0)num=1;
		// The model code and the two field names are checked against the definitions before they
		// go into the query parameters; a blank field name passes the check.
		code=resolveModelCode(code);
		checkFieldCode(code, sortField);
		checkFieldCode(code, refField);
		Map<String, Object> temp=new HashMap<String,Object>();
		temp.put("id", id);
		temp.put("action", action);
		temp.put("index", index);
		temp.put("code", code);
		temp.put("sortField", sortField);
		temp.put("refField", refField);
		List<Map<String, Object>> list = entityDao.selectMapByPage(FormDataEntity.class,
				temp,
				"selectForSort",0,num+1,null);
		if (list != null && list.size() > 0) {
			Map<String, Object> currentParam = new HashMap<String, Object>();
			Map<String, Object> obj = list.get(list.size() - 1);
			String currentIndex = String.valueOf(obj.get(sortField));
			for (Map<String, Object> target : list) {
				// currentParam is reused, so each pass overwrites every key before the update.
				currentParam.put("id", target.get("id"));
				currentParam.put("code", code);
				currentParam.put("sortField", sortField);
				currentParam.put("sn", currentIndex);
				entityDao.updateByStatment(FormDataEntity.class, currentParam,
						"updateSort");
				currentIndex = String.valueOf(target.get(sortField));
			}
		}
		

	}

	/**
	 * 取得已定义数据模型的code
	 */
	private String resolveModelCode(String code){
		// A blank code or an unknown model throws IllegalArgumentException; the code stored in the
		// definition is returned.
		DataModelDefEntity dataModel=StringUtils.isBlank(code)?null:dataModelDefService.findByCode(code);
		if(dataModel==null)throw new IllegalArgumentException("数据模型不存在："+code);
		return dataModel.getCode();
	}

	/**
	 * 检查字段是否为数据模型中已定义的字段
	 */
	private void checkFieldCode(String code,String fieldCode){
		if(StringUtils.isBlank(fieldCode))return;
		for(DataModelFieldDefEntity field:dataModelFieldDefService.loadByDmCodeForList(code)){
			// Field codes match case-insensitively, so "sn" matches a field defined as "SN".
			if(fieldCode.equalsIgnoreCase(field.getCode()))return;
		}
		throw new IllegalArgumentException("字段不存在："+fieldCode);
	}

	/*
	 * 设置树节点顺序
	 */
	public ResultData seqTreeNodes(String code, String pid, String ids) {
		// Ids are numbered in the order given under pid, so "a,b,c" gives a=1, b=2, c=3. An
		// unknown model updates nothing, yet SUCCESS is still returned.
		DataModelDefEntity dataModel = dataModelDefService.findByCode(code);
		if (dataModel != null) {
			Map<String, Object> param = new HashMap<String, Object>();
			String[] idList = ids.split(",");
			param.put("pid", pid);
			int i = 1;
			for (String id : idList) {
				param.put("id", id);
				param.put("code", code);
				param.put("sn", i++);
				entityDao.updateByStatment(FormDataEntity.class, param,
						"updateTreeSeq");
			}
		}

		return ResultData.SUCCESS();
	}

}
