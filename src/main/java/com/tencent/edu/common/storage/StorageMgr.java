/*
 * Opens SQLite database files, creating the directory and file first when needed, then stamps them
 * with version 1 and turns on write-ahead logging. On top of that it offers a key-value store in
 * the table KEY_VALUE_TABLE, which has a VARCHAR primary-key column and a BLOB value column. The
 * public KV methods reject a null or closed database and an empty key, then delegate to private
 * overloads that take a table name. Those overloads create the table on demand, check whether the
 * key exists with a count query, and write inside a transaction. Opening, deleting and all writes
 * synchronize on the one manager instance; the read methods do not.
 */
package com.tencent.edu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StorageMgr extends AppMgrBase{
	public StorageMgr() {
	}

	@Override
    public void onTerminate() {

    }

    /**
     * Looks up the instance registered with the app core, so every caller shares the same lock.
     */
    public static StorageMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(StorageMgr.class);
    }
	
	private final String TAG="StorageMgr";
	private static String KEY_VALUE_TABLE="KEY_VALUE_TABLE";
	
	/**
	 * 打开数据库文件，目录和文件不存在时会先创建
	 * @param dir	   格式为xxx/xxx/xx
	 */
	public synchronized SQLiteDatabase openDB(String fileName, String dir) {
		// A null or empty name or directory returns null without touching the disk.
		if(!validStrParam(fileName)||!validStrParam(dir)){
			return null;
		}
		
		SQLiteDatabase db = null;
		
		
		// getDBFile returns null when the file cannot be created, so db stays null and null is
		// returned.
		File tFile = getDBFile(dir, fileName);
        if(tFile != null) {
            try {
                db = SQLiteDatabase.openOrCreateDatabase(tFile, null);
                setDBVersion(db);
                db.enableWriteAheadLogging();
            } catch (SQLException e) {
                // db can still be null here if openOrCreateDatabase itself threw, and closeDB
                // accepts that.
                closeDB(db);
                return null;
            }
        }
		
		return db;
	}
	
	public synchronized SQLiteDatabase openDB(String path){
		if (!validStrParam(path)) {
			return null;
		}

		File dbFile=new File(path);
		// A creation failure is only printed, and openOrCreateDatabase still makes its own attempt
		// below.
		if (!dbFile.exists()) {
			try {
				dbFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		 	
		SQLiteDatabase db = null;
		try{
			db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			setDBVersion(db);
			db.enableWriteAheadLogging();
			return db;	
		}catch(SQLException e){
			closeDB(db);
			return null;
		}
	}
	
	/**
	 * 打开一张K-V表
	 */
	public SQLiteDatabase openKVDB(String fileName, String dir){
		// A handle is returned only if it is open and holds the KV table. Otherwise it is closed,
		// so callers never receive a half-prepared database.
		SQLiteDatabase db = openDB(fileName, dir);
		if(unOpenedDB(db)) {
		    closeDB(db);
		    return null;
		}
		if(!createKVTable(db, KEY_VALUE_TABLE)) {
		    closeDB(db);
		    return null;
		}
		return db;
	}

	public synchronized boolean deleteDB(String fileName, String dir) {
		if(!validStrParam(fileName)||!validStrParam(dir)){
			return false;
		}

		 // Removes only the main file at dir/fileName, and returns false when that file is absent.
		 File f=new File(dir+"/"+fileName);
    	if (f.exists()) {
    		return f.delete();
		} else {
			return false;
		}
	}

	/**
	 * Returns null for a closed database, an empty key, a missing table or a missing key, and
	 * callers cannot tell these cases apart.
	 */
	public String getKVValue(SQLiteDatabase db, String key) {
		if(unOpenedDB(db)|| !validStrParam(key)){
			return null;
		}
		return getKVValue(db, KEY_VALUE_TABLE, key);
	}
	public byte[] getBinaryKVValue(SQLiteDatabase db, String key) {
        if(unOpenedDB(db)|| !validStrParam(key)){
            return null;
        }
        return getBinaryKVValue(db, KEY_VALUE_TABLE, key);
    }

	public boolean setKVValue(SQLiteDatabase db, String key, String value) {
		if(unOpenedDB(db)|| !validStrParam(key)){
			return false;
		}
		return setKVValue(db, KEY_VALUE_TABLE, key, value);
	}
	
	public boolean setKVValue(SQLiteDatabase db, String key, byte[] value) {
		if(unOpenedDB(db)|| !validStrParam(key)){
			return false;
		}
		return setBinaryKVValue(db, KEY_VALUE_TABLE, key, value);
	}
	
	/**
	 * Writes every entry of the ContentValues in one transaction, using the batch overload below.
	 */
	public boolean setKVValue(SQLiteDatabase db, ContentValues values){
		if(unOpenedDB(db) || values == null) {
			return false;
		}
		return setKVValue(db, KEY_VALUE_TABLE, values);
	}



	private void closeDB(SQLiteDatabase db) {
		if(db != null) {
		    db.close();
		}
	}

    /**
     * Treats null the same as closed, so every public method can use this single check.
     */
    private boolean unOpenedDB(SQLiteDatabase db) {
        if(db != null) {
            return !db.isOpen();
        }
        return true;
    }

    private void setDBVersion(SQLiteDatabase db) {
		db.setVersion(DB_VERSION);
	}

	private boolean tableExist(SQLiteDatabase db, String table) {

		// Counts the sqlite_master rows of type table with this name, and any count above 0 means
		// the table exists.
		String sql = "SELECT count(*) FROM sqlite_master where type='table' AND name='" + table + "'";
		
		
		Cursor cursor=null;
		try {
            cursor = db.rawQuery(sql,null);
		    boolean result = false;
		    if(cursor.moveToNext()) {
			    int count=cursor.getInt(0);
			    if(count>0) {
			    	result = true;
			    }
		    }
			
			return result;
		}finally{
			if(cursor!=null)cursor.close();
		}	
	}
	
	private boolean keyExist(SQLiteDatabase db, String table, String key) {
		String sql="SELECT count(key) FROM "+table+" WHERE key=?";
		
		Cursor cursor = null;
		try {
            cursor = db.rawQuery(sql,new String[]{key});
		    if(cursor.moveToNext() && cursor.getInt(0) > 0)
			    return true;
			else 
				return false;
		}finally {
			if(cursor!=null)cursor.close();
		}
	
	}

	private boolean validStrParam(String p){
		if (TextUtils.isEmpty(p)) {
			return false;
		}else{
			return true;
		}
	}

	/**
	 * The result of mkdirs is ignored. An existing file is returned as is, and a new one is
	 * returned only if createNewFile reports true. For example, dir "a/b" and fileExt "kv.db" give
	 * "a/b/kv.db".
	 */
	private File getDBFile(String dir, String fileExt) {
        File dirFile = new File(dir);
        File tFile = new File(dir+"/"+fileExt);
        boolean result = true;
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if(!tFile.exists()) {
            result = false;
            try {
            	result=tFile.createNewFile();
            } catch (IOException e) {
            }
        }

        return result == true ? tFile : null;
    }

	private String getKVValue(SQLiteDatabase db, String table, String key) {
		String value = null;
		
		Cursor cursor = null;
		try {
			// Checking the table and key first keeps a missing table from turning the SELECT into
			// an exception.
			if(!tableExist(db, table) || !keyExist(db, table, key))	{
				return null;
			}

			String sql = "SELECT value FROM " + table + " WHERE key=?";
            cursor = db.rawQuery(sql,new String[]{key});
		    if(cursor.moveToNext())
		    	value = new String(cursor.getBlob(0));
		} catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
				cursor.close();
			}
		}
		
		return value;
	}
	
	/**
	 * Unlike the String variant, this method catches nothing, so query exceptions reach the caller
	 * after the cursor is closed.
	 */
	private byte[] getBinaryKVValue(SQLiteDatabase db, String table, String key) {
        if(!tableExist(db, table) || !keyExist(db, table, key)) {
            return null;
        }
        
        String sql = "SELECT value FROM " + table + " WHERE key=?";
        byte[] value = null;
        
        Cursor cursor = null;
        try {
        	cursor = db.rawQuery(sql, new String[]{key});
        	if(cursor.moveToNext())
        	    value = cursor.getBlob(0);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
        return value;
    }

    private boolean setKVValue(SQLiteDatabase db, String table, String key, String value) {
        return setKVValue(db, table, key, value, true);
    }
    
    private boolean setBinaryKVValue(SQLiteDatabase db, String table, String key, byte[] value) {
        return setKVValue(db, table, key, value, false);
    }
    
    /**
     * Chooses the statement from whether the key exists: an existing key with a value gets UPDATE,
     * and a missing key gets INSERT. A null value takes the delete branch instead, so sql is
     * unused then. The result of createKVTable is ignored. Both statements bind value first and
     * key second.
     */
    private synchronized boolean setKVValue(SQLiteDatabase db, String table, String key, Object value, boolean isValueStr) {
        createKVTable(db, table);
        
        String sql ="";
        if(keyExist(db, table, key)) {
            if(value != null) {
                sql = "UPDATE " + table + " set value=? where key=?";
            }
        } else {
            sql = "INSERT INTO " + table + "(value, key) values(?,?)";
        }
        
        db.beginTransaction();
        
        boolean ret = true;
        try {
            if(value == null) {
                db.delete(table, "key=?", new String[] {key});
            } else {
            	
                if(isValueStr == true) {
                	
                    // String values are stored as their default-charset bytes, so "ab" becomes the
                    // two bytes 0x61 0x62 in the BLOB column.
                    db.execSQL(sql, new Object[]{((String)value).getBytes(), key});
                } else {
                    db.execSQL(sql, new Object[]{(byte[])value, key});
                }
            }

            // The transaction is marked successful only if no statement threw, so endTransaction
            // commits in that case and rolls back otherwise.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ret = false;
        } finally {
        	
            try {
                // The commit happens in endTransaction, which can raise SQLiteFullException when
                // the disk is full. That exception is logged and turned into false rather than
                // propagated.
                db.endTransaction();
            } catch (SQLiteFullException e) {
            	
                LogUtils.e(TAG, "database or disk is full");
                ret = false;
            }
        }

        return ret;
    }
    
    /**
     * Builds the whole command list before opening the transaction, because keyExist runs its own
     * queries. An existing key with a null value is skipped entirely, so unlike the single-key
     * overload, a null here leaves that key in place. A null for a missing key becomes a delete
     * that matches nothing.
     */
    private synchronized boolean setKVValue(SQLiteDatabase db, String table, ContentValues values) {
        createKVTable(db, table);
        
        class SqlCmd {
           public String key;
           public String sql;
           public Object value;
        }
        
        List<SqlCmd> sqlCmdList = new ArrayList <SqlCmd>();
        
        SqlCmd cmd;
        
        Iterator<Map.Entry<String, Object>> it = values.valueSet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, Object> pairs = it.next();
            cmd = new SqlCmd();
            cmd.key = pairs.getKey();
            cmd.value = pairs.getValue();
            if(keyExist(db, table, pairs.getKey())) {
                if(cmd.value == null) {
                    continue;
                } else {
                    cmd.sql = "UPDATE " + table + " set value=? where key=?";
                } 
            } else {
                cmd.sql = "INSERT INTO " + table + "(value, key) values(?,?)";
            }
            
            sqlCmdList.add(cmd);
        }
        
        db.beginTransaction();
        
        boolean ret = true;
        try {
            for(SqlCmd cmdObj : sqlCmdList) {
               if(cmdObj.value == null) {
                   db.delete(table, "key=?", new String[] {cmdObj.key});
               } else {
                    // Each value is stored as the bytes of its toString(), so an Integer 5 is
                    // saved as the one byte of "5".
                    db.execSQL(cmdObj.sql, new Object[]{
                            cmdObj.value.toString().getBytes(), cmdObj.key
                    });
               }
               
            }
            // Every command in the batch commits together, or none of them do.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ret = false;
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteFullException e) {
                LogUtils.e(TAG, "database or disk is full");
                ret = false;
            }
        }
        
        return ret;
    }
	
	/**
	 * Returns true when the table already exists. Otherwise it creates the table in its own
	 * transaction and returns false on an SQL error or a full disk.
	 */
	private synchronized boolean createKVTable(SQLiteDatabase db, String table) {
	    if(!tableExist(db, table)){
		    // The primary key keeps keys unique, which is why the writers check keyExist before
		    // choosing between INSERT and UPDATE.
		    final String sql = "CREATE TABLE " + table +" (key VARCHAR PRIMARY KEY, value BLOB)";

            db.beginTransaction();
            boolean ret = true;
            try {
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                ret = false;
            } finally {
                try {
                    db.endTransaction();
                } catch (SQLiteFullException e) {
                	LogUtils.e(TAG, "database or disk is full");
                	ret = false;
                }
            }

            return ret;
		} else {
		    return true;
		}
	}

	/**
	 * setDBVersion writes this value into every database this class opens.
	 */
	private final int DB_VERSION=1;
}
