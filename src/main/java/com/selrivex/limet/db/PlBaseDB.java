/*
 * Stores the app's local state in one SQLite database through Android's SQLiteOpenHelper: a single
 * user record, a call history, a single provisioning JSON string, and a credentials table whose
 * schema and row mapping come from ShukranCredentials. Callers reach it through the lazily built
 * shared instance from getInstance. The data methods open the database with getWritableDatabase,
 * do one insert, delete or query, and close it again in a finally block. Any exception is printed
 * and swallowed, so failures show up as null, empty or default results instead of thrown errors.
 * The user, provision and credentials tables are kept to one row: their writers empty the table
 * before inserting, and their readers take only the first row.
 */
package com.selrivex.limet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrivex.limet.apputils.PlCall;
import com.selrivex.limet.apputils.ShukranCredentials;

import java.util.ArrayList;

public class PlBaseDB extends SQLiteOpenHelper {

    /**
     * Shared instance handed out by getInstance; null until the first call.
     */
    static PlBaseDB plBaseDB;

    /**
     * SQLiteOpenHelper compares this with the version stored in the database file: a new file runs
     * onCreate, and a lower stored version runs onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "limetdb";

    /**
     * Table and column names for the user record; PHONE_NUMBER becomes the primary key, so two
     * user rows cannot share a number.
     */
    private static final String USER_TABLE = "UserData";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String PHONE_NUMBER = "phonenumber";
    private static final String RATESHEET_ID = "ratesheet_id";
    private static final String BALANCE = "balance";
    private static final String BALANCE_LINK = "balance_link";
    private static final String SENT_OTP = "otp";
    private static final String REF_CODE = "ref_code";
    private static final String TABLE_CALLS = "callhistory";

    /**
     * Column names of the call history table; KEY_ID also serves as the key column of the
     * provision table.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phone_number";
    private static final String KEY_TIME = "call_time";
    private static final String KEY_CALL_ID = "call_id";
    private static final String KEY_PICKED = "picked";
    private static final String KEY_HANGUP_TIME = "hangup_time";
    private static final String KEY_ID = "id";
    private static final String TABLE_PROVISION = "provision";
    private static final String JSONRSPONSE = "jsonresponse";

    public PlBaseDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the helper on the first call and returns the same object afterwards, so the Context
     * passed first is the one kept and later contexts are ignored.
     */
    public static PlBaseDB getInstance(Context context) {
        if (plBaseDB == null) {
            plBaseDB = new PlBaseDB(context);

            return plBaseDB;
        }

        return plBaseDB;

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase database) {

        // The user table has no separate id column; since phone number is the primary key,
        // inserting a second row with an existing number fails.
        String CREATE_USER_TABLE = "CREATE TABLE " + USER_TABLE + "(" + USERNAME + " TEXT," + PASSWORD + " TEXT,"
                + RATESHEET_ID + " TEXT,"
                + BALANCE + " TEXT,"
                + BALANCE_LINK + " TEXT,"
                + SENT_OTP + " TEXT,"
                + REF_CODE + " TEXT,"
                + PHONE_NUMBER + " TEXT PRIMARY KEY" + ")";

        database.execSQL(CREATE_USER_TABLE);

        // id is an INTEGER PRIMARY KEY, which SQLite fills in itself because addCall never
        // supplies it; every other column, the times included, is stored as text.
        String CREATE_CALLS_TABLE = "CREATE TABLE " + TABLE_CALLS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_HANGUP_TIME + " TEXT,"
                + KEY_PICKED + " TEXT,"
                + KEY_TIME + " TEXT,"
                + KEY_CALL_ID + " TEXT,"
                + KEY_PH_NO + " TEXT" + ")";
        database.execSQL(CREATE_CALLS_TABLE);

        // Holds the provisioning response as one text column; saveProvisonResponse keeps it to a
        // single row.
        String CREATE_PROVISION_TABLE = "CREATE TABLE " + TABLE_PROVISION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + JSONRSPONSE + " TEXT" + ")";
        database.execSQL(CREATE_PROVISION_TABLE);

        // The credentials DDL comes from ShukranCredentials, and onUpgrade and the credential
        // methods address the table through ShukranCredentials.TABLE_NAME, so both must name the
        // same table.
        String CREATE_SHUKRAN_CREDENTIALS_TABLE = ShukranCredentials.CREATE_TABLE;
        database.execSQL(CREATE_SHUKRAN_CREDENTIALS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade from a stored version below 42 discards all rows of the four tables and
        // rebuilds the schema through onCreate; an upgrade from 42 or above leaves the database
        // unchanged.
        if (oldVersion < 42) {
            // Drop existing tables and recreate them
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_CALLS);
            database.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + ShukranCredentials.TABLE_NAME);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_PROVISION);
            onCreate(database);
        }

    }

    /**
     * Inserts one credentials row without removing earlier ones; only saveAppCredentials calls it,
     * after clearing the table. A failure is printed and swallowed.
     */
    private void addAppCredentials(ShukranCredentials shukranCredentials){
        SQLiteDatabase database = null;
        try{
            database = this.getWritableDatabase();
            ContentValues values = ShukranCredentials.getContentValues(shukranCredentials);
            database.insert(ShukranCredentials.TABLE_NAME, null, values);
        }catch(Exception e){
            e.printStackTrace();
        }
        finally {
            //Making sure the DB is closed
            try{
                if(database != null && database.isOpen()){
                    database.close();
                }
            }catch(Exception e){

            }
        }
    }

    /**
     * Save Shukran credentials to DB, will remove any existing credentials.
     */
    public void saveAppCredentials(ShukranCredentials shukranCredentials){
        //first check if credentials already exist
        ShukranCredentials oldCredentials = getAppCredentials();

        // Clearing only when a row was found still leaves exactly one credentials row after the
        // insert below, because an empty table needs no delete.
        if(oldCredentials != null){
            clearAppCredentials();
        }

        addAppCredentials(shukranCredentials);
    }

    /**
     * Get the shukran credentials saved in DB, return null if credentials not found
     */
    public ShukranCredentials getAppCredentials(){
        ShukranCredentials shukranCredentials = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try{
            database = this.getWritableDatabase();
            // Reads all columns of all rows, unfiltered and unordered.
            cursor = database.query(ShukranCredentials.TABLE_NAME,null, null, null, null, null, null);
            // Only the first row is parsed; with an empty table, or when the query throws, the
            // method returns null.
            if(cursor.moveToFirst()){
                shukranCredentials = ShukranCredentials.parseFromCursor(cursor);
            }
            // Closed here on success; the finally block checks isOpen, so the database is not
            // closed twice, yet it is still closed when the query threw.
            database.close();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            //Making sure the DB is closed
            try{

                // The cursor is closed before the database, and exceptions raised while closing
                // are ignored.
                if(cursor != null && !cursor.isClosed()){
                    cursor.close();
                }

                if(database != null && database.isOpen()){
                    database.close();
                }
            }catch(Exception e){

            }
        }


        return shukranCredentials;
    }

    /**
     * Remove Shukran credentials if saved
     */
    public void clearAppCredentials(){
        SQLiteDatabase database = null;
        try{
            database = this.getWritableDatabase();
            database.delete(ShukranCredentials.TABLE_NAME, null, null);
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            try{
                if(database != null && database.isOpen()){
                    database.close();
                }
            }catch(Exception e){

            }

        }
    }


    /**
     * Appends one row per call without checking for an existing call id, so saving the same call
     * twice stores two rows.
     */
    public void addCall(PlCall plCall) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_NAME, plCall.getName());
            values.put(KEY_CALL_ID, plCall.getCallId());
            values.put(KEY_PH_NO, plCall.getNumber());
            values.put(KEY_TIME, plCall.getTime());
            values.put(KEY_HANGUP_TIME, plCall.getHangup_time());
            values.put(KEY_PICKED, plCall.getPicked());
            database.insert(TABLE_CALLS, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }
        }
    }

    public void removeCall(PlCall plCall) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            // Removes every row whose call_id equals this call's id, so all duplicate entries for
            // one call go together.
            database.delete(TABLE_CALLS, KEY_CALL_ID + " = ?", new String[]{plCall.getCallId()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds one entry per distinct phone number. The DISTINCT query lists the numbers, then
     * getCallFromNumber fetches the first stored row for each. For example, rows for numbers A, A
     * and B yield two PlCall objects: one for A, taken from whichever A row its query returns
     * first, and one for B.
     */
    public ArrayList<PlCall> getAllCallHistory() {
        ArrayList<PlCall> calls = new ArrayList<PlCall>();
        // Select the distinct phone numbers
        String selectQuery = "SELECT " + " DISTINCT " + KEY_PH_NO + " FROM " + TABLE_CALLS;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.getWritableDatabase();
            cursor = database.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // The column is looked up by name because the query selects only the phone
                    // number column.
                    String num = cursor.getString(cursor.getColumnIndex(KEY_PH_NO));
                    PlCall call = getCallFromNumber(num);
                    calls.add(call);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }
        }

        return calls;

    }

    /**
     * Never returns null: with no matching row, or on an exception, the caller gets a fresh PlCall
     * with nothing set.
     */
    public PlCall getCallFromNumber(String num) {
        PlCall call = new PlCall();

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.getWritableDatabase();
            cursor = database.query(TABLE_CALLS, null, KEY_PH_NO + "=?",
                    new String[]{num}, null, null, null);
            // Only the first matching row is copied, even when the number has several calls.
            if (cursor.moveToFirst()) {

                call.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                call.setNumber(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)));
                call.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                call.setCallId(cursor.getString(cursor.getColumnIndex(KEY_CALL_ID)));
                call.setPicked(cursor.getString(cursor.getColumnIndex(KEY_PICKED)));
                call.setHangup_time(cursor.getString(cursor.getColumnIndex(KEY_HANGUP_TIME)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }
        }

        return call;
    }

    /**
     * Returns every stored call for the number, in the order the query yields them; an empty list
     * means either no match or a failed query.
     */
    public ArrayList<PlCall> getCallFromPhone(String phone_num) {
        ArrayList<PlCall> calls = new ArrayList<>();

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.getWritableDatabase();
            cursor = database.query(TABLE_CALLS, null, KEY_PH_NO + "=?",
                    new String[]{phone_num}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    PlCall call = new PlCall();
                    call.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    call.setNumber(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)));
                    call.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
                    call.setCallId(cursor.getString(cursor.getColumnIndex(KEY_CALL_ID)));
                    call.setPicked(cursor.getString(cursor.getColumnIndex(KEY_PICKED)));
                    call.setHangup_time(cursor.getString(cursor.getColumnIndex(KEY_HANGUP_TIME)));
                    calls.add(call);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }
        }

        return calls;
    }

    /**
     * Deletes all call history rows; the table itself remains.
     */
    public void clearCalls() {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.delete(TABLE_CALLS, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * getUserData returns an object even when the table is empty, so the null check passes and
     * clearUser runs on every save; addUserData then empties the table again before inserting.
     */
    public void saveCurrentUser(PlUser plUser){
        if(this.getUserData() != null){
            this.clearUser();
        }
        this.addUserData(plUser);
    }

    public void addUserData(PlUser plUser) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            // Emptying the table first keeps a single user row and avoids a primary key clash when
            // the same phone number is saved again.
            database.delete(USER_TABLE, null, null);
            ContentValues values = new ContentValues();
            values.put(USERNAME, plUser.getUsername());
            values.put(PASSWORD, plUser.getPassword());
            values.put(RATESHEET_ID, plUser.getRatesheet_id());
            values.put(BALANCE, plUser.getBalance());
            values.put(BALANCE_LINK, plUser.getBalance_link());

            values.put(SENT_OTP, plUser.getOtp());

            // A null referral code is stored as SQL NULL.
            values.put(REF_CODE, plUser.getReferralCode());//referral code if exists
            values.put(PHONE_NUMBER, plUser.getPhonenumber());
            // insert reports a constraint failure by returning -1 rather than throwing, and that
            // result is not checked, so a failed save leaves the table empty after the delete
            // above.
            database.insert(USER_TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }
        }

    }

    // Deleting Data
    public void clearUser() {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            // Deletes the user row or rows but keeps the table, so addUserData can insert again
            // straight away.
            database.delete(USER_TABLE, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Copies the first user row into a new PlUser. With an empty table or an error the fields stay
     * unset, but the object itself is still returned, never null.
     */
    public PlUser getUserData() {
        PlUser plUser = new PlUser();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.getWritableDatabase();
            cursor = database.query(USER_TABLE, null, null, null, null, null, null);
            // Columns are read by name, so their order in CREATE TABLE does not matter here.
            if (cursor.moveToFirst()) {
                plUser.setUsername(cursor.getString(cursor.getColumnIndex(USERNAME)));
                plUser.setPassword(cursor.getString(cursor.getColumnIndex(PASSWORD)));
                plUser.setPhonenumber(cursor.getString(cursor.getColumnIndex(PHONE_NUMBER)));
                plUser.setBalance(cursor.getString(cursor.getColumnIndex(BALANCE)));
                plUser.setBalance_link(cursor.getString(cursor.getColumnIndex(BALANCE_LINK)));
                plUser.setRatesheet_id(cursor.getString(cursor.getColumnIndex(RATESHEET_ID)));
                plUser.setOtp(cursor.getString(cursor.getColumnIndex(SENT_OTP)));
                plUser.setReferralCode((cursor.getString(cursor.getColumnIndex(REF_CODE))));
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }
        }
        return plUser;
    }

    /**
     * Replaces the stored provisioning response by deleting all rows and then inserting the new
     * string, leaving at most one row.
     */
    public void saveProvisonResponse(String response){
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.delete(TABLE_PROVISION, null, null);
            ContentValues values = new ContentValues();
            values.put(JSONRSPONSE, response);

            database.insert(TABLE_PROVISION, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Returns the response from the first provision row, or an empty string when nothing was saved
     * or the read failed.
     */
    public String getProvisionFromDb() {
        String provisionResponse = "";
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.getWritableDatabase();
            cursor = database.query(TABLE_PROVISION, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                provisionResponse = cursor.getString(cursor.getColumnIndex(JSONRSPONSE));

            }
            // Same close pattern as getUserData: closed here on success and again in finally only
            // if the query threw first.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Exception e) {

            }
        }
        return provisionResponse;
    }

}
