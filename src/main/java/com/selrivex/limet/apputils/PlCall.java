/*
 * Stores call details as strings and derives display values from them. The millisecond strings in
 * time and hangup_time feed getReadableTime and getCallDuration, and picked decides whether a
 * duration is computed at all. getCallieName asks getContactName to resolve the number through the
 * contacts provider. That lookup needs a context set by the constructor or setContext, and it must
 * be set again after deserialization because the context is transient.
 */
package com.selrivex.limet.apputils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Call record with caller details, times kept as millisecond strings, and a call state. The
 * context is used only for the contact lookup and is not serialized.
 */
public class PlCall implements Serializable {
    private String callId;
    private String name;
    private String number;
    private String time;
    private String hangup_time;
    private String picked;
    private CallState state;
    private transient Context context;

    public boolean isSdpSend() {
        return sdpSend;
    }

    private void setSdpSend(boolean sdpSend) {
        this.sdpSend = sdpSend;
    }

    /**
     * Changed only through the two-argument setState, since its setter is private.
     */
    private boolean sdpSend = false;

    public CallState getState() {
        return state;
    }

    public void setState(CallState state) {
        this.state = state;
    }

    public void setState(CallState state,boolean sdpSend) {
        setState(state);
        setSdpSend(sdpSend);
    }

    public String getPicked() {
        return picked;
    }

    public void setPicked(String picked) {
        this.picked = picked;
    }

    /**
     * True only for "true" in any letter case; null or any other text means not picked.
     */
    private boolean callPicked() {
        if (picked != null && picked.equalsIgnoreCase("true"))
            return true;
        return false;
    }

    public String getHangup_time() {
        return hangup_time;
    }

    public void setHangup_time(String hangup_time) {
        this.hangup_time = hangup_time;
    }

    public PlCall(Context context) {
        this.context = context;
    }

    public PlCall() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    /**
     * Calendar.getInstance uses the device's default time zone, so the same time string can
     * display differently from one device to another.
     */
    public String getReadableTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.parseLong(time));
        // HH is the 24-hour clock, as in TableCall.getReadableTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cal.getTime());
    }

    /**
     * Unpicked calls return "0 sec" before any parsing, so their times may be unset. Example: time
     * 1000 and hangup 3726000 give 3725000 ms, which splits into 1 hr, 2 min and 5 sec.
     */
    public String getCallDuration() {
        String duration = "0 sec";
        if (!callPicked())
            return duration;
        Date dateStart = new Date(Long.parseLong(time));
        Date dateEnd = new Date(Long.parseLong(getHangup_time()));

        //milliseconds
        long different = dateEnd.getTime() - dateStart.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;

        // The hour count is taken modulo 24, so whole days drop out: 25 hours shows as 1 hr.
        long elapsedHours = different / hoursInMilli % 24;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Leading zero units are left out: 45000 ms gives "45 sec" and 125000 ms gives "2 min 5
        // sec".
        if (elapsedHours == 0) {
            if (elapsedMinutes == 0)
                duration = elapsedSeconds + " sec";
            else
                duration = elapsedMinutes + " min " + elapsedSeconds + " sec";
        } else {
            duration = elapsedHours + " hr " + elapsedMinutes + " min " + elapsedSeconds + " sec";
        }

        return duration;
    }

    /**
     * An empty result from the contact lookup falls back to the raw number.
     */
    public String getCallieName() throws Exception {
        String name = getContactName();
        if (name.equalsIgnoreCase(""))
            name = getNumber();

        return name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContactName() {
        Uri uri = Contacts.Phones.CONTENT_FILTER_URL;
        String[] projection = {Contacts.People.NAME};

        try {
            // Reflection picks the PhoneLookup filter URI and the display-name column when that
            // class exists; the field is static, so the object passed to get is ignored.
            Class<?> c = Class.forName("android.provider.ContactsContract$PhoneLookup");
            uri = (Uri) c.getField("CONTENT_FILTER_URI").get(uri);
            projection = new String[]{ContactsContract.Contacts.DISPLAY_NAME};
        } catch (Exception e) {
            // PhoneLookup unavailable: keep the legacy Contacts URI and projection.
        }

        // The number is encoded and appended as the last path segment, where filter URIs take
        // their query.
        uri = Uri.withAppendedPath(uri, Uri.encode(number));

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        String contactName = "";
        if (cursor != null && cursor.moveToFirst()) {
            // Only the first matching row's name is used; no match leaves the empty string.
            contactName = cursor.getString(0);
        }

        if (cursor != null) {
            cursor.close();
        }
        return contactName;
    }

    public enum CallState {
        IDEAL, TRYING, CALLING, PROCEEDING, ACCEPT, HANGUP, HANGINGUP;

        /**
         * Returns the constant's own name, such as "HANGUP".
         */
        @Override
        public String toString() {
            return name();
        }
    }
}
