/*
 * Keeps the PF_FRM_FIELD_DEF records in step with the physical table once that table has been
 * built. Saves and deletes first load the owning table definition through FormTableDefineService.
 * When its hasBuilt flag equals HAS_BUILT_YES, they add, alter or drop the real column through
 * GeneratorTableDao before writing the definition with EntityDao. Queries go through named
 * statements filtered by tableId.
 */
package com.rensaTo.formDef.field;

import com.ibm.icu.util.Calendar;
import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.dao.GeneratorTableDao;
import com.rensaTo.core.dao.GridFilterBean;
import com.rensaTo.core.dao.GridFilterMap;
import com.rensaTo.core.dao.PageRequestInfo;
import com.rensaTo.core.dao.model.ColumnModel;
import com.rensaTo.formDef.table.FormTableDefineEntity;
import com.rensaTo.formDef.table.FormTableDefineService;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("formFieldDefineService")
public class FormFieldDefineService {
	@Autowired
	private EntityDao entityDao;
	@Autowired
	private GeneratorTableDao generatorTableDao;
	@Autowired
	private FormTableDefineService formTableDefineService;
	
	public void saveFieldDef(FormFieldDefineEntity field) throws Exception {
		// originalName must be non-null; upper-casing it here normalises the name before both the
		// duplicate count and the save.
		field.setOriginalName(field.getOriginalName().toUpperCase());
		// The "selectTheSameCount" statement counts matching definitions; any positive count
		// rejects the save before any column is touched.
		int theSame = entityDao.selectForInt(FormFieldDefineEntity.class,field,"selectTheSameCount");
		if(theSame>0){
			throw new RuntimeException("该字段已存在");
		}

		FormTableDefineEntity table = formTableDefineService.findTableDefById(field.getTableId());
		//表格已经产生了，需要增加字段修改字段
		if(table.getHasBuilt()!=null&&table.getHasBuilt().intValue()==FormTableDefineEntity.HAS_BUILT_YES){
			ColumnModel columnModel = formTableDefineService.convertFieldModelByFormField(field,FormTableDefineService.COLUMN_TYPE_DEFINE);
			if(StringUtils.isBlank(field.getId())){//增加字段
				generatorTableDao.addColumn(table.getTableName(), columnModel);
			}else{//修改字段
				// The old record is read before the save so the existing column can be found under
				// its stored name even if originalName changed in this request.
				FormFieldDefineEntity oldField=findFieldDefById(field.getId());
				generatorTableDao.updateColumn(table.getTableName(), oldField.getOriginalName(), columnModel);
			}
		}
		
		if(StringUtils.isBlank(field.getId())){
			// Only new records get an sn, the current epoch milliseconds, so later additions get
			// larger values; updates leave sn as bound from the request.
			field.setSn(Calendar.getInstance().getTimeInMillis());
		}

		entityDao.save(field);
	}
	
	public FormFieldDefineEntity findFieldDefById(String id) {
		return entityDao.selectById(FormFieldDefineEntity.class, id);
	}
	
	public List<FormFieldDefineEntity> queryFieldDef(
			PageRequestInfo pageRequestInfo, FormFieldDefineEntity entity) {
		Map<String,GridFilterBean> map=pageRequestInfo.getFilterRuleMap();
		// put replaces any tableId rule the client sent, so the page always stays within the
		// requested table.
		map.put("tableId",new GridFilterBean("tableId",entity.getTableId()));
		return entityDao.selectByPage(FormFieldDefineEntity.class,map,"selectFieldDefs",pageRequestInfo);
	}
	
	public List<FormFieldDefineEntity> queryByTableId(String tableId){
		GridFilterMap map=new GridFilterMap().addFilter("tableId",tableId);
		return entityDao.select(FormFieldDefineEntity.class, map, "selectFieldDefs");
	}

	/**
	 * The record is read first because its originalName is needed to drop the column; a missing id
	 * gives a null record, so the call throws at field.getTableId().
	 */
	public void delFieldDefById(String id) throws Exception {
		FormFieldDefineEntity field=findFieldDefById(id);
		FormTableDefineEntity table = formTableDefineService.findTableDefById(field.getTableId());
		//表格已经产生了，需要修改表格字段
		if(table.getHasBuilt()!=null&&table.getHasBuilt().intValue()==FormTableDefineEntity.HAS_BUILT_YES){
			//需要先删除字段
			generatorTableDao.dropColumn(table.getTableName(), field.getOriginalName());
		}
		//删除定义
		entityDao.deleteById(FormFieldDefineEntity.class,id);
	}

	/**
	 * Deletes one id at a time in array order; an exception stops the loop and leaves the later
	 * ids untouched.
	 */
	public void delFieldDefs(String[] ids) throws Exception {
		for(String id:ids)
			delFieldDefById(id);
	}

	public void updateSn(FormFieldDefineEntity field) {
		// Runs the "updateSn" statement with the entity as its parameter; no column or table
		// change is made.
		entityDao.updateByStatment(FormFieldDefineEntity.class, field, "updateSn");
	}

}
