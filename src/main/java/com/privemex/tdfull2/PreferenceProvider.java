/*
 * Publishes every entry of the app's default shared preferences as KEY/VALUE/TYPE rows for another
 * process to read. Each query takes a fresh getAll snapshot. Insert, update and delete change
 * nothing.
 */
package com.privemex.tdfull2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Map;

public class PreferenceProvider extends ContentProvider
{
	public static final String[]	columnNames	=
													new String[]
													{ "KEY", "VALUE", "TYPE" };

	/**
	 * Ordinals are the TYPE codes readers see, in the same order as
	 * InstallInfoProvider.ColumnTypes, so both providers' codes mean the same.
	 */
	public enum columnTypes
	{
		Long,
		Int,
		String,
		Boolean,
		Float
	}
	
	public static Uri buildPrefsUri(String id)
	{
		return Uri.parse("content://" + id + ".prefs");
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// No writes, so this always reports zero rows affected.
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
		MatrixCursor cursor = new MatrixCursor(columnNames);

		SharedPreferences itemPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		Map<String, ?> map = itemPrefs.getAll();
		for (String key: map.keySet())
		{
			RowBuilder rb = cursor.newRow();
			Object value = map.get(key);
			
			rb.add(key);
			// Unlike InstallInfoProvider, VALUE is always text, so readers need TYPE to parse it
			// back; Boolean true becomes "true" with TYPE 3.
			rb.add(value.toString());
			
			// TYPE column holds the ordinal of the value's columnTypes entry
			int type;
			if (value instanceof Long)
				type = columnTypes.Long.ordinal();
			else if (value instanceof Integer)
				type = columnTypes.Int.ordinal();
			else if (value instanceof String)
				type = columnTypes.String.ordinal();
			else if (value instanceof Boolean)
				type = columnTypes.Boolean.ordinal();
			else if (value instanceof Float)
				type = columnTypes.Float.ordinal();
			else
				throw new RuntimeException ("error: " + value);
			
			rb.add(type);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
