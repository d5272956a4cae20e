/*
 * Tests that the app's table models save to SQLite and read back through their static finders,
 * with a raw COUNT(*) helper checking that updates replace rows instead of adding them. Each test
 * starts from the state Backend.newProcess leaves and expects the tables it reads to begin empty.
 * The tests cover edits to the provisioning JSON, a user saved in two steps, call history per
 * number with deletion and duration text, and a sign-out dialog that must clear every table yet
 * leave the database writable.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.selrivex.limet.appfragments.FragmentSignOut;
import com.selrivex.limet.apputils.DrawerFragmentsFactory;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableUserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Issue 3: the app's tables saved and read on SQLite through the DBFlow stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Before
    public void setUp() throws Exception {
        // Called before every test; the first assertions of each test expect no provisioning row,
        // no logged-in user and no earlier calls, so that state must hold after this.
        Backend.newProcess();
    }

    private static int rows(Class<?> table) {
        // Counts with raw SQL on the table's own database, so a duplicate row that a single-row
        // finder would hide still shows; the table name is the class's simple name in backticks.
        Cursor c = FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .rawQuery("SELECT COUNT(*) FROM `" + table.getSimpleName() + "`", null);
        // COUNT(*) always returns exactly one row, so moveToFirst succeeds even on an empty table.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void provisioningSavedAndReadBackAsOneRow() {
        assertNull(TableProvion.getApplicationData());
        TableProvion provion = new TableProvion();
        provion.setData("{\"number_send_otp\":\"http://otp.example/send\",\"allowed_country\":\"IN,US\"}");
        provion.save();
        assertEquals("http://otp.example/send", TableProvion.getApplicationData().getNumberSendOtp());

        // A later push edits one key: the fresh model (id 0) replaces the row, keeping the rest.
        TableProvion.updateMyDataOnNotificationArrive("tunnel_ip1", "tunnel.example");
        assertEquals("tunnel.example", TableProvion.getApplicationData().getTunnelIp1());
        assertEquals("IN,US", TableProvion.getApplicationData().getAllowedCountry());
        // A count of 1 proves the update replaced the existing row instead of inserting a second
        // one.
        assertEquals(1, rows(TableProvion.class));

        // Saving the same model again with text that is not JSON makes the finder give null rather
        // than throw.
        provion.setData("not json");
        provion.save();
        assertNull(TableProvion.getApplicationData());
    }

    @Test
    public void userDetailsSavedInTwoStepsLogIn() {
        assertFalse(TableUserDetails.isUserLoggedIn());
        // EnterNumberFragment stores the number, OtpVerifyFragment then adds the user name.
        TableUserDetails details = TableUserDetails.getOtpTableToSaveOrupdate();
        details.setUserFullNumber("919811100001");
        details.setUserCountry("India");
        // The number alone does not count as logged in; only the second save, which adds the user
        // name, does.
        details.saveOrUpdate();
        assertFalse(TableUserDetails.isUserLoggedIn());

        // Fetching again must return the row saved above, since the count below stays 1 after the
        // second save.
        details = TableUserDetails.getOtpTableToSaveOrupdate();
        details.setOtp("1234");
        details.setUserName("919811100001");
        details.saveOrUpdate();
        assertTrue(TableUserDetails.isUserLoggedIn());
        assertEquals("919811100001", TableUserDetails.getOtpTableData().getUserFullNumber());
        assertEquals(1, rows(TableUserDetails.class));
    }

    /** Saves a call the way LimtLinphoneManager does at hang-up. */
    private static TableCall call(String number, long start, long end, boolean picked) {
        TableCall call = new TableCall();
        call.setNumber(number);
        call.setStartTime(start + "");
        // Times are stored as decimal strings and the id is a fresh random UUID, so each call to
        // this helper adds a row.
        call.setId(UUID.randomUUID().toString());
        call.setPicked(picked);
        call.setEndTime(end + "");
        call.save();
        return call;
    }

    private static List<String> starts(List<TableCall> calls) {
        List<String> list = new ArrayList<>();
        for (TableCall c : calls) {
            list.add(c.getNumber() + "@" + c.getStartTime());
        }
        return list;
    }

    @Test
    public void callsListedPerNumberAndOnePerNumberThenDeleted() {
        TableCall first = call("919811100002", 1000, 66000, true);
        call("14155550100", 2000, 3000, false);
        TableCall last = call("919811100002", 3000, 4000, false);
        // A second save of the same call (same id) updates it rather than adding a row.
        last.setEndTime("5000");
        last.save();

        // Calls for one number come back in start order, 1000 before 3000, and the second save of
        // the last call left only these two.
        assertEquals(List.of("919811100002@1000", "919811100002@3000"),
                starts(TableCall.getCallListByNumber("919811100002")));
        assertEquals("5000", TableCall.getCallListByNumber("919811100002").get(1).getEndTime());
        // One entry per number: for 919811100002 the later call (start 3000) is kept, not the one
        // at 1000.
        assertEquals(List.of("14155550100@2000", "919811100002@3000"), starts(TableCall.getCallAllDiffList()));
        assertTrue(TableCall.getCallListByNumber("440000").isEmpty());
        // Duration is end minus start: 66000 - 1000 = 65000 ms = 65 s, shown as 1 min 5 sec.
        assertEquals("1 min 5 sec", TableCall.getCallListByNumber("919811100002").get(0).getCallDuration());

        TableCall.deleteCall(first);
        assertEquals(List.of("919811100002@3000"), starts(TableCall.getCallListByNumber("919811100002")));
        // Three rows before the delete and two after, so only the given call is removed.
        assertEquals(2, rows(TableCall.class));
    }

    @Test
    public void signOutResetsTheDatabaseWhichStaysUsable() throws Exception {
        Backend.signUp("919811190003");
        call("919811100004", 1000, 2000, true);
        Backend.bindServices();
        BaseActivity activity = Robolectric.buildActivity(ActivityMoreExtands.class, new Intent()
                .putExtra("listofmoreextands", DrawerFragmentsFactory.SEND_LOGS)).setup().get();
        FragmentSignOut signOut = new FragmentSignOut();
        signOut.show(activity.getSupportFragmentManager(), "");
        // Idling the main looper lets the dialog create its view, so getView below is not null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        signOut.getView().findViewById(R.id.updateok).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Confirming sign-out starts the registration screen and empties the user, OTP,
        // provisioning and call tables.
        assertEquals(RegisterUserActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TableUserDetails.isUserLoggedIn());
        assertNull(TableOtp.getOtpTable());
        assertNull(TableProvion.getApplicationData());
        assertTrue(TableCall.getCallAllDiffList().isEmpty());

        // A plain save after sign-out must still work, so the cleared database has to be usable
        // again with its tables in place.
        TableUserDetails user = new TableUserDetails();
        user.setUserName("919811100005");
        user.save();
        assertTrue(TableUserDetails.isUserLoggedIn());
    }
}
