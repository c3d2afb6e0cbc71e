/*
 * Integration tests of QueryModuleService and its factory against the shared data-access test
 * context. The factory builds a module by configured key and keeps only that module's own
 * parameters. The service runs the module as a list, a page, a map of tabs or a procedure. Rows
 * come back as Object arrays, and the counts assume fixture data of 12 employees in 3 departments,
 * with 5 in D01 and 4 in D02.
 */
package com.pelronex.component.core.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelronex.component.core.DataAccessTestContext;
import com.pelronex.component.core.dao.hibernate.genericdao.impl.ProcedureParams;
import com.pelronex.component.core.dao.querymodel.IQueryParamerCodeDao;
import com.pelronex.component.core.model.PagedList;
import com.pelronex.component.core.model.querymodel.IQueryModule;
import com.pelronex.component.core.model.querymodel.MultiIQueryModule;
import com.pelronex.component.core.model.querymodel.QueryModuleFactory;

import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.ApplicationContext;

public class QueryModuleServiceTest {

	private final ApplicationContext context = DataAccessTestContext.get();
	private final QueryModuleFactory factory = context.getBean(QueryModuleFactory.class);
	private final QueryModuleService service = context.getBean(QueryModuleService.class);

	private IQueryModule module(String key, String param, String value) {
		return factory.build(key, Collections.singletonMap(param, value));
	}

	private PagedList page(int limit, int currentPage) {
		PagedList pagedList = new PagedList();
		pagedList.setLimit(limit);
		pagedList.setCurrentPage(currentPage);
		return pagedList;
	}

	private Object firstColumn(List rows, int index) {
		return ((Object[]) rows.get(index))[0];
	}

	@Test
	public void getResultKeepsTemplateConditionOnlyWhenParameterHasValue() {
		List rows = service.getResult(module("employeeModule", "deptId", "D02"));
		assertEquals(4, rows.size());
		assertArrayEquals(new Object[] {2, "Bob", 6000}, (Object[]) rows.get(0));
		// An empty deptId drops the template condition, returning all 12 employees.
		assertEquals(12, service.getResult(module("employeeModule", "deptId", "")).size());
	}

	@Test
	public void pagedResultGivesPageAndRowCountAndClampsToLastPage() {
		// Five per page over 12 rows gives 3 pages; page 2 holds rows 6 to 10, the first with id
		// 6.
		PagedList middle = service.getResult(factory.build("employeeModule"), page(5, 2));
		assertEquals(12, middle.getRowCount());
		assertEquals(3, middle.getPageCount());
		assertEquals(5, middle.getList().size());
		assertEquals(6, firstColumn(middle.getList(), 0));

		// D01's 5 rows make 3 pages of 2; page 9 is clamped to page 3, which holds only the fifth
		// row, id 12.
		PagedList pastEnd = service.getResult(module("employeeModule", "deptId", "D01"), page(2, 9));
		assertEquals(5, pastEnd.getRowCount());
		assertEquals(1, pastEnd.getList().size());
		assertEquals(12, firstColumn(pastEnd.getList(), 0));
	}

	@Test
	public void multiResultRunsEveryOneOrSeveralTabs() {
		MultiIQueryModule module = (MultiIQueryModule) factory.build("deptMultiModule");
		Map<String, List> all = service.getMultiResult(module);
		assertEquals(12, all.get("employees").size());
		assertEquals(3, all.get("depts").size());

		// One tab name returns that tab's list; several names return a map keyed by those tabs.
		assertEquals(3, service.getMultiResult(module, "depts").size());
		assertEquals(all.keySet(), service.getMultiResult(module, "employees", "depts").keySet());
	}

	@Test
	public void pagedMultiResultCountsWithTheTabsCountSql() {
		MultiIQueryModule module = (MultiIQueryModule) module("deptMultiModule", "deptId", "D02");
		// The row count comes from the employees tab's count SQL: there are 4 D02 rows, so page 2
		// of 3 holds only the fourth, id 10.
		PagedList pagedList = service.getMultiResult(module, "employees", page(3, 2));
		assertEquals(4, pagedList.getRowCount());
		assertEquals(1, pagedList.getList().size());
		assertEquals(10, firstColumn(pagedList.getList(), 0));
	}

	@Test
	public void initializesFillsCodeListFromCodeDaoBean() {
		IQueryModule all = factory.build("employeeModule");
		// initializes fills the code list under deptCode, taken from the code DAO bean of that
		// name; a deptName parameter narrows it to Research's row.
		service.initializes(all);
		assertEquals(3, all.getQueryParamerCodes().get("deptCode").size());

		IQueryModule research = module("employeeModule", "deptName", "Research");
		service.initializes(research);
		List codes = research.getQueryParamerCodes().get("deptCode");
		assertEquals(1, codes.size());
		assertArrayEquals(new Object[] {"D02", "Research"}, (Object[]) codes.get(0));
	}

	@Test
	public void codeDaoGivesCodesPaged() {
		IQueryParamerCodeDao codeDao = context.getBean("deptCode", IQueryParamerCodeDao.class);
		// Three codes in pages of 2: page 2 holds only the third, D03.
		PagedList pagedList = codeDao.getQueryParamerCode(new HashMap<String, String>(), page(2, 2));
		assertEquals(3, pagedList.getRowCount());
		assertEquals(1, pagedList.getList().size());
		assertEquals("D03", firstColumn(pagedList.getList(), 0));
	}

	@Test
	public void factoryTakesOnlyTheModulesOwnParametersAndNullForUnknownKey() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deptId", "D03");
		params.put("unknown", "x");
		Map<String, String> moduleParams = factory.build("employeeModule", params).getQueryParamers();
		assertEquals("D03", moduleParams.get("deptId"));
		assertFalse(moduleParams.containsKey("unknown"));
		// A declared parameter that is not supplied defaults to an empty string; an unknown module
		// key gives null rather than an exception.
		assertEquals("", factory.build("employeeModule").getQueryParamers().get("deptId"));

		assertNull(factory.build("noSuchModule"));
		assertNull(factory.build("noSuchModule", params));
	}

	@Test
	public void procedureModuleReturnsTheCursorRows() {
		// Rows come from the procedure's result cursor: 5 rows, the first being 1, Alice.
		List rows = service.getResult(factory.build("deptEmployeesProcedure"));
		assertEquals(5, rows.size());
		assertArrayEquals(new Object[] {1, "Alice"}, (Object[]) rows.get(0));
	}

	@Test
	public void outParamsProcedureReturnsScalarOutParameters() {
		QueryModuleDao dao = context.getBean(QueryModuleDao.class);
		// OUT parameters are registered with JDBC types and read back into a map keyed by
		// parameter name.
		List<ProcedureParams> outParams = Arrays.asList(
				new ProcedureParams(ProcedureParams.OUT_PARAMS, "P_COUNT", Types.INTEGER),
				new ProcedureParams(ProcedureParams.OUT_PARAMS, "P_NAME", Types.VARCHAR));
		Map<String, Object> out = dao.queryOutParamsProcedure("p_dept_summary", Arrays.asList("D02"), outParams);
		assertEquals(4, out.get("P_COUNT"));
		assertEquals("Research", out.get("P_NAME"));

		// A department with no employees still returns every OUT key: a count of 0 and a null
		// name.
		Map<String, Object> none = dao.queryOutParamsProcedure("p_dept_summary", Arrays.asList("D09"), outParams);
		assertEquals(0, none.get("P_COUNT"));
		assertTrue(none.containsKey("P_NAME"));
		assertNull(none.get("P_NAME"));
	}
}
