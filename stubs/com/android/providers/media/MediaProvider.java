/*
 * Stand-in for the phone's older media store (authority "media"), which the app saves its sounds
 * to. Robolectric answers "media" with a modern provider that refuses what the older store
 * accepted (an insert that sets _data, a delete that finds nothing), so the start and the tests
 * register this one for "media" with Robolectric.setupContentProvider. It keeps the rows in
 * memory, one list for each table path (such as /internal/audio/media): insert adds a row and
 * answers its uri, delete removes the rows that match and answers how many, query lists them,
 * getType answers a row's mime_type. A selection is one "column=?" term.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaProvider extends ContentProvider {
	private final Map<String, List<ContentValues>> tables = new HashMap<>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		for (String column : values.keySet()) {
			if (values.get(column) instanceof Boolean) {
				row.put(column, values.getAsBoolean(column) ? 1 : 0); // kept as SQLite keeps it
			}
		}
		long id = nextId++;
		row.put(BaseColumns._ID, id);
		table(uri).add(row);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		for (Iterator<ContentValues> rows = table(uri).iterator(); rows.hasNext();) {
			if (matches(uri, rows.next(), selection, selectionArgs)) {
				rows.remove();
				count++;
			}
		}
		return count;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : table(uri)) {
			if (matches(uri, row, selection, selectionArgs)) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public synchronized String getType(Uri uri) {
		for (ContentValues row : table(uri)) {
			if (matches(uri, row, null, null)) {
				return row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
			}
		}
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update is not kept by this stand-in");
	}

	/** The rows of the table that uri names; a uri ending in a row id names that row's table. */
	private List<ContentValues> table(Uri uri) {
		String path = uri.getPath();
		if (isRow(uri)) {
			path = path.substring(0, path.lastIndexOf('/'));
		}
		return tables.computeIfAbsent(path, table -> new ArrayList<>());
	}

	private static boolean isRow(Uri uri) {
		return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
	}

	private static boolean matches(Uri uri, ContentValues row, String selection, String[] args) {
		if (isRow(uri) && ContentUris.parseId(uri) != row.getAsLong(BaseColumns._ID)) {
			return false;
		}
		if (selection == null) {
			return true;
		}
		String column = selection.replace("=?", "").trim();
		return String.valueOf(row.get(column)).equals(args[0]);
	}
}
