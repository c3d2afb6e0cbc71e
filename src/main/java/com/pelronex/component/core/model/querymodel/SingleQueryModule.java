/*
 * Base query model that stores the module id, query and count SQL, a TreeMap of string parameters,
 * per-field code lists and procedure parameters. Two accessor pairs (sqlQuery/querySql and
 * sqlCount/queryCountSql) read and write the same two fields. getPrepareQueryParams hands out a
 * fresh HashMap copy of the parameters.
 */
package com.pelronex.component.core.model.querymodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class SingleQueryModule implements IQueryModule {

	protected String moduleId;// 模块编号

	protected String sqlQuery;// 查询sql(支持分页)

	protected String sqlCount;// 获取总记录数的查询语句

	protected Map<String, List> queryParamerCodes = new HashMap<String, List>();// 页面各下拉字段
	public List procedureParams = new ArrayList();

	public List getProcedureParams() {
		return procedureParams;
	}

	public void setProcedureParams(List procedureParams) {
		this.procedureParams = procedureParams;
	}

	public SingleQueryModule() {
	}

	@Override
	public String getModuleId() {
		return this.moduleId;
	}

	@Override
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	@Override
	// 将传入的参数合并到查询参数中
	public void prepareQueryParams(Map<String, String> map) {
		// A null map does nothing. Existing keys are overwritten and no key is removed, so {a=1}
		// merged with {a=2,b=3} gives {a=2,b=3}.
		if (map == null) {
			return;
		}
		for (String key : map.keySet()) {
			queryParamers.put(key, map.get(key));
		}
	}

	@Override
	// 返回查询参数的字符串副本
	public Map<String, String> getPrepareQueryParams() {
		// Callers may change the returned copy without touching queryParamers. The key order of
		// the TreeMap is not kept.
		Map<String, String> ret = new HashMap<String, String>();
		for (String key : queryParamers.keySet()) {
			ret.put(key, queryParamers.get(key) == null ? null :queryParamers.get(key).toString());
		}
		return ret;
	}

	@Override
	public Map<String, List> getQueryParamerCodes() {
		return queryParamerCodes;
	}

	@Override
	public void setQueryParamerCodes(Map<String, List> queryParamerCodes) {
		this.queryParamerCodes = queryParamerCodes;
	}

	// 设置模块的查询参数(查询模块的FORM)
	protected Map<String, String> queryParamers = new TreeMap<String, String>();

	@Override
	public Map<String, String> getQueryParamers() {
		return queryParamers;
	}

	@Override
	public void setQueryParamers(Map<String, String> queryParams) {
		this.queryParamers = queryParams;
	}
	/**
	 * @return the sqlCount
	 */
	public String getSqlCount() {
		return sqlCount;
	}

	/**
	 * @param sqlCount
	 *            the sqlCount to set
	 */
	public void setSqlCount(String sqlCount) {
		this.sqlCount = sqlCount;
	}

	/**
	 * @return the sqlQuery
	 */
	public String getSqlQuery() {
		return sqlQuery;
	}

	/**
	 * @param sqlQuery
	 *            the sqlQuery to set
	 */
	public void setSqlQuery(String sqlQuery) {
		this.sqlQuery = sqlQuery;
	}

	@Override
	public void setQueryCountSql(String sqlCount) {
		this.sqlCount = sqlCount;
	}

	@Override
	public void setQuerySql(String sqlQuery) {
		this.sqlQuery = sqlQuery;
	}

	@Override
	public String getQuerySql() {
		return sqlQuery;
	}

	@Override
	public String getQueryCountSql() {
		return sqlCount;
	}

	@Override
	public void setQueryParam(String name, String value) {
		// With the default TreeMap, a null name throws NullPointerException.
		queryParamers.put(name, value);
	}

	// 不含select的查询语句视为存储过程
	@Override
	public boolean isProcedure() {
		// This is a case-insensitive substring test. "SELECT * FROM t" gives false, "{call p(?)}"
		// gives true, and a null query gives false.
		if (sqlQuery != null && sqlQuery.toLowerCase().contains("select"))
			return false;
		else if (sqlQuery != null
				&& !sqlQuery.toLowerCase().contains("select")) {
			return true;
		}else {
			return false;
		}
	}

}
