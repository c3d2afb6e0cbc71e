/*
 * Supplies a native-SQL department code query and its matching count query, both filtered by an
 * optional deptName parameter, by overriding the hooks of QueryParamerCodeDaoImpl.
 */
package com.pelronex.component.core.example;

import com.pelronex.component.core.dao.querymodel.QueryParamerCodeDaoImpl;

import java.util.Arrays;
import java.util.List;

/**
 * 部门代码查询
 */
public class DeptCodeDao extends QueryParamerCodeDaoImpl {

	@Override
	public List<String> getCodeQueryParmaNames() {
		return Arrays.asList("deptName");
	}

	@Override
	public String getCodeQuerySql() {
		// The filter is a FreeMarker block, so an empty or absent deptName drops it and every dept
		// row is returned; the count query below repeats the same block so its total matches.
		return "select id, name from dept where 1=1<#if deptName?has_content> and name = :deptName</#if> order by id";
	}

	@Override
	public String getCountQuerySql() {
		return "select count(*) from dept where 1=1<#if deptName?has_content> and name = :deptName</#if>";
	}

	@Override
	public boolean isNativeSql() {
		return true;
	}
}
