package com.pelronex.component.core.dao.hibernate.genericdao;

import com.pelronex.component.core.dao.hibernate.genericdao.impl.ProcedureParams;
import com.pelronex.component.core.model.PagedList;
import com.pelronex.component.core.model.QueryModel;

import java.util.List;
import java.util.Map;

/**
 * 基础查询DAO (QueryDao)
 * 
 *
 */
public interface BaseQueryDao extends BaseDao {
	
	
	/**
	 * 执行存储过程 多个输出到多个输出参数
	 * 
	 * 例子：
	 * 
	 * List<ProcedureParams>  list = new ArrayList<ProcedureParams>();
	 *	
	 *	list.add(new ProcedureParams(ProcedureParams.OUT_PARAMS,"P_RESULT",Types.CHAR));
	 *	list.add(new ProcedureParams(ProcedureParams.OUT_PARAMS,"P_RETURN",Types.INTEGER));
	 *	
	 *	Map<String,Object> map = queryOutParamsProcedure("P_TEST",Arrays.asList("ddddd"),list);
	 *	System.out.println(map.get("P_RESULT"));
	 *	System.out.println(map.get("P_RETURN"));
	 * 
	 * 
	 * @param procedureName 存储过程包名
	 * @param inParams  输入参数
	 * @param outParams 输出参数明细
	 * @return Map 返回输出的参数 key为出参名称 value为出参值
	 */
	public Map<String,Object> queryOutParamsProcedure(String procedureName,List inParams,List<ProcedureParams> outParams);
	
	/**
	 * 根据hql查询列表 
	 * 
	 * @param hql hql语句
	 * @param values 数量可变的参数,按顺序绑定.
	 * @return List
	 */
	List queryHql(String hql, Object... values);
	
	/**
	 * 根据hql查询列表.
	 * 
	 * @param hql hql语句
	 * @param start
	 * @param resultCount
	 * @param values 数量可变的参数,按顺序绑定.
	 * @return List
	 */
	List queryHql(String hql, int start, int resultCount,
			Object... values);  
	
  /**
   *根据sql查询列表
   * @param sql sql语句
   * @param values 数量可变的参数,按顺序绑定.
   * @return List
   */
  List querySql(String sql,Object...values);
  
  /**
   * 根据图SQL返回特定实体
   * 
   * @param sql
   * @param entityClass
   * @param values
   * @return
   */
  List querySql(String sql, Class entityClass, Object...values);
  
  /**
   * 查询SQL值
   * 
   * @param sql
   * @param values
   * @return
   */
  Object querySqlSingleValue(String sql,Object...values);
  
  /**
   * 根据sql查询列表
   * @param sql
   * @param values
   * @return
   */
  List querySql(String sql,int start,int resultCount,Object...values);
  
  /**
   * 执行hql,bulk update和delete. 
   * @param hql
   * @param values
   * @return 返回执行成功的记录数
   */
  int executeHql(String hql,Object... values);
  
  /**
   * 执行sql,bulk update或delete
   * @param sql
   * @param values
   * @return 返回执行成功的记录数
   */
  Object executeSql(String sql, Object... values);
  
  
  /**
   *构造hql返回分页list
   * @param hqlCount
   * @param hqlList
   * @param firstResult
   * @param maxResults
   * @return
   */
  PagedList getPagedListHql(String hqlCount,String hqlList,int firstResult,int maxResults);
  
  /**
   * 构造分页实体
   * 
   * @param hqlCount
   * @param hql
   * @param pagedList
   * @return
   */
  public PagedList getPagedList(String hqlCount,String hql,PagedList pagedList);
  
  /**
   * 根据查询模型返存储过程调用
   * @param pagedList
   * @param queryModel
   * @return
   * @throws Exception
   */
  public PagedList getPagedList(PagedList pagedList,QueryModel queryModel) throws Exception;
  
  /**
   * 自定义sql返回分页list
   * 
   * @param countSql
   * @param querySql
   * @param pagedList
   * @return
   */
  PagedList getPagedListSql(String countSql,String querySql,PagedList pagedList);
  
  /**
   * 列表查找
   * @param queryModel
   * @return
   * @throws Exception
   */
  List getList(QueryModel queryModel) throws Exception;

}
