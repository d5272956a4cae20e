package com.selrivex.limet.flowdb;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row per call: a random id, the dialled number, start and end times as epoch-millisecond
 * strings, and whether the call was answered. Rows are saved when the call ends, so insertion order
 * is the order of the calls.
 */
public class TableCall extends BaseModel {
    private String id;
    private String number;
    private String startTime;
    private String endTime;
    private boolean picked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    /**
     * End minus start with leading zero units left out, e.g. "5 sec", "1 min 5 sec", "1 hr 2 min 5 sec".
     */
    public String getCallDuration() {
        long different = Long.parseLong(endTime) - Long.parseLong(startTime);
        long hours = different / 3600000 % 24;
        long minutes = different / 60000 % 60;
        long seconds = different / 1000 % 60;
        if (hours != 0) {
            return hours + " hr " + minutes + " min " + seconds + " sec";
        }
        if (minutes != 0) {
            return minutes + " min " + seconds + " sec";
        }
        return seconds + " sec";
    }

    public String getReadableTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(startTime)));
    }

    /**
     * Shows the contact name for the number in textView, or the number when no contact matches.
     * Needs the contacts permission.
     */
    public void getCallieName(Context context, TextView textView) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String name = number;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        textView.setText(name);
    }

    private static List<TableCall> query(String sql, String... args) {
        ModelAdapter<TableCall> adapter = FlowManager.getModelAdapter(TableCall.class);
        FlowCursor cursor = FlowManager.getDatabaseForTable(TableCall.class).getWritableDatabase().rawQuery(sql, args);
        List<TableCall> calls = new ArrayList<>();
        while (cursor.moveToNext()) {
            TableCall call = new TableCall();
            adapter.loadFromCursor(cursor, call);
            calls.add(call);
        }
        cursor.close();
        return calls;
    }

    /**
     * All calls to the number, oldest first. Never null.
     */
    public static List<TableCall> getCallListByNumber(String number) {
        return query("SELECT * FROM `TableCall` WHERE `number`=? ORDER BY rowid", number);
    }

    /**
     * The latest call to each distinct number, oldest first.
     */
    public static List<TableCall> getCallAllDiffList() {
        return query("SELECT * FROM `TableCall` WHERE rowid IN (SELECT MAX(rowid) FROM `TableCall` GROUP BY `number`) ORDER BY rowid");
    }

    public static void deleteCall(TableCall call) {
        call.delete();
    }
}
