/*
 * Checks that QueryModel renders its query and count SQL as FreeMarker templates over its
 * parameter map when the template flag is set, and returns them untouched otherwise.
 */
package com.pelronex.component.core.model;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class QueryModelTest {

	/**
	 * FreeMarker's has_content is false for a missing, null or empty value, so the name clause
	 * appears only for a non-empty name.
	 */
	private static final String SQL = "select * from t where 1=1<#if name?has_content> and name = :name</#if>";

	private QueryModel model(boolean template, String name) {
		QueryModel queryModel = new QueryModel();
		queryModel.setSqlTemplate(template);
		queryModel.setQuerySql(SQL);
		queryModel.setCountSql("select count(*) from t<#if name?has_content> where name = :name</#if>");
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		queryModel.addKeyValueMap(params);
		return queryModel;
	}

	@Test
	public void templateConditionKeptWhenFieldHasValue() {
		QueryModel queryModel = model(true, "abc");
		assertEquals("select * from t where 1=1 and name = :name", queryModel.getExecuteQuerySql());
		assertEquals("select count(*) from t where name = :name", queryModel.getCountExecuteQuerySql());
	}

	@Test
	public void templateConditionDroppedWhenFieldEmpty() {
		assertEquals("select * from t where 1=1", model(true, "").getExecuteQuerySql());
		assertEquals("select count(*) from t", model(true, null).getCountExecuteQuerySql());
	}

	@Test
	public void plainSqlComesBackAsGiven() {
		QueryModel queryModel = model(false, "abc");
		// With the flag off, the <#if> markup stays in the returned text.
		assertEquals(SQL, queryModel.getExecuteQuerySql());
	}
}
