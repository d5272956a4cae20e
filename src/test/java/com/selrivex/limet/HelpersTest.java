/*
 * Exercises app helpers on Robolectric, each test starting from reset static state. The tests
 * cover event bus delivery, the log file the send-logs screen shares, the country picker's search,
 * number parsing of stored provisioning data, SMS code verification, and the screens the more
 * activity opens. Screens are opened through more, which routes the start through the app's own
 * launcher method so the activity receives the same intent the settings entries produce. idle runs
 * the main looper's pending tasks before assertions that depend on them.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.selrivex.limet.appfragments.FragmentChangeNumber;
import com.selrivex.limet.appfragments.FragmentCheckRates;
import com.selrivex.limet.appfragments.FragmentFavNumbers;
import com.selrivex.limet.appfragments.FragmentMessageCenter;
import com.selrivex.limet.appfragments.FragmentRechargCoupon;
import com.selrivex.limet.appfragments.SendLogsDilaog;
import com.selrivex.limet.apputils.DrawerFragmentsFactory;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.views.ShukranLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Issue 5: the app's helpers (event bus, log files, country filter, number parsing, SMS code). */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Before
    public void setUp() throws Exception {
        Backend.newProcess();
    }

    private static void idle() {
        // Runs tasks queued on the main looper, such as event deliveries and list updates, before
        // a test reads their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a "more" screen as the settings entries do. */
    private static ActivityController<ActivityMoreExtands> more(int type) {
        // A throwaway activity launches the screen; the started intent is captured and replayed so
        // its type extra reaches ActivityMoreExtands, which the caller still has to create or set
        // up.
        ActivityMoreExtands.startActivityWithParams(Robolectric.buildActivity(Activity.class).get(), type);
        return Robolectric.buildActivity(ActivityMoreExtands.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eventReachesEachSubscriberOnceOnTheMainThread() throws Exception {
        List<String> got = new ArrayList<>();
        // Each delivery records the event name, the data and whether it ran on the main thread,
        // e.g. "delete17true".
        EventBus.PookieEventReceiver receiver = (event, data) ->
                got.add(event + data + (Looper.myLooper() == Looper.getMainLooper()));
        EventBus.getInstance().subscribe(receiver, "delete1");
        // delete1 is subscribed twice for the same receiver; the single entry expected below shows
        // it is delivered only once.
        EventBus.getInstance().subscribe(receiver, "delete1", "edit123");
        // Publishing from a worker thread tests the hop to the main thread; join makes the publish
        // finish before the wait starts.
        Thread worker = new Thread(() -> EventBus.getInstance().publish("delete1", 7));
        worker.start();
        worker.join();
        Backend.waitFor("delivery", () -> !got.isEmpty());
        // The extra idle gives any duplicate delivery a chance to arrive before the list is
        // checked.
        idle();
        assertEquals(List.of("delete17true"), got);

        EventBus.getInstance().unSubscribe(receiver);
        // After unsubscribe, edit123, which only the second subscribe call added, must reach
        // nothing.
        EventBus.getInstance().publish("edit123", 8);
        idle();
        assertEquals(1, got.size());
    }

    @Test
    public void logLineLandsInTheFileSendLogsAttaches() throws Exception {
        Backend.bindServices();
        // The marker is logged before the screen opens, so the attached file must already contain
        // it.
        ShukranLogger.logIntoFile("marker line 5521");
        ActivityMoreExtands activity = more(DrawerFragmentsFactory.SEND_LOGS).setup().get();
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.more_extands_frame).getView();
        ((EditText) view.findViewById(R.id.logscode)).setText("calls drop");
        ((EditText) view.findViewById(R.id.user_name)).setText("Asha");
        ((EditText) view.findViewById(R.id.user_email)).setText("asha@mail.example");
        // Confirming with code, name and email filled in starts a share intent whose first stream
        // uri is a readable file path.
        view.findViewById(R.id.dialogok).performClick();

        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File attached = new File(share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).getPath());
        assertTrue(new String(Files.readAllBytes(attached.toPath())).contains("marker line 5521"));
    }

    private static List<String> shown(RecyclerView list) {
        idle();
        // A RecyclerView creates child views only after measure and layout; 720 by 5000 pixels is
        // tall enough here for all 19 rows, so the child count equals the rows shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.autoText)).getText().toString());
        }
        return names;
    }

    @Test
    public void countrySearchKeepsTheMatchingCountries() {
        Backend.bindServices();
        ActivityMoreExtands activity = more(DrawerFragmentsFactory.CHECK_RATES).setup().get();
        Fragment rates = activity.getSupportFragmentManager().findFragmentById(R.id.more_extands_frame);
        rates.getView().findViewById(R.id.getcountrycode).performClick();
        idle();
        View picker = rates.getChildFragmentManager().findFragmentByTag("tag").getView();
        EditText search = picker.findViewById(R.id.countrylist);
        RecyclerView list = picker.findViewById(R.id.countrylistshow);
        // The unfiltered picker lists 19 countries.
        assertEquals(19, shown(list).size());

        search.setText("United");
        // Search matches country names and keeps the list's order.
        assertEquals(List.of("United States", "United Kingdom", "United Arab Emirates"), shown(list));
        search.setText("+97");
        // A leading + matches dial codes by prefix, so +97 keeps four countries.
        assertEquals(List.of("United Arab Emirates", "Qatar", "Bahrain", "Nepal"), shown(list));
        search.setText("GB");
        // Letters match the country's letter code, so GB keeps only United Kingdom.
        assertEquals(List.of("United Kingdom"), shown(list));
        search.setText("");
        assertEquals(19, shown(list).size());

        // Tapping the first row of the full list fills the rates screen's code field as "+91(
        // India )".
        list.getChildAt(0).findViewById(R.id.card_country).performClick();
        assertEquals("+91( India )", ((TextView) rates.getView().findViewById(R.id.etcountrycode)).getText().toString());
    }

    @Test
    public void gsonFillsNumberFieldsFromEmptyAndNumericStrings() {
        TableProvion provion = new TableProvion();
        // Mixed inputs: empty strings, numeric strings and one bare number.
        provion.setData("{\"ptime\":\"\",\"transport_type\":\"2\",\"qlen\":\"7\",\"threshold_counter\":\"\","
                + "\"random_pkt_timeInS\":\"1.5\",\"random_pkt_minsize\":30,\"du_data_ptime\":\"40\"}");
        provion.save();
        SignupResponse data = TableProvion.getApplicationData();
        // Empty strings come back as 0 and numeric strings as their numbers: "1.5" as a double and
        // "40" as a long.
        assertEquals(0, data.getPtime());
        assertEquals(2, data.getTransportType());
        assertEquals(Integer.valueOf(7), data.getQlen());
        assertEquals(Integer.valueOf(0), data.getThresholdCounter());
        assertEquals(1.5, data.getRandomPktTimeInS(), 0);
        assertEquals(30, data.getRandomPktMinsize());
        assertEquals(40L, data.getDuDataPtime());
    }

    @Test
    public void smsCodeFromTheRetrieverBroadcastVerifiesTheNumber() throws Exception {
        String number = "919811100011";
        Backend.start();
        TableProvion provion = new TableProvion();
        // The server's provisioning data is stored first so the app has its endpoints; then the
        // server sends a code for the number.
        provion.setData(Backend.get("/provision"));
        provion.save();
        Backend.post("/api/number_send_otp", "mobile_number", number);
        // The pending number and country are stored as if the enter-number step had already run.
        TableUserDetails details = TableUserDetails.getOtpTableToSaveOrupdate();
        details.setUserFullNumber(number);
        details.setUserCountry("India");
        details.saveOrUpdate();

        Backend.bindServices();
        RegisterUserActivity activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        // The activity is switched to ENTER_NUMBER mode before the broadcast, and the looper is
        // idled so the switch takes effect.
        activity.onModeChanged(true, BaseFragment.MODE.ENTER_NUMBER);
        idle();
        // The message embeds the server's code for this number; verification succeeds only if the
        // app extracts that code from the text.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(
                "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE",
                "<#> Your LimeT code is " + Backend.otpFor(number) + ". Id 9870"));
        Backend.waitFor("login", TableUserDetails::isUserLoggedIn);
        // The logged-in username equals the verified number.
        assertEquals(number, TableOtp.getOtpTable().getUsername());
    }

    @Test
    public void eachMoreScreenTypeOpensItsScreen() {
        // screens and types are parallel arrays; each type must open the fragment at the same
        // index.
        Class<?>[] screens = {FragmentCheckRates.class, FragmentRechargCoupon.class, FragmentMessageCenter.class,
                FragmentChangeNumber.class, SendLogsDilaog.class, FragmentFavNumbers.class};
        int[] types = {DrawerFragmentsFactory.CHECK_RATES, DrawerFragmentsFactory.RECHARGE_COUPON,
                DrawerFragmentsFactory.MESSAGE_CENTER, DrawerFragmentsFactory.CHANGE_NUMBER,
                DrawerFragmentsFactory.SEND_LOGS, DrawerFragmentsFactory.FAV_NUMBERS};
        for (int i = 0; i < types.length; i++) {
            ActivityMoreExtands activity = more(types[i]).create().get();
            // Only create has run, so pending fragment transactions are flushed before the
            // fragment is looked up.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.more_extands_frame).getClass());
        }
    }
}
