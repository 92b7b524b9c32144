/*
 * Opens the database file data.db and forwards create and upgrade callbacks to an optional
 * listener. On create, the superclass builds the schema first and then the listener runs. On
 * upgrade only the listener runs, so with no listener an upgrade leaves the database unchanged.
 */
package com.zennedex.vat.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennedex.vat.model.database.dao.DaoMaster;

public class DatabaseHelper extends DaoMaster.OpenHelper {
	public static final String DATABASE_NAME = "data.db";
	private OnDatabaseUpgradeListener mListener;

	public interface OnDatabaseUpgradeListener {
		void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
		void onDatabaseCreate(SQLiteDatabase db);
	}

	public DatabaseHelper(Context aContext, OnDatabaseUpgradeListener listener) {
		super(aContext, DATABASE_NAME, null);
		mListener = listener;
	}

	/**
	 * Leaves the listener null, so only the superclass's table creation happens on create.
	 */
	public DatabaseHelper(Context aContext) {
		super(aContext, DATABASE_NAME, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);// it requires to create database;
		if (mListener != null) {
			mListener.onDatabaseCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (mListener != null) {
			mListener.onDatabaseUpgrade(db, oldVersion, newVersion);
		}
	}
}
