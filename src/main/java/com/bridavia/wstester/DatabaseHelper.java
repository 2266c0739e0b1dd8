package com.bridavia.wstester;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Saved requests: one row a request (unique name, url, type), its headers string and its
 * parameters. Request IDs start at 1, so 0 means "no such request".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "wstester.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE requests (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE, url TEXT, type INTEGER)");
		db.execSQL("CREATE TABLE headers (id INTEGER PRIMARY KEY AUTOINCREMENT, request_id INTEGER NOT NULL, headers TEXT)");
		db.execSQL("CREATE TABLE parameters (id INTEGER PRIMARY KEY AUTOINCREMENT, request_id INTEGER NOT NULL, name TEXT, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getRequestID(String name) {
		Cursor c = getReadableDatabase().rawQuery("SELECT id FROM requests WHERE name = ?", new String[] { name });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public boolean insertRequest(String name, String url, int type) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("url", url);
		values.put("type", type);
		return getWritableDatabase().insert("requests", null, values) != -1;
	}

	public void insertHeaders(String headers, int requestID) {
		ContentValues values = new ContentValues();
		values.put("request_id", requestID);
		values.put("headers", headers);
		getWritableDatabase().insert("headers", null, values);
	}

	public void insertParameter(String name, String value, int requestID) {
		ContentValues values = new ContentValues();
		values.put("request_id", requestID);
		values.put("name", name);
		values.put("value", value);
		getWritableDatabase().insert("parameters", null, values);
	}

	/** Removes the request with its headers and parameters; false when no request had that ID. */
	public boolean deleteRequest(int id) {
		SQLiteDatabase db = getWritableDatabase();
		String[] args = new String[] { String.valueOf(id) };
		db.beginTransaction();
		try {
			db.delete("headers", "request_id = ?", args);
			db.delete("parameters", "request_id = ?", args);
			boolean deleted = db.delete("requests", "id = ?", args) > 0;
			db.setTransactionSuccessful();
			return deleted;
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<Request> getAllRequests() {
		ArrayList<Request> requests = new ArrayList<Request>();
		Cursor c = getReadableDatabase().rawQuery("SELECT r.id, r.name, r.url, r.type,"
				+ " (SELECT COUNT(*) FROM parameters p WHERE p.request_id = r.id),"
				+ " EXISTS (SELECT 1 FROM headers h WHERE h.request_id = r.id)"
				+ " FROM requests r ORDER BY r.name", null);
		try {
			while (c.moveToNext()) {
				requests.add(new Request(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4), c.getInt(5) != 0));
			}
		} finally {
			c.close();
		}
		return requests;
	}

	/** The saved request with this ID, or null; its count and headers flag are left out. */
	public Request getRequest(int id) {
		Cursor c = getReadableDatabase().rawQuery("SELECT name, url, type FROM requests WHERE id = ?", new String[] { String.valueOf(id) });
		try {
			return c.moveToFirst() ? new Request(id, c.getString(0), c.getString(1), c.getInt(2), 0, false) : null;
		} finally {
			c.close();
		}
	}

	/** The request's headers string, or null when it has none. */
	public String getHeaders(int requestID) {
		Cursor c = getReadableDatabase().rawQuery("SELECT headers FROM headers WHERE request_id = ?", new String[] { String.valueOf(requestID) });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public ArrayList<RequestParameter> getParameters(int requestID) {
		ArrayList<RequestParameter> parameters = new ArrayList<RequestParameter>();
		Cursor c = getReadableDatabase().rawQuery("SELECT name, value FROM parameters WHERE request_id = ? ORDER BY id", new String[] { String.valueOf(requestID) });
		try {
			while (c.moveToNext()) {
				parameters.add(new RequestParameter(c.getString(0), c.getString(1)));
			}
		} finally {
			c.close();
		}
		return parameters;
	}
}
