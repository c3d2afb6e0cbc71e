/*
 * Keeps per-tab SQL in a map from tab id to a list, where position 0 is the query and the optional
 * position 1 is the count SQL. addSql and addPagedSql replace any earlier entry for the tab.
 * getSqlQuery and getSqlCount read by position and fall back to an empty string.
 */
package com.pelronex.component.core.model.querymodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiQueryModule extends SingleQueryModule implements
		MultiIQueryModule {
	/**
	 * 查询语句
	 */
	private Map<String, List<String>> multiQuerySql = new HashMap<String, List<String>>();

	@Override
	public Map<String, List<String>> getMultiQuerySql() {

		return multiQuerySql;
	}

	/**
	 * Replaces the whole map, and a null here makes the later add and get calls throw
	 * NullPointerException.
	 */
	public void setMultiQuerySql(Map<String, List<String>> multiQuerySql) {
		this.multiQuerySql = multiQuerySql;
	}

	public void addSql(String tabId, String sql) {
		List<String> list = new ArrayList<String>();
		list.add(sql);
		multiQuerySql.put(tabId, list);
	}

	public void addPagedSql(String tabId, String sqlQuery, String sqlCount) {
		List<String> list = new ArrayList<String>();
		list.add(sqlQuery);
		list.add(sqlCount);
		multiQuerySql.put(tabId, list);
	}

	/**
	 * 查询含分页查询语句
	 */
	public String getSqlQuery(String tabId) {
		if (multiQuerySql.containsKey(tabId))
			return multiQuerySql.get(tabId).size() > 0 ? multiQuerySql
					.get(tabId).get(0) : "";
		else
			return "";

	}

	/**
	 * 获取总记录数的查询语句
	 */
	public String getSqlCount(String tabId) {
		// A tab registered through addSql has one element, so this returns "" for it; an unknown
		// tab also returns "" rather than null.
		if (multiQuerySql.containsKey(tabId))
			return multiQuerySql.get(tabId).size() > 1 ? multiQuerySql.get(
					tabId).get(1) : "";
		else
			return "";
	}

}
