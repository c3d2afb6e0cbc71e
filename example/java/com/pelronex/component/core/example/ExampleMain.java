/*
 * Runs the query-module example end to end: it loads example-context.xml, takes the module factory
 * and the service from Spring, and prints three results, namely employeeModule filtered by deptId
 * D01, page 2 of employeeModule at five rows per page, and deptEmployeesProcedure.
 */
package com.pelronex.component.core.example;

import com.pelronex.component.core.model.PagedList;
import com.pelronex.component.core.model.querymodel.IQueryModule;
import com.pelronex.component.core.model.querymodel.QueryModuleFactory;
import com.pelronex.component.core.service.QueryModuleService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 示例: 加载Spring上下文, 运行查询模块
 */
public class ExampleMain {

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
		try {
			QueryModuleFactory factory = context.getBean(QueryModuleFactory.class);
			QueryModuleService service = context.getBean(QueryModuleService.class);

			IQueryModule module = factory.build("employeeModule", Collections.singletonMap("deptId", "D01"));
			print("employeeModule, deptId=D01", service.getResult(module));

			// PagedList.getPostStart turns limit 5 and page 2 into row offset (2-1)*5 = 5.
			PagedList pagedList = new PagedList();
			pagedList.setLimit(5);
			pagedList.setCurrentPage(2);
			PagedList page = service.getResult(factory.build("employeeModule"), pagedList);
			print("employeeModule, page 2 of " + page.getPageCount() + " (" + page.getRowCount() + " rows)", page.getList());

			print("deptEmployeesProcedure", service.getResult(factory.build("deptEmployeesProcedure")));
		} finally {
			// Closing in finally shuts the context down even when a query throws.
			context.close();
		}
	}

	private static void print(String title, List rows) {
		System.out.println(title + ":");
		for (Object row : rows) {
			// Array rows print element by element, and any other row prints through its toString.
			System.out.println("  " + (row instanceof Object[] ? Arrays.toString((Object[]) row) : row));
		}
	}
}
