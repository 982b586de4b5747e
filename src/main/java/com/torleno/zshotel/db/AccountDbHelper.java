/*
 * ORMLite open helper for the SQLite file "AccountInfo.db", which holds the AccountInfo table.
 * Android calls onCreate when the file has no schema and onUpgrade when the stored version differs
 * from 1. The upgrade drops the table and recreates it, so any version change discards the stored
 * rows.
 */
package com.torleno.zshotel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torleno.zshotel.model.AccountInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class AccountDbHelper extends OrmLiteSqliteOpenHelper{
	private RuntimeExceptionDao<AccountInfo, Integer> accountDao = null;
	
	/**
	 * OpenHelperManager.getHelper makes the helper through this constructor.
	 */
	public AccountDbHelper(Context context) {
		super(context, "AccountInfo.db", null, 1);
	}	
	
	@Override
	public void close() {
		// Drops the cached DAO together with the connection.
		super.close();
		accountDao = null;
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		Log.i(AccountDbHelper.class.getName(), "onCreate");
		try {
			TableUtils.createTable(connectionSource, AccountInfo.class);
		} catch (SQLException e) {
			Log.e(AccountDbHelper.class.getName(), "Can't create database", e);
			// The override cannot throw SQLException, so the failure is rethrown unchecked and
			// aborts opening the database.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVer, int newVers) {
		Log.i(AccountDbHelper.class.getName(), "onUpgrade");
		try {
			TableUtils.dropTable(connectionSource, AccountInfo.class, true);
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			Log.e(AccountDbHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
}
