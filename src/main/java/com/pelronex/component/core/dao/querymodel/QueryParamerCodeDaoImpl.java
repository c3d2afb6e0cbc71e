/*
 * Runs a shared code query whose SQL, count SQL, native-SQL flag and accepted parameter names all
 * come from subclasses. Both public methods build a fresh QueryModel marked as a SQL template,
 * keep only the caller's parameters that getCodeQueryParmaNames lists, and hand the model to the
 * inherited getList or getPagedList. The paged form also sets the count SQL.
 */
package com.pelronex.component.core.dao.querymodel;

import com.pelronex.component.core.dao.hibernate.genericdao.entity.BaseEntity;
import com.pelronex.component.core.dao.hibernate.genericdao.impl.HibernateBaseQueryDAOImpl;
import com.pelronex.component.core.model.PagedList;
import com.pelronex.component.core.model.QueryModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此Dao主要用来处理一些公共代码的查询
 */
public abstract class QueryParamerCodeDaoImpl extends HibernateBaseQueryDAOImpl<BaseEntity> implements IQueryParamerCodeDao {

	@SuppressWarnings("rawtypes")
	@Override
	public List getQueryParamerCode(Map<String,String> params) {
		QueryModel queryModel = new QueryModel();
		queryModel.setNativeSql(this.isNativeSql());
		queryModel.setSqlTemplate(true);
		//设置查询条件
		Map<String,String> codeParams = this.getCodeQueryParamers(params);
		queryModel.addKeyValueMap(codeParams);
		//设置公共查询语句
		queryModel.setQuerySql(this.getCodeQuerySql());
		return this.getList(queryModel);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public PagedList getQueryParamerCode(Map<String, String> params, PagedList pagedList) {
		QueryModel queryModel = new QueryModel();
		queryModel.setNativeSql(this.isNativeSql());
		queryModel.setSqlTemplate(true);
		//设置查询条件
		Map<String,String> codeParams = this.getCodeQueryParamers(params);
		queryModel.addKeyValueMap(codeParams);
		
		//设置公共查询语句
		queryModel.setQuerySql(this.getCodeQuerySql());
		// Only the paged form sets count SQL, which getPagedList receives together with the page;
		// the list form leaves it unset.
		queryModel.setCountSql(this.getCountQuerySql());
		return this.getPagedList(pagedList, queryModel);
	}
	/**
	 * 获取查询语句中所需要的参数
	 * @param allParams
	 * @return
	 */
	private Map<String,String> getCodeQueryParamers(Map<String,String> allParams){
		Map<String,String> codeParams = new HashMap<String,String>();
		// Keys that getCodeQueryParmaNames does not name are dropped before they reach the
		// template, e.g. {type:A, page:2} with names [type] yields {type:A}. A null allParams
		// throws NullPointerException here.
		for(String key: allParams.keySet()){
			if(this.getCodeQueryParmaNames().contains(key)){
				codeParams.put(key, allParams.get(key));
			}
		}
		return codeParams;
	}

	
	/**
	 * 返回相应的参数，才能生成对应的查询SQL
	 * @return
	 */
	public abstract List<String> getCodeQueryParmaNames();
	
	/**
	 * 返回相应的查询SQL语句
	 * @return
	 */
	public abstract String getCodeQuerySql();
	
	/**
	 * 返回相应的Count的查询Sql
	 * @return
	 */
	public abstract String getCountQuerySql();
	
	/**
	 * 返回该查询是否使用的是Native的SQL查询
	 * @return
	 */
	public abstract boolean isNativeSql();
}
