/*
 * Runs the dial pad screen of a calling app: key presses edit a number field, the call key either
 * runs a star service code or opens call details for the number, and five favourite slots are kept
 * in shared preferences under "1_fev" to "5_fev". Each edit of the field goes through
 * afterTextChanged, which finds the calling code and asks the server for a rate, then shows
 * balance divided by rate as minutes remaining. Star codes are tried in a fixed order in onClick,
 * and most of them rewrite one key of the provision JSON held by TableProvion. init must run
 * before any listener fires, because every handler reads the views it binds.
 */
package com.selrivex.limet.appfragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.GmailOptionActvity;
import com.selrivex.limet.HomeActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableProvisionsList;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.httprequest.ProvisionChangeRequest;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.volleyrequest.SignupRequest;
import com.selrivex.limet.volleyrequest.VolleyCheckRatesRequest;
import com.selrivex.limet.volleyrequest.VolleyRechargeCoupon;
import com.selrivex.limet.volleyresponse.checkrates.CheckRatesResponse;
import com.selrivex.limet.volleyresponse.emergancy.EmergancyResponse;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;
import com.selrivex.limet.volleyresponse.rechargecoupon.RechargeCouponResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click, long-click, text-change, event-bus and favourite-refresh
 * listener, so all input for the screen arrives through the methods below.
 */
public class FragmentDialer extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, EventBus.PookieEventReceiver, TextWatcher, FragmentActionFav.ActionPerformRefreshNeed {
    private LinearLayout add_fev_one, add_fev_two, add_fev_three, add_fev_four, add_fev_five;
    private TextView fev_num_one, fev_num_two, fev_num_four, fev_num_three, fev_num_five;
    private TextView minutes_remaining;
    private EditText dialerEt;
    private ImageView pickContact;
    private ImageView image_one, image_two, image_three, image_four, image_five;
    private ProvisionChangeRequest provisionChangeRequest;
    /**
     * Status strip for the provision and settings requests; it is shown while a request runs and
     * stays visible with an error text if one fails.
     */
    private LinearLayout connectingStatusShow;
    private TextView connectingStatus;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialer;
    }
    /**
     * countryCodeCallee holds the calling code found for the current input and is copied into
     * lastCountryCode just before a rate request.
     */
    private int countryCode, countryCodeCallee;
    /**
     * Calling code of the last rate request, kept as text so getCorrectTimeRemaining can test the
     * input with startsWith; "0" means no request yet for this entry.
     */
    private String lastCountryCode = "0";
    private String lastEdiableString = "0";

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the remembered calling code here makes the next edit after returning to the
        // screen send a fresh rate request.
        lastCountryCode="0";
    }

    @Override
    public void onLayoutCreated(View rootView) {
        init(rootView);
        // Subscribes to EDITNUMBER, which fills the field from a call record, and to
        // "settingsChange", which re-runs the provision signup; both arrive in onEvent.
        EventBus.getInstance().subscribe(this, AppConstant.EDITNUMBER, "settingsChange");
    }

    private PhoneNumberUtil phoneUtil;

    /**
     * Binds every view used by the handlers, wires the key pad and favourite slots to this
     * fragment, then draws the favourites from shared preferences.
     */
    private void init(View rootView) {
        phoneUtil = PhoneNumberUtil.getInstance();
        minutes_remaining = (TextView) rootView.findViewById(R.id.minutes_remaining);
        fev_num_one = (TextView) rootView.findViewById(R.id.fev_num_one);
        fev_num_two = (TextView) rootView.findViewById(R.id.fev_num_two);
        fev_num_three = (TextView) rootView.findViewById(R.id.fev_num_three);
        fev_num_four = (TextView) rootView.findViewById(R.id.fev_num_four);
        fev_num_five = (TextView) rootView.findViewById(R.id.fev_num_five);

        image_one = (ImageView) rootView.findViewById(R.id.image_one);
        image_two = (ImageView) rootView.findViewById(R.id.image_two);
        image_three = (ImageView) rootView.findViewById(R.id.image_three);
        image_four = (ImageView) rootView.findViewById(R.id.image_four);
        image_five = (ImageView) rootView.findViewById(R.id.image_five);
        add_fev_one = (LinearLayout) rootView.findViewById(R.id.add_fev_one);
        add_fev_two = (LinearLayout) rootView.findViewById(R.id.add_fev_two);
        add_fev_three = (LinearLayout) rootView.findViewById(R.id.add_fev_three);
        add_fev_four = (LinearLayout) rootView.findViewById(R.id.add_fev_four);
        add_fev_five = (LinearLayout) rootView.findViewById(R.id.add_fev_five);
        // Short press on a slot calls its saved number or, when empty, opens the contact picker
        // with the slot number as request code.
        add_fev_one.setOnClickListener(this);
        add_fev_two.setOnClickListener(this);
        add_fev_three.setOnClickListener(this);
        add_fev_four.setOnClickListener(this);
        add_fev_five.setOnClickListener(this);
        // These long-press bindings are set again or turned off by setFavratesNumber, depending on
        // whether the slot holds a number.
        add_fev_one.setOnLongClickListener(this);
        add_fev_two.setOnLongClickListener(this);
        add_fev_three.setOnLongClickListener(this);
        add_fev_four.setOnLongClickListener(this);
        add_fev_five.setOnLongClickListener(this);
        dialerEt = (EditText) rootView.findViewById(R.id.dialer_et);
        connectingStatus = (TextView) rootView.findViewById(R.id.connectingstatus);
        connectingStatusShow = (LinearLayout) rootView.findViewById(R.id.homeconnectingstatus);
        // The ten digit keys are LinearLayouts whose first child is the TextView with the digit;
        // onClick reads that child to know what to insert.
        LinearLayout button1 = (LinearLayout) rootView.findViewById(R.id.button1);
        LinearLayout button2 = (LinearLayout) rootView.findViewById(R.id.button2);
        LinearLayout button3 = (LinearLayout) rootView.findViewById(R.id.button3);
        LinearLayout button4 = (LinearLayout) rootView.findViewById(R.id.button4);
        LinearLayout button5 = (LinearLayout) rootView.findViewById(R.id.button5);
        LinearLayout button6 = (LinearLayout) rootView.findViewById(R.id.button6);
        LinearLayout button7 = (LinearLayout) rootView.findViewById(R.id.button7);
        LinearLayout button8 = (LinearLayout) rootView.findViewById(R.id.button8);
        LinearLayout button9 = (LinearLayout) rootView.findViewById(R.id.button9);
        LinearLayout button0 = (LinearLayout) rootView.findViewById(R.id.button0);
        LinearLayout buttonas = (LinearLayout) rootView.findViewById(R.id.buttonas);
        LinearLayout buttonhas = (LinearLayout) rootView.findViewById(R.id.buttonhas);
        LinearLayout call = (LinearLayout) rootView.findViewById(R.id.callcontact);
        ImageView backpress = (ImageView) rootView.findViewById(R.id.dialerbackpress);
        pickContact = (ImageView) rootView.findViewById(R.id.dialerpickcontact);
        backpress.setOnClickListener(this);
        call.setOnClickListener(this);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        // A tap on the field itself only hides the soft keyboard, so input stays on the on-screen
        // pad.
        dialerEt.setOnClickListener(this);
        buttonas.setOnClickListener(this);
        buttonhas.setOnClickListener(this);
        // A long press on backspace clears the whole field.
        backpress.setOnLongClickListener(this);
        // Every change to the field, typed or set in code, runs afterTextChanged and so may start
        // a rate lookup.
        dialerEt.addTextChangedListener(this);
        pickContact.setOnClickListener(this);
        // Must run after the favourite views are bound above, since it writes into them.
        setFavratesNumber();
    }

    /**
     * Shows the given count with a fixed suffix, such as "12 Minutes Remaining"; it does not
     * change the label's visibility.
     */
    public void setRemainingMinutes(int timeRemaining) {
        minutes_remaining.setText(timeRemaining + " Minutes Remaining");
    }

    @Override
    public void onClick(View v) {
        // The trimmed field text is read once before the switch; backspace and call use it to test
        // for an empty field.
        String number = dialerEt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.button1:
            case R.id.button0:
            case R.id.button9:
            case R.id.button8:
            case R.id.button7:
            case R.id.button6:
            case R.id.button5:
            case R.id.button4:
            case R.id.button3:
            case R.id.button2:
                // Each key press plays the tone before the digit is inserted; playback itself
                // starts later, once the sound has loaded.
                playTone();
                LinearLayout key = (LinearLayout) v;
                TextView digit = (TextView) key.getChildAt(0);
                // Inserting at the cursor rather than appending lets the user edit the middle of a
                // number; with no selection the position is the cursor.
                dialerEt.getText().insert(dialerEt.getSelectionStart(), digit.getText().toString());
                break;
            // Each of the five slot cases follows the same rule: a saved non-empty number opens
            // call details, otherwise the picker runs with request code 1 to 5, which
            // onActivityResult maps back to the slot.
            case R.id.add_fev_one:
                if (AppConstant.getSharedPrefData(baseActivity, "1_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "1_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "1_fev"));
                } else {
                    // The picker lists phone entries, so the returned row carries a single phone
                    // number for saving.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1);
                }
                break;
            case R.id.add_fev_two:
                if (AppConstant.getSharedPrefData(baseActivity, "2_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "2_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "2_fev"));
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 2);
                }
                break;
            case R.id.add_fev_three:
                if (AppConstant.getSharedPrefData(baseActivity, "3_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "3_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "3_fev"));
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 3);
                }
                break;
            case R.id.add_fev_four:
                if (AppConstant.getSharedPrefData(baseActivity, "4_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "4_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "4_fev"));
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 4);
                }
                break;
            case R.id.add_fev_five:
                if (AppConstant.getSharedPrefData(baseActivity, "5_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "5_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "5_fev"));
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 5);
                }
                break;
            // Star and hash are inserted like digits; together with the digits they make up the
            // service codes checked on call.
            case R.id.buttonas:
                playTone();
                dialerEt.getText().insert(dialerEt.getSelectionStart(), "*");
                break;
            case R.id.buttonhas:
                playTone();
                dialerEt.getText().insert(dialerEt.getSelectionStart(), "#");
                break;
            case R.id.dialer_et:
                hideKeyboard();
                break;
            case R.id.dialerpickcontact:
                // Request code 123 fills the field with the picked number instead of saving a
                // favourite.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 123);
                break;
            case R.id.dialerbackpress:
                // Nothing to delete on an empty field; the cursor check below covers a cursor at
                // position 0.
                if (number.length() == 0) {
                    return;
                }
                // Deletes the one character left of the cursor; setText moves the cursor, so it is
                // put back one place left of where it was, e.g. cursor 5 in "98765" becomes cursor
                // 4 on "9876".
                int startPosition = dialerEt.getSelectionStart();
                if (startPosition > 0) {
                    dialerEt.setText(dialerEt.getText().delete(startPosition - 1, startPosition));
                    dialerEt.setSelection(startPosition - 1);
                }
                break;
            case R.id.callcontact:
                // This local cast of getActivity() shadows the field; only the final call-details
                // line uses it, the earlier lines use this.baseActivity.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (number.length() == 0) {
                    // An empty field on call does not dial; it fills the field with the number
                    // stored under "LastNumber" so a second press can call it.
                    dialerEt.setText(AppConstant.getSharedPrefData(this.baseActivity, "LastNumber"));
                    return;
                }
                // Without a network nothing runs, neither codes nor a call, and no message is
                // shown here.
                if (!this.baseActivity.isNetConnected())
                    return;

                // The code checks run in this order and the first that returns true ends the
                // click; the testing code comes first because it restarts the process.
                if (isValidCodeForTesting(number))
                    return;

                if (isValidCodeForGmail(number)) {
                    return;
                }
                if (isValidProvisionCode(number)) {
                    return;
                }
                if (isValidCodeForTransport(number)) {
                    return;
                }
                if (isValidCodeForNumberOfSock(number)) {
                    return;
                }
                if (isValidCodecCode(number)) {
                    return;
                }
                if (isValidCodeForRandom(number)) {
                    return;
                }
                if (isValidCodeForNagle(number)) {
                    return;
                }
                if (isValidCodeForPtime(number)) {
                    return;
                }
                if (isValidCodeForPort(number)) {
                    return;
                }

                // The coupon check takes most star input ending in "#" that the checks above did
                // not claim, so only input it rejects reaches the user-code check.
                if (isValidCoupnCode(number)) {
                    // recharge coupon code
                    return;
                }
                if (isValidUserCode(number)) {
                    return;
                }
                // Any star input still left is a code no check claimed, and it is dropped instead
                // of being sent to call details.
                if (dialerEt.getText().toString().startsWith("*"))
                    return;
                // Calls go ahead only once IS_USER_REGISTER is set; otherwise the user gets a
                // toast and nothing is dialled.
                if (AppConstant.IS_USER_REGISTER)
                    baseActivity.openCallDetailActivity(dialerEt.getText().toString().trim());
                else
                    this.baseActivity.showToast("Not register Yet!");
                break;
        }
    }

    /**
     * Handles input containing "**2221#": the text after the seven-character prefix is stored as
     * "ptime" in the provision JSON, e.g. "**2221#20" stores "20".
     */
    private boolean isValidCodeForPtime(String number) {
        if (number.startsWith("*")) {
            if (number.contains("**2221#")) {
                // The value is taken from index 7 on, which assumes the prefix starts the input;
                // an empty suffix stores an empty string.
                String ptime = number.substring(7, number.length());
                // Read, change one key, and write back the whole JSON string, so the other
                // provision settings are carried along unchanged.
                JSONObject currentProvisionSetting = TableProvion.getApplicationDataJson();
                try {
                    currentProvisionSetting.put("ptime", ptime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new TableProvion holding the full updated JSON is saved; the same save pattern
                // is used by each of the settings codes below.
                TableProvion tableProvion = new TableProvion();
                tableProvion.setData(currentProvisionSetting.toString());
                tableProvion.save();
                baseActivity.showToast("ptime set to :" + ptime);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles input containing "**2223#": the text after the seven-character prefix goes into the
     * provision JSON and is echoed in a toast.
     */
    private boolean isValidCodeForPort(String number) {
        if (number.startsWith("*")) {
            if (number.contains("**2223#")) {
                String socketCount = number.substring(7, number.length());
                JSONObject currentProvisionSetting = TableProvion.getApplicationDataJson();
                try {
                    currentProvisionSetting.put("no_of_sockets", socketCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TableProvion tableProvion = new TableProvion();
                tableProvion.setData(currentProvisionSetting.toString());
                tableProvion.save();
                baseActivity.showToast("No of port set to :" + socketCount);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles input containing "**2224#"; it returns true only when the text after the prefix has
     * the low*high*time# shape, which ends the call flow in onClick.
     */
    private boolean isValidCodeForRandom(String number) {
        if (number.startsWith("*")) {
            if (number.contains("**2224#")) {
                String redRandomPortValue = number.substring(7, number.length());
                // The value must read low*high*time#. Other input is not this code and goes on to
                // the checks below.
                if (!redRandomPortValue.matches(".*\\*.*\\*.*#.*"))
                    return false;
                // Splits on the stars and the hash in turn, e.g. "100*200*5#" gives "100", "200"
                // and "5".
                String lowPort = redRandomPortValue.substring(
                        0, redRandomPortValue.indexOf("*"));
                String afterStarOne = redRandomPortValue.substring(
                        redRandomPortValue.indexOf("*") + 1, redRandomPortValue.length());
                String highPort = afterStarOne.substring(
                        0, afterStarOne.indexOf("*"));
                String afterStarTwo = afterStarOne.substring(
                        afterStarOne.indexOf("*") + 1, afterStarOne.length());
                String startTime = afterStarTwo.substring(
                        0, afterStarTwo.indexOf("#"));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles input containing "**2225#": the text after the prefix is stored as "transport_type",
     * e.g. "**2225#1" stores "1".
     */
    private boolean isValidCodeForTransport(String number) {
        if (number.startsWith("*")) {
            if (number.contains("**2225#")) {
                String transportCode = number.substring(7, number.length());
                JSONObject currentProvisionSetting = TableProvion.getApplicationDataJson();
                try {
                    currentProvisionSetting.put("transport_type", transportCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TableProvion tableProvion = new TableProvion();
                tableProvion.setData(currentProvisionSetting.toString());
                tableProvion.save();
                baseActivity.showToast("transport_type set to :" + transportCode);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles input containing "**2226#": the text after the prefix is stored as "no_of_sockets"
     * and shown in a toast.
     */
    private boolean isValidCodeForNumberOfSock(String number) {
        if (number.startsWith("*")) {
            if (number.contains("**2226#")) {
                String numberOfSock = number.substring(7, number.length());
                JSONObject currentProvisionSetting = TableProvion.getApplicationDataJson();
                try {
                    currentProvisionSetting.put("no_of_sockets", numberOfSock);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TableProvion tableProvion = new TableProvion();
                tableProvion.setData(currentProvisionSetting.toString());
                tableProvion.save();
                baseActivity.showToast("no_of_sockets set to :" + numberOfSock);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles input containing "**1111#": the text after the prefix is stored as "nagle_enable",
     * e.g. "**1111#0" stores "0".
     */
    private boolean isValidCodeForNagle(String number) {
        if (number.startsWith("*")) {
            if (number.contains("**1111#")) {
                String naggleCode = number.substring(7, number.length());
                JSONObject currentProvisionSetting = TableProvion.getApplicationDataJson();
                try {
                    currentProvisionSetting.put("nagle_enable", naggleCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TableProvion tableProvion = new TableProvion();
                tableProvion.setData(currentProvisionSetting.toString());
                tableProvion.save();
                baseActivity.showToast("nagle_enable set to :" + naggleCode);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles input containing "*#007#": stores the rest as "testing_required" in shared
     * preferences, then restarts the app so the new mode is read at start.
     */
    private boolean isValidCodeForTesting(String number) {
        if (number.startsWith("*")) {
            if (number.contains("*#007#")) {
                // "*#007#" is six characters, so the value starts at index 6, e.g. "*#007#1"
                // stores "1".
                String testing_code=number.substring(6,number.length());
                AppConstant.insertIntoSharedPref(baseActivity,"testing_required",testing_code);
                baseActivity.showToast("Testing Mode : "+testing_code);
                // HomeActivity is scheduled to open through AlarmManager before the process is
                // killed, so the app comes back on its own after the exit.
                Intent mStartActivity = new Intent(baseActivity, HomeActivity.class);
                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(baseActivity, mPendingIntentId, mStartActivity,  PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager)baseActivity.getSystemService(Context.ALARM_SERVICE);
                // The alarm fires 100 ms from now in wall-clock time; FLAG_CANCEL_CURRENT replaces
                // any earlier intent with the same id so only one restart is pending.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                // System.exit ends the process here, so the return below it is never reached in
                // practice.
                System.exit(0);
                return true;
            } else {
                return false;
            }
        }else
            return false;
    }

    /**
     * Input containing "*123#" opens the Gmail option screen and ends the call flow; nothing is
     * saved.
     */
    private boolean isValidCodeForGmail(String number) {
        if (number.startsWith("*")) {
            if (number.contains("*123#")) {
                Intent intent_1 = new Intent(baseActivity, GmailOptionActvity.class);
                startActivity(intent_1);
                return true;
            } else {
                return false;
            }
        }else
            return false;
    }

    /**
     * Handles input containing "**2222#": maps the digit after the prefix to a codec name and
     * saves it as "codec" in the provision JSON.
     */
    private boolean isValidCodecCode(String number) {
        if (number.startsWith("*")) {
            if (number.contains("**2222#")) {
                String selectedCodecCode = number.substring(7, number.length());
                String codec = "";
                // "1" maps to gsm, "2" to g729 and "3" to opus; any other suffix leaves codec as
                // the empty string, which is still saved and shown.
                switch (selectedCodecCode) {
                    case "1":
                        codec = "gsm";
                        break;
                    case "2":
                        codec = "g729";
                        break;
                    case "3":
                        codec = "opus";
                        break;
                }
                JSONObject currentProvisionSetting = TableProvion.getApplicationDataJson();
                try {
                    currentProvisionSetting.put("codec", codec);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TableProvion tableProvion = new TableProvion();
                tableProvion.setData(currentProvisionSetting.toString());
                tableProvion.save();
                baseActivity.showToast("codec set to :" + codec);
                return true;
            }
        }
        return false;
    }

    /**
     * Treats star input ending in "#" as a recharge coupon and sends it to the server with the
     * saved login; star input without a trailing "#" gets an error toast and falls through.
     */
    private boolean isValidCoupnCode(String number) {
        if (number.startsWith("*")) {
            if (number.endsWith("#")) {
                SignupResponse signupResponse = TableProvion.getApplicationData();
                // The coupon text is cut out of the input with the recharge IVR value from the
                // saved signup data, so it depends on those settings.
                number = AppConstant.getSubString(number,"#",signupResponse.getRechargeIvr());
                // An empty or special-character result is not sent; the toast is shown and false
                // lets the later checks see the input.
                if (number.equalsIgnoreCase("") || number.length() == 0 || AppConstant.isContainSpacialChar(number)) {
                    showToast("please enter correct coupon code!");
                    return false;
                } else {
                    // The progress indicator stays up until the reply or error callback hides it.
                    baseActivity.showProgress();
                    OtpResponse savedOtp = TableOtp.getOtpTable();
                    VolleyRechargeCoupon rechargeCode = new VolleyRechargeCoupon(signupResponse.getRechargeNo(), new LimeResponse.Listener<RechargeCouponResponse>() {
                        @Override
                        public void onResponse(RechargeCouponResponse response, Object notifyId) {
                            baseActivity.hideProgress();
                            GenaricDilaog dialog = new GenaricDilaog();
                            Bundle args = new Bundle();
                            if (response != null) {
                                // A successful recharge publishes REFRESH_BAL so balance views
                                // reload. The server's message is shown either way, with a success
                                // or an error type after the reply's status.
                                boolean recharged = response.isSuccess();
                                if (recharged)
                                    EventBus.getInstance().publish(AppConstant.REFRESH_BAL, "");
                                args.putString(GenaricDilaog.TITLE_TEXT, "Recharge Coupon!");
                                args.putString(GenaricDilaog.MESSAGE_TEXT, response.getMessage());
                                args.putString(GenaricDilaog.DIALOG_TYPE, recharged ? "success" : "error");
                            } else {
                                args.putString(GenaricDilaog.TITLE_TEXT, "Recharge Coupon!");
                                args.putString(GenaricDilaog.MESSAGE_TEXT, "Something went wrong! please try after some time.");
                                args.putString(GenaricDilaog.DIALOG_TYPE, "error");
                            }
                            dialog.setArguments(args);
                            dialog.show(getChildFragmentManager(), "");
                        }

                        @Override
                        public void onError(LimeException error, Object notifyId) {
                            FragmentDialer.this.showToast(error.getMessage());
                            baseActivity.hideProgress();
                        }

                        @Override
                        public void onFinish(Object notifyId) {

                        }
                    }, baseActivity);
                    // Coupon, username and password are set after the listener is built and must
                    // be in place before execute sends the request.
                    rechargeCode.setCouponCode(number);
                    rechargeCode.setUserName(savedOtp.getUsername());
                    rechargeCode.setPassword(savedOtp.getPassword());
                    rechargeCode.execute();
                }
                return true;
            } else {
                // Shown for any star input without a trailing "#", including partial codes, before
                // the user-code check runs.
                showToast(getString(R.string.copon_error));
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only the exact text "**369852#" matches; it sets the "isvaliduser_app_data" flag in shared
     * preferences and shows nothing.
     */
    private boolean isValidUserCode(String number) {
        if (number.startsWith("*")) {
            if (number.endsWith("#")) {
                if (number.equalsIgnoreCase("**369852#")) {
                    AppConstant.insertIntoSharedPref(baseActivity, "isvaliduser_app_data", true);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles star input ending in "#" that FragmentUnblock.checkForValid accepts: one request
     * runs first, and when it answers, a signup request to the provision URL fetches new settings.
     */
    private boolean isValidProvisionCode(String number) {
        if (number.startsWith("*")) {
            if (number.endsWith("#")) {
                if (FragmentUnblock.checkForValid(this.baseActivity, number)) {
                    // The status strip shows progress through both requests: "checking..." first,
                    // then "changing settings...".
                    connectingStatusShow.setVisibility(View.VISIBLE);
                    connectingStatus.setText("checking...");
                    FragmentUnblock.requestForEmergency(baseActivity, new LimeResponse.Listener<EmergancyResponse>() {
                        @Override
                        public void onResponse(EmergancyResponse response, Object notifyId) {
                            connectingStatusShow.setVisibility(View.GONE);
                            String deviceId = "";
                            // The device id is sent only when the read-phone-state permission is
                            // granted; without it the uuid stays empty.
                            if (baseActivity.checkForReadDevicePermission())
                                deviceId = ((TelephonyManager) baseActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            connectingStatusShow.setVisibility(View.VISIBLE);
                            connectingStatus.setText("changing settings...");
                            // The success callback only hides the strip and asks for a restart, so
                            // the new settings apply from the next app start.
                            final SignupRequest signupRequest = new SignupRequest(TableProvisionsList.getProvisionUrlToHit(), new LimeResponse.Listener<SignupResponse>() {
                                @Override
                                public void onResponse(SignupResponse response, Object notifyId) {
                                    connectingStatusShow.setVisibility(View.GONE);
                                    FragmentDialer.this.showToast("please re-start Application to get new settings!");
                                }

                                @Override
                                public void onError(LimeException error, Object notifyId) {
                                    // On failure the strip stays visible with the error text,
                                    // since nothing hides it again here.
                                    connectingStatus.setText("Error-01-01-yy");
                                    FragmentDialer.this.baseActivity.showToast("error:" + error.getMessage());
                                }

                                @Override
                                public void onFinish(Object notifyId) {

                                }
                            }, FragmentDialer.this.baseActivity);
                            signupRequest.setInternetType(AppConstant.getConnectedNetworkType(baseActivity));
                            signupRequest.setUuid(deviceId);
                            signupRequest.execute();
                        }

                        @Override
                        public void onError(LimeException error, Object notifyId) {
                            // A failure of the first request shows its own error text, so the two
                            // stages can be told apart on screen.
                            connectingStatusShow.setVisibility(View.VISIBLE);
                            connectingStatus.setText("Error-01-01-xx");
                            FragmentDialer.this.baseActivity.showToast(error.getMessage());
                        }

                        @Override
                        public void onFinish(Object notifyId) {
                        }
                    });
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Plays the key tone from the asset "tone.mp3" through a new SoundPool on the music stream.
     */
    private void playTone() {
        AssetFileDescriptor afd = null;

        try {
            afd = getActivity().getAssets().openFd("tone.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each press builds its own pool with room for four streams.
        SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        // Loading is asynchronous, so play is deferred to the load-complete listener below;
        // calling play right away would find the sound not ready.
        final int soundId = soundPool.load(afd, 1);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The volume passed to play is the stream's maximum volume index as read from
        // AudioManager.
        final float volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        try {
            // The descriptor is closed right after the load call.
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Plays once with no loop, at playback rate 1.16, when the sample finishes loading.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(soundId, volume, volume, 1, 0, 1.16f);
            }
        });


    }

    /**
     * Long press on backspace clears the field; on a slot it opens FragmentActionFav for that slot
     * number, with this fragment as the refresh callback.
     */
    @Override
    public boolean onLongClick(View v) {
        FragmentActionFav fragmentActionFav = new FragmentActionFav();
        switch (v.getId()) {
            // Clearing runs afterTextChanged with empty text, which hides the minutes label and
            // resets the remembered calling code.
            case R.id.dialerbackpress:
                dialerEt.setText("");
                break;
            case R.id.add_fev_one:
                // Empty slots had long press turned off by setFavratesNumber, so only slots
                // holding a number reach these cases.
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(1);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
            case R.id.add_fev_two:
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(2);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
            case R.id.add_fev_three:
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(3);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
            case R.id.add_fev_four:
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(4);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
            case R.id.add_fev_five:
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(5);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
        }
        // Returning true consumes the long press, so no short click follows it.
        return true;
    }

    /**
     * EDITNUMBER carries a TableCall whose number replaces the field text; "settingsChange" runs
     * the same provision signup request that the provision code sends after its first step.
     */
    @Override
    public void onEvent(String event, Object object) {
        if (event.equalsIgnoreCase(AppConstant.EDITNUMBER)) {
            if (object instanceof TableCall) {
                TableCall tableCall = (TableCall) object;
                dialerEt.setText(tableCall.getNumber());
            }
        } else if (event.equalsIgnoreCase("settingsChange")) {
            // As in the provision flow, the device id is read only with permission and sent as the
            // uuid; the success callback asks for an app restart.
            String deviceId = "";
            if (baseActivity.checkForReadDevicePermission())
                deviceId = ((TelephonyManager) baseActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            connectingStatusShow.setVisibility(View.VISIBLE);
            connectingStatus.setText("changing settings...");
            final SignupRequest signupRequest = new SignupRequest(TableProvisionsList.getProvisionUrlToHit(), new LimeResponse.Listener<SignupResponse>() {
                @Override
                public void onResponse(SignupResponse response, Object notifyId) {
                    connectingStatusShow.setVisibility(View.GONE);
                    showToast("please re-start Application to get new settings!");
                }

                @Override
                public void onError(LimeException error, Object notifyId) {
                    connectingStatus.setText("Error-01-01-yy");
                    FragmentDialer.this.baseActivity.showToast("error:" + error.getMessage());
                }

                @Override
                public void onFinish(Object notifyId) {

                }
            }, baseActivity);
            signupRequest.setInternetType(AppConstant.getConnectedNetworkType(baseActivity));
            signupRequest.setUuid(deviceId);
            signupRequest.execute();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs the rate lookup for the new text and shows the contact picker icon only while the field
     * is non-empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        getCorrectTimeRemaining(s.toString());
        if (s.toString().equalsIgnoreCase(""))
            pickContact.setVisibility(View.GONE);
        else
            pickContact.setVisibility(View.VISIBLE);
    }

    /**
     * Request 123 puts a picked number in the field; requests 1 to 5 save the picked number into
     * that favourite slot and redraw the slots.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this branch checks RESULT_OK; it has no try block, so it relies on a row being
        // returned.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            String[] projection = {ContactsContract.Data.DATA1,ContactsContract.Data.DISPLAY_NAME};
            Cursor cur = baseActivity.getContentResolver().query(contactData, projection, null, null, null);
            // The picker returns one phone row, so the first row holds the number.
            cur.moveToFirst();
            String number = cur.getString(cur.getColumnIndex(ContactsContract.Data.DATA1));
            String name = cur.getString(cur.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            dialerEt.setText(number);
        }

        // For the slot requests a cancelled pick gives null data; the exception that follows is
        // caught and the slot keeps its old value.
        if (requestCode == 1) {
            try {
                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                String number = "";
                c.moveToFirst();
                int phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                number = c.getString(phoneIdx);
                saveFavourite(number, 1);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 2) {
            try {
                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                String number = "";
                c.moveToFirst();
                int phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                number = c.getString(phoneIdx);
                saveFavourite(number, 2);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 3) {
            try {
                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                String number = "";
                String name = "";
                c.moveToFirst();
                int phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                number = c.getString(phoneIdx);
                name = c.getString(nameIdx);
                saveFavourite(number, 3);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 4) {
            try {
                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                String number = "";
                c.moveToFirst();
                int phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                number = c.getString(phoneIdx);
                saveFavourite(number, 4);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 5) {
            try {
                Uri contactData = data.getData();
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                String number = "";
                c.moveToFirst();
                int phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                number = c.getString(phoneIdx);
                saveFavourite(number, 5);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Draws the five slots from shared preferences: a saved number shows its contact name and
     * picture, with a per-slot fallback image, and long press on; an empty slot shows "Add To
     * Fav", the add icon and long press off.
     */
    private void setFavratesNumber() {

        if (AppConstant.getSharedPrefData(baseActivity, "1_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "1_fev").isEmpty()) {
            fev_num_one.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "1_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "1_fev"), image_one, R.drawable.one_image);
            // Setting the listener again also makes the view long-clickable, undoing an earlier
            // setLongClickable(false) after a slot is filled.
            add_fev_one.setOnLongClickListener(this);
        } else {
            fev_num_one.setText("Add To Fav");
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "2_fev"), image_two, R.drawable.image_two);
            image_one.setImageResource(R.drawable.ic_action_add);
            image_one.setImageResource(R.drawable.ic_action_add);
            // With long press off, an empty slot cannot open the favourite action dialog.
            add_fev_one.setLongClickable(false);
        }
        if (AppConstant.getSharedPrefData(baseActivity, "2_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "2_fev").isEmpty()) {
            fev_num_two.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "2_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "2_fev"), image_two, R.drawable.image_two);
            add_fev_two.setOnLongClickListener(this);
        } else {
            fev_num_two.setText("Add To Fav");
            image_two.setImageResource(R.drawable.ic_action_add);
            add_fev_two.setLongClickable(false);
        }
        if (AppConstant.getSharedPrefData(baseActivity, "3_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "3_fev").isEmpty()) {
            fev_num_three.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "3_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "3_fev"), image_three, R.drawable.image_three);
            add_fev_three.setOnLongClickListener(this);
        } else {
            fev_num_three.setText("Add To Fav");
            image_three.setImageResource(R.drawable.ic_action_add);
            add_fev_three.setLongClickable(false);
        }
        if (AppConstant.getSharedPrefData(baseActivity, "4_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "4_fev").isEmpty()) {
            fev_num_four.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "4_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "4_fev"), image_four, R.drawable.image_four);
            add_fev_four.setOnLongClickListener(this);
        } else {
            fev_num_four.setText("Add To Fav");
            image_four.setImageResource(R.drawable.ic_action_add);
            add_fev_four.setLongClickable(false);
        }
        if (AppConstant.getSharedPrefData(baseActivity, "5_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "5_fev").isEmpty()) {
            fev_num_five.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "5_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "5_fev"), image_five, R.drawable.image_two);
            add_fev_five.setOnLongClickListener(this);
        } else {
            fev_num_five.setText("Add To Fav");
            image_five.setImageResource(R.drawable.ic_action_add);
            add_fev_five.setLongClickable(false);
        }

    }

    /**
     * Saves the number under the slot's key, e.g. slot 3 writes "3_fev", replacing any number
     * already there.
     */
    private void saveFavourite(String number, int favNumber) {
        AppConstant.insertIntoSharedPref(baseActivity, favNumber + "_fev", number);
    }


    /**
     * Called back by FragmentActionFav after it changes a slot, so the slots are redrawn from
     * shared preferences.
     */
    @Override
    public void onRefreshNeeded() {
        setFavratesNumber();
    }


    /**
     * Finds the calling code of the typed text and, when it differs from the last one asked about,
     * requests the rate for it and shows minutes remaining.
     */
    public void getCorrectTimeRemaining(String s) {
        // Empty text hides the label and resets the remembered code, so the next entry always
        // triggers a fresh request.
        if (s.length() == 0) {
            minutes_remaining.setVisibility(View.GONE);
            lastCountryCode="0";
            return;
        }
        // Text of only spaces hides the label but keeps the remembered code.
        if (s.trim().equalsIgnoreCase("")) {
            minutes_remaining.setVisibility(View.GONE);
            return;
        }
        try {
            // When the whole text parses as an int that libphonenumber knows as a calling code,
            // e.g. "91", that is the code; a digit string that is no calling code stops here
            // without a request.
            if (phoneUtil.getRegionCodesForCountryCode(Integer.parseInt(s)).size() > 0) {
                countryCodeCallee = Integer.parseInt(s);
            } else {
                return;
            }
        } catch (Exception e) {
            // Text that is not a plain int, such as a number too long for int, is parsed as "+"
            // plus the text and its country code is used; unparsable text ends the method.
            try {
                countryCodeCallee = phoneUtil.parse("+" + s, "").getCountryCode();
            } catch (Exception e1) {
                return;
            }
        }

        // Input starting with the code already asked about sends nothing more, so a number that
        // keeps the same calling code sends at most one request.
        if (s.startsWith(lastCountryCode))
            return;
        // The new code is saved before the request is sent, so later edits with this prefix are
        // skipped even while the reply is pending.
        lastCountryCode = "" + countryCodeCallee;
        OtpResponse savedOtp = TableOtp.getOtpTable();
        SignupResponse signupResponse = TableProvion.getApplicationData();
        // The rate URL comes from the saved signup data; the reply sets the label, and errors are
        // ignored, leaving it as it was.
        VolleyCheckRatesRequest volleyCheckRatesRequest = new VolleyCheckRatesRequest(signupResponse.getCheckRates(), new LimeResponse.Listener<CheckRatesResponse>() {
            @Override
            public void onResponse(CheckRatesResponse response, Object notifyId) {
                try {
                    // A "failure" status hides the label; a null reply or status throws and is
                    // caught below, also hiding it.
                    if (response.getStatus().equalsIgnoreCase("failure")) {
                        minutes_remaining.setVisibility(View.GONE);
                    } else {
                        try {
                            float amountToBeCaluclate = AppConstant.CURRENT_BAL_USER;
                            float rate = 0;
                            rate = Float.parseFloat(response.getRate());
                            if (rate == 0)
                                throw new ArithmeticException("rate 0");
                            float CorrMinutes = 0;
                            // Remaining minutes are balance divided by the per-minute rate, cut to
                            // a whole number. A balance of 10.0 at rate 0.25 shows 40; at rate 0.3
                            // it shows 33. A rate that fails to parse or is 0 hides the label.
                            CorrMinutes = amountToBeCaluclate / rate;
                            minutes_remaining.setVisibility(View.VISIBLE);
                            minutes_remaining.setText(String.valueOf((int) CorrMinutes) + " Minutes Remaining");
                        } catch (Exception e) {
                            minutes_remaining.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    minutes_remaining.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(LimeException error, Object notifyId) {

            }

            @Override
            public void onFinish(Object notifyId) {

            }
        }, baseActivity);
        // The request carries the calling code, the rate sheet id and the username saved with the
        // OTP data.
        volleyCheckRatesRequest.setCountryCode("" + lastCountryCode.replace("+", ""));
        volleyCheckRatesRequest.setRateSheet(savedOtp.getRatesheetId());
        volleyCheckRatesRequest.setMobileNumber(savedOtp.getUsername());
        volleyCheckRatesRequest.execute();
    }

}
