package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivex.limet.appfragments.FragmentCDR;
import com.selrivex.limet.appfragments.FragmentDialer;
import com.selrivex.limet.appfragments.FragmentRateUsApp;
import com.selrivex.limet.appfragments.FragmentSettings;
import com.selrivex.limet.appfragments.PromptNotification;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.bottomview.AHBottomNavigation;
import com.selrivex.limet.views.bottomview.AHBottomNavigationViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home screen jobs H1-H9 and H11 of the notes (B_home_ui.md §1.2). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        DialerTest.freshLaunch();
        user = Backend.signUp("91981" + (System.nanoTime() % 10000000 + 10000000));
        Backend.bindServices();
    }

    /** The launch's provisioning reply belongs to this test, not to the next one. */
    @After
    public void tearDown() throws Exception {
        Backend.waitFor("provisioning", () -> !AppConstant.TUNNEL_REQUEST_REQUIRED);
    }

    private HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    // H1, H2, H4: four tabs on the dialer page, the server's balance, the "Connected" banner.
    @Test
    public void opensOnDialerWithBalanceAndConnects() throws Exception {
        HomeActivity home = open();
        AHBottomNavigation tabs = home.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getChildCount());
        assertEquals("Contacts", ((TextView) tabs.getChildAt(2)).getText().toString());
        AHBottomNavigationViewPager pager = home.findViewById(R.id.main_tab_content);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(home.findViewById(R.id.fab).isShown());
        Backend.waitFor("balance", () -> text(home, R.id.balanse).equals("$ 1.00"));
        assertEquals(1.0f, AppConstant.CURRENT_BAL_USER, 0.001);
        Backend.waitFor("registration", () -> text(home, R.id.connectingstatus).equals("Connected"));
        assertTrue(AppConstant.IS_USER_REGISTER);
        assertTrue(home.findViewById(R.id.onlineindicator).isShown());
    }

    // H3: a tap on the balance asks the server again.
    @Test
    public void tapOnBalanceRefreshesIt() throws Exception {
        HomeActivity home = open();
        Backend.waitFor("balance", () -> text(home, R.id.balanse).equals("$ 1.00"));
        Backend.post("/api/recharge_no", "username", user.getString("username"), "password", user.getString("password"),
                "coupon_number", "73317331");
        AppConstant.lastActivity = AppConstant.Activities.CALL_DETAIL;
        home.findViewById(R.id.balanse).performClick();
        Backend.waitFor("new balance", () -> text(home, R.id.balanse).equals("$ 3.00"));
    }

    // H4, H5: losing the network shows "No Connection"; reconnect registers again.
    @Test
    public void reconnectAfterNetworkLoss() throws Exception {
        HomeActivity home = open();
        Backend.waitFor("registration", () -> AppConstant.IS_USER_REGISTER);
        home.onInternetDisconnect();
        Backend.waitFor("banner", () -> text(home, R.id.connectingstatus).equals("No Connection"));
        assertFalse(AppConstant.IS_USER_REGISTER);
        home.findViewById(R.id.re_connect).performClick();
        Backend.waitFor("registration again", () -> text(home, R.id.connectingstatus).equals("Connected"));
        assertTrue(AppConstant.IS_USER_REGISTER);
        assertFalse(home.findViewById(R.id.re_connect).isShown());
    }

    // H6: a pushed prompt is shown once, then its prefs are cleared.
    @Test
    public void pushedPromptShownOnce() {
        AppConstant.insertIntoSharedPref(RuntimeEnvironment.getApplication(), "title", "Weekend offer");
        AppConstant.insertIntoSharedPref(RuntimeEnvironment.getApplication(), "prompt_message", "Calls to UK at half price");
        HomeActivity home = open();
        PromptNotification prompt = find(home, PromptNotification.class);
        View view = prompt.getDialog().findViewById(R.id.primarytext);
        assertEquals("Calls to UK at half price", ((TextView) view).getText().toString());
        assertEquals("", AppConstant.getSharedPrefData(home, "prompt_message"));
        assertEquals("", AppConstant.getSharedPrefData(home, "title"));
        prompt.getDialog().findViewById(R.id.dialogok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(prompt.isAdded());
    }

    // H7, H8: a tab shows its page and the FAB; the FAB goes back to the dialer.
    @Test
    public void tabsSwitchPagesAndFabReturnsToDialer() {
        HomeActivity home = open();
        AHBottomNavigation tabs = home.findViewById(R.id.tab_layout);
        AHBottomNavigationViewPager pager = home.findViewById(R.id.main_tab_content);
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(find(home, FragmentSettings.class).getUserVisibleHint());
        assertTrue(home.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        tabs.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.fab).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(find(home, FragmentDialer.class).getUserVisibleHint());
    }

    // H9: back asks before exiting; "no" keeps Home.
    @Test
    public void backAsksBeforeExit() {
        HomeActivity home = open();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you want to exit?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    // H10: after a long call Home offers rating; "never" stops it.
    @Test
    public void rateOfferedAfterLongCall() {
        AppConstant.rateAppEnable = true;
        HomeActivity home = open();
        FragmentRateUsApp rate = find(home, FragmentRateUsApp.class);
        rate.getDialog().findViewById(R.id.rate_never).performClick();
        assertFalse(AppConstant.getSharedPrefDataBol(home, "neverrateus"));
        assertFalse(AppConstant.rateAppEnable);
    }

    // H11: the charge of the last call is asked from the server and shown.
    @Test
    public void lastCallChargeShown() throws Exception {
        String username = user.getString("username");
        assertEquals("OK", Backend.post("/sip/call_start", "username", username, "password", user.getString("password"),
                "call_id", "h11-" + username, "to", "447700900123"));
        Backend.post("/sip/call_end", "username", username, "call_id", "h11-" + username, "duration", "70");
        AppConstant.IS_LAST_CALL_PICKED = true;
        AppConstant.LAST_CALL_ID = "h11-" + username;
        AppConstant.LAST_CALL_DESTINATION_NUMBER = "447700900123";
        AppConstant.LAST_CALL_START_TIME = "0";
        AppConstant.LAST_CALL_END_TIME = "70000";
        HomeActivity home = open();
        Backend.waitFor("charge popup", () -> find(home, FragmentCDR.class) != null);
        String shown = ((TextView) find(home, FragmentCDR.class).getDialog().findViewById(R.id.call_cdr)).getText().toString();
        assertTrue(shown, shown.contains("0.06") && shown.contains("447700900123"));
        assertFalse(AppConstant.IS_LAST_CALL_PICKED);
    }

    // H13 is with the contacts tab (HistoryContactsTest).

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }
}
