/*
 * Declares the search-history store: add a term, delete one or all, test whether a term exists,
 * and list the rows that match a filter.
 */
package com.valdaren.mall.db;

import java.util.List;
import java.util.Map;

public interface SearchHistoryInface {

	public boolean addCache(String name);
	public boolean deleteCache(String name);
	public boolean deleteAllCache();
	public boolean listCache(String name);
	public List<Map<String,String>> listCache(String where ,String[] zwhere);
}
