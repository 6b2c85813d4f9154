/*
 * Exposes a read-only snapshot of install state to other apps through a content provider. Each
 * query initializes the preference stores and salt, then returns a fresh MatrixCursor of
 * KEY/VALUE/TYPE rows built by addRow. Insert, update and delete accept calls but change nothing,
 * and getType reports an empty string.
 */
package com.privemex.tdfull2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.net.Uri;
import android.util.Log;

import app.gameplay.AppInfo;
import app.gameplay.KeyDigest;
import app.gameplay.PreferenceStore;
import app.gameplay.PreferenceStores;
import app.gameplay.QueenManager;
import app.gameplay.ScenarioLevels;

public class InstallInfoProvider extends ContentProvider
{
	/**
	 * The column order KEY, VALUE, TYPE matches the three values addRow appends to each row.
	 */
	public static final String[]	columnNames	=
													new String[]
													{ "KEY", "VALUE", "TYPE" };

	/**
	 * Readers decode the TYPE column by ordinal, so reordering or inserting constants changes what
	 * the stored numbers mean; Long is 0 and Float is 4.
	 */
	public enum ColumnTypes
	{
		Long,
		Int,
		String,
		Boolean,
		Float
	}

	/**
	 * Appends one row and stores the value as its own object, not as text; any value that is not a
	 * Long, Integer, String, Boolean or Float throws and aborts the query.
	 */
	private static void addRow(MatrixCursor cursor, String key, Object value)
	{
		RowBuilder rb = cursor.newRow();
		rb.add(key);
		rb.add(value);
	
		// TYPE column holds the ordinal of the value's ColumnTypes entry
		int type;
		if (value instanceof Long)
			type = ColumnTypes.Long.ordinal();
		else if (value instanceof Integer)
			type = ColumnTypes.Int.ordinal();
		else if (value instanceof String)
			type = ColumnTypes.String.ordinal();
		else if (value instanceof Boolean)
			type = ColumnTypes.Boolean.ordinal();
		else if (value instanceof Float)
			type = ColumnTypes.Float.ordinal();
		else
			throw new RuntimeException("error: " + value);
		rb.add(type);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Writes are ignored, so this always reports zero rows affected.
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		return "";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// Setup runs on every query, before the default store is fetched and used for hashing.
		PreferenceStores.initialize(getContext());
		KeyDigest.initSalt();
		PreferenceStore ps = PreferenceStores.getDefaultStore();
		Log.w("PriveMex", "Accessed TD install provider " + AppInfo.getVersionCode(getContext()));
		MatrixCursor cursor = new MatrixCursor(columnNames);
		
		addRow(cursor, "VersionCode", AppInfo.getVersionCode(getContext()));
		addRow(cursor, "LastStartTime", ps.md5Hex("LastStart"));
		// Reported as one more than the best level, so a best level of 2 gives Difficulty 3.
		addRow(cursor, "Difficulty", ScenarioLevels.getBestLevel() + 1);
		addRow(cursor, "Queen", QueenManager.getActiveQueenKey());
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
