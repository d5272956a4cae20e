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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part: the device's contacts provider, which Robolectric lacks. Holds the phone numbers
 * a test adds and answers the app's queries on contacts, phones (all, by contact or by data id) and
 * phone lookup.
 */
public class FakeContacts extends ContentProvider {
    private static final List<Map<String, Object>> phones = new ArrayList<>();

    /** Registers the provider, empty. */
    public static void install() {
        phones.clear();
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a number of a contact; answers the phone row's uri, as the contact picker does. */
    public static Uri add(long contactId, String name, String number) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(Phone._ID, (long) phones.size() + 100);
        row.put(Phone.CONTACT_ID, contactId);
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        row.put(Phone.TYPE, Phone.TYPE_MOBILE);
        row.put(Phone.LABEL, null);
        phones.add(row);
        return ContentUris.withAppendedId(Phone.CONTENT_URI, (Long) row.get(Phone._ID));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        List<Map<String, Object>> rows = new ArrayList<>();
        if (path.get(0).equals("contacts")) {
            Map<Long, Boolean> seen = new LinkedHashMap<>();
            for (Map<String, Object> p : phones) {
                if (seen.put((Long) p.get(Phone.CONTACT_ID), true) == null) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put(ContactsContract.Contacts._ID, p.get(Phone.CONTACT_ID));
                    c.put(ContactsContract.Contacts.DISPLAY_NAME, p.get(Phone.DISPLAY_NAME));
                    c.put(ContactsContract.Contacts.IN_VISIBLE_GROUP, 1);
                    c.put(ContactsContract.Contacts.STARRED, 0);
                    c.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
                    rows.add(c);
                }
            }
        } else if (path.get(0).equals("phone_lookup")) {
            for (Map<String, Object> p : phones) {
                if (p.get(Phone.NUMBER).equals(path.get(1))) {
                    Map<String, Object> c = new LinkedHashMap<>(p);
                    c.put(ContactsContract.PhoneLookup._ID, p.get(Phone.CONTACT_ID));
                    rows.add(c);
                }
            }
        } else {
            for (Map<String, Object> p : phones) {
                boolean byContact = args == null || String.valueOf(p.get(Phone.CONTACT_ID)).equals(args[0]);
                boolean byId = path.size() < 3 || String.valueOf(p.get(Phone._ID)).equals(path.get(2));
                if (byContact && byId) {
                    rows.add(p);
                }
            }
        }
        String[] columns = projection != null ? projection : phones.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
