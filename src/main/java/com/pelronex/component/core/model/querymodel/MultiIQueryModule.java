/*
 * Adds SQL kept per tab id to the query-model contract. Each tab holds either one statement or a
 * paged query together with its count statement.
 */
package com.pelronex.component.core.model.querymodel;

import java.util.List;
import java.util.Map;

public interface MultiIQueryModule extends IQueryModule {
	/**
	 * 查询语句
	 */
	Map<String, List<String>> getMultiQuerySql();

	public void addSql(String tabId, String sql);

	public void addPagedSql(String tabId, String sqlQuery, String sqlCount);

	/**
	 * 获取总记录数的查询语句
	 */
	public String getSqlCount(String tabId);

	/**
	 * 查询含分页查询语句
	 */
	public String getSqlQuery(String tabId);

}
