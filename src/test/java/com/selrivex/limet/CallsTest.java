/*
 * Drives the dialer end to end on Robolectric. Each test signs a number up on the backend, binds
 * the app's services, opens Home and waits for its banner to read Connected before calling or
 * changing state. dial types a number in Home, captures the InCallActivity intent and steps both
 * activities through the order of a real screen switch, while a text watcher records each distinct
 * status the call screen shows. Results are checked in the local call table, the server's balance,
 * views, toasts, the clipboard, notifications and started services. tearDown detaches the service
 * callback and resets process state.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivex.limet.appfragments.FragmentCDR;
import com.selrivex.limet.appfragments.FragmentUpdate;
import com.selrivex.limet.appservice.ProvisionTimmerService;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.httprequest.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 10: provisioning and registration, calls, in-call controls, call log, network changes. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * The Robolectric application: the source of system services and of the shadows that record
     * started activities, started services and bound connections.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can unhook its global callback; null when a test never reached
     * startRegistered.
     */
    private BaseConnectionService service;
    /**
     * Kept so dial can pause and stop Home, and a test can bring it back with restart.
     */
    private ActivityController<HomeActivity> homeCtl;
    private HomeActivity home;
    /**
     * The server username returned by signUp; balance queries this test's account with it.
     */
    private String user;
    /**
     * Set by dial so a test can take the call screen through pause, stop and destroy.
     */
    private ActivityController<InCallActivity> callCtl;
    /** The call screen's status line, each change once. */
    private final List<String> statuses = new ArrayList<>();

    /** Each test is a fresh process: the app's static state as at launch. */
    @Before
    public void setUp() throws Exception {
        // RECORD_AUDIO is granted before any screen opens, so code that checks it on start already
        // sees it granted.
        Backend.newProcess();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The process of this test ends: its service no longer reports to its screens. */
    @After
    public void tearDown() throws Exception {
        if (service != null)
            service.setGlobalCallback(null);
        Backend.newProcess();
    }

    /** Signs the number up and opens Home, waiting until the SIP account is registered. */
    private void startRegistered(String number) throws Exception {
        // Sign-up comes first and binding next, so Home opens with the service already bound; the
        // banner wait returns only once registration has finished.
        user = Backend.signUp(number).getString("username");
        service = Backend.bindServices();
        homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeCtl.get();
        waitForBanner("Connected");
    }

    private void waitForBanner(String text) throws InterruptedException {
        TextView banner = home.findViewById(R.id.connectingstatus);
        // The banner text is compared exactly, so a longer text that merely contains the wanted
        // one does not match.
        Backend.waitFor("banner " + text, () -> banner.getText().toString().equals(text));
    }

    /** Dials from Home's dialer; Home goes to the background while the call screen is in front. */
    private InCallActivity dial(String number) {
        ((EditText) home.findViewById(R.id.dialer_et)).setText(number);
        // The click only records the start; the intent is taken from the shadow and the activity
        // is built from it by hand.
        home.findViewById(R.id.callcontact).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), next.getComponent().getClassName());
        // Home pauses before the call screen is created and stops only after that screen is
        // visible, the order Android uses when one activity replaces another.
        homeCtl.pause();
        ActivityController<InCallActivity> ctl = callCtl = Robolectric.buildActivity(InCallActivity.class, next).create();
        // Cleared on each dial so the assertions see only this call's statuses.
        statuses.clear();
        ((TextView) ctl.get().findViewById(R.id.callstatus)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Consecutive repeats are dropped, so a status set twice in a row appears once; a
                // later return to an earlier text is still recorded.
                if (statuses.isEmpty() || !statuses.get(statuses.size() - 1).equals(s.toString()))
                    statuses.add(s.toString());
            }
        });
        // The watcher is attached after create but before start and resume, so statuses set in
        // start, postCreate or resume are captured.
        InCallActivity call = ctl.start().postCreate(null).resume().visible().get();
        homeCtl.stop();
        return call;
    }

    private InCallActivity connectedCall(String number) throws Exception {
        InCallActivity call = dial(number);
        TextView status = call.findViewById(R.id.callstatus);
        // The pattern accepts 00:00:02 to 00:00:09, so the call is answered and has counted at
        // least two seconds, with room for a slow poll.
        Backend.waitFor("call timer", () -> status.getText().toString().matches("00:00:0[2-9]"));
        return call;
    }

    /**
     * Returns the server's raw balance string for this user, e.g. "1.00" for a new account.
     */
    private String balance() throws Exception {
        return Backend.get("/api/balance?username=" + user);
    }

    @Test
    public void registrationTurnsBannerConnected() throws Exception {
        startRegistered("919811160001");
        assertTrue(AppConstant.IS_USER_REGISTER);
        assertEquals(View.GONE, home.findViewById(R.id.re_connect).getVisibility());
    }

    @Test
    public void answeredCallIsLoggedChargedAndReported() throws Exception {
        startRegistered("919811160002");
        InCallActivity call = connectedCall("+44 7700 900002");
        // The first four statuses cover dialing, ringing and the first two timer ticks; later
        // ticks are not checked because their count depends on how long the wait took.
        assertEquals(Arrays.asList("Calling...", "Ringing...", "00:00:01", "00:00:02"), statuses.subList(0, 4));
        call.findViewById(R.id.hangup_bottom).performClick();
        assertTrue(call.isFinishing());
        // The plus sign and spaces typed in are gone from the logged number, so the lookup uses
        // digits only.
        List<TableCall> log = TableCall.getCallListByNumber("447700900002");
        assertEquals(1, log.size());
        assertTrue(log.get(0).isPicked());
        // One started minute at the 44 rate.
        Backend.waitFor("charge", () -> {
            try {
                // 1.00 − 0.03 = 0.97; the balance is polled because the charge lands after hangup,
                // and a failed read counts as not yet.
                return balance().equals("0.97");
            } catch (Exception e) {
                return false;
            }
        });
        // Home returns to the front after the call; the popup fragment carries the last charge in
        // its lastcalldetatails argument.
        homeCtl.restart().resume();
        Backend.waitFor("charge popup", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof FragmentCDR)
                    return f.getArguments().getString("lastcalldetatails").contains("Last call charge : 0.03 usd");
            return false;
        });
    }

    /** The ended call's screen gives the lock screen back and its call timer stops. */
    @Test
    public void endedCallRestoresLockScreenAndStopsTimer() throws Exception {
        startRegistered("919811160010");
        InCallActivity call = connectedCall("447700900010");
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The lock reads disabled while the call is connected and enabled again only after the
        // call screen is destroyed.
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(km.newKeyguardLock("test"));
        assertFalse(lock.isEnabled());
        call.findViewById(R.id.hangup_bottom).performClick();
        callCtl.pause().stop().destroy();
        assertTrue(lock.isEnabled());
        TextView status = call.findViewById(R.id.callstatus);
        // The status is sampled after a short settle and again 1.5 s later; a timer still counting
        // seconds would have changed it in between. Idling the main looper runs any posted update
        // before each read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = status.getText().toString();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, status.getText().toString());
    }

    @Test
    public void callWithoutBalanceEndsWithReason() throws Exception {
        startRegistered("919811160003");
        // This call never rings: the server refuses it with reason NoBalance, even though the new
        // account holds 1.00.
        InCallActivity call = dial("882161234567");
        Backend.waitFor("refusal", call::isFinishing);
        assertEquals("Hangup reason : NoBalance", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Calling...", "Hang up"), statuses);
        // The refused call is still logged, as not picked, and costs nothing.
        assertFalse(TableCall.getCallListByNumber("882161234567").get(0).isPicked());
        assertEquals("1.00", balance());
    }

    @Test
    public void speakerAndKeypad() throws Exception {
        startRegistered("919811160004");
        InCallActivity call = connectedCall("14155550104");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Each speaker button hides itself and shows its counterpart, so on and off are two
        // separate views.
        call.findViewById(R.id.speeker_on).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(View.VISIBLE, call.findViewById(R.id.speeker_off).getVisibility());
        call.findViewById(R.id.speeker_off).performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(View.VISIBLE, call.findViewById(R.id.speeker_on).getVisibility());

        call.findViewById(R.id.open_dtmf).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.dtmfload).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.call_function_container).getVisibility());
        // buttonas types "*", buttonhas "#", then 5 and 0, which gives "*#50" in the keypad field.
        for (int key : new int[]{R.id.buttonas, R.id.buttonhas, R.id.button5, R.id.button0})
            call.findViewById(key).performClick();
        assertEquals("*#50", ((EditText) call.findViewById(R.id.dialer_et)).getText().toString());
        call.findViewById(R.id.close_dtmf).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_function_container).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.dtmfload).getVisibility());
    }

    @Test
    public void callLogOfNumberWithCopy() throws Exception {
        startRegistered("919811160005");
        // Two rows for one number go straight into the call table, each 65000 ms long.
        for (int i = 0; i < 2; i++) {
            TableCall row = new TableCall();
            row.setId("log" + i);
            row.setNumber("447700900005");
            row.setStartTime("1700000000000");
            row.setEndTime("1700000065000");
            row.setPicked(true);
            row.save();
        }
        // The history tab lists one row per number; tapping it opens that number's call log.
        ((com.selrivex.limet.views.bottomview.AHBottomNavigation) home.findViewById(R.id.tab_layout)).setCurrentItem(1);
        ListView history = home.findViewById(R.id.call_history_list);
        // The list fills asynchronously, so its count is polled; one row stands for both calls of
        // the number.
        Backend.waitFor("history", () -> history.getAdapter().getCount() == 1);
        shadowOf(history).performItemClick(0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CallDetailActivity.class.getName(), next.getComponent().getClassName());
        CallDetailActivity detail = Robolectric.buildActivity(CallDetailActivity.class, next).setup().get();
        ListView calls = detail.findViewById(R.id.calldetail);
        Backend.waitFor("call log", () -> calls.getAdapter() != null && calls.getAdapter().getCount() == 2);
        // The 65000 ms between start and end renders as "1 min 5 sec".
        assertEquals("1 min 5 sec", ((TextView) calls.getAdapter().getView(0, null, calls).findViewById(R.id.detailcall_duration)).getText().toString());

        // The copy action puts the number itself on the clipboard.
        shadowOf(detail).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("447700900005", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void networkLossAndReturnChangeTheBanner() throws Exception {
        startRegistered("919811160006");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network is saved so the same object can be restored, which brings the banner
        // back to Connected.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The app polls the connectivity state (NetworkConnectionChecker); no broadcast is listened to.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        waitForBanner("No Connection");
        // Losing the network also clears the registered flag and shows the reconnect control.
        assertFalse(AppConstant.IS_USER_REGISTER);
        assertEquals(View.VISIBLE, home.findViewById(R.id.re_connect).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        waitForBanner("Connected");
        assertTrue(AppConstant.IS_USER_REGISTER);
    }

    @Test
    public void registrationStartsBackgroundProvisioning() throws Exception {
        startRegistered("919811160008");
        Intent started;
        do {
            // Started services are taken in order until the provisioning one appears; earlier
            // entries are skipped.
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(ProvisionTimmerService.class.getName()));
        // The service is created and started by hand with start id 1, because the shadow only
        // records the start request.
        ProvisionTimmerService provision = Robolectric.buildService(ProvisionTimmerService.class, started).create().startCommand(0, 1).get();
        // From Android 8.1 the system refuses a foreground notification whose channel does not exist.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = shadowOf(provision).getLastForegroundNotification().getChannelId();
        assertTrue(channel != null && nm.getNotificationChannel(channel) != null);
        // Success is read from a default-preferences flag; the false default keeps the wait going
        // until the flag is set.
        Backend.waitFor("background provisioning", () -> PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("is_last_req_success", false));
    }

    /** Needs the server on the app's server_url port (18080). */
    @Test
    public void newerServerVersionShowsUpdateDialog() throws Exception {
        // The installed app is a release behind the server's latest_version (1.0.29).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.28";
        // The static flag is cleared so the dialog is not held back as already shown.
        AppConstant.updatePopupShown = false;
        startRegistered("919811160009");
        Backend.waitFor("update dialog", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof FragmentUpdate)
                    return true;
            return false;
        });
    }

    @Test
    public void registeredNotificationShown() throws Exception {
        startRegistered("919811160007");
        // Home binds the service once registered; the host then creates it (Backend.bindServices did).
        boolean bound = false;
        for (android.content.ServiceConnection c : shadowOf(app).getBoundServiceConnections())
            bound |= c instanceof BaseActivity.RegisterServiceConnection;
        assertTrue(bound);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under this id carries the app's title.
        assertEquals("LimeT Dialer.", shadowOf(nm).getNotification(214168991).extras.getString("android.title"));
    }
}
