/*
 * Serves contacts queries from an in-memory list of phone rows so the app can read contacts on
 * Robolectric. Tests call install to clear the rows and register the provider under the contacts
 * authority, then add rows. query filters those rows by the uri's first path segment and fills a
 * cursor with the requested columns. Writes are not stored.
 */
package com.selrivex.limet;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part: the device's contacts provider, which Robolectric lacks. Answers the app's
 * queries on contacts, phones (all, of a contact, or one by uri) and phone lookup.
 */
public class FakeContacts extends ContentProvider {
    /**
     * Static, so rows added through add reach whichever provider instance Robolectric created;
     * install empties it between tests.
     */
    private static final List<Map<String, Object>> phones = new ArrayList<>();

    public static void install() {
        phones.clear();
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a number of a contact; answers its phone uri, as the contact picker does. */
    public static Uri add(long contactId, String name, String number) {
        Map<String, Object> row = new HashMap<>();
        // Ids start at 100 and follow insertion order: the first row gets 100, the second 101.
        long id = phones.size() + 100;
        row.put(Phone._ID, id);
        row.put(Phone.CONTACT_ID, contactId);
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        row.put(Phone.TYPE, Phone.TYPE_MOBILE);
        row.put(Phone.HAS_PHONE_NUMBER, 1);
        phones.add(row);
        return ContentUris.withAppendedId(Phone.CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // With no projection the first row's keys become the columns, which needs at least one
        // added row.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : phones.get(0).keySet().toArray(new String[0]));
        List<Object> contactsSeen = new ArrayList<>();
        for (Map<String, Object> row : phones) {
            Object contact = row.get(Phone.CONTACT_ID);
            // A contacts path yields the first row of each contact. phone_lookup needs an exact
            // number match on segment 1. Any other path filters by contact id from args[0] when
            // args is given, and by the row's _ID when the uri has a third segment, e.g.
            // data/phones/101.
            boolean match = path.get(0).equals("contacts") ? !contactsSeen.contains(contact)
                    : path.get(0).equals("phone_lookup") ? path.size() > 1 && row.get(Phone.NUMBER).equals(path.get(1))
                    : (args == null || String.valueOf(contact).equals(args[0]))
                    && (path.size() < 3 || String.valueOf(row.get(Phone._ID)).equals(path.get(2)));
            if (match) {
                // Every match is recorded, but only the contacts branch reads this list.
                contactsSeen.add(contact);
                boolean byContact = !path.get(0).equals("data"); // contacts and lookup rows have the contact's _id
                Object[] values = new Object[cursor.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    String column = cursor.getColumnName(i);
                    // For contacts and lookup rows the contact id takes the place of the phone id
                    // in _ID; columns the row lacks stay null.
                    values[i] = byContact && column.equals(Phone._ID) ? contact : row.get(column);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
