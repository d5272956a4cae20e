/*
 * Maps the single-column credentials table to and from rows. CREATE_TABLE defines the table,
 * getContentValues builds a row for writing, and parseFromCursor reads the current cursor row
 * back.
 */
package com.selrivex.limet.apputils;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The app key kept in PlBaseDB's credentials table.
 */
public class ShukranCredentials {
    public static final String TABLE_NAME = "ShukranCredentials";
    private static final String KEY = "key";
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY + " TEXT)";

    private String key;

    public static ContentValues getContentValues(ShukranCredentials credentials) {
        ContentValues values = new ContentValues();
        values.put(KEY, credentials.key);
        return values;
    }

    public static ShukranCredentials parseFromCursor(Cursor cursor) {
        ShukranCredentials credentials = new ShukranCredentials();
        // The cursor must be positioned on a row and must include the "key" column.
        credentials.key = cursor.getString(cursor.getColumnIndex(KEY));
        return credentials;
    }
}
