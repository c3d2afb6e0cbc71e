/*
 * Runs QueryModuleDao against the shared in-memory database from DataAccessTestContext. It covers
 * entity save, get, load and delete; HQL and SQL queries with positional and named parameters;
 * paging by offset and by PagedList; and the single-value helpers. It also covers commit and
 * rollback, entity attribute listing, the JDBC DAO and DebugUtils logging. Before each test the
 * item table is emptied and refilled with I1 to I5, named item1 to item5, with amounts 10 to 50,
 * so the counts and pages below follow from those five rows.
 */
package com.pelronex.component.core.dao.hibernate.genericdao.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pelronex.component.core.DataAccessTestContext;
import com.pelronex.component.core.dao.hibernate.genericdao.util.DebugUtils;
import com.pelronex.component.core.dao.hibernate.genericdao.util.HibernateUtils;
import com.pelronex.component.core.dao.jdbc.CommJdbcBaseDAO;
import com.pelronex.component.core.model.PagedList;
import com.pelronex.component.core.model.QueryModel;
import com.pelronex.component.core.service.QueryModuleDao;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class HibernateBaseQueryDAOImplTest {

	/**
	 * Each test gets a new instance, but DataAccessTestContext.get returns the same context, and
	 * therefore the same database, every time.
	 */
	private final ApplicationContext context = DataAccessTestContext.get();
	private final QueryModuleDao dao = context.getBean(QueryModuleDao.class);

	@Before
	public void fillItems() {
		// Clearing first gives every test the same five rows, whatever earlier tests saved or
		// deleted.
		dao.executeSql("delete from item");
		for (int i = 1; i <= 5; i++) {
			dao.saveEntity(new Item("I" + i, "item" + i, i * 10));
		}
	}

	private PagedList page(int limit, int currentPage) {
		PagedList pagedList = new PagedList();
		pagedList.setLimit(limit);
		pagedList.setCurrentPage(currentPage);
		pagedList.setOption("opt");
		return pagedList;
	}

	private List<String> names(List items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(item instanceof Item ? ((Item) item).getName() : String.valueOf(item));
		}
		return names;
	}

	@Test
	public void savesGetsLoadsAndDeletesEntity() {
		dao.saveEntity(new Item("I9", "nine", 90));
		assertEquals("nine", dao.getEntity(Item.class, "I9").getName());

		// loadEntity runs inside a transaction because a Hibernate load can return a lazy proxy,
		// which needs an open session to read the name.
		String loaded = new TransactionTemplate(context.getBean(HibernateTransactionManager.class)).execute(new TransactionCallback<String>() {

			public String doInTransaction(TransactionStatus status) {
				return dao.loadEntity(Item.class, "I9").getName();
			}
		});
		assertEquals("nine", loaded);

		dao.delete(dao.getEntity(Item.class, "I9"));
		// After the delete, getEntity returns null rather than throwing.
		assertNull(dao.getEntity(Item.class, "I9"));
	}

	@Test
	public void hqlQueriesBindParametersInOrderAndPage() {
		// Positional ? parameters bind in argument order, and amount 20 with name like item%
		// matches only item2.
		assertEquals(Collections.singletonList("item2"), names(dao.queryHql("from Item where amount = ? and name like ?", 20, "item%")));
		// The two ints are the first row and the maximum row count: amounts over 10 match item2 to
		// item5, skipping one leaves three, and the cap of five keeps all three.
		assertEquals(3, dao.queryHql("from Item where amount > ? order by id", 1, 5, new Object[] {10}).size());
		assertEquals("[item3, item4]", names(dao.queryHql("from Item where amount > ? order by id", 1, 2, new Object[] {10})).toString());
		// executeHql returns the number of updated rows; amounts 10 and 20 are below 25.
		assertEquals(2, dao.executeHql("update Item set amount = ? where amount < ?", 0, 25));
		assertEquals(2, dao.querySqlSingleIntValue("select count(*) from item where amount = 0"));
	}

	@Test
	public void hqlPagedListsCountWithTheirFirstArgument() {
		// The count query comes first, then the list query, offset 3 and limit 10, so five rows
		// are counted and item4 and item5 are returned.
		PagedList byRows = dao.getPagedListHql("select count(*) from Item", "from Item order by id", 3, 10);
		assertEquals(5, byRows.getRowCount());
		assertEquals("[item4, item5]", names(byRows.getList()).toString());

		// Limit 2 and page 2 give offset 2, hence item3 and item4, and the page's option passes
		// through unchanged.
		PagedList byPage = dao.getPagedList("select count(*) from Item", "from Item order by id", page(2, 2));
		assertEquals(5, byPage.getRowCount());
		assertEquals("opt", byPage.getOption());
		assertEquals("[item3, item4]", names(byPage.getList()).toString());
	}

	@Test
	public void sqlQueriesBindParametersAndPage() {
		// Multi-column SQL rows come back as Object[].
		assertArrayEquals(new Object[] {"I1", "item1"}, (Object[]) dao.querySql("select id, name from item where amount = ?", 10).get(0));
		assertEquals("[item2, item3]", names(dao.querySql("select name from item order by id", 1, 2, new Object[0])).toString());
		// Given an entity class, the rows map onto Item.
		assertEquals("item5", ((Item) dao.querySql("select * from item where id = ?", Item.class, "I5").get(0)).getName());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("amount", 30);
		// The map binds :amount by name.
		assertEquals("[item3]", names(dao.querySql("select name from item where amount = :amount", params)).toString());
		// Quoting the aliases keeps them lower case, as HSQLDB upper-cases unquoted identifiers,
		// so they match the Item properties.
		assertEquals("[item1]", names((List) dao.querySqlEntity("select name as \"name\", amount as \"amount\" from item where id = ?", Item.class, "I1")).toString());
		// Amounts 30, 40 and 50 exceed 20, so three rows are deleted and two remain.
		assertEquals(3, dao.executeSql("delete from item where amount > ?", 20));
		assertEquals(2, dao.getUniqueResult("select count(*) from item"));
	}

	@Test
	public void singleValuesTakeFirstColumnOrEmpty() {
		// Only the first column of the first row is returned.
		assertEquals("item4", dao.querySqlSingleValue("select name, amount from item where id = ?", "I4"));
		// No matching row gives an empty string, and the int variant below gives 0.
		assertEquals("", dao.querySqlSingleValue("select name from item where id = ?", "none"));
		assertEquals(40, dao.querySqlSingleIntValue("select amount, name from item where id = ?", "I4"));
		assertEquals(0, dao.querySqlSingleIntValue("select amount from item where id = ?", "none"));
	}

	@Test
	public void sqlPagedListClampsPagePastTheEnd() {
		// Page 7 at 2 per page lies past the five rows, so the last page is returned, starting at
		// (3-1)*2 = 4 and holding item5 alone.
		PagedList pagedList = dao.getPagedListSql("select count(*) from item", "select name from item order by id", page(2, 7));
		assertEquals(5, pagedList.getRowCount());
		assertEquals("[item5]", names(pagedList.getList()).toString());
	}

	@Test
	public void queryModelPagedListBindsNamedParametersAndKeepsGivenRowCount() {
		QueryModel queryModel = new QueryModel();
		queryModel.setNativeSql(true);
		queryModel.setQuerySql("select name from item where amount >= :min order by id");
		queryModel.setCountSql("select count(*) from item where amount >= :min");
		Map<String, String> params = new HashMap<String, String>();
		params.put("min", "20");
		params.put("unused", "x");
		// The extra keys are not in the SQL, and mi is a prefix of min; binding must ignore both.
		params.put("mi", "x");
		queryModel.addKeyValueMap(params);

		// Amounts of 20 and up match four rows, and page 1 at 3 per page holds item2 to item4.
		PagedList counted = dao.getPagedList(page(3, 1), queryModel);
		assertEquals(4, counted.getRowCount());
		assertEquals("[item2, item3, item4]", names(counted.getList()).toString());

		PagedList notCounted = page(3, 2);
		// With alwaysQuery false the count query is skipped and the given 99 is kept; page 2 still
		// returns the fourth match, item5.
		notCounted.setAlwaysQuery(false);
		notCounted.setRowCount(99);
		PagedList result = dao.getPagedList(notCounted, queryModel);
		assertEquals(99, result.getRowCount());
		assertEquals("[item5]", names(result.getList()).toString());
	}

	@Test
	public void executeSqlOnCommitCommitsOrRollsBack() {
		assertEquals(1, dao.executeSqlOnCommit("update item set name = ? where id = ?", "renamed", "I1"));
		assertEquals("renamed", dao.querySqlSingleValue("select name from item where id = 'I1'"));
		try {
			// Moving I1 onto the existing id I2 violates the primary key, so the call must throw
			// and roll back while the earlier committed rename stays.
			dao.executeSqlOnCommit("update item set id = ? where id = ?", "I2", "I1");
			fail();
		} catch (HibernateException e) {
			assertEquals("renamed", dao.querySqlSingleValue("select name from item where id = 'I1'"));
		}
	}

	@Test
	public void entityAttributesStartWithTheIdentifier() {
		String[] attributes = HibernateUtils.getEntityAttributes(context.getBean(SessionFactory.class), Item.class);
		// Item has three attributes, and the identifier is listed first.
		assertEquals("id", attributes[0]);
		assertEquals(3, attributes.length);
	}

	@Test
	public void commJdbcBaseDaoQueriesTheInjectedDataSource() {
		CommJdbcBaseDAO jdbcDao = context.getBean(CommJdbcBaseDAO.class);
		// The JDBC DAO sees the five rows written through Hibernate, so it queries the same
		// database.
		assertEquals(5, jdbcDao.getJdbcTemplate().queryForInt("select count(*) from item"));
	}

	@Test
	public void debugMapLogsEachEntryWhenDebugIsOn() {
		final List<String> logged = new ArrayList<String>();
		// A dynamic proxy stands in for the SLF4J logger: it records the text of each debug call
		// and reports debug as enabled.
		Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[] {Logger.class}, new InvocationHandler() {

			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("debug")) {
					logged.add((String) args[0]);
				}
				return method.getName().equals("isDebugEnabled") ? true : null;
			}
		});
		DebugUtils.debugMap(logger, Collections.singletonMap("key", "value"));
		// The expected text is a single debug call holding the map in braces, with each entry as
		// (key=value) and lines joined by CRLF.
		assertEquals(Collections.singletonList("\r\n{\r\n(key=value)\r\n}"), logged);
	}
}
