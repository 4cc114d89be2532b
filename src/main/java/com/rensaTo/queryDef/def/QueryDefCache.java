/*
 * Reads, writes and evicts query-definition data in the J2Cache region "queryDef". Each key comes
 * from a MessageFormat pattern filled with either a query-definition id or, for one key, a code,
 * so view columns, search columns, script and definition each get their own entry. A whole
 * definition is stored twice, once under its code and once under its id. setQueryDef and
 * delQueryDef always touch both of those entries together.
 */
package com.rensaTo.queryDef.def;

import java.text.MessageFormat;
import java.util.List;

import net.oschina.j2cache.CacheChannel;
import net.oschina.j2cache.J2Cache;

import org.springframework.stereotype.Component;

@Component("queryDefCache")
public class QueryDefCache {
	protected final static String REGION = "queryDef";
	/**
	 * For id "42" this key becomes SEARCHCOL:QDID:42. The id is a String, so MessageFormat inserts
	 * it as is, without number formatting.
	 */
	private final static String search_def_key = "SEARCHCOL:QDID:{0}";
	private final static String view_def_key = "VIEWCOL:QDID:{0}";
	private final static String script_def_key = "SCRIPT:QDID:{0}";
	private final static String queryDef_code_key = "QUERYDEF:CODE:{0}";
	private final static String queryDef_id_key = "QUERYDEF:ID:{0}";

	/* 视图字段定义 */
	public List<ViewColumnDefEntity> getViewColDefsByQueryId(String id) {
		// The channel is looked up again on every call instead of being kept in a field.
		CacheChannel cache = J2Cache.getChannel();
		// cache.get returns a wrapper, and getValue() unwraps the stored object before the
		// unchecked cast to the list type.
		return (List<ViewColumnDefEntity>) cache.get(REGION, MessageFormat.format(view_def_key, id))
				.getValue();
	}

	public void setViewColDefsByQueryId(String id,
			List<ViewColumnDefEntity> list) {
		CacheChannel cache = J2Cache.getChannel();
		cache.set(REGION, MessageFormat.format(view_def_key, id), list);
	}

	public void delViewColDefsByQdId(String id) {
		CacheChannel cache = J2Cache.getChannel();
		// Eviction is needed after the stored view columns change, otherwise reads keep returning
		// the old list.
		cache.evict(REGION, MessageFormat.format(view_def_key, id));
	}

	/* 查询字段定义 */
	public List<SearchColumnDefEntity> getSearchColDefsByQueryId(String id) {
		CacheChannel cache = J2Cache.getChannel();
		return (List<SearchColumnDefEntity>) cache.get(REGION, MessageFormat.format(search_def_key, id))
				.getValue();
	}

	public void setSearchColDefsByQueryId(String id,
			List<SearchColumnDefEntity> list) {
		CacheChannel cache = J2Cache.getChannel();
		cache.set(REGION, MessageFormat.format(search_def_key, id), list);
	}

	public void delSearchColDefsByQdId(String id) {
		CacheChannel cache = J2Cache.getChannel();
		cache.evict(REGION, MessageFormat.format(search_def_key, id));
	}

	/* 查询动态脚本定义 */
	public QueryScriptDefEntity getScriptDefByQueryDefId(String id) {
		CacheChannel cache = J2Cache.getChannel();
		return (QueryScriptDefEntity) cache.get(REGION, MessageFormat.format(script_def_key, id))
				.getValue();
	}

	public void setScriptDefByQueryDefId(String queryDefId,
			QueryScriptDefEntity bean) {
		CacheChannel cache = J2Cache.getChannel();
		cache.set(REGION,
				MessageFormat.format(script_def_key, queryDefId), bean);
	}

	public void delScriptDefByQueryDefId(String queryDefId) {
		CacheChannel cache = J2Cache.getChannel();
		cache.evict(REGION, MessageFormat.format(script_def_key, queryDefId));
	}

	/* 查询定义 */
	public QueryDefEntity findQueryDefByCode(String code) {
		CacheChannel cache = J2Cache.getChannel();
		return (QueryDefEntity) cache.get(REGION, MessageFormat.format(queryDef_code_key, code))
				.getValue();
	}

	public void setQueryDef(QueryDefEntity bean) {
		CacheChannel cache = J2Cache.getChannel();
		// The same bean goes under both the code key and the id key, so a lookup by either one
		// finds it.
		cache.set(REGION,
				MessageFormat.format(queryDef_code_key, bean.getCode()), bean);
		cache.set(REGION, MessageFormat.format(queryDef_id_key, bean.getId()), bean);
	}

	public void delQueryDef(QueryDefEntity bean) {
		CacheChannel cache = J2Cache.getChannel();
		// Eviction uses the bean's current code and id, so the bean must still hold the values it
		// was cached under. Otherwise the old entries stay in the cache.
		cache.evict(REGION,
				MessageFormat.format(queryDef_code_key, bean.getCode()));
		cache.evict(REGION, MessageFormat.format(queryDef_id_key, bean.getId()));

	}

}
