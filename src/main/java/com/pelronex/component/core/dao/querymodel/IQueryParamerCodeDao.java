/*
 * Declares a parameter-map query for common codes, returning either a plain list or one page
 * filled into the given PagedList.
 */
package com.pelronex.component.core.dao.querymodel;

import com.pelronex.component.core.model.PagedList;

import java.util.List;
import java.util.Map;

/**
 * 此Dao主要用来处理一些公共代码的查询
 */
public interface IQueryParamerCodeDao {
	List getQueryParamerCode(
			Map<String,String> params);
	PagedList getQueryParamerCode(
			Map<String, String> params,
			PagedList pagedList);
}
