/*
 * Drives the settings tab of HomeActivity end to end. Each test signs up a fresh number through
 * Backend, sets up HomeActivity, switches to the fourth tab and taps an entry, then builds the
 * activity named by the intent that tap fired. Screens are found through the fragment managers of
 * those activities and their child managers. Asynchronous work is awaited either by idling the
 * main looper or by Backend.waitFor on something visible, such as a toast, a list count or a found
 * fragment. Server state is checked through Backend.get and Backend.post, and local state through
 * the DBFlow tables.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.selrivex.limet.appfragments.FragmentAddFav;
import com.selrivex.limet.appfragments.FragmentChangeNumber;
import com.selrivex.limet.appfragments.FragmentChangeNumberOTP;
import com.selrivex.limet.appfragments.FragmentDialer;
import com.selrivex.limet.appfragments.FragmentCheckRates;
import com.selrivex.limet.appfragments.FragmentCheckRatesResponse;
import com.selrivex.limet.appfragments.FragmentFavNumbers;
import com.selrivex.limet.appfragments.FragmentInformation;
import com.selrivex.limet.appfragments.FragmentMessageCenter;
import com.selrivex.limet.appfragments.FragmentRechargCoupon;
import com.selrivex.limet.appfragments.FragmentSettings;
import com.selrivex.limet.appfragments.FragmentSignOut;
import com.selrivex.limet.appfragments.FragmentTransactions;
import com.selrivex.limet.appfragments.GenaricDilaog;
import com.selrivex.limet.appfragments.SendLogsDilaog;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.ShukranLogger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/** Jobs S1-S10 of the settings tab, each reached from HomeActivity's fourth tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Counter behind the test numbers: ++serial with %03d makes the first one 917006100001 and the
     * next 917006100002.
     */
    private static int serial;
    private String number;
    private JSONObject account;
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;
    private FragmentSettings settings;

    @Before
    public void setUp() throws Exception {
        Backend.newProcess();
        number = "917006100" + String.format("%03d", ++serial);
        account = Backend.signUp(number);
        Backend.bindServices();
        // setup() runs create, start, postCreate, resume and visible, so the tab layout exists
        // when tab() is called.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        // Index 3 is the fourth tab; tab() clicks it, idles the looper and finds the fragment by
        // class.
        settings = tab(3, FragmentSettings.class);
    }

    @Test
    public void checkRatesForPickedCountry() throws Exception {
        Backend.waitFor("balance", () -> ((TextView) home.findViewById(R.id.balanse)).getText().toString().equals("$ 1.00"));
        ActivityMoreExtands more = open(R.id.settings_check_rates, ActivityMoreExtands.class);
        FragmentCheckRates rates = frame(more, FragmentCheckRates.class);
        // With no country chosen, check is refused by a toast before any request.
        rates.view.findViewById(R.id.check).performClick();
        assertEquals("please provide country code", ShadowToast.getTextOfLatestToast());

        pickRates(rates, "Germany");
        // A country with no rate shows only a toast, so the wait is on the toast text rather than
        // on a fragment.
        Backend.waitFor("no-rate toast", () -> "No rate for this country".equals(ShadowToast.getTextOfLatestToast()));

        pickRates(rates, "India");
        assertEquals("+91( India )", text(rates.view, R.id.etcountrycode));
        Backend.waitFor("rate", () -> find(rates.getChildFragmentManager(), FragmentCheckRatesResponse.class) != null);
        View answer = find(rates.getChildFragmentManager(), FragmentCheckRatesResponse.class).view;
        // 0.02 credits per minute against the 1.00 balance gives the 50 minutes checked next: 1.00
        // / 0.02 = 50.
        assertEquals("0.02 credits per minutes", text(answer, R.id.textrates));
        assertEquals("you have 50 minutes left.", text(answer, R.id.textratesminutes));
    }

    @Test
    public void couponRechargeRefusesWrongCode() throws Exception {
        ActivityMoreExtands more = open(R.id.settings_recharge_coupon, ActivityMoreExtands.class);
        FragmentRechargCoupon coupon = frame(more, FragmentRechargCoupon.class);
        // An empty code is refused by a toast before any confirmation dialog.
        coupon.view.findViewById(R.id.rechargbutton).performClick();
        assertEquals("please enter your recharge code!", ShadowToast.getTextOfLatestToast());

        // redeem returns the reply dialog's text and checks its icon; a wrong code must leave the
        // server balance at 1.00, and the valid one adds 10.00 to make 11.00.
        assertEquals("Invalid coupon", redeem(coupon, "99990000", R.drawable.casefail));
        assertEquals("1.00", balance());
        assertEquals("Recharged 10.00, balance 11.00", redeem(coupon, "90129012", R.drawable.casesuccess));
        assertEquals("11.00", balance());

        // A failed request ends the progress and says why.
        JSONObject provision = TableProvion.getApplicationDataJson();
        // Points the stored recharge URL at a path the stub server does not serve, so the next
        // attempt fails with 404; the edited provisioning JSON is saved back through a
        // TableProvion row built from it.
        provision.put("recharge_no", Backend.URL + "/api/none");
        TableProvion row = new TableProvion();
        row.setData(provision.toString());
        row.save();
        ((EditText) coupon.view.findViewById(R.id.etrechargcode)).setText("55556666");
        coupon.view.findViewById(R.id.rechargbutton).performClick();
        yes();
        // The toast carries the HTTP status, 404 here.
        Backend.waitFor("error", () -> "Server error (404)".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(more.findViewById(R.id.progress_text));
    }

    @Test
    public void messagesArePaged() throws Exception {
        ActivityMoreExtands more = open(R.id.settings_message_center, ActivityMoreExtands.class);
        FragmentMessageCenter center = frame(more, FragmentMessageCenter.class);
        ListView list = center.view.findViewById(R.id.messagecenterlist);
        // The first fetch fills 10 rows; after the next page the list holds 12, and its last row
        // must match the last entry of the stub messages file.
        Backend.waitFor("first page", () -> list.getCount() == 10);
        // Scrolling to the last row asks for the next page.
        list.setSelection(9);
        Backend.waitFor("second page", () -> list.getCount() == 12);
        list.setSelection(11);
        // setSelection alone does not lay rows out; waiting until position 11 is the last visible
        // one makes the last child view that row.
        Backend.waitFor("last row", () -> list.getLastVisiblePosition() == 11);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(lastMessageTitle(), text(last, R.id.message_heading));
    }

    @Test
    public void numberChangesWithOtp() throws Exception {
        ActivityMoreExtands more = open(R.id.settings_change_number, ActivityMoreExtands.class);
        FragmentChangeNumber change = frame(more, FragmentChangeNumber.class);
        // This country picker opens in the change-number fragment's child manager, not the
        // activity's.
        change.view.findViewById(R.id.countrycode).performClick();
        pick(change.getChildFragmentManager(), SelectCountryFragment.class, "United Kingdom");
        // The last six digits keep the new number unique per test: for 917006100001 the national
        // part is 7700100001 and the full number 447700100001.
        String national = "7700" + number.substring(6);
        ((EditText) change.view.findViewById(R.id.newnumber)).setText(national);
        change.view.findViewById(R.id.chnagenumber).performClick();
        String newNumber = "44" + national;
        // The OTP step is added to the activity's own fragment manager.
        Backend.waitFor("OTP screen", () -> find(more.getSupportFragmentManager(), FragmentChangeNumberOTP.class) != null);
        FragmentChangeNumberOTP otpScreen = find(more.getSupportFragmentManager(), FragmentChangeNumberOTP.class);
        assertEquals("+" + newNumber, text(otpScreen.view, R.id.otpnumber));
        String otp = Backend.otpFor(newNumber);

        // Adding one modulo 10000 and padding to four digits always gives a different code, e.g.
        // 9999 becomes 0000.
        verify(otpScreen, String.format("%04d", (Integer.parseInt(otp) + 1) % 10000));
        Backend.waitFor("refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP must leave the old number in the user table.
        assertEquals(number, TableUserDetails.getOtpTableToSaveOrupdate().getUserFullNumber());

        verify(otpScreen, otp);
        Backend.waitFor("number changed", () -> newNumber.equals(TableUserDetails.getOtpTableToSaveOrupdate().getUserFullNumber()));
        assertEquals(newNumber, TableOtp.getOtpTable().getUsername());
        // balance() looks the account up by TableOtp's username, so this reads the balance under
        // the new number, still 1.00.
        assertEquals("1.00", balance());
    }

    @Test
    public void sendLogsBuildsZip() throws Exception {
        // Writes a log line before the screen opens; the zip is later expected to hold an entry
        // whose name starts with file==Details Logs==.
        ShukranLogger.generateNoteOnSD("internet connected", false);
        ActivityMoreExtands more = open(R.id.settings_send_logs, ActivityMoreExtands.class);
        SendLogsDilaog logs = frame(more, SendLogsDilaog.class);
        EditText issue = logs.view.findViewById(R.id.logscode);
        while (shadowOf(more).getNextStartedActivity() != null) ; // the permission request
        // With the issue field empty, OK sets an error on it and starts nothing; the loop above
        // drained the permission request so this check sees only new intents.
        logs.view.findViewById(R.id.dialogok).performClick();
        assertNotNull(issue.getError());
        assertNull(shadowOf(more).getNextStartedActivity());

        issue.setText("no audio");
        // The counter shows characters typed out of 180: "no audio" is 8 characters.
        assertEquals("8/180", text(logs.view, R.id.remain_words));
        ((EditText) logs.view.findViewById(R.id.user_name)).setText("Asha");
        ((EditText) logs.view.findViewById(R.id.user_email)).setText("asha@mail.example");
        logs.view.findViewById(R.id.dialogok).performClick();
        // The zip is written in a folder named after the app name string under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name));
        try (ZipFile zip = new ZipFile(new File(dir, "limeTFileToShare.zip"))) {
            assertTrue(zip.stream().anyMatch(e -> e.getName().startsWith("file==Details Logs==")));
        }
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("application/zip", share.getType());
        assertEquals("Limet Logs File.", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text ends with the issue, a sign-off, then the name and email typed above,
        // each on its own line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("no audio\n\nThank you.\nAsha\nasha@mail.example"));
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Three files are attached, the zip among them.
        assertEquals(3, files.size());
        assertTrue(files.contains(Uri.fromFile(new File(dir, "limeTFileToShare.zip"))));
    }

    @Test
    public void favouriteAddedAndListed() throws Exception {
        ActivityMoreExtands more = open(R.id.settings_fav_numbers, ActivityMoreExtands.class);
        FragmentFavNumbers favs = frame(more, FragmentFavNumbers.class);
        // The empty view shows before anything is added.
        Backend.waitFor("empty list", () -> favs.view.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        favs.view.findViewById(R.id.fab).performClick();
        idle();
        // The add screen is found by its tag in the activity's manager after the button tap.
        FragmentAddFav add = (FragmentAddFav) more.getSupportFragmentManager().findFragmentByTag("add_fav");
        EditText field = add.view.findViewById(R.id.etnumber);
        // A number starting with 0 is refused first; a valid number is then refused until a
        // country is chosen, both by toast.
        field.setText("0770");
        add.view.findViewById(R.id.enternumberbutton).performClick();
        assertEquals("Number Can't be start with 0", ShadowToast.getTextOfLatestToast());
        field.setText("7700900111");
        add.view.findViewById(R.id.enternumberbutton).performClick();
        assertEquals("Please select country first!", ShadowToast.getTextOfLatestToast());

        add.view.findViewById(R.id.countrycode).performClick();
        // Unlike the change-number screen, this picker is looked up in the activity's manager.
        pick(more.getSupportFragmentManager(), SelectCountryFragment.class, "United Kingdom");
        add.view.findViewById(R.id.enternumberbutton).performClick();
        // Confirming adds the number; the listed row joins the country code 44 and the national
        // number without separators.
        yes();
        ListView list = favs.view.findViewById(R.id.call_history_list);
        Backend.waitFor("listed", () -> list.getCount() == 1);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("447700900111", text(list.getChildAt(0), R.id.call_number));
    }

    @Test
    public void paymentHistoryListed() throws Exception {
        // Redeems a coupon straight through the server API with the account's credentials, so
        // payment history has one entry before the screen opens.
        Backend.post("/api/recharge_no", "username", account.getString("username"),
                "password", account.getString("password"), "coupon_number", "45674567");
        NotificationActivity payments = open(R.id.settings_payment_history, NotificationActivity.class);
        // Payment history opens NotificationActivity, whose fragment sits in notification_frame
        // rather than more_extands_frame.
        FragmentTransactions transactions = (FragmentTransactions) payments.getSupportFragmentManager().findFragmentById(R.id.notification_frame);
        ListView list = transactions.view.findViewById(R.id.transactionslist);
        Backend.waitFor("payment", () -> list.getCount() == 1);
        // Idling lets the list lay out its child views so getChildAt(0) is not null.
        idle();
        assertEquals("$ 1.00", text(list.getChildAt(0), R.id.transactiontitle));
        assertEquals("Coupon 45674567", text(list.getChildAt(0), R.id.transactionsdiscription));
    }

    @Test
    public void aboutScreenShowsStoredData() throws Exception {
        View entry = settings.view.findViewById(R.id.settings_about_app);
        // The About entry starts hidden.
        assertEquals(View.GONE, entry.getVisibility());
        // The hidden dialer code unlocks the entry.
        FragmentDialer dialer = tab(0, FragmentDialer.class);
        ((EditText) dialer.getView().findViewById(R.id.dialer_et)).setText("**369852#");
        // After the hidden code is dialled, the entry view captured earlier is checked again once
        // tab 3 is back.
        dialer.getView().findViewById(R.id.callcontact).performClick();
        tab(3, FragmentSettings.class);
        assertEquals(View.VISIBLE, entry.getVisibility());

        AboutAppActivity about = open(R.id.settings_about_app, AboutAppActivity.class);
        String shown = text(about.getWindow().getDecorView(), R.id.about_app_text);
        // The About text starts with the stored provisioning text and also holds an OTP section
        // containing the account's password.
        assertTrue(shown.startsWith(TableProvion.getApplicationDataToSHow()));
        assertTrue(shown.contains("------OTP Response------") && shown.contains(account.getString("password")));
        // A pause and resume of home hides the entry again, so the unlock lasts only until the
        // next resume.
        homeController.pause().resume();
        assertEquals(View.GONE, entry.getVisibility());
    }

    @Test
    public void signOutReturnsToSignUp() throws Exception {
        // Sign-out is tried only after registration has completed.
        Backend.waitFor("registration", () -> AppConstant.isRegister);
        settings.view.findViewById(R.id.settings_account).performClick();
        idle();
        // Account info opens in the settings fragment's child manager, and the sign-out dialog in
        // the child manager of that.
        FragmentInformation info = find(settings.getChildFragmentManager(), FragmentInformation.class);
        info.view.findViewById(R.id.infoloout).performClick();
        idle();
        FragmentSignOut signOut = find(info.getChildFragmentManager(), FragmentSignOut.class);
        // Cancel keeps the user logged in; the second attempt confirms.
        signOut.view.findViewById(R.id.updatecancel).performClick();
        assertTrue(TableUserDetails.isUserLoggedIn());

        info.view.findViewById(R.id.infoloout).performClick();
        idle();
        find(info.getChildFragmentManager(), FragmentSignOut.class).view.findViewById(R.id.updateok).performClick();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Sign-out starts RegisterUserActivity with FLAG_ACTIVITY_CLEAR_TASK and empties the OTP
        // and provisioning tables.
        assertEquals(RegisterUserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(TableUserDetails.isUserLoggedIn());
        assertNull(TableOtp.getOtpTable());
        assertNull(SQLite.select().from(TableProvion.class).querySingle());
    }

    private <T extends Fragment> T tab(int position, Class<T> type) {
        ((android.view.ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(position).performClick();
        idle();
        return find(home.getSupportFragmentManager(), type);
    }

    /** Taps a settings entry and starts the screen it asks for, as the system would. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        settings.view.findViewById(entry).performClick();
        // Fails unless the tap started exactly this class; only the next recorded intent is read,
        // so an intent left over from an earlier step would be checked instead.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Fragment> T frame(ActivityMoreExtands more, Class<T> type) {
        // Returns whatever fragment sits in more_extands_frame; the cast throws ClassCastException
        // for another type and lets null through.
        return type.cast(more.getSupportFragmentManager().findFragmentById(R.id.more_extands_frame));
    }

    /**
     * Linear search of the manager's current fragments, without descending into child managers;
     * returns the first instance of the type, or null.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    private void pickRates(FragmentCheckRates rates, String country) throws Exception {
        rates.view.findViewById(R.id.getcountrycode).performClick();
        pick(rates.getChildFragmentManager(), SelectCountryFragmentFull.class, country);
        rates.view.findViewById(R.id.check).performClick();
    }

    /** Types the country's name into a picker's search field and taps the only row left. */
    private static void pick(FragmentManager fm, Class<? extends BaseFragment> type, String country) {
        idle();
        View picker = find(fm, type).view;
        ((EditText) picker.findViewById(R.id.countrylist)).setText(country);
        idle();
        RecyclerView rows = picker.findViewById(R.id.countrylistshow);
        // Exactly one row must remain after filtering, or the tap could pick the wrong country.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The first child exists only because the idle above let the RecyclerView lay out the
        // filtered row.
        rows.getChildAt(0).findViewById(R.id.card_country).performClick();
        idle();
    }

    private String redeem(FragmentRechargCoupon coupon, String code, int image) throws Exception {
        ((EditText) coupon.view.findViewById(R.id.etrechargcode)).setText(code);
        coupon.view.findViewById(R.id.rechargbutton).performClick();
        yes();
        // The reply dialog opens in the coupon fragment's child manager once the server answers,
        // hence the wait.
        Backend.waitFor("coupon reply", () -> find(coupon.getChildFragmentManager(), GenaricDilaog.class) != null);
        GenaricDilaog reply = find(coupon.getChildFragmentManager(), GenaricDilaog.class);
        String message = text(reply.view, R.id.primarytext);
        // The icon is checked by the drawable resource it was created from, so success and failure
        // differ by image as well as text.
        assertEquals(image, shadowOf(((ImageView) reply.view.findViewById(R.id.imagegenric)).getDrawable()).getCreatedFromResId());
        // Dismissed so that the next redeem's find does not return this same dialog at once.
        reply.view.findViewById(R.id.dialogok).performClick();
        idle();
        return message;
    }

    private static void verify(FragmentChangeNumberOTP otpScreen, String otp) {
        ((EditText) otpScreen.view.findViewById(R.id.etotp)).setText(otp);
        otpScreen.view.findViewById(R.id.otpverify).performClick();
    }

    /**
     * Presses the positive button of the latest dialog; idling before lets the dialog be shown,
     * idling after runs what the click posts.
     */
    private static void yes() {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String balance() throws Exception {
        // Reads the server balance for the username stored in TableOtp, which after a number
        // change is the new number.
        return Backend.get("/api/balance?username=" + TableOtp.getOtpTable().getUsername());
    }

    private static String lastMessageTitle() throws Exception {
        List<String> rows = new ArrayList<>();
        // The path is relative to the working directory of the test run; blank lines and lines
        // starting with # are skipped, and a title is the text before the first |.
        for (String line : java.nio.file.Files.readAllLines(new File("stubs/server/data/messages.txt").toPath()))
            if (!line.isEmpty() && !line.startsWith("#"))
                rows.add(line.split("\\|")[0]);
        return rows.get(rows.size() - 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper; delayed posts stay queued because the
        // clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
