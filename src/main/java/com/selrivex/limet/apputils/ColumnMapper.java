/*
 * Static helpers that copy one column of a cursor's current row into a Contact field. The caller
 * supplies the column index and must have the cursor positioned on a row.
 */
package com.selrivex.limet.apputils;

import android.database.Cursor;

/**
 * Copies a column of the cursor's current row into a Contact.
 */
class ColumnMapper {
    static void mapInVisibleGroup(Cursor cursor, Contact contact, int column) {
        contact.inVisibleGroup = cursor.getInt(column);
    }

    static void mapDisplayName(Cursor cursor, Contact contact, int column) {
        contact.displayName = cursor.getString(column);
    }

    static void mapStarred(Cursor cursor, Contact contact, int column) {
        // Any non-zero value counts as starred.
        contact.starred = cursor.getInt(column) != 0;
    }

    static void mapPhoto(Cursor cursor, Contact contact, int column) {
        contact.photo = cursor.getString(column);
    }

    static void mapThumbnail(Cursor cursor, Contact contact, int column) {
        contact.thumbnail = cursor.getString(column);
    }

    static void mapPhoneNumber(Cursor cursor, Contact contact, int column) {
        // Appends instead of replacing, so calling it for several rows of one contact gathers
        // every number, duplicates included.
        contact.phoneNumbers.add(cursor.getString(column));
    }
}
