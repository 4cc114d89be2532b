/*
 * Manages data model definitions and the physical tables built from them. Saving checks that the
 * definition is not a duplicate. For a new model it also refuses an existing table name, creates a
 * matching query definition and preset fields, and can build the table straight away. Building
 * loads the model's fields, converts them to one table model with columns, creates the table and
 * sets the built flag. Deleting drops a built table before removing event, field and definition
 * rows. Import writes the entities, then either syncs an existing table or rebuilds a missing one.
 */
package com.rensaTo.dataModel.service;

import com.rensaTo.core.dao.DBMetaDataService;
import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.dao.GeneratorTableDao;
import com.rensaTo.core.dao.GridFilterMap;
import com.rensaTo.core.dao.PageRequestInfo;
import com.rensaTo.core.dao.model.ColumnModel;
import com.rensaTo.core.dao.model.TableModel;
import com.rensaTo.dataModel.cache.DataModelCache;
import com.rensaTo.dataModel.model.DataModelDefEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;
import com.rensaTo.dataModel.support.eventInterceptor.DataEventInterceptor;
import com.rensaTo.platform.support.modelExchange.ModelExchangeBean;
import com.rensaTo.platform.support.modelExchange.ModelExchangeFactory;
import com.rensaTo.queryDef.model.QueryDefEntity;
import com.rensaTo.queryDef.service.QueryDefService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("dataModelService")
public class DataModelDefService {

    @Autowired
    private EntityDao entityDao;

    @Autowired
    private GeneratorTableDao generatorTableDao;

    @Autowired
    private DataModelFieldDefService dataModelFieldDefService;

    @Autowired
    private QueryDefService queryDefService;

    @Autowired
    private DataEventService dataEventService;
    
    @Autowired
    private DataModelCache dataModelCache;
    
    @Autowired
    private DBMetaDataService dBMetaDataService;

    public List<DataModelDefEntity> queryDefs(PageRequestInfo pageRequestInfo, String dataModelGroupCode) {
    	// The group code is added to the caller's grid filters before paging, so only definitions
    	// in that group are returned.
    	GridFilterMap map=pageRequestInfo.getFilterRuleMap().addFilter("dataModelGroupCode", dataModelGroupCode);
        return entityDao.selectByPage(DataModelDefEntity.class, map, "selectModelDefDefs", pageRequestInfo);
    }

    
    /**
     * 保存元数据定义，默认不生成物理表
     * @param entity
     * @param saveAndBuild 保存后是否生成物理表
     * @throws Exception
     */
    public void save(DataModelDefEntity entity,boolean saveAndBuild) throws Exception {
    	//判断code,name是否已存在
        boolean isSingle = isSingle(entity);
        // Both flags are set only on the branch for an entity without an id, so preset fields and
        // the optional build happen only for brand-new models.
        boolean initPresetField=false;
        boolean isNew=false;
        
        // When a duplicate exists, the method returns without saving and without raising an error.
        if (isSingle) {
        	if(StringUtils.isNoneBlank(entity.getId())){
        		//判断是否已创建,如是,做同步操作
        		DataModelDefEntity oldDataModel=this.findById(entity.getId());
        		
        		// For an already built model only the table comment is synchronised; changed
        		// fields are not applied to the physical table on this path.
        		if(oldDataModel.getHasBuilt() == DataModelDefEntity.HAS_BUILT_YES){
        			//同步表备注
        			generatorTableDao.updateTableComment(entity.getCode(),entity.getName());	
        		}        		
        	}else{
        		// A new model whose code already names a table is rejected before anything is
        		// written.
        		boolean  isExistTable =	dBMetaDataService.isExistTable(entity.getCode());
        		if(isExistTable){
        			 throw new RuntimeException("该表已存在");
        		}
        		
        		isNew=true;
        		initPresetField=true;
        		

        		// The query definition's SQL string is just the model code, which is also the
        		// table name used by buildToPhy.
        		QueryDefEntity queryEntity = new QueryDefEntity();
        		queryEntity.setTitle(entity.getName());
        		queryEntity.setCode(entity.getCode());
        		queryEntity.setSqlStr(entity.getCode());
        		queryEntity.setDataModelGroupCode(entity.getDataModelGroupCode());
        		queryDefService.saveQueryDef(queryEntity);
        	}
        	
            // The definition must be stored before preset fields are created and before building,
            // because buildToPhy reloads fields by this entity's id.
            entityDao.save(entity);
            
            if(initPresetField){
                dataModelFieldDefService.initPresetField(entity);
            }
            
            if(isNew && saveAndBuild){
                //保存后立即创建物理表
                buildToPhy(entity);
            }
        }

    }
    
    public void save(DataModelDefEntity entity) throws Exception{
    	// saveAndBuild is false, so a new model gets its definition, query definition and preset
    	// fields but no physical table.
    	this.save(entity,false);
    }


    public DataModelDefEntity findById(String id) {
        return entityDao.selectById(DataModelDefEntity.class, id);
    }

    /**
     * 判断dataModel的name和code是否和数据库中key一致
     *
     * @param entity
     * @return
     */
    private boolean isSingle(DataModelDefEntity entity) {
        int count = entityDao.selectForInt(DataModelDefEntity.class, entity, "selectTheSameCount");
        // A count of zero or less means no matching definition exists, so the entity counts as
        // unique.
        if (count <= 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 根据主键删除datamodel定义以及数据信息
     *
     * @param ids
     */
    public void delDefs(String[] ids) {
        // Ids are handled in array order, and each table is dropped before its definition rows are
        // removed.
        for (String id : ids) {
            delDefById(id);
        }
    }

    private void delDefById(String id) {
        //先删除物理表
        delPhyById(id, false);
        //删除定义信息
        delDefInfoById(id);
    }

    /**
     * 删除定义信息包含相关配置，但不删除物理表
     *
     * @param id
     */
    private void delDefInfoById(String id) {
        //删除模型事件信息
        dataEventService.delByDataModelId(id);
        //删除模型字段信息
        dataModelFieldDefService.delDefByDmId(id);
        //删除模型定义实体
        entityDao.deleteById(DataModelDefEntity.class, id);
    }

    /**
     * 仅删除物理表，已生成物理表时才删除，并更新hasBuild状态
     *
     * @param id
     * @param updateHasBuildState 未使用，状态总会更新
     */
    private void delPhyById(String id, boolean updateHasBuildState) {
        //先删除物理表
        DataModelDefEntity dmDef = findById(id);
        // The null check comes before the comparison, so a definition with no built flag counts as
        // not built and nothing is dropped.
        if (dmDef.getHasBuilt() != null && dmDef.getHasBuilt() == DataModelDefEntity.HAS_BUILT_YES) {
            // The table name is the model code, the same name convertToTableModel gives the table
            // it creates.
            generatorTableDao.dropTable(dmDef.getCode());
            //更新状态
            entityDao.updateByStatment(DataModelDefEntity.class, id, "updateToNoBuild");
        }

    }

    /**
     * 根据主键删除datamodel定义信息并不删除物理表
     *
     * @param ids
     */
    public void delDefInfos(String[] ids) {
        for (String id : ids) {
            delDefInfoById(id);
            //删除模型字段信息
            dataModelFieldDefService.delDefByDmId(id);

        }
    }

    /**
     * 根据id删除对应的物理表
     *
     * @param ids
     */
    public void delPhyInfos(String[] ids) {
        for (String id : ids) {
            delPhyById(id, true);
        }
    }

    public void buildToPhy(String id) throws Exception {
        DataModelDefEntity dmDef = findById(id);
        // This entry point reloads the definition by id; the private overload repeats the built
        // check for callers that pass an entity directly.
        if (dmDef.getHasBuilt() == DataModelDefEntity.HAS_BUILT_YES) {
            //表已存在，不再做创建处理
            return;
        } else {
           buildToPhy(dmDef);
        }
    }

    private void buildToPhy(DataModelDefEntity dmDef) throws Exception {

        if (dmDef.getHasBuilt() == DataModelDefEntity.HAS_BUILT_YES) {
            //表已存在，不再做创建处理
            return;
        }
        
		// A table that already exists while the flag says not built is treated as a conflict, not
		// adopted.
		boolean  isExistTable =	dBMetaDataService.isExistTable(dmDef.getCode());
		if(isExistTable){
			 throw new RuntimeException("该表已存在");
		}

        //将field转化为column
        List<DataModelFieldDefEntity> fields = dataModelFieldDefService.loadByDmId(dmDef.getId());
        // The fields are attached to the entity because convertToTableModel reads them from it
        // rather than loading them itself.
        dmDef.setFields(fields);
        List<TableModel> tableModels = convertToTableModel(dmDef);
        //创建表
        for (TableModel tableModel : tableModels) {
            generatorTableDao.createTable(tableModel);
        }

        //更新状态
       entityDao.updateByStatment(DataModelDefEntity.class, dmDef.getId(), "updateHasBuild");
    }

    private List<TableModel> convertToTableModel(DataModelDefEntity dmDef) throws CloneNotSupportedException {
    	// Exactly one TableModel is added, named after the model code and commented with the model
    	// name.
    	List<TableModel> tableModels=new ArrayList<TableModel>();
    	
    	TableModel tableModel=new TableModel();
    	tableModel.setName(dmDef.getCode());
    	tableModel.setComment(dmDef.getName());
    	tableModels.add(tableModel);
    	
        for (DataModelFieldDefEntity field : dmDef.getFields()) {
            // Any type other than the three cases is passed through as the column type. For
            // example, a varchar field of size 50 becomes a varchar column with length 50.
            switch (field.getType()) {
                case "subModel" :
                	//子模型不处理
                	continue;
                case  "multipleRef":
                	//多选引用不生成列
                	continue;
                case  "singleRef":
                	// A clone keeps the cached definition a singleRef.
                	DataModelFieldDefEntity cloneField = (DataModelFieldDefEntity) field.clone();
                	// Whatever its own size, a singleRef field always becomes a varchar column of
                	// length 50.
                	cloneField.setSize(50);
                	cloneField.setType("varchar");
                	ColumnModel columnModel = convertToFieldModel(cloneField);
                	tableModel.addColumnModel(columnModel);
                	continue;
                	
            }
            ColumnModel columnModel = convertToFieldModel(field);
            tableModel.addColumnModel(columnModel);
        }
		return tableModels;
    }

    public ColumnModel convertToFieldModel(DataModelFieldDefEntity field) {
        ColumnModel columnModel = new ColumnModel();
        columnModel.setName(field.getCode());
        columnModel.setComment(field.getRemarks());
        columnModel.setColumnType(field.getType());
        // The same size goes into both character and integer length, and the scale goes into
        // decimal length.
        columnModel.setCharLen(field.getSize());
        columnModel.setIntLen(field.getSize());
        columnModel.setDecimalLen(field.getScale());
        columnModel.setDefaultTime(field.getIsDefaultTime() == DataModelFieldDefEntity.BOOLEAN_YES);
        columnModel.setIsPk(field.getIsPrimaryKey() == DataModelFieldDefEntity.BOOLEAN_YES);
        // A null isRequired makes the column nullable; otherwise the column is nullable only when
        // isRequired is 0, so 1 gives isNull false.
        columnModel.setIsNull(field.getIsRequired() != null ? field.getIsRequired() == 0 : true);
        columnModel.setDefaultValue(field.getDefaultValue());
        return columnModel;
    }


    public DataModelDefEntity findStrutsByCode(String code) {
        DataModelDefEntity entity= findByCode(code);
        strutsWrap(entity);
        return entity;
    }


	public void strutsWrap(DataModelDefEntity entity) {
        // The field list set on the entity comes from the field service call; the cache is loaded
        // for the same model id in a separate call.
        List<DataModelFieldDefEntity> fields = dataModelFieldDefService.loadByDmId(entity.getId());
        
        dataModelCache.loadFieldsByDmid(entity.getId());
        
        entity.setFields(fields);
        
        entity.setDataEvent(dataEventService.findByDataModelId(entity.getId()));
        
        // The interceptor is resolved from the event just fetched, so a model without an event
        // gets the empty implementation.
        DataEventInterceptor dataEventInterceptor=dataEventService.parseDataEventInterceptor(entity.getDataEvent());
        
        

        entity.setDataEventInterceptor(dataEventInterceptor);
	}

    public DataModelDefEntity findStrutsById(String id) {
        DataModelDefEntity entity= findById(id);
        strutsWrap(entity);
        return entity;
    }

    public DataModelDefEntity findByCode(String code) {
        return entityDao.selectOne(DataModelDefEntity.class, code, "selectByCode");
    }

    //对于多对多或者单一多层次级联模型关系的情况，需要创建关联数据模型
    public DataModelDefEntity buildMultiRelDataModel(String dataModelCode,
                                                    String dataModelName,
                                                      String relDataModelCode,
                                                     String fieldCode,
                                                     String fieldName) throws Exception {
        // The new model takes its group from the first model and its storage mode from the
        // referenced model.
        DataModelDefEntity dataModel = this.findByCode(dataModelCode);
        DataModelDefEntity relDataModel = this.findByCode(relDataModelCode);
        DataModelDefEntity multiRelDataModel = new DataModelDefEntity();
        multiRelDataModel.setDataModelGroupCode(dataModel.getDataModelGroupCode());
        // The code and name join the model and field values. For example, model code order with
        // field code items gives code order_items.
        multiRelDataModel.setCode(dataModelCode + "_" + fieldCode);
        multiRelDataModel.setName(dataModelName + "-" + fieldName);

        //存储模式沿用关联模型
        multiRelDataModel.setStorageMode(relDataModel.getStorageMode());
        // The new model has no id, so save takes the new-model path: it throws if a table with
        // this code exists and creates the query definition and preset fields, but not the table.
        this.save(multiRelDataModel);

        DataModelFieldDefEntity field = null;

        //创建主键id
        field = new DataModelFieldDefEntity();
        // Both key fields are required primary keys named after the two model codes, forming a
        // two-column key such as order_id plus items_id.
        field.setCode(dataModelCode + "_id");
        field.setName(dataModelCode + " 主键id");
        field.setType("varchar");
        field.setSize(50);
        // 是否必输
        field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_YES);
        
      //是否为主键
        field.setIsPrimaryKey(DataModelFieldDefEntity.BOOLEAN_YES);
        field.setControlType("hidden");
        
        dataModelFieldDefService.saveField(multiRelDataModel,field);

        //创建主键id
        field = new DataModelFieldDefEntity();
        field.setCode(relDataModelCode + "_id");
        field.setName(relDataModelCode + " 主键id");
        field.setType("varchar");
        field.setSize(50);
        // 是否必输
        field.setIsRequired(DataModelFieldDefEntity.BOOLEAN_YES);
        //是否为主键
        field.setIsPrimaryKey(DataModelFieldDefEntity.BOOLEAN_YES);
        field.setControlType("hidden");
        dataModelFieldDefService.saveField(multiRelDataModel,field);

        //创建关联模型的物理表
        this.buildToPhy(multiRelDataModel);
        return multiRelDataModel;
    }
    //数据模型数据导出
    public void export(String ids) throws IOException {
    	List<DataModelDefEntity> list = new ArrayList<>();
    	String[] idList=ids.split(",");
    	DataModelDefEntity df=null;
    	// Each comma-separated id is loaded with its fields and event; the interceptor is then
    	// cleared, so only the stored data goes to the exchange factory.
    	for(String id:idList){
    		df=this.findStrutsById(id);
    		df.setDataEventInterceptor(null); 
    		list.add(df);
    	}

		ModelExchangeFactory.createFactory().add(DataModelDefEntity.class, list).download();
    }
	 //数据模型数据导入
    public void importData(MultipartFile file) throws Exception{
    	String data = new String(file.getBytes(), "UTF-8"); // reads and closes the upload
    	List<ModelExchangeBean> exchangeBeans = ModelExchangeFactory.createFactory().parse(data);
    	ColumnModel columnModel=null;
    	for(ModelExchangeBean exchangeBean:exchangeBeans){
    		List<DataModelDefEntity>  list =exchangeBean.deserialize(DataModelDefEntity.class);
    		for(DataModelDefEntity dataModel:list){
    			entityDao.save(dataModel,false,true);
    			
    			if(dataModel.getDataEvent()!=null){
    				entityDao.save(dataModel.getDataEvent(),false,true);
    			}
    			
    			//表已存在，不再做创建处理
    			boolean  isExistTable =	dBMetaDataService.isExistTable(dataModel.getCode());
    			// For an existing table the comment is synced, and each field is saved and then
    			// updated as a column if present or added if not; continue then skips the build
    			// step.
    			if(isExistTable){
    			    //同步表备注
        			generatorTableDao.updateTableComment(dataModel.getCode(),dataModel.getName());
            		
        			for (DataModelFieldDefEntity field : dataModel.getFields()) {
        				  entityDao.save(field,false,true);
        				  
        				  columnModel = convertToFieldModel(field);
        				  
        				  //如字段存在则更新，不存在则新增
        				boolean isExistColumn=  dBMetaDataService.isExistColumn(dataModel.getCode(), field.getCode());
        				if(isExistColumn){
              				generatorTableDao.updateColumn(dataModel.getCode(), field.getCode(),columnModel);
        				}else{
        					generatorTableDao.addColumn(dataModel.getCode(),columnModel);
        				}
        			}
        			continue;
    			}else{
        			for (DataModelFieldDefEntity field : dataModel.getFields()) {
      				  entityDao.save(field,false,true);
        			}	
    			}
    			
            	//物理表创建
    			if(dataModel.getHasBuilt() == DataModelDefEntity.HAS_BUILT_YES){
                    dataModel.setHasBuilt(DataModelDefEntity.HAS_BUILT_NO);
                    buildToPhy(dataModel);
                }
    		}
    	}
    }
}
