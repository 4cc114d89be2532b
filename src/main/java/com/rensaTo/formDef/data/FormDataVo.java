/*
 * Carries submitted form data as three lists of table records: main tables, sub tables, and a
 * mixed datas list that the save code sorts into the other two.
 */
package com.rensaTo.formDef.data;

import java.util.ArrayList;
import java.util.List;

public class FormDataVo {

	private List<FormTableData> main = new ArrayList<FormTableData>();
	private List<FormTableData> subs = new ArrayList<FormTableData>();
	/**
	 * Starts null, unlike main and subs, so every reader must null-check it.
	 */
	private List<FormTableData> datas;
	
	public void addToMain(FormTableData table) {
		this.main.add(table);
	}
	
	public void addToSubs(FormTableData table) {
		this.subs.add(table);
	}
	
	public List<FormTableData> getMain() {
		return main;
	}
	public void setMain(List<FormTableData> main) {
		this.main = main;
	}
	public List<FormTableData> getSubs() {
		return subs;
	}
	public void setSubs(List<FormTableData> subs) {
		this.subs = subs;
	}
	public List<FormTableData> getDatas() {
		return datas;
	}
	public void setDatas(List<FormTableData> datas) {
		this.datas = datas;
	}
}
