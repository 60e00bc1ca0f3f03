/*
 * Reads and writes rows of the search-history table through its own SQLHelper. Each method opens
 * the database, runs one insert, delete or query, and closes the cursor and database in finally,
 * so no connection stays open between calls. Any exception is swallowed and shows only as false or
 * an empty or partial list. Query rows come back as maps from column name to string, with SQL NULL
 * turned into "".
 */
package com.valdaren.mall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHistoryDao implements SearchHistoryInface {

	private SQLHelper helper ;
	
	public SearchHistoryDao(Context context){
		helper = new SQLHelper(context);
	}
	
	@Override
	public boolean addCache(String name) {
		SQLiteDatabase dbw = null ;
		boolean flag = false;
		try{
			dbw = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SQLHelper.NAME, name);
			// insert returns -1 on failure and the new row id otherwise. The table has no unique
			// constraint, so saving the same term twice adds two rows.
			long result = dbw.insert(SQLHelper.TABLE_SEARCH_HISTORY, null, values);
			if(result!=-1){
				flag = true;
			}
		}catch(Exception e){
		}finally{
			if(dbw!=null){
				dbw.close();
			}
		}
		
		return flag;
	}

	@Override
	public boolean deleteCache(String name){
		SQLiteDatabase dbw = null ;
		boolean flag = false;
		
		try{
			dbw = helper.getWritableDatabase();
			// Deletes every row whose name matches exactly, so all duplicates go at once. The
			// result is true when at least one row was removed.
			int cont = dbw.delete(SQLHelper.TABLE_SEARCH_HISTORY, SQLHelper.NAME+" =? ", new String[]{name});
			if(cont>0){
				flag = true;
			}
		}catch(Exception e){
		}finally{
			if(dbw!=null){
				dbw.close();
			}
		}

		return flag;
	}
	
	@Override
	public boolean deleteAllCache(){
		SQLiteDatabase dbw = null ;
		boolean flag = false;

		try{
			dbw = helper.getWritableDatabase();
			// A null where clause deletes all rows. An already empty table gives 0 and so false.
			int cont = dbw.delete(SQLHelper.TABLE_SEARCH_HISTORY, null, null);
			if(cont>0){
				flag = true;
			}
		}catch(Exception e){
		}finally{
			if(dbw!=null){
				dbw.close();
			}
		}
		
		return flag;
	}

	/**
	 * Tells whether name is already stored by loading the matching rows and checking that there is
	 * at least one. A query error also gives false.
	 */
	@Override
	public boolean listCache(String name) {
		SQLiteDatabase dbr = null;
		Cursor cursor = null;
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		try{
			dbr = helper.getReadableDatabase();
			cursor = dbr.query(false, SQLHelper.TABLE_SEARCH_HISTORY, null, SQLHelper.NAME+"=?", new String[]{name}, null, null, null, null);
			// Every column, including _id, goes into each map.
			int columnCount = cursor.getColumnCount();
			while(cursor.moveToNext()){
				Map<String,String> tmpMap=new HashMap<String,String>();
				for(int i=0; i<columnCount; i++){
					String key=cursor.getColumnName(i);
					// getString returns null for a NULL cell, which is stored as "" so map values
					// are never null.
					String value=cursor.getString(cursor.getColumnIndex(key));
					if(value==null){
						value="";
					}
					tmpMap.put(key, value);
				}
				list.add(tmpMap);
			}
		}catch(Exception e){
		} finally{
			if (cursor!=null) {
				cursor.close();
			}
			if (dbr!=null) {
				dbr.close();
			}
		}
		return list.size()>0;
	}

	/**
	 * where and zwhere go straight into the query as selection and arguments. Passing null for
	 * both selects from the whole table, still capped by the limit.
	 */
	@Override
	public List<Map<String, String>> listCache(String where ,String[] zwhere) {
		SQLiteDatabase dbr = null;
		Cursor cursor = null;
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		try{
			dbr = helper.getReadableDatabase();
			// newest five entries
			cursor = dbr.query(false, SQLHelper.TABLE_SEARCH_HISTORY, null, where, zwhere, null, null, "_id desc", "5");
			int columnCount = cursor.getColumnCount();
			while(cursor.moveToNext()){
				Map<String,String> tmpMap=new HashMap<String,String>();
				for(int i=0; i<columnCount; i++){
					String key=cursor.getColumnName(i);
					String value=cursor.getString(cursor.getColumnIndex(key));
					if(value==null){
						value="";
					}
					tmpMap.put(key, value);
				}
				list.add(tmpMap);
			}
		}catch(Exception e){
		} finally{
			if (cursor!=null) {
				cursor.close();
			}
			if (dbr!=null) {
				dbr.close();
			}
		}
		// After a failure this returns whatever rows were read before it, possibly none.
		return list;
	}

	
}
