/*
 * Contract for a query model that holds a module id, a query SQL and its count SQL, named string
 * parameters, per-field code lists and procedure parameters. Callers fill parameters through
 * setQueryParam or prepareQueryParams and read a copy back through getPrepareQueryParams.
 * isProcedure tells whether the query SQL is treated as a stored procedure call.
 */
package com.pelronex.component.core.model.querymodel;

import java.util.List;
import java.util.Map;

public interface IQueryModule {

	public abstract String getModuleId();

	public abstract void setModuleId(String moduleId);

	public abstract String getQuerySql();

	public abstract void setQuerySql(String sqlQuery);

	public abstract String getQueryCountSql();

	public abstract void setQueryCountSql(String sqlCount);

	public abstract Map<String, String> getQueryParamers();

	public List getProcedureParams();

	public void setProcedureParams(List procedureParams);

	public abstract void setQueryParamers(Map<String, String> queryParamers);

	public abstract Map<String, List> getQueryParamerCodes();

	public abstract void setQueryParamerCodes(
			Map<String, List> queryParamerCodes);

	public abstract void setQueryParam(String name, String value);

	// 将传入的参数合并到查询参数中
	public abstract void prepareQueryParams(Map<String, String> obj);

	// 返回查询参数的字符串副本
	public abstract Map<String, String> getPrepareQueryParams();

	public boolean isProcedure();

}
