/*
 * Persists, reads, deletes and reorders rows of dynamically defined data models, where a model's
 * code names the table and its field definitions drive how each value is converted. Saving goes
 * through submit(FormModelData, boolean). It builds a FormFieldDataMap from the field definitions,
 * runs a duplicate check and stamps audit columns, then calls control processors and the model's
 * DataEventInterceptor around the mapper insert or update. Multiple-reference and sub-model fields
 * are saved afterwards by recursive submit calls that carry the row's ID, so the parent row is
 * written first. Reads pass the raw row through each field definition.
 */
package com.rensaTo.dataModel.data;

import com.rensaTo.core.dao.BaseEntity;
import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.utils.IdGenerator;
import com.rensaTo.core.utils.JsonUtils;
import com.rensaTo.dataModel.def.dataEvent.DataEventInterceptor;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefEntity;
import com.rensaTo.dataModel.def.dataField.DataModelFieldDefService;
import com.rensaTo.dataModel.def.dataModel.DataModelDefEntity;
import com.rensaTo.dataModel.def.dataModel.DataModelDefService;
import com.rensaTo.dataModel.def.fieldTypeParser.FieldTypeParser;
import com.rensaTo.dataModel.def.fieldTypeParser.FieldTypeParserFactory;
import com.rensaTo.formDef.ctrProcessor.CtrProcessor;
import com.rensaTo.formDef.ctrProcessor.CtrProcessorFactory;
import com.rensaTo.mybatis.mapper.form.FormDataMapper;
import com.rensaTo.platform.security.UserUtils;
import com.rensaTo.platform.user.UserEntity;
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
	
	static Logger logger =LoggerFactory.getLogger(FormDataService.class);
	
	@Autowired
	private DataModelDefService dataModelDefService;
	
	@Autowired
	private FormDataMapper formDataMapper;
	
	@Autowired
	private DataModelFieldDefService dataModelFieldDefService;
	
	@Autowired
	private EntityDao entityDao;
	
	
	/**
	 * Each record in the JSON is saved in list order with on-demand updating, so only the fields
	 * present in each record are written.
	 */
	public void submit(String jsonData) {
		FormDataVo datas=parseJsonStr(jsonData);
		for(FormModelData formModelData : datas.getDatas()){
			submit(formModelData,true);
		}
	}
	
	
	/**
	 * isUpdateOnDemand is false, so every defined field is processed and most absent ones pass
	 * through as null. The map's ID still decides between insert and update.
	 */
	public FormFieldDataMap save(String tableName,Map<String, Object> map){
		FormModelData data=new FormModelData(tableName,map);
		return submit(data,false);
	}

	/**
	 * Only the fields present in map are written; a map without an ID is still inserted.
	 */
	public FormFieldDataMap update(String tableName,Map<String, Object> map){
		FormModelData data=new FormModelData(tableName,map);
		return submit(data,true);
	}


	
	public FormFieldDataMap update(BaseEntity entity){
		FormModelData data=entityToFormModelData(entity);
		return submit(data,true);
	}


	private FormModelData entityToFormModelData(BaseEntity entity) {
		FormModelData result=new FormModelData();
		//TODO 未完成
		return result;
	}

	/**
	 * Returns the map of columns that was written or would have been written, including any
	 * generated ID and the audit columns.
	 */
	public FormFieldDataMap submit(FormModelData data,boolean isUpdateOnDemand){//isUpdateOnDemand参数含义：仅更新data中包含的字段
		DataModelDefEntity dataModelDef=dataModelDefService.findStrutsByCode(data.getCode());
		DataEventInterceptor dataEventInterceptor=dataModelDef.getDataEventInterceptor();
		FormFieldDataMap formDataMap=new FormFieldDataMap();
		List<DataModelFieldDefEntity> multipleRefFields=new ArrayList<DataModelFieldDefEntity>();//存储多关联字段集
		List<DataModelFieldDefEntity> subModelFields=new  ArrayList<DataModelFieldDefEntity>();//存储子表字段集
		boolean isUpdate=false;
		Object fieldValue=null;
		FormFieldDataMap formDataMapForCheck=new FormFieldDataMap();//用于数据重复性检查的字段值
		List<CtrProcessor> ctrProcessors=new ArrayList<CtrProcessor>();//控件处理器集合
		String id=data.getStrField("ID",null);
		// A blank or missing ID means a new row; any non-blank ID takes the update path.
		if(StringUtils.isBlank(id)){//判断是更新 还是 新增
			isUpdate=false;
		}else{
			isUpdate=true;
		}
				
		for(DataModelFieldDefEntity fieldDef:dataModelDef.getFields()){
			if(isUpdateOnDemand){
				if(!data.containsKey(fieldDef.getCode())){
					continue;//当存在更新时，仅更新data中包含的字段
				}
			}
			
			// Relationship fields are set aside until the main row is saved, because they need its
			// ID. singleRef keeps only the referenced id. All other types go through the control
			// processor and then the field type parser.
			switch (fieldDef.getType()) {//表单字段为数据关系字段
				case "multipleRef"://多关联
					multipleRefFields.add(fieldDef);
					break;
				case "subModel"://子表
					subModelFields.add(fieldDef);
					break;
				case "singleRef":
					// A singleRef may arrive as a bare id string or as an object holding an "id"
					// entry; either way only the id is stored, as varchar.
					if(data.isStrField(fieldDef.getCode())){
						String idVar=data.getStrField(fieldDef.getCode(),null);
						formDataMap.add(fieldDef.getCode(), idVar,"varchar");
					}else{
						Map<String,Object> fieldDataMap=data.getMapField(fieldDef.getCode(), null);
						if(fieldDataMap!=null){
							String idVar=(String) fieldDataMap.get("id");
							formDataMap.add(fieldDef.getCode(), idVar,"varchar");
						}
					}
					break;
				default:
					// The processor turns the raw string into a field value, and the type parser
					// then converts it for writing. Processors that take part in saving are kept
					// so they receive the before and after notifications below.
					CtrProcessor ctrProcessor=CtrProcessorFactory.getProcessor(fieldDef.getControlType());
					fieldValue=ctrProcessor.getFieldVal(fieldDef,data.getStrField(fieldDef.getCode()));
					
					FieldTypeParser fieldTypeParser=FieldTypeParserFactory.getParser(fieldDef.getType());//取得相应字段类型解析器
					fieldValue=fieldTypeParser.writeParse(fieldValue, fieldDef, dataModelDef, entityDao);
					formDataMap.add(fieldDef.getCode(), fieldValue,fieldDef.getType());
					if(ctrProcessor.isPartInSaveProcess()){
						ctrProcessors.add(ctrProcessor);
					}
					break;
			}
			//设置重复性检查字段集
			if(fieldDef.getCheckDuplicate()==DataModelFieldDefEntity.BOOLEAN_YES && formDataMap.getDatas().containsKey(fieldDef.getCode())){
				formDataMapForCheck.add(fieldDef.getCode(), formDataMap.getValue(fieldDef.getCode()),fieldDef.getType());
			}
		}
		
		if(formDataMapForCheck.size()>0){//执行相同字段的数据是否存在
			// The current id (blank for a new row) goes with the model code and the check values
			// to the count query. Any count above zero aborts the submit before anything is
			// written.
			if(checkDuplicate(dataModelDef.getCode(),id,formDataMapForCheck)){
				throw new RuntimeException("该数据已存在");
			}
		}
		UserEntity user=UserUtils.getCurrendUser();

		if(isUpdate){
			// On update, client-supplied values for the creator columns are dropped, so the stored
			// ones are never overwritten.
			formDataMap.remove("CURRENTUSERID").remove("CURRENTORGID").remove("CURRENTDEPTID");
		}else{
			// The generated ID is also written back into data, so the hooks and the related-data
			// saves below see it.
			id= IdGenerator.nextId();
			data.putField("ID", id);//把当前id值赋予data
			formDataMap.add("ID", id,"varchar");
			if(user!=null){
				formDataMap.add("CURRENTUSERID", user.getId()).add("CURRENTORGID", user.getBureauOrg().getId()).add("CURRENTDEPTID", user.getCurrentOrg().getId());
			}
		}
		Date modTime=Calendar.getInstance().getTime();
		// MODTIME is set on every insert and update. The MOD* user columns are added only when a
		// user is logged in.
		formDataMap.add("MODTIME", modTime,"dateTime");
		if(user!=null){
			formDataMap.add("MODUSERID", user.getId()).add("MODORGID", user.getBureauOrg().getId()).add("MODDEPTID", user.getCurrentOrg().getId());
		}
		// CREATETIME is never taken from input, on insert or update.
		formDataMap.remove("CREATETIME");
		
		//------------保存主要信息------------
		CtrProcessorFactory.notifiesBeforeSaveAction(dataModelDef,data,formDataMap,ctrProcessors);//保存数据前
		if(dataEventInterceptor.befoceSave(dataModelDef,data,formDataMap)){//保存数据前
			if(isUpdate){
				CtrProcessorFactory.notifiesBeforeUpdateAction(dataModelDef,data,formDataMap,ctrProcessors);//更新数据前
				if(dataEventInterceptor.befoceUpdate(dataModelDef,data,formDataMap)){//更新数据前
					formDataMapper.updateByPrimaryKey(dataModelDef.getCode(), formDataMap.getDatas());
					CtrProcessorFactory.notifiesAfterUpdateAction(dataModelDef,data,formDataMap,ctrProcessors);//更新数据后
					dataEventInterceptor.afterUpdate(dataModelDef,data,formDataMap);//更新数据后
				}
			}else{
				CtrProcessorFactory.notifiesBeforeInsertAction(dataModelDef,data,formDataMap,ctrProcessors);//插入数据前
				if(dataEventInterceptor.befoceAdd(dataModelDef,data,formDataMap)){//插入数据前
					formDataMapper.insert(dataModelDef.getCode(), formDataMap.getDatas());
					CtrProcessorFactory.notifiesAfterInsertAction(dataModelDef,data,formDataMap,ctrProcessors);//插入数据后
					dataEventInterceptor.afterAdd(dataModelDef,data,formDataMap);//插入数据后
				}
			}

			CtrProcessorFactory.notifiesAfterSaveAction(dataModelDef,data,formDataMap,ctrProcessors);//保存数据后
			
			//--------操作多关联集--------
			for(DataModelFieldDefEntity fieldDef:multipleRefFields){//多关联
				// Ids the client selected for this field; they are passed as relIds to the delete
				// statement below.
				List<Object> currentDataIds=new ArrayList<Object>();//记录前端传过来的数据ids
				List<Map<String,Object>> fieldDataListMap=data.getListMapField(fieldDef.getCode(),null);
				// A missing field leaves existing links untouched. An empty list still runs the
				// delete, with no current ids.
				if(fieldDataListMap!=null){
					for(Map<String,Object> fieldDataMap: fieldDataListMap){
						// Each selected item becomes a row in the multiRelDataModelCode model with
						// two columns named after the models. For example, with model ORDER and
						// related model PRODUCT the columns are ORDER_ID and PRODUCT_ID.
						FormModelData multipleRefFormModelData=new FormModelData(fieldDef.getMultiRelDataModelCode());
						//为子集中关联字段赋值
						multipleRefFormModelData.putField(dataModelDef.getCode()+"_ID", id);//对应当前业务以其Id
						multipleRefFormModelData.putField(fieldDef.getRelDataModelCode()+"_ID", fieldDataMap.get("id"));//对应被选择的业务的Id
						currentDataIds.add(fieldDataMap.get("id"));//添加
						//执行重复性检查
						FormFieldDataMap refFormDataMapForCheck=new FormFieldDataMap();//用于数据重复性检查的字段值
						refFormDataMapForCheck.add(dataModelDef.getCode()+"_ID", id,"varchar");
						refFormDataMapForCheck.add(fieldDef.getRelDataModelCode()+"_ID", fieldDataMap.get("id"),"varchar");
						// A pair that already exists is skipped, so resubmitting the same
						// selection adds nothing. New pairs have no ID and are inserted by the
						// recursive submit.
						if(!checkDuplicate(multipleRefFormModelData.getCode(),null,refFormDataMapForCheck)){
							submit(multipleRefFormModelData,true);
						}
					}
					//删除多关联集表中的多余数据
					Map<String,Object> currentData=new HashMap<String, Object>();
					currentData.put("dataModelCodeIdField", dataModelDef.getCode()+"_ID");
					currentData.put("relDataModelCodeIdField", fieldDef.getRelDataModelCode()+"_ID");
					currentData.put("dataModelCodeIdFieldVal", id);
					currentData.put("relIds", currentDataIds);
					currentData.put("multiRelDataModelCode", fieldDef.getMultiRelDataModelCode());
					entityDao.delete(FormDataEntity.class, currentData, "delMultiRelRedundantData");
				}
			}
			//------------保存子集------------
			for(DataModelFieldDefEntity fieldDef:subModelFields){//子表
				// Each child map is submitted with its foreign key set to the parent id. It is
				// inserted or updated depending on whether it carries an ID; no children are
				// deleted here.
				List<Map<String,Object>> fieldDataListMap=data.getListMapField(fieldDef.getCode(),null);
				if(fieldDataListMap!=null){
					for(Map<String,Object> fieldDataMap: fieldDataListMap){
						FormModelData refFormModelData=new FormModelData(fieldDef.getRelDataModelCode());
						// The foreign key is put after the child's own values, so it overrides any
						// value the client sent for that field.
						refFormModelData.putField(fieldDataMap);//为子集中关联字段赋值
						refFormModelData.putField(fieldDef.getRelDataModelFieldCode(), id);//为子集中关联字段赋值
						submit(refFormModelData,true);
					}
				}
			}
			
			dataEventInterceptor.afterSave(dataModelDef,data,formDataMap);
			return formDataMap;
		}
		// Reached only when befoceSave returns false; the map comes back even though nothing was
		// saved.
		return formDataMap;
	}
	
	/**
	 * 判断checkFields中的数据是否存在重复
	 * @param id 当前数据id
	 */
	private boolean checkDuplicate(String dataModelCode,String id,FormFieldDataMap checkFields){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("id", id);
		params.put("dataModelCode", dataModelCode);
		params.put("checkFields", checkFields.getDatas());
		int theSameCount=entityDao.selectForInt(FormDataEntity.class, params, "selectTheSameCount");
		if(theSameCount>0){
			return true;
		}else{
			return false;
		}
		
	}


	/**
	 * 解析json数据
	 */
	private FormDataVo parseJsonStr(String jsonStr) {
		logger.debug("解析JSON:"+jsonStr);
		// init copies each record's fields into a new case-insensitive map, so keys such as "id"
		// and "ID" match during submit.
		FormDataVo datas = JsonUtils.converObjectFromJson(jsonStr, FormDataVo.class);
		
		datas.init();
		return datas;
	}
	
	/**
	 * 读取某条数据明细
	 */
	public Map<String, Object> findById(String code,String id) {
		// The row is wrapped case-insensitively so each field definition's parse can look up and
		// rewrite its column whatever its case.
		DataModelDefEntity dataModel=dataModelDefService.findByCode(code);
		if(dataModel==null)throw new IllegalArgumentException("数据模型不存在："+code);
		List<DataModelFieldDefEntity> fields= dataModelFieldDefService.loadByDmCodeForList(code);
		Map<String, Object> result= formDataMapper.selectById(dataModel.getCode(), id);
		if(result!=null){
			result= new CaseInsensitiveMap(result);
			for(DataModelFieldDefEntity field : fields){//处理关联数据
				field.parse(result,dataModel,entityDao);
			}
			return new CaseInsensitiveMap(result);
		}else{
			return null;			
		}
	}
	
	/**
	 * 读取某条数据明细
	 */
	public FormModelData findByIdToFormModelData(String code,String id) {
		Map<String, Object> m=findById(code, id);
		return new FormModelData(code, m);
	}
	
	
	/**
	 * 根据主键id删除实体
	 */
	public void delByIds(String tableName,String[] ids) throws Exception{
		if(StringUtils.isBlank(tableName))throw new Exception("请提供参数：表名(tableName)");
		// Ids are deleted one at a time; if a blank id throws, the ids after it are not processed.
		if(ids!=null && ids.length>0){
			for(String id:ids){
				delById(tableName,id);
			}
		}else{
			throw new Exception("参数ids，不能为空");
		}
	}
	
	/**
	 * 根据主键id删除
	 */
	private void delById(String tableName,String id) throws Exception{
		if(StringUtils.isBlank(tableName))throw new Exception("请提供参数：表名(tableName)");
		if(StringUtils.isBlank(id))throw new Exception("参数id，不能为空");
		// tableName must name a defined data model; the stored model code, not the raw input, is
		// passed to the mapper.
		formDataMapper.deleteById(resolveModelCode(tableName), id);
	}
	
	/**
	 * 取得已定义数据模型的code
	 */
	private String resolveModelCode(String code){
		// A blank code skips the lookup and fails the same way as an unknown one.
		DataModelDefEntity dataModel=StringUtils.isBlank(code)?null:dataModelDefService.findByCode(code);
		if(dataModel==null)throw new IllegalArgumentException("数据模型不存在："+code);
		return dataModel.getCode();
	}
	
	/**
	 * 检查字段是否为数据模型中已定义的字段
	 */
	private void checkFieldCode(String code,String fieldCode){
		// A blank field name passes, so an omitted sort or reference field is allowed. Otherwise
		// the name must match a defined field, ignoring case.
		if(StringUtils.isBlank(fieldCode))return;
		for(DataModelFieldDefEntity field:dataModelFieldDefService.loadByDmCodeForList(code)){
			if(fieldCode.equalsIgnoreCase(field.getCode()))return;
		}
		throw new IllegalArgumentException("字段不存在："+fieldCode);
	}
	
	
	/**
	 * 设置排序
	 * @param id 数据id
	 * @param sortField 排序字段名称
	 * @param refField 参照字段名称
	 * @param action 执行操作
	 */
	public void setSort(String code,String id,String index,String sortField,String refField,String action,int num){
		// num is forced to at least 1, and a page of up to num+1 rows is read from selectForSort.
		if(num<=0)num=1;
		code=resolveModelCode(code);
		checkFieldCode(code, sortField);
		checkFieldCode(code, refField);
		Map<String,Object> temp=new HashMap<String,Object>();
		temp.put("id", id);
		temp.put("action", action);
		temp.put("index", index);
		temp.put("code", code);
		temp.put("sortField", sortField);
		temp.put("refField", refField);
		List<Map<String,Object>> list=entityDao.selectMapByPage(FormDataEntity.class, temp, "selectForSort", 0, num+1,null);
		if(list!=null && list.size()>0){
			Map<String,Object> currentParam=new HashMap<String,Object>(); 
			// The fetched rows rotate their sort values: the first row takes the last row's value,
			// and each later row takes the value of the row before it. For example, rows A and B
			// with values 3 and 4 end up with A at 4 and B at 3.
			Map<String,Object> obj =list.get(list.size()-1);
			String currentIndex=String.valueOf(obj.get(sortField));
			for(Map<String,Object> target:list){
				currentParam.put("id", target.get("id")); 
				currentParam.put("code", code); 
				currentParam.put("sortField", sortField); 
				currentParam.put("sn", currentIndex); 
				entityDao.updateByStatment(FormDataEntity.class, currentParam, "updateSort");
				currentIndex=String.valueOf(target.get(sortField));
			}
		}
	}
	
	/**
	 * 树节点排序
	 * @param pid 父节点id
	 * @param ids 节点id列表
	 */
	public ResultData seqTreeNodes(String code,String pid,String ids) {
		// Ids are numbered 1, 2, 3 in the order given, with pid passed along for each. For
		// example, ids "c,a" gives c sn 1 and a sn 2.
		code=resolveModelCode(code);
		Map<String,Object> param=new HashMap<String, Object>();
		String[] idList=ids.split(",");
		param.put("pid", pid);
		int sn=1;
		for(String id:idList){
			param.put("id", id); 
			param.put("code", code); 
			param.put("sn", (sn++)); 
			entityDao.updateByStatment(FormDataEntity.class, param, "updateTreeSeq");
		}
		return ResultData.SUCCESS();
	}
}
