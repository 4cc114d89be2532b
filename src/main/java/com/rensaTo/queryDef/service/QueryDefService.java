/*
 * Manages query definitions: saving and deleting them with their view columns, search columns and
 * query scripts, and keeping QueryDefCache in step by replacing or evicting entries after writes
 * and filling it on read misses. A query runs from a code through getQueryParams. That method
 * loads the definition with its related data, builds or checks the SQL text, turns submitted
 * search values into GridFilterBean lists and optional Groovy script output, and returns one
 * parameter map. queryDatas, queryTreeDatas and queryTotal pass that map to the DAO, choosing the
 * statement id by whether SQL text exists. Saving a definition also creates or updates its
 * function point, and export/importData move definitions with their related records through
 * ModelExchangeFactory.
 */
package com.rensaTo.queryDef.service;

import com.rensaTo.core.dao.DBMetaDataService;
import com.rensaTo.core.dao.EntityDao;
import com.rensaTo.core.dao.GridFilterBean;
import com.rensaTo.core.dao.GridFilterMap;
import com.rensaTo.core.dao.PageRequestInfo;
import com.rensaTo.core.dao.model.ColumnModel;
import com.rensaTo.core.utils.JsonUtils;
import com.rensaTo.platform.model.FuncPointEntity;
import com.rensaTo.platform.model.OptBtnEntity;
import com.rensaTo.platform.service.FuncPointService;
import com.rensaTo.platform.service.OptBtnService;
import com.rensaTo.platform.service.ScriptService;
import com.rensaTo.platform.support.modelExchange.ModelExchangeBean;
import com.rensaTo.platform.support.modelExchange.ModelExchangeFactory;
import com.rensaTo.queryDef.cache.QueryDefCache;
import com.rensaTo.queryDef.model.QueryDefEntity;
import com.rensaTo.queryDef.model.QueryScriptDefEntity;
import com.rensaTo.queryDef.model.SearchColumnDefEntity;
import com.rensaTo.queryDef.model.ViewColumnDefEntity;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("queryDefService")
public class QueryDefService {
	/**
	 * Used only to warn when a query script throws while being run.
	 */
	static Logger logger = LoggerFactory.getLogger(QueryDefService.class);
	@Autowired
	private EntityDao entityDao;
	@Autowired
	private DBMetaDataService dBMetaDataService;
	@Autowired
	private FuncPointService funcPointService;
	@Autowired
	private OptBtnService optBtnService;
	@Autowired
	private ScriptService scriptService;
	@Autowired
	private QueryDefCache queryDefCache;

	public List<QueryDefEntity> loadQueryDefs(PageRequestInfo pageRequestInfo,
			QueryDefEntity entity) {
		// The definition's data model group code is added to the filters already on the request
		// before the paged "selectQueryDefs" select runs.
		GridFilterMap map = pageRequestInfo.getFilterRuleMap().addFilter(
				"dataModelGroupCode", entity.getDataModelGroupCode());
		return entityDao.selectByPage(QueryDefEntity.class, map,
				"selectQueryDefs", pageRequestInfo);
	}

	public QueryDefEntity findQueryDefById(String id) {
		return entityDao.selectById(QueryDefEntity.class, id);
	}

	public void saveQueryDef(QueryDefEntity entity) {
		// A blank function point id means none exists yet, so one is created and its id is read
		// back onto the entity before the entity is saved. In the else branch the existing point
		// is reloaded and its name and URL refreshed, so they follow changes to title and code.
		if (StringUtils.isBlank(entity.getFuncPointId())) {
			FuncPointEntity funcPointEntity = new FuncPointEntity();
			funcPointEntity.setName(entity.getTitle() + "查询");
			funcPointEntity
					.setUrl("/queryDefAction/tplView.do?code=" + entity.getCode());
			funcPointService.saveFuncPoint(funcPointEntity);
			entity.setFuncPointId(funcPointEntity.getId());
		} else {
			FuncPointEntity funcPointEntity = funcPointService
					.getFuncPoint(entity.getFuncPointId());
			funcPointEntity.setName(entity.getTitle() + "查询");
			funcPointEntity
					.setUrl("/queryDefAction/tplView.do?code=" + entity.getCode());
			funcPointService.saveFuncPoint(funcPointEntity);
		}
		// The entity is saved only after the function point, so its funcPointId is already set;
		// the cache entry is then replaced with the saved object.
		entityDao.save(entity);
		queryDefCache.setQueryDef(entity); //重新设置缓存
	}

	public void delQueryDefById(String id) {
		// The bean is fetched before the row is deleted so it can still be handed to the cache for
		// eviction.
		QueryDefEntity bean = findQueryDefById(id);
		entityDao.deleteById(QueryDefEntity.class, id);
		queryDefCache.delQueryDef(bean); 
	}

	public void delQueryDefByIds(String[] ids) {
		// Each id is deleted separately, with its own lookup and cache eviction.
		for (String id : ids) {
			delQueryDefById(id);
		}
	}

	/**
	 * 加载数据模型字段集合
	 * 
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	public List<ColumnModel> loadColumns(PageRequestInfo pageRequestInfo,
			String id) throws SQLException {
		// A blank id returns null rather than an empty list; otherwise columns come from the
		// metadata service reading the definition's stored SQL text.
		if (StringUtils.isNotBlank(id)) {
			QueryDefEntity queryDef = findQueryDefById(id);
			return dBMetaDataService.loadColumn(queryDef
					.getSqlStr());
		}
		return null;
	}

	public void saveViewColDefs(List<ViewColumnDefEntity> list) {
		ViewColumnDefEntity v = null;
		if (list != null) {
			// List order becomes the stored order: index values are 1-based positions, so the
			// third element gets 3. Names are upper-cased before saving.
			for (int i = 0; i < list.size(); i++) {
				v = list.get(i);
				v.setIndexValue(i + 1);
				v.setName(v.getName().toUpperCase());
				entityDao.save(v);
			}
			// Only the first element's queryDefId is used for eviction, so the whole list is taken
			// to belong to one definition; an empty list saves and evicts nothing.
			if (list.size() > 0) {
				ViewColumnDefEntity bean = list.get(0);
				queryDefCache.delViewColDefsByQdId(bean.getQueryDefId());
			}
		}
	}

	public void saveSearchColDefs(List<SearchColumnDefEntity> list) {
		SearchColumnDefEntity v = null;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				v = list.get(i);
				// Same numbering and upper-casing as view columns: positions from 1, in list
				// order.
				v.setIndexValue(i + 1);
				v.setName(v.getName().toUpperCase());
				entityDao.save(v);
			}
			// As with view columns, the first element's definition id alone decides which cached
			// search columns are evicted.
			if (list.size() > 0) {
				SearchColumnDefEntity bean = list.get(0);
				queryDefCache.delSearchColDefsByQdId(bean.getQueryDefId());
			}
		}
	}
	public List<ViewColumnDefEntity> loadViewColDefs(String id) {
		List<ViewColumnDefEntity> list = queryDefCache.getViewColDefsByQueryId(id);
		// An empty cached list counts as a miss, so a definition with no view columns hits the
		// database on every call. The database result, even if empty, is written back.
		if (list == null || list.size()<=0) {
			list = entityDao.select(ViewColumnDefEntity.class,
					id, "selectViewColumnDefs");
			queryDefCache.setViewColDefsByQueryId(id,list);//重新设置缓存
		}
				
		return list;
	}

	public void removeViewColDef(String id) {
		ViewColumnDefEntity bean = findViewColById(id);
		// An unknown id deletes nothing and evicts nothing.
		if(bean!=null){
			entityDao.deleteById(ViewColumnDefEntity.class, id);
			queryDefCache.delViewColDefsByQdId(bean.getQueryDefId());
		}
	}

	public ViewColumnDefEntity findViewColById(String id) {
		return entityDao.selectById(
				ViewColumnDefEntity.class, id);
	}

	public List<SearchColumnDefEntity> loadSearchColDefs(String id) {
		List<SearchColumnDefEntity> list = queryDefCache.getSearchColDefsByQueryId(id);
		// Same cache-then-database pattern as loadViewColDefs: an empty cached list is treated as
		// a miss.
		if(list==null||list.size()<=0){
			list = entityDao.select(SearchColumnDefEntity.class,id, "selectSearchColumnDefs");
			queryDefCache.setSearchColDefsByQueryId(id,list);//重新设置缓存
		}
				
		return list;
	}

	public void removeSearchColDef(String id) {
		SearchColumnDefEntity bean = findSearchColDefById(id);
		if(bean!=null){
			entityDao.deleteById(SearchColumnDefEntity.class, id);
			queryDefCache.delSearchColDefsByQdId(bean.getQueryDefId());
		}
	}

	public SearchColumnDefEntity findSearchColDefById(String id) {
		return entityDao.selectById(
				SearchColumnDefEntity.class, id);
	}
	
	public QueryDefEntity findQueryDefByCode(String code, Boolean withStruts) {
		QueryDefEntity queryDefEntity = findQueryDefByCode(code);
		// A null or false flag returns the bare definition; only true attaches the related lists
		// through strutsWrap.
		if (queryDefEntity != null && withStruts!=null && withStruts) {
			strutsWrap(queryDefEntity);
		}
		return queryDefEntity;
	}

	/**
	 * 给model装配关联数据(viewColumns,searchColumns,optBtns,scriptDef)
	 * @param queryDefEntity
	 */
	public void strutsWrap(QueryDefEntity queryDefEntity){
		// Each lookup goes through its own cache. Operation buttons are keyed by the function
		// point id; the other three are keyed by the definition id.
		queryDefEntity.setViewColumns(loadViewColDefs(queryDefEntity.getId()));// 加载显示字段
		queryDefEntity.setSearchColumns(loadSearchColDefs(queryDefEntity.getId()));// 加载查询字段
		queryDefEntity.setOptBtns(loadOpts(queryDefEntity.getFuncPointId())); // 加载操作按钮
		queryDefEntity.setQueryScriptDef(findScriptDefByQueryDefId(queryDefEntity.getId()));
	}
	public QueryDefEntity findQueryDefByCode(String code) {
		// Cache first. On a miss the definition is selected by code, and only a non-null result is
		// cached, so unknown codes reach the database every time.
		QueryDefEntity queryDefEntity =  queryDefCache.findQueryDefByCode(code);
		if(queryDefEntity==null){
			queryDefEntity= entityDao.selectOne(
					QueryDefEntity.class, code, "selectByCode");
			if(queryDefEntity!=null){
				queryDefCache.setQueryDef(queryDefEntity);
			}
		}
		return queryDefEntity;
	}

	/**
	 * 加载实体操作按钮
	 * 
	 * @param funcPointId
	 * @return
	 */
	private List<OptBtnEntity> loadOpts(String funcPointId) {
		return optBtnService.loadOptBtns(funcPointId);
	}

	/**
	 * 基于关键字，父Id进行加载树数据 searchData 是查询数据
	 * 
	 * @param code
	 * @param pid
	 * @param keyword
	 * @param searchData
	 * @return
	 * @throws JSQLParserException 
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> queryTreeDatas(String code, String pid,
			String keyword, String searchData) throws JSQLParserException {
		// The JSON search data becomes the parameter map, or an empty map when blank. pid and
		// keyword are put afterwards, so they override any same-named keys in the JSON.
		Map searchDataMap = null;
		if (StringUtils.isNotBlank(searchData)) {
			searchDataMap = JsonUtils.converObjectFromJson(
					searchData, Map.class);
		} else {
			searchDataMap = new HashMap();
		}
		searchDataMap.put("pid", pid);
		searchDataMap.put("keyword", keyword);
		Map<String, Object> temp = getQueryParams(code, searchDataMap);
		// With SQL text present the "selectDatas" statement runs; a definition without SQL text
		// uses "selectDatasByScript".
		boolean hasSqlDef = (boolean) temp.get("hasSqlDef");
		if (hasSqlDef) {
			return entityDao.selectListMap(QueryDefEntity.class,
					temp, "selectDatas");
		}else{
			return entityDao.selectListMap(QueryDefEntity.class,
					temp, "selectDatasByScript");
		}
	}

	public List<Map<String, Object>> queryDatas(PageRequestInfo pageRequestInfo,
			String code, String searchData) throws IllegalAccessException,
			InvocationTargetException, IntrospectionException, JSQLParserException {
		// Uses the String overload, where blank search data yields a null map. queryTreeDatas, by
		// contrast, always passes a map.
		Map<String, Object> temp = getQueryParams(code, searchData);
		boolean hasSqlDef = (boolean) temp.get("hasSqlDef");
		if (hasSqlDef) {
			return entityDao.selectMapByPage(QueryDefEntity.class,
					temp, "selectDatas",pageRequestInfo);
		}else {
			return entityDao.selectMapByPage(QueryDefEntity.class,
					temp, "selectDatasByScript",pageRequestInfo);
		}
		
	}

	/**
	 * 根据条件转换为查询的参数
	 * 
	 * @param code
	 * @param searchDataMap
	 * @return
	 * @throws JSQLParserException 
	 */
	@SuppressWarnings("unchecked")
	private Map getQueryParams(String code, Map searchDataMap) throws JSQLParserException {
		Map<String, Object> temp = new HashMap<String, Object>();
		QueryDefEntity queryDef = findQueryDefByCode(code, true);
		// An unknown code stops the query with IllegalArgumentException before any parameters are
		// built.
		if (queryDef == null) throw new IllegalArgumentException("未定义的查询：" + code);
		boolean hasSqlDef = true;
		// Work is done on a local copy of the reference, so rebuilding the SQL below never changes
		// the definition object.
		String sqlStr = queryDef.getSqlStr(); // 缓存中的定义不改动
		if(StringUtils.isNotBlank(sqlStr)){
			// Text that isSql does not accept as a full statement is treated as a FROM clause and
			// prefixed with the view column names in order. Example: columns ID, NAME and text
			// "T_USER u" give "Select ID,NAME from T_USER u".
			if(!DBMetaDataService.isSql(sqlStr)){ //拼sql,逗号隔开的用字段名作为列
				StringBuilder sql = new StringBuilder();
				sql.append("Select ");
				List<String> cols = new ArrayList<String>();
				for(ViewColumnDefEntity viewCol :queryDef.getViewColumns()){
					cols.add(viewCol.getName());
				}
				sql.append(StringUtils.join(cols, ","));
				sql.append(" from ").append(sqlStr);
				sqlStr = sql.toString();
			}
			// JSQLParser
			Statement stmt = CCJSqlParserUtil.parse(sqlStr);
			Select select = (Select) stmt;
			SelectBody selectBody = select.getSelectBody();
			PlainSelect plainSelect = (PlainSelect) selectBody;
			// The mapped statements receive whether the SQL already has a WHERE clause.
			if(plainSelect.getWhere()!=null){
				temp.put("hasWhereStr", true);
			}else{
				temp.put("hasWhereStr", false);
			}
			
		}else{
			// Blank SQL text marks the definition as script-driven, and no hasWhereStr key is set.
			hasSqlDef = false;
		}
		temp.put("hasSqlDef", hasSqlDef);
		temp.put("sqlStr", sqlStr);
		// The raw map is stored first; it is replaced below by a case-insensitive wrapper when
		// filters are built.
		temp.put("searchDataMap", searchDataMap);
		// Filters are built only when search values exist and the definition has search columns;
		// otherwise the map gets no gridFilters key.
		if (searchDataMap != null
				&& queryDef.getSearchColumns() != null
				&& queryDef.getSearchColumns().size() > 0) {
			// 大小写不敏感处理
			if (searchDataMap != null) {
				// The wrapper lets submitted keys match column names, which are upper-cased on
				// save, in any case: a JSON key "userName" finds column "USERNAME". The wrapper is
				// also what the script below receives.
				searchDataMap = new CaseInsensitiveMap(searchDataMap);
			}
			temp.put("searchDataMap", searchDataMap);
			// 将查询条件转换为GridBean
			List<GridFilterBean> gridFilters = new ArrayList<GridFilterBean>();
			// 按插件的可作为Sql的查询规则
			Map<String, GridFilterBean> scriptFilters = new HashMap<String, GridFilterBean>();
			List<GridFilterBean> filters = null;
			// Columns with a null input way are skipped. Filters from columns flagged asScriptCal
			// 1 go to scriptFilters, keyed by field with later ones replacing earlier ones, and
			// are kept out of gridFilters.
			for (SearchColumnDefEntity searchCol : queryDef.getSearchColumns()) {
				// 有输入表示
				if (searchCol.getInputWap() != null) {
					// 作为脚本字段
					boolean isAsScriptCal = searchCol.getAsScriptCal() == 1;
					filters = toGridFilterBean(searchDataMap, searchCol);
					if (filters != null) {
						if (isAsScriptCal) {
							for (GridFilterBean filter : filters) {
								scriptFilters.put(filter.getField(), filter);
							}
						} else {
							gridFilters.addAll(filters);
						}
					}
				}
			}
			temp.put("gridFilters", gridFilters);
		}
		// 如果存在查询脚本，则执行脚本生成SQL
		String scriptSQL = "";
		// The script runs with the search map, which may be null or wrapped, and a non-null result
		// is stored as scriptSQL text. Any exception is logged, and the query continues without
		// scriptSQL.
		if (queryDef.getQueryScriptDef() != null) {
			String queryScript = queryDef.getQueryScriptDef()
					.getScriptContentStr();
			if (StringUtils.isNotBlank(queryScript)) {
				// 获取脚本变量
				try {
					Object obj = scriptService.parseGroovyScript(queryScript,
							searchDataMap);
					if (obj != null) {
						scriptSQL = String.valueOf(obj);
						temp.put("scriptSQL", scriptSQL);
					}
				} catch (Exception ex) {
					logger.warn("该查询脚本编译异常。",ex);
				}
			}
		}
		// The fully wrapped definition goes into the map too, for the mapped statements to read.
		temp.put("queryDef", queryDef);
		return temp;
	}

	/**
	 * 根据条件转换为查询的参数
	 * 
	 * @param code
	 * @param searchData
	 * @return
	 * @throws JSQLParserException 
	 */
	@SuppressWarnings("unchecked")
	private Map getQueryParams(String code, String searchData) throws JSQLParserException {
		Map searchDataMap = null;
		// Blank search data leaves the map null, which skips filter building in the map overload.
		if (StringUtils.isNotBlank(searchData)) {
			searchDataMap = JsonUtils.converObjectFromJson(
					searchData, Map.class);
		}
		return getQueryParams(code, searchDataMap);
	}

	/**
	 * 获取查询总记录数
	 * 
	 * @param code
	 * @param searchData
	 * @return
	 * @throws JSQLParserException 
	 */
	public long queryTotal(String code, String searchData) throws JSQLParserException {
		Map<String, Object> temp = getQueryParams(code, searchData);
		boolean hasSqlDef = (boolean) temp.get("hasSqlDef");
		// The count statement is chosen the same way as the data statement.
		if (hasSqlDef) {
			return entityDao.selectForLong(QueryDefEntity.class, temp,
					"selectDatasCount");
		}else{
			return entityDao.selectForLong(QueryDefEntity.class, temp,
					"selectDatasCountByScript");
		}
	}

	/**
	 * 将查询数据实体转换为查询的过滤规则
	 * 
	 * @param searchData
	 * @param searchCol
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<GridFilterBean> toGridFilterBean(Map searchData,
			SearchColumnDefEntity searchCol) {
		List<GridFilterBean> filters = null;
		int role = 0;
		Object value = null;
		// 区间条件：name为起始值，name_e为结束值
		if (searchCol.getConditionType().intValue() == 11) {
			GridFilterBean filter = new GridFilterBean();
			filter.setField(getSQLField(searchCol));
			filter.setGroupType(3);
			Object value_s = searchData.get(searchCol.getName());
			String value_str_s = null;
			if (value_s != null) {
				value_str_s = String.valueOf(value_s);
				if (StringUtils.isNotBlank(value_str_s)) {
					filter.addFilter(new GridFilterBean(getSQLField(searchCol),
							Integer.valueOf(10), value_str_s));
				}
			}
			Object value_e = searchData.get(searchCol.getName() + "_e");
			String value_str_e = null;
			if (value_e != null) {
				value_str_e = String.valueOf(value_e);
				if (StringUtils.isNotBlank(value_str_e)) {
					filter.addFilter(new GridFilterBean(getSQLField(searchCol),
							Integer.valueOf(8), value_str_e));
				}
			}
			// This amounts to at least one non-blank bound; with both blank no filter is returned.
			if ((value_s != null || value_e != null)
					&& (StringUtils.isNotBlank(value_str_s) || StringUtils
							.isNotBlank(value_str_e))) {
				filters = new ArrayList<GridFilterBean>();
				filters.add(filter);
				return filters;
			} else {
				return null;
			}
		} else {
			// 固定输入时取定义的输入值
			if (searchCol.getInputWap().intValue() == SearchColumnDefEntity.INPUTWAY_FIXED_INPUT) {
				value = searchCol.getInputValue();
			} else {
				value = searchData.get(searchCol.getName());
			}
			if (value == null || StringUtils.isBlank(String.valueOf(value))) {
				return null;
			} else {
				filters = new ArrayList<GridFilterBean>();
				role = searchCol.getConditionType();
				GridFilterBean filter = new GridFilterBean(
						getSQLField(searchCol), Integer.valueOf(role), value);
				filters.add(filter);
				return filters;
			}
		}
	}

	private String getSQLField(SearchColumnDefEntity searchCol) {
		// A non-blank prefix gives "prefix.columnName": prefix "u" with column "NAME" gives
		// "u.NAME". Without one, the search column's name is used, not its columnName.
		if (StringUtils.isNotBlank(searchCol.getPrefix())) {
			return searchCol.getPrefix() + "." + searchCol.getColumnName();
		} else {
			return searchCol.getName();
		}
	}

	/**
	 * 查询脚本定义
	 * 
	 * @param queryDefId
	 * @return
	 */
	public QueryScriptDefEntity findScriptDefByQueryDefId(String queryDefId) {
		// Same cache-then-database lookup as findQueryDefByCode, caching only a found bean.
		QueryScriptDefEntity bean = queryDefCache
				.getScriptDefByQueryDefId(queryDefId);
		if(bean==null){
			bean = entityDao.selectOne(
					QueryScriptDefEntity.class, queryDefId,
					"selectByQueryDefId");
			if(bean!=null){
				queryDefCache.setScriptDefByQueryDefId(queryDefId,bean);
			}
		}
		return bean;
	}

	/**
	 * 删除查询脚本定义
	 * 
	 * @param queryDefId
	 */
	public void delScriptDefByQueryDefId(String queryDefId) {
		// Deletes by definition id through the "delScriptDefByQueryDefId" statement.
		entityDao.delete(QueryScriptDefEntity.class, queryDefId,
				"delScriptDefByQueryDefId");
	}
	/**
	 * 保存查询脚本定义
	 * @param queryScriptDef
	 */
	public void saveScriptDef(QueryScriptDefEntity queryScriptDef ){
		// Saves first, then evicts, so the next findScriptDefByQueryDefId reloads the stored
		// version.
		entityDao.save(queryScriptDef);
		queryDefCache.delScriptDefByQueryDefId(queryScriptDef.getQueryDefId());
	}
	

	public FuncPointService getFuncPointService() {
		return funcPointService;
	}

	public void setFuncPointService(FuncPointService funcPointService) {
		this.funcPointService = funcPointService;
	}

	public OptBtnService getOptBtnService() {
		return optBtnService;
	}

	public void setOptBtnService(OptBtnService optBtnService) {
		this.optBtnService = optBtnService;
	}

	public void export(String ids) throws IOException {
		List<QueryDefEntity> list = new ArrayList<QueryDefEntity>();
		// Ids are comma-separated. Each definition is wrapped with its related data and its
		// function point with relations, and all are sent in one download.
		String[] idList = ids.split(",");
		QueryDefEntity queryDef = null;
		for (String id : idList) {
			queryDef = this.findQueryDefById(id);
			this.strutsWrap(queryDef);
			queryDef.setFuncPoint(funcPointService.findWithRelById(queryDef
					.getFuncPointId()));
			list.add(queryDef);
		}
		ModelExchangeFactory.createFactory()
				.add(QueryDefEntity.class, list).download();
	}

	public void importData(MultipartFile file) throws IOException {
		String data = new String(file.getBytes(), "UTF-8"); // reads and closes the upload
		// The decoded UTF-8 text may hold several exchange beans, each deserialized into a list of
		// definitions.
		List<ModelExchangeBean> exchangeBeans = ModelExchangeFactory
				.createFactory().parse(data);
		for (ModelExchangeBean exchangeBean : exchangeBeans) {
			List<QueryDefEntity> list = exchangeBean
					.deserialize(QueryDefEntity.class);
			for (QueryDefEntity queryDefEntity : list) {
				// The function point is saved before its definition, and the view columns, search
				// columns and script are saved after it.
				if (queryDefEntity.getFuncPoint() != null) {
					funcPointService.saveWithRel(queryDefEntity.getFuncPoint());
				}
				entityDao.save(queryDefEntity, false, true);
				for (ViewColumnDefEntity view : queryDefEntity
						.getViewColumns()) {
					entityDao.save(view, false, true);
				}
				for (SearchColumnDefEntity search : queryDefEntity
						.getSearchColumns()) {
					entityDao.save(search, false, true);
				}
				if (queryDefEntity.getQueryScriptDef() != null) {
					entityDao.save(queryDefEntity.getQueryScriptDef(),false,true);
				}
			}
		}
	}
}
