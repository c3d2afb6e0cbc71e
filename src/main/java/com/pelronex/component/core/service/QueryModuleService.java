/*
 * Runs query-module definitions through QueryModuleDao in one of three ways: as a native SQL
 * template with named parameters, as a paged query with a separate count statement, or as a stored
 * procedure call. Modules with several statements are served by writing the chosen statement into
 * the module's querySql and then calling the single-query path, so the module object is changed as
 * a side effect. Before querying, initializes can fill empty parameter-code entries with lists
 * built by Spring beans whose names match the code keys.
 */
package com.pelronex.component.core.service;

import com.pelronex.component.core.dao.querymodel.IQueryParamerCodeDao;
import com.pelronex.component.core.model.PagedList;
import com.pelronex.component.core.model.QueryModel;
import com.pelronex.component.core.model.querymodel.IQueryModule;
import com.pelronex.component.core.model.querymodel.MultiIQueryModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public abstract class QueryModuleService {

	private static Logger log = LoggerFactory.getLogger(QueryModuleService.class);
	/**
	 * Used only by initializes, to look up beans whose names equal the keys of the module's
	 * parameter-code map.
	 */
	@Autowired
	protected ApplicationContext appContext;
	@Autowired
	protected QueryModuleDao commBaseDao;

	public QueryModuleService() {
	}

	public List getResult(IQueryModule queryModule) {
		// Procedure modules skip the template path entirely; querySql is then handed to the DAO as
		// the procedure call, together with getProcedureParams.
		if (queryModule.isProcedure()) {
			return queryProcedure(queryModule);
		}

		QueryModel queryModel = new QueryModel();
		queryModel.setSqlTemplate(true);
		queryModel.setNativeSql(true);
		queryModel.setQuerySql(queryModule.getQuerySql());
		queryModel.addKeyValueMap(queryModule.getQueryParamers());
		return commBaseDao.getList(queryModel);
	}

	private List queryProcedure(IQueryModule queryModule) {
		return commBaseDao.queryProcedure(queryModule.getQuerySql(), queryModule.getProcedureParams());
	}

	/**
	 * This overload has no isProcedure check, so every module takes the template path, with its
	 * count SQL attached.
	 */
	public PagedList getResult(IQueryModule queryModule, PagedList pagedList) {
		QueryModel queryModel = new QueryModel();
		queryModel.setSqlTemplate(true);
		queryModel.setNativeSql(true);
		queryModel.setQuerySql(queryModule.getQuerySql());
		queryModel.setCountSql(queryModule.getQueryCountSql());
		queryModel.addKeyValueMap(queryModule.getQueryParamers());
		return commBaseDao.getPagedList(pagedList, queryModel);
	}

	/**
	 * 此方法给IQueryModule的setQueryParamers设置值时,自动格式化queryParamerCodes中的值.
	 * <p>如果查询参数中有需要前端页面不显示,但是在查询模块中要引用的参数,则可在这个参数中进行提前格式化处理</p> <p>
	 * 本方法引入依赖 <b>{@link IQueryParamerCodeDao}</b> 接口</p>
	 * 
	 * @param iQueryModule
	 */
	public void initializes(IQueryModule iQueryModule) {
		// Parameters are copied into a fresh HashMap before the original is cleared; doing these
		// steps the other way round would lose every value. The module then holds the copy, and
		// that copy is also what the code-loading beans receive.
		Map queryParamers = iQueryModule.getQueryParamers();
		Map copyQueryParamers = new HashMap();
		copyQueryParamers.putAll(queryParamers);
		queryParamers.clear();
		iQueryModule.setQueryParamers(copyQueryParamers);
		Map queryParamerCodes = iQueryModule.getQueryParamerCodes();
		Map copyQueryParamerCodes = new HashMap();
		copyQueryParamerCodes.putAll(queryParamerCodes);
		// The loop walks the original code map's keys but writes only into the copy, so adding
		// lists never changes the set being iterated.
		Set codes = queryParamerCodes.keySet();
		String code;
		for (Iterator iterator = codes.iterator(); iterator.hasNext(); ) {
			code = (String) iterator.next();
			// 如果不包含, 则不进行处理
			if (!appContext.containsBean(code)) {
				log.warn("上下问环境不包含代码查询服务定义:" + code);
				continue;
			}
			// 如果loader为空, 则必须设置一个
			if (queryParamerCodes.get(code) == null) {
				if (appContext.containsBean(code)) {
					Object object = appContext.getBean(code);
					if (object instanceof IQueryParamerCodeDao) {
						IQueryParamerCodeDao queryParamerCodeDao = (IQueryParamerCodeDao) object;
						List queryParamerCode = queryParamerCodeDao.getQueryParamerCode(copyQueryParamers);
						copyQueryParamerCodes.put(code, queryParamerCode);
					}
				}
			}
		}
		// The original code map is cleared only after iteration ends, and the filled copy then
		// replaces it on the module.
		queryParamerCodes.clear();
		iQueryModule.setQueryParamerCodes(copyQueryParamerCodes);
	}

	/**
	 * 获取全部sql语句的查询结果
	 *
	 * @param queryModule
	 * @return
	 */
	public Map<String, List> getMultiResult(MultiIQueryModule queryModule) {
		Map<String, List> map = new HashMap<String, List>();
		// Each flag's SQL overwrites the module's querySql before getResult reads it, so after the
		// loop the module holds the statement of whichever flag the HashMap iteration reached
		// last.
		Set<String> queryFlags = queryModule.getMultiQuerySql().keySet();
		for (String queryFlag : queryFlags) {
			String sqlQuery = queryModule.getSqlQuery(queryFlag);
			queryModule.setQuerySql(sqlQuery);
			List list = getResult(queryModule);
			map.put(queryFlag, list);
		}

		return map;
	}

	/**
	 * 根据查询语句标识返回结果
	 *
	 * @param queryModule
	 * @param queryFlag
	 * @return
	 */
	public List getMultiResult(MultiIQueryModule queryModule, String queryFlag) {
		String sqlQuery = queryModule.getSqlQuery(queryFlag);
		queryModule.setQuerySql(sqlQuery);
		return getResult(queryModule);
	}

	/**
	 * 根据查询语句标识返回结果(分页)
	 *
	 * @param queryModule
	 * @param queryFlag
	 * @return
	 */
	public PagedList getMultiResult(MultiIQueryModule queryModule, String queryFlag, PagedList pagedList) {
		String sqlQuery = queryModule.getSqlQuery(queryFlag);
		queryModule.setQuerySql(sqlQuery);
		// The count statement for the same flag must be set as well, since the paged getResult
		// reads getQueryCountSql.
		queryModule.setQueryCountSql(queryModule.getSqlCount(queryFlag));
		return getResult(queryModule, pagedList);
	}

	/**
	 * 根据多个查询语句标识，返回多个查询结果
	 *
	 * @param queryModule
	 * @param queryFlags
	 * @return
	 */
	public Map<String, List> getMultiResult(MultiIQueryModule queryModule, String... queryFlags) {
		Map<String, List> map = new HashMap<String, List>();
		// Results are keyed by flag; a flag repeated in the arguments runs twice, and the later
		// list replaces the earlier one. With no flags the map is empty.
		for (String queryFlag : queryFlags) {
			String sqlQuery = queryModule.getSqlQuery(queryFlag);
			queryModule.setQuerySql(sqlQuery);
			List list = getResult(queryModule);
			map.put(queryFlag, list);
		}
		return map;
	}
}
