/*
 * Runs HQL, native SQL and stored procedures through Spring's HibernateTemplate, mostly inside
 * HibernateCallback blocks that receive the current Hibernate Session. Positional parameters from
 * varargs are bound by index. Named parameters from maps are bound by name. Results come back as
 * lists, single values, update counts or PagedList pages. The paging methods copy the request's
 * start, limit, option and page into a new PagedList, then either reuse its row count or run a
 * count query, move an out-of-range start to the last page and fetch one page. Procedure calls
 * build a JDBC call string, register output parameters after the inputs and collect the outputs
 * into a map keyed by parameter name.
 */
package com.pelronex.component.core.dao.hibernate.genericdao.impl;

import com.pelronex.component.core.dao.hibernate.genericdao.BaseQueryDao;
import com.pelronex.component.core.dao.hibernate.genericdao.entity.IEntity;
import com.pelronex.component.core.model.PagedList;
import com.pelronex.component.core.model.QueryModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.transform.Transformers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 请注意，也许此类根本没必要使用泛型。
 *
 * 增加支持SQL执行，查询，包括存储过程调用 执行SQL Hql查询。
 */
public abstract class HibernateBaseQueryDAOImpl<E extends IEntity> extends HibernateDaoSupport implements BaseQueryDao {

    private static Logger log = LoggerFactory.getLogger(HibernateBaseQueryDAOImpl.class);
    /**
     * Entity type read from the subclass's generic superclass in the constructor. It stays null
     * when the direct superclass is not parameterized.
     */
    protected Class entityClass;

    /**
     * Spring autowires the SessionFactory bean through this setter, which hands it to the
     * inherited setSessionFactory; that builds the HibernateTemplate every method here uses.
     */
    @Autowired
    public void setSessionFactoryMy(SessionFactory sessionFactory) {
        super.setSessionFactory(sessionFactory);
    }

    /**
     * For a subclass declared as FooDao extends HibernateBaseQueryDAOImpl<Foo>,
     * getGenericSuperclass is parameterized and entityClass becomes Foo; a subclass of FooDao sees
     * a plain class there and leaves it null.
     */
    public HibernateBaseQueryDAOImpl() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            entityClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
    }

    /**
     * saveOrUpdate inserts a transient instance or updates a detached one; the same instance is
     * returned, so the caller sees any identifier Hibernate assigned to it.
     */
    public Object saveEntity(Object entity) {
        this.getHibernateTemplate().saveOrUpdate(entity);
        return entity;
    }

    public void delete(Object entity) {
        this.getHibernateTemplate().delete(entity);
    }

    /**
     * HibernateTemplate.get hits the database and returns null when no row has this id; the id
     * must match a String-typed identifier.
     */
    public <T> T getEntity(Class<T> clazz, String id) {
        return (T) this.getHibernateTemplate().get(clazz, id);
    }

    /**
     * Unlike getEntity, load may return an uninitialized proxy and fails only when a missing row
     * is first accessed.
     */
    public <T> T loadEntity(Class<T> clazz, String id) {
        return (T) this.getHibernateTemplate().load(clazz, id);
    }

    /**
     * HibernateTemplate.find binds the varargs in order to the ? placeholders of the HQL.
     */
    @Override
    public List queryHql(final String hql, final Object... params) {

        return this.getHibernateTemplate().find(hql, params);

    }

    @Override
    public List queryHql(final String hql, final int start, final int resultCount, final Object... params) {
        // executeFind casts the callback's return value to List, so the callback must return a
        // list.
        return getHibernateTemplate().executeFind(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();
                Query query = session.createQuery(hql);
                // Values are bound by zero-based position, left to right over the ? placeholders;
                // an empty varargs array binds nothing.
                for (int i = 0; i < params.length; i++) {
                    query.setParameter(i, params[i]);
                }

                // start is a zero-based row offset, so start 20 with resultCount 10 returns the
                // 21st to 30th rows.
                query.setFirstResult(start).setMaxResults(resultCount);
                // The logged time spans only query creation and binding, since list() runs after
                // the log line.
                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + hql + " 时间:" + (endTime - startTime) + "毫秒");

                return query.list();
            }
        });
    }

    @Override
    public List querySql(final String sql, final Object... params) {
        return getHibernateTemplate().executeFind(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();
                // Native SQL results come back per row as Object[] when several columns are
                // selected and as a single object for one column; the single-value helpers below
                // handle both shapes.
                SQLQuery query = session.createSQLQuery(sql);

                for (int i = 0; i < params.length; i++) {
                    query.setParameter(i, params[i]);
                }
                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + sql + " 时间:" + (endTime - startTime) + "毫秒");
                return query.list();
            }
        });
    }

    @Override
    public List querySql(final String sql, final Class entityClass, final Object... params) {
        return getHibernateTemplate().executeFind(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();
                SQLQuery query = session.createSQLQuery(sql);
                // addEntity makes each row an instance of the given class; this parameter shadows
                // the entityClass field.
                query.addEntity(entityClass);

                for (int i = 0; i < params.length; i++) {
                    query.setParameter(i, params[i]);
                }

                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + sql + " 时间:" + (endTime - startTime) + "毫秒");
                return query.list();
            }
        });
    }

    public List querySql(final String sql, final Map<String, Object> params) {
        return getHibernateTemplate().executeFind(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();
                SQLQuery query = session.createSQLQuery(sql);
                // A null map skips binding, so the SQL must then have no parameters; keys are
                // names such as "id" matching :id in the SQL.
                if (null != params) {

                    for (String key : params.keySet()) {
                        query.setParameter(key, params.get(key));
                    }
                }

                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + sql + " 时间:" + (endTime - startTime) + "毫秒");
                return query.list();
            }
        });
    }

    @Override
    public List querySql(final String sql, final int start, final int resultCount, final Object... params) {
        return getHibernateTemplate().executeFind(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();
                SQLQuery query = session.createSQLQuery(sql);

                for (int i = 0; i < params.length; i++) {
                    query.setParameter(i, params[i]);
                }

                // Same offset rule as the HQL paging method: start 0 and resultCount 15 returns
                // the first 15 rows.
                query.setFirstResult(start).setMaxResults(resultCount);

                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + sql + " 时间:" + (endTime - startTime) + "毫秒");
                return query.list();
            }
        });

    }

    /**
     * 查询带复合输出结果集的存储过程。
     */
    @Override
    public Map<String, Object> queryOutParamsProcedure(final String proName, final List params, final List<ProcedureParams> outParams) {
        // Works on the session's raw JDBC connection rather than Hibernate queries; inputs take
        // positions 1..n and outputs the positions after them.
        return (Map<String, Object>) getHibernateTemplate().execute(new HibernateCallback() {

            // Held in the anonymous callback, so each call builds a fresh callback and a fresh
            // map.
            Map<String, Object> ret = new HashMap<String, Object>();

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                ResultSet rs = null;
                CallableStatement stm = null;
                try {
                    long startTime = System.currentTimeMillis();
                    // With 2 inputs and 1 output this is 3, and the statement becomes "{ call p (
                    // ? , ? , ?  ) }" with the output at position 3.
                    int totalParams = params.size() + outParams.size();
                    String sql = buildProcedureQueryStatement(proName, totalParams);
                    log.debug("执行存储过程：" + sql);
                    // The statement belongs to this method and is closed in finally; the
                    // connection stays with the session and is not closed here.
                    stm = session.connection().prepareCall(sql);

                    for (int i = 0; i < params.size(); i++) {
                        // JDBC parameter indexes start at 1, so list entry i goes to position i +
                        // 1.
                        int index = i + 1;
                        log.debug("设置存储过程查询参数:" + index + "=" + params.get(i));
                        stm.setObject(index, params.get(i));

                    }

                    int parIndex = 0;
                    // Outputs are registered in outParams order, each with the type code its
                    // ProcedureParams carries, starting at position params.size() + 1.
                    for (int i = params.size(); i < totalParams; i++) {
                        stm.registerOutParameter(i + 1, outParams.get(parIndex).getParamType());
                        parIndex++;
                    }

                    stm.execute();

                    // Walks the same output positions again after execution, with index tracking
                    // the matching outParams entry.
                    int index = 0;
                    for (int i = params.size(); i < totalParams; i++) {
                        int pp = i + 1;

                        // Type code -10 marks an output read as a ResultSet and turned into a list
                        // of Object[] rows; any other code stores getObject's value as is.
                        if (outParams.get(index).getParamType() == -10) {
                            rs = (ResultSet) stm.getObject(pp);
                            ret.put(outParams.get(index).getParamName(), getListFromResult(rs));
                            rs.close();
                        } else {
                            // Outputs are keyed by getParamName, so two outputs with the same name
                            // leave only the later value in the map.
                            ret.put(outParams.get(index).getParamName(), stm.getObject(pp));
                        }

                        index++;
                    }

                    long endTime = System.currentTimeMillis();
                    log.debug("执行SQL语句" + sql + "时间:" + (endTime - startTime) + "毫秒");
                    return ret;
                } finally {

                    // Closes the last cursor and the statement even when execute or reading fails;
                    // the exception still reaches HibernateTemplate.
                    if (null != rs) {
                        rs.close();
                    }
                    if (null != stm) {
                        stm.close();
                    }
                }
            }
        });
    }

    /**
     * Each row becomes an Object[] sized to the column count, with column c + 1 in slot c; a
     * cursor with no rows gives an empty list.
     */
    private List getListFromResult(ResultSet rs) throws SQLException {
        List l = new ArrayList();
        while (rs.next()) {
            Object[] objs = new Object[rs.getMetaData().getColumnCount()];
            for (int itemIndex = 0; itemIndex < rs.getMetaData().getColumnCount(); itemIndex++) {
                objs[itemIndex] = rs.getObject(itemIndex + 1);
            }
            l.add(objs);
        }

        return l;
    }

    /**
     * Appends one output named "list" with type code -10 after the inputs, so the procedure's last
     * parameter must be that output; its rows come back as Object[] arrays.
     */
    public List queryProcedure(String proName, List params) {
        List outParams = new ArrayList();
        ProcedureParams outRs = new ProcedureParams();
        outRs.setParamName("list");
        outRs.setParamType(-10);
        outParams.add(outRs);

        return (List) queryOutParamsProcedure(proName, params, outParams).get("list");
    }

    /**
     * Varargs form of queryProcedure: it copies the arguments into a list in order and then
     * follows the same single-output path.
     */
    public List queryProcedure(String proName, Object... params) {
        List outParams = new ArrayList();
        ProcedureParams outRs = new ProcedureParams();
        outRs.setParamName("list");
        outRs.setParamType(-10);
        outParams.add(outRs);

        List inParams = new ArrayList();

        for (Object ref : params) {
            inParams.add(ref);
        }

        return (List) queryOutParamsProcedure(proName, inParams, outParams).get("list");

    }

    /**
     * Builds JDBC call escape syntax with one ? per parameter and commas only between them; a
     * count of 0 gives "{ call p (  ) }".
     */
    private String buildProcedureQueryStatement(String procedureName, int paramCount) {
        StringBuilder sql = new StringBuilder("{ call ");
        sql.append(procedureName);
        sql.append(" ( ");
        for (int i = 0; i < paramCount; i++) {
            sql.append(" ? ");
            if (i < paramCount - 1) {
                sql.append(",");
            }
        }
        sql.append(" ) ");
        sql.append("}");

        return sql.toString();
    }

    /**
     * executeUpdate returns the number of affected rows, which comes back boxed from the callback
     * and goes through toString and parseInt to an int.
     */
    @Override
    @SuppressWarnings("all")
    public int executeHql(final String hql, final Object... params) {
        return Integer.parseInt(getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();
                Query query = session.createQuery(hql);

                for (int i = 0; i < params.length; i++) {
                    query.setParameter(i, params[i]);
                }

                int ret = query.executeUpdate();

                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + hql + " 时间:" + (endTime - startTime) + "毫秒");

                return ret;
            }
        }).toString());
    }

    @Override
    @SuppressWarnings("all")
    public Object executeSql(final String sql, final Object... params) {
        // Same round trip as executeHql, but the int count is returned boxed as an Object.
        return Integer.parseInt(getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();
                Query query = session.createSQLQuery(sql);
                for (int i = 0; i < params.length; i++) {
                    query.setParameter(i, params[i]);
                }

                // Autoboxes the int count into an Integer so it fits the callback's Object return
                // type.
                Object updateNum = query.executeUpdate();

                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + sql + " 时间:" + (endTime - startTime) + "毫秒");
                return updateNum;
            }
        }).toString());
    }

    /**
     * aliasToBean creates a new instance of type for each row and sets the properties named by the
     * column aliases, so the SQL aliases must match property names.
     */
    @SuppressWarnings("all")
    public Object querySqlEntity(final String sql, final Class type, final Object... params) {
        return getHibernateTemplate().executeFind(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();
                SQLQuery query = session.createSQLQuery(sql);
                for (int i = 0; i < params.length; i++) {
                    query.setParameter(i, params[i]);
                }
                query.setResultTransformer(Transformers.aliasToBean(type));

                long endTime = System.currentTimeMillis();

                List list = query.list();
                log.debug("执行SQL语句: " + sql + " 时间:" + (endTime - startTime) + "毫秒");
                return list;
            }
        });
    }

    /**
     * Runs the count query and the page query in one session; unlike the PagedList variants, the
     * start is used as given, with no move to the last page.
     */
    @Override
    public PagedList getPagedListHql(final String queryCountStr, final String queryString, final int firstResult, final int maxResults) {
        return (PagedList) getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();
                PagedList pagedList = new PagedList();
                // The count result goes through toString, so a Long or BigInteger count of 57
                // becomes Integer 57.
                pagedList.setRowCount(Integer.valueOf(session.createQuery(queryCountStr).uniqueResult().toString()));
                pagedList.setList(session.createQuery(queryString).setFirstResult(firstResult).setMaxResults(maxResults).list());
                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + queryCountStr + " 时间:" + (endTime - startTime) + "毫秒");
                return pagedList;
            }
        });
    }

    /**
     * Builds a new PagedList from the request's paging settings instead of writing into the
     * request object.
     */
    @Override
    public PagedList getPagedList(final String queryCountStr, final String queryString, final PagedList queryPagedList) {
        return (PagedList) getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();

                PagedList pagedList = new PagedList();
                pagedList.setStart(queryPagedList.getStart());
                pagedList.setLimit(queryPagedList.getLimit());
                pagedList.setOption(queryPagedList.getOption());
                pagedList.setCurrentPage(queryPagedList.currentPage);

                // When isAlwaysQuery is false, the count the caller already holds is reused and no
                // count query runs.
                if (!queryPagedList.isAlwaysQuery()) {
                    pagedList.setRowCount(queryPagedList.getRowCount());
                }

                if (queryPagedList.isAlwaysQuery()) {
                    long qcStartTime = System.currentTimeMillis();
                    pagedList.setRowCount(Integer.valueOf(session.createQuery(queryCountStr).uniqueResult().toString()));
                    long qcEndTime = System.currentTimeMillis();
                    log.debug("执行汇总SQL语句: " + queryCountStr + " 时间:" + (qcEndTime - qcStartTime) + "毫秒");
                }

                // If getPostStart reaches or passes the row count, the start is replaced with
                // getLastPageStart; a row count of 0 always takes this branch because every start
                // is at least 0.
                int start = pagedList.getPostStart();
                if (start >= pagedList.getRowCount()) {
                    start = pagedList.getLastPageStart();
                }

                Query query = session.createQuery(queryString).setFirstResult(start).setMaxResults(pagedList.getLimit());

                pagedList.setList(query.list());
                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + queryString + " 时间:" + (endTime - startTime) + "毫秒");
                return pagedList;
            }
        });

    }

    /**
     * Picks native SQL or HQL from the QueryModel, creates the count query only when isAlwaysQuery
     * is set and binds the same named parameters to both queries.
     */
    @Override
    public PagedList getPagedList(final PagedList queryPagedList, final QueryModel queryModel) {
        final String queryCountStr = queryModel.getCountExecuteQuerySql();
        final String queryString = queryModel.getExecuteQuerySql();

        return (PagedList) getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {

                PagedList pagedList = new PagedList();
                pagedList.setStart(queryPagedList.getStart());
                pagedList.setLimit(queryPagedList.getLimit());
                pagedList.setOption(queryPagedList.getOption());
                pagedList.setCurrentPage(queryPagedList.currentPage);

                if (!queryPagedList.isAlwaysQuery()) {
                    pagedList.setRowCount(queryPagedList.getRowCount());
                }

                Query query = null;
                Query queryCount = null;
                if (queryModel.isNativeSql()) {
                    if (queryPagedList.isAlwaysQuery()) {
                        queryCount = session.createSQLQuery(queryCountStr);
                    }
                    query = session.createSQLQuery(queryString);
                } else {
                    if (queryPagedList.isAlwaysQuery()) {
                        queryCount = session.createQuery(queryCountStr);
                    }
                    query = session.createQuery(queryString);
                }

                // Template-mode models bind from getKeyValueMap; other models bind from
                // getExecuteQueryParamer.
                if (queryModel.isSqlTemplate()) {
                    // Only queryString is searched for parameter names, so the count query gets
                    // exactly the parameters found in the page query.
                    setQueryParamers(queryModel.getKeyValueMap(), queryString, query, queryCount);
                } else {
                    setQueryParamers(queryModel.getExecuteQueryParamer(), queryString, query, queryCount);
                }

                if (queryPagedList.isAlwaysQuery()) {
                    long qcStartTime = System.currentTimeMillis();

                    // queryCount is non-null here because it was created under the same
                    // isAlwaysQuery condition.
                    pagedList.setRowCount(Integer.valueOf(queryCount.uniqueResult().toString()));

                    long qcEndTime = System.currentTimeMillis();
                    log.debug("执行汇总SQL语句: " + queryCountStr + " 时间:" + (qcEndTime - qcStartTime) + "毫秒");
                }

                // Same clamp as the HQL variant: an out-of-range start moves to the start that
                // getLastPageStart gives.
                int start = pagedList.getPostStart();
                if (start >= pagedList.getRowCount()) {
                    start = pagedList.getLastPageStart();
                }

                query.setFirstResult(start).setMaxResults(pagedList.getLimit());

                long startTime = System.currentTimeMillis();
                pagedList.setList(query.list());
                long endTime = System.currentTimeMillis();
                log.debug("执行查询SQL语句: " + queryString + " 时间:" + (endTime - startTime) + "毫秒");

                return pagedList;
            }
        });
    }

    /**
     * For each key, adds a leading colon if it is missing and looks for that token in queryString,
     * ignoring case, not followed by a word character. Key "id" matches ":id)" but not ":idList".
     * Keys the query lacks are skipped, because Hibernate rejects names a query does not declare.
     * Keys with null values are skipped too and stay unbound. Binding uses the key exactly as the
     * map holds it.
     */
    private void setQueryParamers(Map<String, Object> paramers, String queryString, Query query, Query queryCount) {
        for (String pName : paramers.keySet()) {
            String tmpPName = pName;
            if (!pName.startsWith(":")) {
                tmpPName = ":" + pName;
            }
            // Pattern.quote makes any regex characters in the name literal, and the (?!\w)
            // lookahead stops a short name matching the start of a longer one.
            if (!Pattern.compile(Pattern.quote(tmpPName) + "(?!\\w)", Pattern.CASE_INSENSITIVE).matcher(queryString).find()) {
                continue;
            }
            if (null != paramers.get(pName)) {

                query.setParameter(pName, paramers.get(pName));

                if (null != queryCount) {
                    queryCount.setParameter(pName, paramers.get(pName));
                }
                log.debug("查询语句参数:" + pName + "参数值:" + paramers.get(pName));
            }
        }
    }

    /**
     * Same flow as getPagedList, but both the count query and the page query run as native SQL.
     */
    @Override
    public PagedList getPagedListSql(final String queryCountStr, final String queryString, final PagedList queryPagedList) {
        return (PagedList) getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                long startTime = System.currentTimeMillis();

                PagedList pagedList = new PagedList();

                pagedList.setStart(queryPagedList.getStart());
                pagedList.setLimit(queryPagedList.getLimit());
                pagedList.setOption(queryPagedList.getOption());
                pagedList.setCurrentPage(queryPagedList.currentPage);

                if (!queryPagedList.isAlwaysQuery()) {
                    pagedList.setRowCount(queryPagedList.getRowCount());
                }

                if (queryPagedList.isAlwaysQuery()) {
                    long qcStartTime = System.currentTimeMillis();
                    pagedList.setRowCount(Integer.valueOf(session.createSQLQuery(queryCountStr).uniqueResult().toString()));
                    long qcEndTime = System.currentTimeMillis();
                    log.debug("执行汇总SQL语句: " + queryCountStr + " 时间:" + (qcEndTime - qcStartTime) + "毫秒");
                }

                int start = pagedList.getPostStart();
                if (start >= pagedList.getRowCount()) {
                    start = pagedList.getLastPageStart();
                }

                Query query = session.createSQLQuery(queryString).setFirstResult(start).setMaxResults(pagedList.getLimit());

                pagedList.setList(query.list());
                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + queryString + " 时间:" + (endTime - startTime) + "毫秒");
                return pagedList;
            }
        });
    }

    /**
     * Runs an HQL string without parameters or paging and returns every row.
     */
    public List getList(final String queryStr) {
        return (List) getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                return session.createQuery(queryStr).list();
            }
        });
    }

    /**
     * Runs native SQL for one value and parses its text form: a BigDecimal 42 gives 42, while text
     * such as "42.5" makes parseInt throw NumberFormatException.
     */
    public int getUniqueResult(final String queryStr) {

        return Integer.parseInt(getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                return session.createSQLQuery(queryStr).uniqueResult();
            }
        }).toString());
    }

    /**
     * Uses only the first row: no rows or a null row give 0, and a multi-column row gives its
     * first column, so a row [5, "x"] returns 5.
     */
    public int querySqlSingleIntValue(final String sql, final Object... params) {
        List list = querySql(sql, params);
        if (list.size() == 0) {
            return 0;
        } else {
            Object value = list.get(0);

            if (null == value) {
                return 0;
            }

            //如果返回多个字段默认返回第一个字段。
            if (value.getClass().isArray()) {
                Object[] colObjs = (Object[]) value;
                if (colObjs.length == 0) {
                    return 0;
                }
                return Integer.valueOf(colObjs[0].toString());
            } else {
                return Integer.valueOf(value.toString());
            }
        }
    }

    /**
     * Same first-row rule as querySqlSingleIntValue, but the value is returned unconverted and an
     * empty String stands in when there is nothing to return.
     */
    @Override
    public Object querySqlSingleValue(final String sql, final Object... params) {
        List list = querySql(sql, params);
        if (list.size() == 0) {
            return "";
        } else {
            Object value = list.get(0);

            if (null == value) {
                return "";
            }
            //如果返回多个字段默认返回第一个字段。
            if (value.getClass().isArray()) {
                Object[] colObjs = (Object[]) value;
                if (colObjs.length == 0) {
                    return "";
                }
                return colObjs[0];

            } else {
                return value;
            }

        }
    }

    /**
     * Binds named parameters the same way as the QueryModel paging method, but with no count query
     * and no paging, so every matching row comes back.
     */
    @Override
    public List getList(final QueryModel queryModel) {
        final String queryString = queryModel.getExecuteQuerySql();

        return (List) getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException, SQLException {

                Query query = null;

                if (queryModel.isNativeSql()) {
                    query = session.createSQLQuery(queryString);
                } else {
                    query = session.createQuery(queryString);
                }

                if (queryModel.isSqlTemplate()) {
                    setQueryParamers(queryModel.getKeyValueMap(), queryString, query, null);
                } else {
                    setQueryParamers(queryModel.getExecuteQueryParamer(), queryString, query, null);
                }

                long startTime = System.currentTimeMillis();
                List list = query.list();
                long endTime = System.currentTimeMillis();
                log.debug("执行SQL语句: " + queryString + " 时间:" + (endTime - startTime) + "毫秒");
                return list;
            }
        });
    }

    /**
     * 在新开启的事务中执行SQL并提交，失败时回滚。
     */
    public int executeSqlOnCommit(final String sql, final Object... params) {

        // Takes a Session from getSession(true), which may create one, and runs the SQL in its own
        // transaction instead of through HibernateTemplate.
        Session session = null;
        Transaction t = null;
        int updateNum = 0;
        try {
            session = getSession(true);
            // 创建一个事务
            t = session.beginTransaction();

            // 创建Query
            Query query = session.createSQLQuery(sql);
            for (int i = 0; i < params.length; i++) {
                query.setParameter(i, params[i]);
            }

            long startTime = System.currentTimeMillis();
            // The commit runs only after executeUpdate succeeds, so the count is returned only for
            // committed work.
            updateNum = query.executeUpdate();

            long endTime = System.currentTimeMillis();

            t.commit(); // 执行成功，提交事务
            log.debug("执行SQL语句: " + sql + " 时间:" + (endTime - startTime) + "毫秒");
            return updateNum;
        } catch (Exception e) {
            log.error("executeSqlOnCommit Exception:" + e.getMessage());
            // Rolls back and rethrows the same exception, so callers see the failure, and finally
            // still closes the session.
            t.rollback(); // 执行失败，回滚事务
            throw e;
        } finally {
            session.close(); // 确保session一定要关闭
        }
    }

}
