/*
 * Shows one device contact's name, photo and phone numbers, read from the Android contacts
 * provider for the contact id given in the arguments. onLayoutCreated finds the views and then
 * calls getUserData. That method queries the contact's phone rows, puts the first row's number and
 * name on screen and on ContactDetailActivity, and calls setImage, which looks the number up again
 * to find a contact id and load its display photo. The same cursor backs a SimpleCursorAdapter for
 * the list. A tap on a row opens the call detail screen for that number, a long press opens
 * FragmentAction for it, and onDestroy releases the cursor through the adapter.
 */
package com.selrivex.limet.appfragments;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.ContactDetailActivity;
import com.selrivex.limet.R;

import java.io.IOException;
import java.io.InputStream;

public class FragmentContactDetail extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private ListView list;
    /**
     * Holds the first row's number; setImage looks the photo up by it, so it must be set before
     * setImage runs.
     */
    private String phoneNumber;
    private TextView name;
    private void init(View v){
        list = (ListView) v.findViewById(R.id.list);
        name = (TextView) v.findViewById(R.id.profile_name);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
    }

    private void getUserData() {
        // The "id" argument is the contacts-provider contact id whose phone rows are listed.
        long contactID = getArguments().getLong("id");
        /*
         * Query the Data table, return a list of phone numbers and their
         * labels for the chosen contact.
         */
        // Sets the table to query
        final Uri dataUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Sets the columns to return. Each row in the cursor contains these columns only.
        final String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.LABEL
        };

        // Sets the selection (filter) criteria
        final String selection = ContactsContract.Data.CONTACT_ID + " = ?";

        // An array containing the selection arguments
        final String[] selectionArgs = {Long.toString(contactID)};
        // get Contact Data
        Cursor cursor = baseActivity.getContentResolver().query(dataUri, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            // DATA1 is the column behind Phone.NUMBER, so this reads the first row's number.
            phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
            //set name
            name.setText("Name         :    "+cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));

            ContactDetailActivity activity = (ContactDetailActivity) baseActivity;
            activity.setNumber(phoneNumber);
            activity.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
            // Only called when at least one row exists, because the photo lookup needs
            // phoneNumber.
            setImage();
        }

        // The adapter receives the cursor even when it is null or empty, and the list then shows
        // no rows; the adapter positions the cursor itself, so the moveToFirst above does not
        // affect it.
        PhoneNumbersAdapter adapter = new PhoneNumbersAdapter(baseActivity,
                R.layout.list_item_phone_number,
                cursor,
                new String[]{ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER},
                new int[]{R.id.label, R.id.phone_number}
        );
        list.setAdapter(adapter);
    }

    public void setImage(){
        Bitmap bm = null;
        ContentResolver contentResolver = baseActivity.getContentResolver();
        // Finds contacts by phone number through the PhoneLookup filter, not by the id argument.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        String[] projection = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup._ID};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, projection, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String contactId = null;
        if (cursor != null) {
            // When several contacts match, the loop keeps the id from the last row.
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            cursor.close();
        }
        try {
            InputStream photoStream = null;
            try {
                // If no contact matched, contactId is null and Long.valueOf throws
                // NumberFormatException, so no photo is set.
                photoStream = openDisplayPhoto(Long.valueOf(contactId), baseActivity.getContentResolver());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A stream that cannot be decoded leaves bm null.
            if (photoStream != null) {
                bm = BitmapFactory.decodeStream(photoStream);
            }
            // The stream is closed only after decoding has finished reading it.
            if (photoStream != null) {
                photoStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ContactDetailActivity) baseActivity).setImage(bm);
    }
    public InputStream openDisplayPhoto(long contactId,ContentResolver cr) {
        // Builds the contact's display-photo URI from its id.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
        try {
            // FileNotFoundException, which is thrown when the contact has no display photo, is an
            // IOException, so that case returns null.
            AssetFileDescriptor fd =cr.openAssetFileDescriptor(photoUri, "r");
            return fd.createInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView phoneRv = (TextView) view.findViewById(R.id.phone_number);
        // Uses the number text shown in the tapped row, as bound by the adapter.
        baseActivity.openCallDetailActivity(phoneRv.getText().toString());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TextView phoneRv = (TextView) view.findViewById(R.id.phone_number);
        FragmentAction fragmentAction=new FragmentAction();
        fragmentAction.setContactNumber(phoneRv.getText().toString());
        fragmentAction.isContactDetail(true);
        fragmentAction.show(getChildFragmentManager(), "");
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onLayoutCreated(View v) {
        init(v);
        getUserData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter does not close the cursor it was given, so it is closed with the screen.
        if (list != null)
            ((SimpleCursorAdapter) list.getAdapter()).changeCursor(null);
    }

    @Override
    public String getTitle() {
        return "Contact Detail";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_detail;
    }

    class PhoneNumbersAdapter extends SimpleCursorAdapter {

        PhoneNumbersAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            // Flag 0 turns off automatic requery and content observing, so the list does not
            // update when the contact is edited while shown.
            super(context, layout, c, from, to, 0);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
            TextView label = (TextView) view.findViewById(R.id.label);
            // getTypeLabel turns the type into a localized label and uses the custom label for a
            // custom type.
            int labelType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            String customLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
            label.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(),
                    labelType, customLabel));
        }
    }
}
