/*
 * Drives the app's sign-up screens under Robolectric, from the sign-up button through the number,
 * country, OTP, promo and unblock screens, plus the full country picker on the rates screen. Each
 * test builds an activity into the shared activity field, either directly or through
 * toNumberScreen, then acts on the fragment in home_frame with helpers that mostly run the main
 * looper afterwards. It then checks toasts, dialogs, started intents and the values saved in the
 * flow tables. setUp starts Backend on every test and calls bindServices only after permissions
 * and the SIM country are set.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.selrivex.limet.appfragments.DialogBox;
import com.selrivex.limet.appfragments.FragmentEnterPromo;
import com.selrivex.limet.appfragments.FragmentUnblock;
import com.selrivex.limet.apputils.DrawerFragmentsFactory;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableProvisionsList;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

/** The sign-up flow (jobs J1-J16 of the sign-up notes) through RegisterUserActivity against the server. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {
    /**
     * The five permissions that setUp grants; the permission test denies all of them again.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS};
    /**
     * Its shadow records started activities and permission grants, which several tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by each test or by toNumberScreen; current() and shown() read it, so they need it
     * set first.
     */
    private RegisterUserActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.newProcess();
        Backend.start();
        // The host's part: the user granted the permissions, the SIM is Indian.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The tests that do not set a line number expect this SIM country to give the default
        // "+91" and "India".
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("in");
        // Runs last, once the permissions and the SIM country are in place.
        Backend.bindServices();
    }

    @Test
    public void newUserSignsUpAndReachesNumberScreen() throws Exception {
        // HomeActivity is only created; the test then expects it to have started
        // RegisterUserActivity, and replays that intent.
        Robolectric.buildActivity(HomeActivity.class).create();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterUserActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(RegisterUserActivity.class, next).setup().get();
        click(shown(SignupFragment.class), R.id.signupbutton);
        EnterNumberFragment number = shown(EnterNumberFragment.class);
        assertEquals(Backend.URL + "/provision", TableProvisionsList.getProvisionUrlToHit());
        // These seven allowed codes match the seven rows that the country picker shows.
        assertEquals("IN,US,GB,AE,OM,PK,BD", TableProvion.getApplicationData().getAllowedCountry());
        assertEquals("+91", text(number, R.id.countrycode));
        assertEquals("India", text(number, R.id.countryname));
    }

    @Test
    public void permissionsAskedAndSignUpGoesOnOnceGranted() throws Exception {
        // Overrides setUp's grants so that the activity asks at start.
        shadowOf(app).denyPermissions(PERMISSIONS);
        activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        AlertDialog ask = latestAlert();
        assertEquals(app.getString(R.string.permission_text), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        yes(ask);
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        click(shown(SignupFragment.class), R.id.signupbutton);
        // Signing up without the phone-state permission asks again with request code 110; granting
        // it and replaying the callback lets sign-up reach the number screen.
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(110, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        shown(EnterNumberFragment.class);
    }

    @Test
    public void simNumberPrefillsAllowedCountryOnly() throws Exception {
        TelephonyManager sim = app.getSystemService(TelephonyManager.class);
        // The leading 44 is allowed (GB), so it becomes the "+44" prefix and the remaining ten
        // digits fill the field.
        shadowOf(sim).setLine1Number("447700900123");
        EnterNumberFragment number = toNumberScreen();
        assertEquals("+44", text(number, R.id.countrycode));
        assertEquals("7700900123", text(number, R.id.etnumber));
        // 33 is France, which is outside the allowed list, so after going back and signing up
        // again the code falls back to the SIM's "+91" and a toast names France.
        shadowOf(sim).setLine1Number("33612345678");
        activity.onBackPressed();
        click(shown(SignupFragment.class), R.id.signupbutton);
        number = shown(EnterNumberFragment.class);
        assertEquals("+91", text(number, R.id.countrycode));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We are not providing service in France"));
    }

    @Test
    public void countryPickedFromSearchedList() throws Exception {
        EnterNumberFragment number = toNumberScreen();
        click(number, R.id.countrylist);
        SelectCountryFragment picker = shown(SelectCountryFragment.class);
        RecyclerView list = picker.getView().findViewById(R.id.countrylistshow);
        // Unfiltered, the list shows all seven allowed countries; "UNITED" leaves three and "gb"
        // leaves one, so lower-case text matches the code.
        assertEquals(7, list.getAdapter().getItemCount());
        ((TextView) picker.getView().findViewById(R.id.countrylist)).setText("UNITED");
        assertEquals(3, list.getAdapter().getItemCount());
        ((TextView) picker.getView().findViewById(R.id.countrylist)).setText("gb");
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView creates no child views until it is measured and laid out, so getChildAt(0)
        // needs this.
        layout(activity.getWindow().getDecorView());
        list.getChildAt(0).findViewById(R.id.card_country).performClick();
        number = shown(EnterNumberFragment.class);
        assertEquals("+44", text(number, R.id.countrycode));
        assertEquals("United Kingdom", text(number, R.id.countryname));
    }

    @Test
    public void emptyOrInvalidNumberIsRefused() throws Exception {
        EnterNumberFragment number = toNumberScreen();
        click(number, R.id.enternumberbutton);
        // An empty field is refused with a toast before any dialog appears.
        assertEquals("please enter valid Number!", ShadowToast.getTextOfLatestToast());
        type(number, R.id.etnumber, "98-12ab");
        click(number, R.id.enternumberbutton);
        // Holds only while no dialog has been shown earlier in the test, since the latest dialog
        // of the whole run is read.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rightOtpLogsInAfterWrongOneRefused() throws Exception {
        // Includes the 91 prefix; toOtpScreen types it without the first two digits.
        String number = "919811100001";
        OtpVerifyFragment otp = toOtpScreen(number);
        assertEquals(number, TableUserDetails.getOtpTableData().getUserFullNumber());
        String code = Backend.otpFor(number);
        // Always types a code different from the real one: "1111" when the real code is "0000",
        // otherwise "0000".
        typeOtp(otp, code.equals("0000") ? "1111" : "0000");
        // The refusal comes back from the server, so the test waits for the toast instead of
        // reading it right away.
        Backend.waitFor("refusal", () -> "you enter incorrect otp!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TableUserDetails.isUserLoggedIn());
        typeOtp(otp, code);
        assertHome(number);
    }

    @Test
    public void otpReadFromSms() throws Exception {
        String number = "919811100002";
        toOtpScreen(number);
        // The host's part: the system hands the retrieved SMS to the app.
        app.sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Your code is " + Backend.otpFor(number)));
        assertHome(number);
    }

    @Test
    public void otpResentAfterSixtySeconds() throws Exception {
        OtpVerifyFragment otp = toOtpScreen("919811100003");
        View resend = otp.getView().findViewById(R.id.resendotp);
        assertEquals(View.GONE, resend.getVisibility());
        // Advances the main looper clock past the 60-second timer, after which the resend button
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // The click hides the button again, so the timer has restarted.
        Backend.waitFor("timer restarted", () -> resend.getVisibility() == View.GONE);
        typeOtp(otp, Backend.otpFor("919811100003"));
        assertHome("919811100003");
    }

    @Test
    public void numberTypedWithSpacesIsSavedAndVerifiedAsDigits() throws Exception {
        EnterNumberFragment screen = toNumberScreen();
        // The spaces inside and after the digits are dropped: "98111 00006 " is stored as
        // 919811100006.
        type(screen, R.id.etnumber, "98111 00006 ");
        click(screen, R.id.enternumberbutton);
        yes(latestAlert());
        shown(OtpVerifyFragment.class);
        assertEquals("919811100006", TableUserDetails.getOtpTableData().getUserFullNumber());
        app.sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Your code is " + Backend.otpFor("919811100006")));
        assertHome("919811100006");
    }

    @Test
    public void promoCodeAppliedThenOtpSent() throws Exception {
        EnterNumberFragment number = toNumberScreen();
        type(number, R.id.etnumber, "9811100004");
        click(number, R.id.numberPromocheck);
        FragmentEnterPromo promo = shown(FragmentEnterPromo.class);
        type(promo, R.id.promocodeenter, "NOSUCH");
        click(promo, R.id.promook);
        // "NOSUCH" is refused first, and the same screen then takes "FRIEND10".
        Backend.waitFor("refusal", () -> "Invalid referral code".equals(ShadowToast.getTextOfLatestToast()));
        type(promo, R.id.promocodeenter, "FRIEND10");
        click(promo, R.id.promook);
        shown(OtpVerifyFragment.class);
        assertEquals("Referral code applied", ShadowToast.getTextOfLatestToast());
        TableUserDetails user = TableUserDetails.getOtpTableData();
        // After the accepted code, the user's record keeps the referrer number and the code, and
        // an OTP exists for the number.
        assertEquals("447700900123", user.getReferenceBy());
        assertEquals("FRIEND10", user.getOldPromoCode());
        assertNotNull(Backend.otpFor("919811100004"));
    }

    @Test
    public void secureLoginReportsCancel() throws Exception {
        EnterNumberFragment number = toNumberScreen();
        type(number, R.id.etnumber, "9811100005");
        click(number, R.id.btn_secure_login);
        // Secure login ends in the cancel toast.
        Backend.waitFor("cancel", () -> "User Cancel for Secure Login!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void provisioningAnsweredByAWebPageKeepsSignUpAndItsList() throws Exception {
        // Port 0 takes any free port; every path answers 200 with an HTML page instead of
        // provisioning data.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", ex -> {
            byte[] page = "<html>Wi-Fi login</html>".getBytes();
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        portal.start();
        try {
            String url = "http://127.0.0.1:" + portal.getAddress().getPort() + "/provision";
            // Saved as the only provisioning URL before the activity starts, so sign-up asks this
            // server.
            new TableProvisionsList().setProvisionUrls("[\"" + url + "\"]").save();
            activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
            SignupFragment signup = shown(SignupFragment.class);
            click(signup, R.id.signupbutton);
            // The progress overlay's text leaves the view tree when the request ends.
            Backend.waitFor("reply", () -> activity.findViewById(R.id.progress_text) == null);
            assertTrue(current() instanceof SignupFragment);
            // The page is not taken as provisioning: the screen stays on sign-up and the saved URL
            // is unchanged.
            assertEquals(url, TableProvisionsList.getProvisionUrlToHit());
        } finally {
            portal.stop(0);
        }
    }

    @Test
    public void unblockOptionOneFetchesEmergencyProvisioning() throws Exception {
        SignupFragment signup = failedProvisioning();
        FragmentUnblock unblock = openUnblock(signup);
        unblock.getDialog().findViewById(R.id.option_one).performClick();
        shown(EnterNumberFragment.class);
        // Option one leads to the number screen, and the URL to hit becomes the Backend's.
        assertEquals(Backend.URL + "/provision", TableProvisionsList.getProvisionUrlToHit());
    }

    @Test
    public void unblockOptionThreeTakesTypedAddress() throws Exception {
        SignupFragment signup = failedProvisioning();
        openUnblock(signup).getDialog().findViewById(R.id.option_three).performClick();
        // Option three opens a dialog with an address field; the wait lasts until that dialog is
        // the latest one.
        Backend.waitFor("address dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.provisionurl) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.provisionurl)).setText(Backend.URL + "/provision");
        dialog.findViewById(R.id.dialogok).performClick();
        shown(EnterNumberFragment.class);
    }

    @Test
    public void unblockOptionFourReadsConfigTxt() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        dir.mkdirs();
        // A config.txt under the app's folder on external storage, listing the Backend's
        // provisioning URL in provision_array.
        Files.writeString(new File(dir, "config.txt").toPath(), "{\"provision_array\":[\"" + Backend.URL + "/provision\"]}\n");
        SignupFragment signup = failedProvisioning();
        openUnblock(signup).getDialog().findViewById(R.id.option_four).performClick();
        // Option four asks for confirmation before it reads the file.
        yes(latestAlert());
        shown(EnterNumberFragment.class);
    }

    @Test
    public void backReturnsToSignUpThenLeaves() throws Exception {
        toNumberScreen();
        activity.onBackPressed();
        shown(SignupFragment.class);
        activity.onBackPressed();
        // The first back returns to sign-up, and the second finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationTimeOutShowsNewSignUp() throws Exception {
        toNumberScreen();
        DialogBox box = new DialogBox();
        // Shows the timeout dialog directly over the number screen; its OK leads to a fresh
        // sign-up screen.
        box.show(activity.getSupportFragmentManager(), "");
        idle();
        box.getDialog().findViewById(R.id.dialogok).performClick();
        SignupFragment again = shown(SignupFragment.class);
        assertEquals(3, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.signupbutton).getVisibility());
        click(again, R.id.signupbutton);
        shown(EnterNumberFragment.class);
    }

    @Test
    public void fullCountryPickerWithOtherArgumentsListsAllCountries() throws Exception {
        activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        SelectCountryFragmentFull picker = new SelectCountryFragmentFull();
        // With a title argument the full picker lists 19 countries, not only the seven allowed
        // ones.
        picker.addBundleString("title", "Rates");
        picker.show(activity.getSupportFragmentManager(), "");
        idle();
        assertEquals(19, ((RecyclerView) picker.getView().findViewById(R.id.countrylistshow)).getAdapter().getItemCount());
    }

    @Test
    public void moreScreenHostsCheckRatesWithFullCountryPicker() throws Exception {
        ActivityMoreExtands more = Robolectric.buildActivity(ActivityMoreExtands.class,
                new Intent(app, ActivityMoreExtands.class).putExtra("listofmoreextands", DrawerFragmentsFactory.CHECK_RATES)).setup().get();
        idle();
        Fragment rates = more.getSupportFragmentManager().findFragmentById(R.id.more_extands_frame);
        rates.getView().findViewById(R.id.getcountrycode).performClick();
        idle();
        // The picker opens as the rates fragment's first child fragment.
        SelectCountryFragmentFull picker = (SelectCountryFragmentFull) rates.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = picker.getView().findViewById(R.id.countrylistshow);
        assertEquals(19, list.getAdapter().getItemCount());
        ((TextView) picker.getView().findViewById(R.id.countrylist)).setText("fran");
        // The picker is a dialog, so its own window is laid out, not the activity's.
        layout(picker.getDialog().getWindow().getDecorView());
        list.getChildAt(0).findViewById(R.id.card_country).performClick();
        idle();
        // The rates field shows the picked code followed by the name in brackets.
        assertEquals("+33( France )", text(rates, R.id.etcountrycode));
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    // ---- helpers ----

    private EnterNumberFragment toNumberScreen() throws Exception {
        // Builds a new activity, so a test calling this replaces any activity it built before.
        activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        click(shown(SignupFragment.class), R.id.signupbutton);
        return shown(EnterNumberFragment.class);
    }

    private OtpVerifyFragment toOtpScreen(String number) throws Exception {
        EnterNumberFragment screen = toNumberScreen();
        // Drops the first two digits, so the number must begin with the default 91 prefix.
        type(screen, R.id.etnumber, number.substring(2));
        click(screen, R.id.enternumberbutton);
        AlertDialog confirm = latestAlert();
        // The confirmation title has two spaces before the bracket and shows the number with a
        // plus.
        assertEquals("Is this your number?  (+" + number + ")",
                ((TextView) confirm.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        yes(confirm);
        return shown(OtpVerifyFragment.class);
    }

    private void typeOtp(OtpVerifyFragment otp, String code) {
        // The code must have at least four characters; substring throws on a shorter one.
        int[] boxes = {R.id.first, R.id.second, R.id.third, R.id.fourth};
        for (int i = 0; i < 4; i++) {
            type(otp, boxes[i], code.substring(i, i + 1));
        }
        click(otp, R.id.otpverify);
    }

    private void assertHome(String number) throws Exception {
        Backend.waitFor("home", () -> {
            // Peeking leaves the intent queued, so repeated checks still see it.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName());
        });
        assertTrue(TableUserDetails.isUserLoggedIn());
        // The logged-in user's name is the full number.
        assertEquals(number, TableUserDetails.getOtpTableData().getUserName());
    }

    /** Provisioning against a server that doesn't answer: the emergency link shows. */
    private SignupFragment failedProvisioning() throws Exception {
        // Nothing is expected to answer on port 9 here, so provisioning fails and the emergency
        // link shows.
        new TableProvisionsList().setProvisionUrls("[\"http://127.0.0.1:9/provision\"]").save();
        activity = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        SignupFragment signup = shown(SignupFragment.class);
        click(signup, R.id.signupbutton);
        View link = signup.getView().findViewById(R.id.emergancy);
        Backend.waitFor("emergency link", () -> link.getVisibility() == View.VISIBLE);
        return signup;
    }

    private FragmentUnblock openUnblock(SignupFragment signup) throws Exception {
        click(signup, R.id.emergancy);
        idle();
        // The unblock dialog is the sign-up fragment's first child fragment.
        return (FragmentUnblock) signup.getChildFragmentManager().getFragments().get(0);
    }

    private <T extends Fragment> T shown(Class<T> type) throws Exception {
        // Also waits for the view, since a fragment can sit in the frame before its view is
        // created.
        Backend.waitFor(type.getSimpleName(), () -> type.isInstance(current()) && current().getView() != null);
        return type.cast(current());
    }

    private Fragment current() {
        // home_frame holds each screen of the flow.
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_frame);
    }

    private AlertDialog latestAlert() {
        // Runs the looper first, so that a dialog whose showing was posted is the latest one.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void yes(AlertDialog dialog) {
        // Idles after the click so that the work the button posts has run before the next check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Clicks do not run posted work by themselves, so this idles after each one.
     */
    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Does not idle; setText calls text watchers synchronously, so filters update at once.
     */
    private static void type(Fragment f, int id, String text) {
        ((TextView) f.getView().findViewById(id)).setText(text);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * A fixed 720 by 1280 pixel layout, enough for the first row to exist.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static void idle() {
        // Runs only the tasks that are already due; it does not move the clock forward as idleFor
        // does.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
