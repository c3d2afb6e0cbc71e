/*
 * Carries one page of query results together with its paging state: the offset or page number, the
 * page size, the total row count, and a flag for whether the total is recounted. getPageCount
 * derives the page count from rowCount and limit when limit is positive, and getPostStart and
 * getLastPageStart turn pages into row offsets.
 */
package com.pelronex.component.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表: 一页查询结果及分页状态
 * 
 */
public class PagedList {

	private int start;// 起始记录

	private int limit;// 每页记录数

	private int rowCount;// 总记录数

	private int pageCount;// 总页数(每页记录数为0时使用)

	public int currentPage;// 当前页

	private String option;// 页面选项, 原样传递

	private boolean alwaysQuery = true;// 是否每次都查询总记录数

	private List list = new ArrayList();// 当前页的记录

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * 总页数: 按总记录数和每页记录数计算
	 */
	public int getPageCount() {
		if (limit > 0) {
			// This is ceiling division, so 12 rows at 5 per page gives (12+4)/5 = 3.
			return (rowCount + limit - 1) / limit;
		}
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public boolean isAlwaysQuery() {
		return alwaysQuery;
	}

	public void setAlwaysQuery(boolean alwaysQuery) {
		this.alwaysQuery = alwaysQuery;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	/**
	 * 请求页的第一条记录: 有当前页时按当前页计算, 否则为起始记录
	 */
	public int getPostStart() {
		if (currentPage >= 1) {
			// Page 2 at limit 5 gives offset 5; a currentPage of 0 or below falls back to start.
			return (currentPage - 1) * limit;
		}
		return start;
	}

	/**
	 * 最后一页的第一条记录
	 */
	public int getLastPageStart() {
		// With 12 rows and limit 5 this is (3-1)*5 = 10; with no rows the max keeps it at 0
		// instead of -limit.
		return Math.max((getPageCount() - 1) * limit, 0);
	}

}
