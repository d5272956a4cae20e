package com.selrivex.limet.apputils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.annotation.NonNull;
import android.util.LongSparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Reads device contacts and their phone numbers and pushes each one as a Contact through an RxJava
 * Observable.
 */
public class ParseContacts {
    private ContentResolver mResolver;
    private static final Uri CONTACT_CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
    private static final Uri PHONE_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    private static final String[] PROJECTION = {Contacts._ID, Contacts.IN_VISIBLE_GROUP,
            Contacts.DISPLAY_NAME, Contacts.STARRED, Contacts.PHOTO_URI,
            Contacts.PHOTO_THUMBNAIL_URI, Contacts.HAS_PHONE_NUMBER};
    private static final String[] NUMBER_PROJECTION = {Phone.CONTACT_ID, Phone.NUMBER};
    private static final String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
    private static final String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

    /**
     * Creates and obtains Observable for fetching all the phone contacts.
     *
     * @param mContext application level context.
     * @return Observable.
     */
    public static Observable<Contact> fetch(@NonNull final Context mContext) {
        // The query runs at subscription time with a fresh instance, so every subscriber triggers
        // its own read of the provider.
        return Observable.create(new ObservableOnSubscribe<Contact>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Contact> emitter) throws Exception {
                ParseContacts parseContacts = new ParseContacts(mContext);
                parseContacts.fetch(emitter);
            }
        });
    }


    /**
     * Creates and Instantiate all the data members with passed parameters.
     *
     * @param mContext application level context.
     */
    private ParseContacts(@NonNull Context mContext) {
        mResolver = mContext.getContentResolver();
    }


    /**
     * @param emitter ObservableEmitter
     *                Iterate each row of Contact and map each row into Contact class data member.
     *                push each contact to Observable.
     */
    private void fetch(ObservableEmitter emitter) {
        // Contacts already built are kept by id so a repeated id is not mapped or queried again.
        LongSparseArray<Contact> contactMap = new LongSparseArray<>();

        Cursor mCursor = getCursorInstance();
        mCursor.moveToFirst();

        // Finding Index of each Column.
        int ID = mCursor.getColumnIndex(Contacts._ID);
        int IN_VISIBLE_GROUP = mCursor.getColumnIndex(Contacts.IN_VISIBLE_GROUP);
        int DISPLAY_NAME = mCursor.getColumnIndex(Contacts.DISPLAY_NAME);
        int STARRED = mCursor.getColumnIndex(Contacts.STARRED);
        int PHOTO_URI = mCursor.getColumnIndex(Contacts.PHOTO_URI);
        int PHOTO_THUMBNAIL_URI = mCursor.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI);

        long contactId;
        // Rows arrive sorted by _ID, as requested in getCursorInstance.
        while (!mCursor.isAfterLast()) {
            contactId = mCursor.getLong(ID);
            Contact mContact = contactMap.get(contactId, null);
            if (mContact == null) {
                mContact = new Contact(contactId);

                // Mapping required value to Contact class data member from cursor.
                ColumnMapper.mapInVisibleGroup(mCursor, mContact, IN_VISIBLE_GROUP);
                ColumnMapper.mapDisplayName(mCursor, mContact, DISPLAY_NAME);
                ColumnMapper.mapStarred(mCursor, mContact, STARRED);
                ColumnMapper.mapPhoto(mCursor, mContact, PHOTO_URI);
                ColumnMapper.mapThumbnail(mCursor, mContact, PHOTO_THUMBNAIL_URI);

                // HAS_PHONE_NUMBER is read as text and parsed; zero means no numbers, so the
                // per-contact phone query is skipped.
                int phoneCount = Integer.parseInt((mCursor.getString(mCursor.getColumnIndex(HAS_PHONE_NUMBER))));
                if (phoneCount > 0) {
                    // One query per contact, filtered on CONTACT_ID; the id is passed as a bound
                    // argument rather than joined into the selection.
                    final Cursor phoneCursor =
                            mResolver.query(PHONE_CONTENT_URI, NUMBER_PROJECTION,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{String.valueOf(contactId)}, null);
                    if (phoneCursor != null) {
                        phoneCursor.moveToFirst();

                        // Get the column value of PHONE_NUMBER in sync with previous phone
                        // cursor outside the loop.
                        int numberColumn = phoneCursor.getColumnIndex(Phone.NUMBER);

                        // Loop through the cursor instance, as we need all the
                        // phone number under this contact.
                        while (!phoneCursor.isAfterLast()) {
                            ColumnMapper.mapPhoneNumber(phoneCursor, mContact, numberColumn);
                            phoneCursor.moveToNext();
                        }
                        phoneCursor.close();
                    }
                }

                contactMap.put(contactId, mContact);
            }
            // The cursor moves on before emitting, but mContact was already taken from the current
            // row. A repeated id emits the Contact stored earlier.
            mCursor.moveToNext();
            emitter.onNext(mContact);
        }
        mCursor.close();
        // Completion is signalled only after every row has been emitted and the cursor closed.
        emitter.onComplete();
    }

    /**
     * Should be called by other methods need to access contact cursor.
     * Cursor instance will help to iterate through each contact.
     *
     * @return cursor instance for getting Contacts.
     */
    private Cursor getCursorInstance() {
        // The selection is the bare HAS_PHONE_NUMBER column, so only rows where it is nonzero come
        // back; results are ordered by _ID.
        return mResolver.query(CONTACT_CONTENT_URI, PROJECTION,
                HAS_PHONE_NUMBER, null, ContactsContract.Contacts._ID);
    }
}
