/*
 * Holds a query, its count query, flags for native SQL and for templating, and a map of named
 * parameters. When sqlTemplate is set, each execute getter renders its statement as a FreeMarker
 * template over that map, so blocks such as <#if x?has_content> are resolved first; otherwise the
 * statement is returned unchanged. The same map serves as template data and, through
 * getExecuteQueryParamer, as the bind parameters.
 */
package com.pelronex.component.core.model;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.Template;

/**
 * 查询模型: 查询语句, 汇总语句及其参数
 * <p>sqlTemplate为true时, 查询语句作为FreeMarker模板按参数生成, 命名参数(:name)保留给DAO绑定</p>
 * 
 */
public class QueryModel {

	/**
	 * A single static configuration serves every render in every instance.
	 */
	private static final Configuration TEMPLATE_CONFIG = new Configuration(Configuration.VERSION_2_3_32);

	private String querySql;// 查询语句

	private String countSql;// 汇总语句

	private boolean nativeSql;// 是否为原生SQL

	private boolean sqlTemplate;// 是否为SQL模板

	private Map<String, Object> keyValueMap = new HashMap<String, Object>();// 查询参数

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public void setCountSql(String countSql) {
		this.countSql = countSql;
	}

	public boolean isNativeSql() {
		return nativeSql;
	}

	public void setNativeSql(boolean nativeSql) {
		this.nativeSql = nativeSql;
	}

	public boolean isSqlTemplate() {
		return sqlTemplate;
	}

	public void setSqlTemplate(boolean sqlTemplate) {
		this.sqlTemplate = sqlTemplate;
	}

	public Map<String, Object> getKeyValueMap() {
		return keyValueMap;
	}

	public void addKeyValueMap(Map<String, String> map) {
		// Later values overwrite earlier ones, so adding the same key twice keeps the last value.
		keyValueMap.putAll(map);
	}

	/**
	 * 执行的查询语句
	 */
	public String getExecuteQuerySql() {
		return sqlTemplate ? render(querySql) : querySql;
	}

	/**
	 * 执行的汇总语句
	 */
	public String getCountExecuteQuerySql() {
		return sqlTemplate ? render(countSql) : countSql;
	}

	/**
	 * 非模板语句绑定的参数
	 */
	public Map<String, Object> getExecuteQueryParamer() {
		return keyValueMap;
	}

	/**
	 * 按查询参数生成模板语句
	 */
	private String render(String sql) {
		try {
			StringWriter writer = new StringWriter();
			// A new Template is parsed on each call, so every getter call re-renders from the
			// map's current contents.
			new Template("sql", new StringReader(sql), TEMPLATE_CONFIG).process(keyValueMap, writer);
			return writer.toString();
		} catch (Exception e) {
			// Template syntax or evaluation errors come back unchecked, with the raw SQL in the
			// message.
			throw new RuntimeException("SQL模板解析失败:" + sql, e);
		}
	}

}
