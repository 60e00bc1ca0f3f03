/*
 * Gives callers search history as plain strings through a lazily built singleton that owns one
 * SearchHistoryDao. On its first call, getManage builds the DAO from the Context held by the given
 * SQLHelper. Saves, single deletes and clear-all go straight to the DAO, and getHistory reduces
 * the DAO's newest five rows to name strings.
 */
package com.valdaren.mall.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchHistoryManage {

	private SearchHistoryDao historyDao;
	public static SearchHistoryManage historyManage;
	
	private SearchHistoryManage(SQLHelper helper){
		if(historyDao==null){
			historyDao = new SearchHistoryDao(helper.getContext());
		}
	}
	
	/**
	 * After the first call, the helper argument is ignored and the first instance is returned.
	 */
	public static SearchHistoryManage getManage(SQLHelper helper){
		if(historyManage==null){
			historyManage = new SearchHistoryManage(helper);
		}
		return historyManage;
	}

	public void saveHistory(String name){
		historyDao.addCache(name);
	}

	public List<String> getHistory(){
		List<Map<String,String>> list = historyDao.listCache(null,null);
		List<String> result = new ArrayList<String>();
		// An empty result is returned as it is, skipping the loop.
		if(list==null||list.isEmpty()){
			return (List) list;
		}
		int size = list.size();
		for(int i=0;i<size;i++){
			// Only the name column is kept. For example, rows {_id=7,name=shoes} and
			// {_id=3,name=bag} give [shoes, bag].
			result.add(list.get(i).get(SQLHelper.NAME));
		}
		return result;
	}

	public boolean deleteCache(String name){
		return historyDao.deleteCache(name);
	}

	public void deleteHistory(){
		historyDao.deleteAllCache();
	}

}
