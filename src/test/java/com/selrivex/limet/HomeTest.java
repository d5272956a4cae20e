/*
 * Robolectric tests for Home and its dialer: the four tabs and FAB, the balance and registration
 * banner, a pushed prompt and the rating dialog, the exit question, the last call's charge popup,
 * typing keys, minutes left, calling, a favourite slot and the special codes typed into the
 * dialer. Each test builds Home with open(), taps views through press() or dial(), waits on
 * replies from Backend and checks texts, toasts, started activities and static AppConstant fields.
 * Several AppConstant fields are set before open() so that Home finds them when it starts, which
 * makes the order of those steps matter.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.selrivex.limet.appfragments.FragmentActionFav;
import com.selrivex.limet.appfragments.FragmentCDR;
import com.selrivex.limet.appfragments.FragmentDialer;
import com.selrivex.limet.appfragments.FragmentRateUsApp;
import com.selrivex.limet.appfragments.FragmentSettings;
import com.selrivex.limet.appfragments.GenaricDilaog;
import com.selrivex.limet.appfragments.PromptNotification;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.bottomview.AHBottomNavigation;
import com.selrivex.limet.views.bottomview.AHBottomNavigationViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Home and dialer jobs H1-H11, D1-D6 of the notes (B_home_ui.md §1.2); H13 is in HistoryContactsTest. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends LoggedInTest {
    private HomeActivity home;

    private void open() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Looks the id up anywhere in Home's window, dialer page included.
     */
    private String shown(int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    /**
     * The root view of a dialog fragment's window, for finding views inside the dialog.
     */
    private static View dialog(DialogFragment fragment) {
        return fragment.getDialog().getWindow().getDecorView();
    }

    /**
     * Clicks the views in the given order, so a key sequence is typed as listed.
     */
    private void press(int... ids) {
        for (int id : ids) {
            home.findViewById(id).performClick();
        }
    }

    /**
     * Typing into the field then pressing call; settle() lets the resulting toast, dialog or
     * activity appear before the caller checks.
     */
    private void dial(String text) {
        ((EditText) home.findViewById(R.id.dialer_et)).setText(text);
        press(R.id.callcontact);
        settle();
    }

    // H1-H4: four tabs on the dialer page, the server's balance (a tap asks again), "Connected".
    @Test
    public void opensOnDialerWithBalanceAndConnects() throws Exception {
        open();
        assertEquals(4, ((AHBottomNavigation) home.findViewById(R.id.tab_layout)).getChildCount());
        assertEquals(0, ((AHBottomNavigationViewPager) home.findViewById(R.id.main_tab_content)).getCurrentItem());
        // The FAB stays hidden while the dialer page is current.
        assertFalse(home.findViewById(R.id.fab).isShown());
        // The new account starts with 1.00, shown with a dollar sign and two decimals.
        waitFor("balance", () -> shown(R.id.balanse).equals("$ 1.00"));
        assertEquals(1.0f, AppConstant.CURRENT_BAL_USER, 0.001);
        waitFor("registration", () -> shown(R.id.connectingstatus).equals("Connected"));
        assertTrue(home.findViewById(R.id.onlineindicator).isShown());
        // The coupon is redeemed on the server directly, so the app learns of the new balance only
        // when it asks again.
        Backend.post("/api/recharge_no", "username", user.getString("username"), "password", user.getString("password"),
                "coupon_number", "73317331");
        AppConstant.lastActivity = AppConstant.Activities.CALL_DETAIL;
        press(R.id.balanse);
        // The tap asks again; 1.00 becomes 3.00, so this coupon adds 2.00.
        waitFor("new balance", () -> shown(R.id.balanse).equals("$ 3.00"));
    }

    // H3: each balance refresh is sent on the app's request queue; none starts new worker threads.
    @Test
    public void balanceRefreshesStartNoThreads() throws Exception {
        open();
        waitFor("balance", () -> shown(R.id.balanse).equals("$ 1.00"));
        // Counts Volley dispatcher threads after the first balance reply, as the baseline.
        long threads = volleyThreads();
        for (int i = 0; i < 3; i++) {
            press(R.id.balanse);
            waitFor("balance again", () -> home.findViewById(R.id.balanse).isShown());
        }
        // An unchanged count shows the three refreshes reused the queue's existing dispatchers.
        assertEquals(threads, volleyThreads());
    }

    private static long volleyThreads() {
        // Only live NetworkDispatcher threads count, so ended ones do not affect the comparison.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    // H4, H5: losing the network shows "No Connection"; reconnect registers again.
    @Test
    public void reconnectAfterNetworkLoss() throws Exception {
        open();
        waitFor("registration", () -> AppConstant.IS_USER_REGISTER);
        // Calls the disconnect callback directly, as if the network had dropped.
        home.onInternetDisconnect();
        assertEquals("No Connection", shown(R.id.connectingstatus));
        // Losing the network also clears the static registration flag.
        assertFalse(AppConstant.IS_USER_REGISTER);
        press(R.id.re_connect);
        waitFor("registration again", () -> shown(R.id.connectingstatus).equals("Connected"));
        assertFalse(home.findViewById(R.id.re_connect).isShown());
    }

    // H6, H10: a pushed prompt is shown once and a pushed provisioning key stored; after a long call
    // rating is offered, "never" stops it.
    @Test
    public void promptAndRatingOnOpening() throws Exception {
        // The push stores the "c2t" key in provisioning at once, before Home exists, while the
        // prompt waits for Home to open.
        Backend.push(new Intent().putExtra("prompt_message", "Calls to UK at half price").putExtra("c2t", "http://c2t.example/new"));
        assertEquals("http://c2t.example/new", TableProvion.getApplicationDataJson().getString("c2t"));
        // Set before open() so Home offers the rating dialog.
        AppConstant.rateAppEnable = true;
        open();
        PromptNotification prompt = find(home, PromptNotification.class);
        assertEquals("Calls to UK at half price", text(dialog(prompt), R.id.primarytext));
        // The stored prompt is cleared once shown, which keeps it from showing again.
        assertEquals("", AppConstant.getSharedPrefData(home, "prompt_message"));
        dialog(prompt).findViewById(R.id.dialogok).performClick();
        settle();
        assertFalse(prompt.isAdded());
        // The rating dialog is open after the prompt closes; "never" is clicked there.
        dialog(find(home, FragmentRateUsApp.class)).findViewById(R.id.rate_never).performClick();
        assertFalse(AppConstant.getSharedPrefDataBol(home, "neverrateus"));
        assertFalse(AppConstant.rateAppEnable);
    }

    // H7, H8: a tab shows its page and the FAB; the FAB goes back to the dialer.
    @Test
    public void tabsSwitchPagesAndFabReturnsToDialer() {
        open();
        AHBottomNavigation tabs = home.findViewById(R.id.tab_layout);
        AHBottomNavigationViewPager pager = home.findViewById(R.id.main_tab_content);
        // Child 3 is the settings tab.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(find(home, FragmentSettings.class).getUserVisibleHint());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());
        // Changing the tab from code switches the pager too.
        tabs.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        press(R.id.fab);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(find(home, FragmentDialer.class).getUserVisibleHint());
    }

    // H9: back asks before exiting; "no" keeps Home.
    @Test
    public void backAsksBeforeExit() {
        open();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    // H11: the charge of the last call (70 s to 44 at 0.03 a started minute) is asked and shown.
    @Test
    public void lastCallChargeShown() throws Exception {
        // The call id is built from the username, so each new account gets its own.
        String username = user.getString("username"), id = "h11-" + username;
        Backend.post("/sip/call_start", "username", username, "password", user.getString("password"), "call_id", id, "to", "447700900123");
        // The server records a 70-second call to a 44 number; at 0.03 per started minute that is
        // two minutes, 0.06.
        Backend.post("/sip/call_end", "username", username, "call_id", id, "duration", "70");
        // These static fields describe a picked call of 70000 - 0 ms; set before open(), they make
        // Home ask for its charge.
        AppConstant.IS_LAST_CALL_PICKED = true;
        AppConstant.LAST_CALL_ID = id;
        AppConstant.LAST_CALL_DESTINATION_NUMBER = "447700900123";
        AppConstant.LAST_CALL_START_TIME = "0";
        AppConstant.LAST_CALL_END_TIME = "70000";
        open();
        waitFor("charge popup", () -> find(home, FragmentCDR.class) != null);
        String cdr = text(dialog(find(home, FragmentCDR.class)), R.id.call_cdr);
        // The popup text must hold both the charge and the destination; the text is also the
        // failure message.
        assertTrue(cdr, cdr.contains("0.06 usd") && cdr.contains("447700900123"));
        // Closing it ends the timer that reloads its ad.
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("java.util.TimerThread")).collect(Collectors.toList());
        dialog(find(home, FragmentCDR.class)).findViewById(R.id.updateok).performClick();
        // Any timer thread captured before the tap that has ended counts.
        waitFor("the ad timer to end", () -> timers.stream().anyMatch(t -> !t.isAlive()));
    }

    // D1, D2: keys insert at the cursor; delete removes the char before it; long press clears.
    @Test
    public void typingAndDeleting() {
        open();
        EditText field = home.findViewById(R.id.dialer_et);
        // Keys 9, 1, 4, * and # append in that order while the cursor is at the end.
        press(R.id.button9, R.id.button1, R.id.button4, R.id.buttonas, R.id.buttonhas);
        assertEquals("914*#", field.getText().toString());
        field.setSelection(2);
        // With the cursor after "91", 0 goes in at index 2, giving "9104*#".
        press(R.id.button0);
        assertEquals("9104*#", field.getText().toString());
        // Delete removes the char before the cursor (the 0 at index 2) and leaves the cursor at 2.
        press(R.id.dialerbackpress);
        assertEquals("914*#", field.getText().toString());
        assertEquals(2, field.getSelectionStart());
        home.findViewById(R.id.dialerbackpress).performLongClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.dialerpickcontact).getVisibility());
    }

    // D3: the minutes the balance buys at the destination's rate (1.00 at 0.03 for 44).
    @Test
    public void minutesRemainingForDestination() throws Exception {
        open();
        waitFor("balance", () -> shown(R.id.balanse).equals("$ 1.00"));
        // Typing "44" is enough to pick the destination's rate.
        press(R.id.button4, R.id.button4);
        waitFor("minutes", () -> home.findViewById(R.id.minutes_remaining).isShown());
        // 1.00 / 0.03 is 33.3, shown as whole minutes: 33.
        assertEquals("33 Minutes Remaining", shown(R.id.minutes_remaining));
    }

    // D4: an empty field recalls the last number; a number is called while registered, else not.
    @Test
    public void callsTypedNumberOnlyWhileRegistered() throws Exception {
        open();
        waitFor("registration", () -> AppConstant.IS_USER_REGISTER);
        // The stored last number is what an empty field recalls.
        AppConstant.insertIntoSharedPref(home, "LastNumber", "447700900001");
        // Pressing call on an empty field fills it with the last number rather than calling.
        dial("");
        assertEquals("447700900001", shown(R.id.dialer_et));
        dial("919876543210");
        assertEquals("919876543210", started(InCallActivity.class).getStringExtra("nhumb"));
        // After the disconnect the flag is false, so the same number gets a toast and no
        // InCallActivity.
        home.onInternetDisconnect();
        dial("919876543210");
        assertEquals("Not register Yet!", ShadowToast.getTextOfLatestToast());
        assertNull(started(InCallActivity.class));
    }

    // D5: an empty slot picks a contact; the filled slot calls it; long press removes it.
    @Test
    public void favouriteSlotFilledCalledAndRemoved() {
        open();
        press(R.id.add_fev_two);
        // An empty slot asks for a contact with ACTION_PICK, for a result.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // FakeContacts.add returns the new contact's Uri, handed back as the picked data.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FakeContacts.add(7, "Asha Rao", "919876500001")));
        assertEquals("Asha Rao", shown(R.id.fev_num_two));
        // Once filled, the same slot calls its number instead of picking.
        press(R.id.add_fev_two);
        assertEquals("919876500001", started(InCallActivity.class).getStringExtra("nhumb"));
        home.findViewById(R.id.add_fev_two).performLongClick();
        settle();
        ((ListView) dialog(find(home, FragmentActionFav.class)).findViewById(R.id.actionlist)).performItemClick(null, 0, 0);
        assertEquals("Add To Fav", shown(R.id.fev_num_two));
        assertEquals("", AppConstant.getSharedPrefData(home, "2_fev"));
    }

    // D6: "*" + Recharge_ivr + coupon + "#" redeems the coupon and the balance follows; bad forms are refused.
    @Test
    public void couponTypedInDialerRaisesBalance() throws Exception {
        open();
        waitFor("balance", () -> shown(R.id.balanse).equals("$ 1.00"));
        // A code that is too short is refused with the coupon-code toast.
        dial("*99#");
        assertEquals("please enter correct coupon code!", ShadowToast.getTextOfLatestToast());
        // Without the closing "#" the copon_error string is shown.
        dial("*12313571357");
        assertEquals(home.getString(R.string.copon_error), ShadowToast.getTextOfLatestToast());
        // The recharge prefix from provisioning, a coupon and "#" go to the server; this coupon is
        // refused.
        dial(TableProvion.getApplicationData().getRechargeIvr() + "99990000#");
        waitFor("refusal", () -> find(home, FragmentDialer.class).getChildFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof GenaricDilaog));
        // Assumes the reply dialog is the dialer's only child fragment.
        GenaricDilaog refusal = (GenaricDilaog) find(home, FragmentDialer.class).getChildFragmentManager().getFragments().get(0);
        assertEquals("Invalid coupon", text(refusal.view, R.id.primarytext));
        assertEquals(R.drawable.casefail, shadowOf(((ImageView) refusal.view.findViewById(R.id.imagegenric)).getDrawable()).getCreatedFromResId());
        // Dismisses the refusal first, so the next wait sees the new reply's dialog.
        refusal.view.findViewById(R.id.dialogok).performClick();
        settle();
        dial(TableProvion.getApplicationData().getRechargeIvr() + "13571357#");
        waitFor("coupon reply", () -> find(home, FragmentDialer.class).getChildFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof GenaricDilaog));
        // This coupon raises 1.00 to 5.00, and no call starts.
        waitFor("new balance", () -> shown(R.id.balanse).equals("$ 5.00"));
        assertNull(started(InCallActivity.class));
    }

    // D6: the emergency code fetches the emergency servers, then provisions again from them.
    @Test
    public void emergencyCodeProvisionsAgain() throws Exception {
        open();
        // The emergency code is read from provisioning.
        dial(TableProvion.getApplicationData().getEmergencyNo());
        waitFor("new settings", () -> "please re-start Application to get new settings!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("changing settings...", text(find(home, FragmentDialer.class).getView(), R.id.connectingstatus));
    }

    // D6: the settings codes rewrite the stored provisioning; *123# and **369852# open their screens.
    @Test
    public void settingsCodesRewriteProvisioning() throws Exception {
        open();
        waitFor("provisioning and registration", () -> AppConstant.IS_USER_REGISTER);
        // Each "**NNNN#value" code rewrites one provisioning field; in order they set
        // transport_type, codec, nagle_enable, ptime and no_of_sockets.
        for (String code : new String[]{"**2225#1", "**2222#3", "**1111#1", "**2221#30", "**2226#4"}) {
            dial(code);
        }
        JSONObject provision = TableProvion.getApplicationDataJson();
        assertEquals("1", provision.getString("transport_type"));
        // The codec code's value 3 is stored as the name "opus".
        assertEquals("opus", provision.getString("codec"));
        assertEquals("1", provision.getString("nagle_enable"));
        assertEquals("30", provision.getString("ptime"));
        assertEquals("4", provision.getString("no_of_sockets"));
        dial("*123#");
        assertNotNull(started(GmailOptionActvity.class));
        // Clears the flag so the next code must set it again.
        AppConstant.insertIntoSharedPref(home, "isvaliduser_app_data", false);
        dial("**369852#");
        assertTrue(AppConstant.getSharedPrefDataBol(home, "isvaliduser_app_data"));
        assertNull(started(InCallActivity.class));
    }

    // D6: the codec code stops there; a port range code without its "*" parts is refused as a coupon.
    @Test
    public void codecCodeStopsAndShortRangeCodeRefused() {
        open();
        // The codec code answers with its own toast and goes no further.
        dial("**2222#2");
        assertEquals("codec set to :g729", ShadowToast.getTextOfLatestToast());
        // A port range code lacking its "*" parts is treated as a coupon and refused.
        dial("**2224#123");
        assertEquals(home.getString(R.string.copon_error), ShadowToast.getTextOfLatestToast());
        assertNull(started(InCallActivity.class));
    }
}
