package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivex.limet.appfragments.FragmentActionFav;
import com.selrivex.limet.appfragments.FragmentDialer;
import com.selrivex.limet.appfragments.GenaricDilaog;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.linphonepackage.LimtLinphoneManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Dialer tab jobs D1-D6 of the notes (B_home_ui.md §1.2). */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    private HomeActivity home;
    private EditText field;

    @Before
    public void setUp() throws Exception {
        freshLaunch();
        Backend.signUp("91982" + (System.nanoTime() % 10000000 + 10000000));
        FakeContacts.install();
        Backend.bindServices();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        field = home.findViewById(R.id.dialer_et);
    }

    /** The launch's provisioning reply belongs to this test, not to the next one. */
    @After
    public void tearDown() throws Exception {
        Backend.waitFor("provisioning", () -> !AppConstant.TUNNEL_REQUEST_REQUIRED);
    }

    /** A fresh process: the app's static state as a launch finds it, no SIP library running. */
    static void freshLaunch() {
        LimtLinphoneManager.getInstance(RuntimeEnvironment.getApplication()).destroyLib();
        AppConstant.TUNNEL_REQUEST_REQUIRED = true;
        AppConstant.IS_SETTING_REFRESH = true;
        AppConstant.IS_USER_REGISTER = false;
        AppConstant.lastActivity = AppConstant.Activities.HOME;
    }

    private void press(int... ids) {
        for (int id : ids) {
            home.findViewById(id).performClick();
        }
    }

    private void dial(String text) {
        field.setText(text);
        press(R.id.callcontact);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity of that class (skipping others), or null. */
    static Intent started(Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    // D1, D2: keys insert at the cursor; delete removes the char before it; long press clears.
    @Test
    public void typingAndDeleting() {
        press(R.id.button9, R.id.button1, R.id.button4, R.id.buttonas, R.id.buttonhas);
        assertEquals("914*#", field.getText().toString());
        field.setSelection(2);
        press(R.id.button0);
        assertEquals("9104*#", field.getText().toString());
        press(R.id.dialerbackpress);
        assertEquals("914*#", field.getText().toString());
        assertEquals(2, field.getSelectionStart());
        home.findViewById(R.id.dialerbackpress).performLongClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.dialerpickcontact).getVisibility());
    }

    // D3: the minutes the balance buys at the destination's rate.
    @Test
    public void minutesRemainingForDestination() throws Exception {
        TextView balance = home.findViewById(R.id.balanse);
        Backend.waitFor("balance", () -> balance.getText().toString().equals("$ 1.00"));
        press(R.id.button4, R.id.button4);
        TextView minutes = home.findViewById(R.id.minutes_remaining);
        Backend.waitFor("minutes", () -> minutes.isShown());
        assertEquals("33 Minutes Remaining", minutes.getText().toString());
        assertTrue(home.findViewById(R.id.dialerpickcontact).isShown());
    }

    // D4: a typed number is called once registered; an empty field recalls the last number.
    @Test
    public void callsTypedNumber() throws Exception {
        Backend.waitFor("registration", () -> AppConstant.IS_USER_REGISTER);
        AppConstant.insertIntoSharedPref(home, "LastNumber", "447700900001");
        dial("");
        assertEquals("447700900001", field.getText().toString());
        dial("919876543210");
        assertEquals("919876543210", started(InCallActivity.class).getStringExtra("nhumb"));
    }

    // D4: without registration nothing is called.
    @Test
    public void noCallWhileNotRegistered() throws Exception {
        Backend.waitFor("registration", () -> AppConstant.IS_USER_REGISTER);
        home.onInternetDisconnect();
        shadowOf(Looper.getMainLooper()).idle();
        dial("919876543210");
        assertEquals("Not register Yet!", ShadowToast.getTextOfLatestToast());
        assertNull(started(InCallActivity.class));
    }

    // D5: an empty slot picks a contact; the filled slot calls it; long press removes it.
    @Test
    public void favouriteSlotFilledCalledAndRemoved() throws Exception {
        Uri picked = FakeContacts.add(7, "Asha Rao", "919876500001");
        press(R.id.add_fev_two);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        TextView name = home.findViewById(R.id.fev_num_two);
        assertEquals("Asha Rao", name.getText().toString());
        press(R.id.add_fev_two);
        assertEquals("919876500001", started(InCallActivity.class).getStringExtra("nhumb"));
        home.findViewById(R.id.add_fev_two).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActionFav action = HomeTest.find(home, FragmentActionFav.class);
        ListView options = action.getDialog().findViewById(R.id.actionlist);
        options.performItemClick(null, 0, 0);
        assertEquals("Add To Fav", name.getText().toString());
        assertEquals("", AppConstant.getSharedPrefData(home, "2_fev"));
    }

    // D6: "*" + Recharge_ivr + coupon + "#" redeems the coupon and the balance follows.
    @Test
    public void couponTypedInDialerRaisesBalance() throws Exception {
        TextView balance = home.findViewById(R.id.balanse);
        Backend.waitFor("balance", () -> balance.getText().toString().equals("$ 1.00"));
        dial(TableProvion.getApplicationData().getRechargeIvr() + "24682468#");
        Backend.waitFor("coupon reply", () -> HomeTest.find(home, FragmentDialer.class)
                .getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GenaricDilaog));
        Backend.waitFor("new balance", () -> balance.getText().toString().equals("$ 5.00"));
        assertNull(started(InCallActivity.class));
    }

    // D6: the emergency code fetches the emergency servers, then provisions again from them.
    @Test
    public void emergencyCodeProvisionsAgain() throws Exception {
        dial(TableProvion.getApplicationData().getEmergencyNo());
        TextView banner = HomeTest.find(home, FragmentDialer.class).getView().findViewById(R.id.connectingstatus);
        Backend.waitFor("new settings", () -> "please re-start Application to get new settings!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("changing settings...", banner.getText().toString());
        assertNull(started(InCallActivity.class));
    }

    // D6: malformed coupon input is refused before any request.
    @Test
    public void malformedCouponRefused() {
        dial("*99#");
        assertEquals("please enter correct coupon code!", ShadowToast.getTextOfLatestToast());
        dial("*12324682468");
        assertEquals(home.getString(R.string.copon_error), ShadowToast.getTextOfLatestToast());
        assertNull(started(InCallActivity.class));
    }

    // D6: the settings codes rewrite the stored provisioning; *123# and **369852# open their screens.
    @Test
    public void settingsCodesRewriteProvisioning() throws Exception {
        Backend.waitFor("provisioning and registration", () -> AppConstant.IS_USER_REGISTER);
        dial("**2225#1");
        dial("**2222#3");
        dial("**1111#1");
        dial("**2221#30");
        dial("**2226#4");
        JSONObject provision = TableProvion.getApplicationDataJson();
        assertEquals("1", provision.getString("transport_type"));
        assertEquals("opus", provision.getString("codec"));
        assertEquals("1", provision.getString("nagle_enable"));
        assertEquals("30", provision.getString("ptime"));
        assertEquals("4", provision.getString("no_of_sockets"));
        assertEquals("no_of_sockets set to :4", ShadowToast.getTextOfLatestToast());
        dial("*123#");
        assertTrue(started(GmailOptionActvity.class) != null);
        AppConstant.insertIntoSharedPref(home, "isvaliduser_app_data", false);
        dial("**369852#");
        assertTrue(AppConstant.getSharedPrefDataBol(home, "isvaliduser_app_data"));
        assertNull(started(InCallActivity.class));
        assertFalse(home.isFinishing());
    }
}
