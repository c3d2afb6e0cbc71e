/*
 * Checks PagedList's derived paging values against the inputs the test sets.
 */
package com.pelronex.component.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PagedListTest {

	private PagedList paged(int start, int limit, int currentPage, int rowCount) {
		PagedList pagedList = new PagedList();
		pagedList.setStart(start);
		pagedList.setLimit(limit);
		pagedList.setCurrentPage(currentPage);
		pagedList.setRowCount(rowCount);
		return pagedList;
	}

	@Test
	public void postStartFollowsCurrentPageElseStart() {
		// Page 3 of size 10 starts at 20; with current page 0, the given start of 5 is used.
		assertEquals(20, paged(5, 10, 3, 100).getPostStart());
		assertEquals(5, paged(5, 10, 0, 100).getPostStart());
		assertTrue(new PagedList().isAlwaysQuery());
	}

	@Test
	public void pageCountRoundsUpAndFallsBackWithoutLimit() {
		// 21 rows at 10 per page round up to 3 pages; with limit 0, the page count set by hand is
		// returned.
		assertEquals(3, paged(0, 10, 1, 21).getPageCount());
		assertEquals(2, paged(0, 10, 1, 20).getPageCount());
		PagedList noLimit = paged(0, 0, 1, 20);
		noLimit.setPageCount(7);
		assertEquals(7, noLimit.getPageCount());
	}

	@Test
	public void lastPageStartNeverBelowZero() {
		// The last page of 21 rows starts at 20; zero rows give 0, never a negative start.
		assertEquals(20, paged(0, 10, 1, 21).getLastPageStart());
		assertEquals(0, paged(0, 10, 1, 0).getLastPageStart());
	}
}
