/*
 * Caches, per data model id, its field definition list and its data event in one J2Cache region,
 * under keys built by filling the id into a key pattern. Every method fetches the channel from
 * J2Cache on each call, so the bean holds no channel of its own. Callers fill the cache with the
 * set methods and clear both entries of a model together through delByDmid.
 */
package com.rensaTo.dataModel.cache;

import com.rensaTo.dataModel.model.DataEventEntity;
import com.rensaTo.dataModel.model.DataModelFieldDefEntity;

import java.text.MessageFormat;
import java.util.List;

import net.oschina.j2cache.CacheChannel;
import net.oschina.j2cache.J2Cache;

import org.springframework.stereotype.Component;

@Component("dataModelCache")
public class DataModelCache {
	
	protected static final String REGION = "dataModel";
	
	/**
	 * Filled in by MessageFormat, so id "42" gives the key FIELDS:DMID:42, and a null id is
	 * formatted as the text null.
	 */
	private static final String fields_dmid_key="FIELDS:DMID:{0}";

	private static final String event_dmid_key = "EVENT:DMID:{0}";
 
	public List<DataModelFieldDefEntity> loadFieldsByDmid(String id){
		CacheChannel cache = J2Cache.getChannel();
		return (List<DataModelFieldDefEntity>)cache.get(REGION, MessageFormat.format(fields_dmid_key,id)).getValue(); 
	}
	
	public void setFieldsByDmid(String id,List<DataModelFieldDefEntity> fields){
		CacheChannel cache = J2Cache.getChannel();
		cache.set(REGION, MessageFormat.format(fields_dmid_key,id),fields); 
	}
	
	public void delFieldsByDmid(String id){
		CacheChannel cache = J2Cache.getChannel();
		cache.evict(REGION, MessageFormat.format(fields_dmid_key,id)); 
	}
	
	public DataEventEntity findDataEventByDmid(String dmId){
		CacheChannel cache = J2Cache.getChannel();
		return (DataEventEntity)cache.get(REGION, MessageFormat.format(event_dmid_key,dmId)).getValue(); 
	}
	public void setDataEventByDmid(String dmId,DataEventEntity dataEvent){
		CacheChannel cache = J2Cache.getChannel();
		cache.set(REGION, MessageFormat.format(event_dmid_key,dmId),dataEvent); 
	}
	public void delDataEventByDmid(String dmId){
		CacheChannel cache = J2Cache.getChannel();
		cache.evict(REGION,  MessageFormat.format(event_dmid_key,dmId)); 
	}
	
	public void delByDmid(String id){
		delFieldsByDmid(id);
		delDataEventByDmid(id);
	}
}
