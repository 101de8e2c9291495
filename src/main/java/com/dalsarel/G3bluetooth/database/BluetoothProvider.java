/*
 * Exposes bluetooth_table through Android's content-provider interface, opening the database via
 * BluetoothDB in onCreate. Query, update and delete work the same way: a URI ending in a row id
 * adds an _id condition to the caller's selection, and the bare table URI passes the selection
 * through unchanged. Insert appends the new row id to the given URI and notifies observers of that
 * URI.
 */
package com.dalsarel.G3bluetooth.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class BluetoothProvider extends ContentProvider {

	private BluetoothDB mydb;
	private static final UriMatcher sURIMatcher = new  UriMatcher(UriMatcher.NO_MATCH);
	static{
		// Code 2 is the whole table and code 4 a single row. "#" matches only a numeric segment,
		// so "user/abc" matches neither pattern.
		sURIMatcher.addURI(BluetoothOverall.authority, "user", 2);
		sURIMatcher.addURI(BluetoothOverall.authority, "user/#", 4);
	}
	
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mydb.getWritableDatabase();
		int rows = 0;
		// A URI that matches neither pattern gets UriMatcher.NO_MATCH and no switch case runs, so
		// the caller's selection is used as given.
		int res = sURIMatcher.match(uri);
		switch (res) {
		case 2:
			break;
		case 4:
			String colid = uri.getPathSegments().get(1);
			if (selection == null)
				selection = " " + BluetoothOverall._ID +" = "+colid;
			else
				selection += " and "+BluetoothOverall._ID +" = "+colid;
			break;
		}
		// With a null selection, as for the bare table URI passed without one, every row is
		// deleted.
		rows = db.delete(BluetoothOverall.TABLE_NAME, selection, selectionArgs);
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mydb.getWritableDatabase();
		// db.insert returns -1 when the row can't be inserted, and that -1 is appended to the
		// returned URI like any other id.
		long id = db.insert(BluetoothOverall.TABLE_NAME, null, values);
		uri = ContentUris.withAppendedId(uri, id);
		System.out.println("id:"+uri);
		getContext().getContentResolver().notifyChange(uri, null);
		return uri;
	}

	@Override
	public boolean onCreate() {
		mydb = new BluetoothDB(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		SQLiteDatabase db = mydb.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(BluetoothOverall.TABLE_NAME);
		int res = sURIMatcher.match(uri);
		switch (res) {
		case 2:
			break;
		case 4:
			String colid = uri.getPathSegments().get(1);
			if (selection == null)
				selection = " " + BluetoothOverall._ID + " = " + colid;
			else
				selection += " and " + BluetoothOverall._ID + " = " + colid;
			break;
		}
		cursor = qb.query(db, projection, selection, selectionArgs, null, null,sortOrder);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mydb.getWritableDatabase();
		int rows = 0;
		int res = sURIMatcher.match(uri);
		switch (res)
		{
			case 2:
				break;
			case 4:
				String colid = uri.getPathSegments().get(1);
				if (selection == null)
					selection = " " + BluetoothOverall._ID +" = "+colid;
				else
					selection += " and "+BluetoothOverall._ID +" = "+colid;
				break;
		}
		rows = db.update(BluetoothOverall.TABLE_NAME, values, selection, selectionArgs);
		return rows;
	}
	
}
