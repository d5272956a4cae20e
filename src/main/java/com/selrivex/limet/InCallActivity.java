/*
 * Runs the screen for one outgoing VoIP call. onCreate loads the provisioning and OTP records and
 * binds WakeNotificationService. setContentView leads to init, which wires the views, audio mode
 * and proximity wake lock. When the base class reports its backend connected, the number is
 * checked against the user's country and microphone permission is confirmed, and only then does
 * requestForCall dial through LimtLinphoneManager, passing this activity as the call listener. The
 * ICallInterface callbacks drive the status text, start a one-second call timer on answer and
 * finish the activity on hangup. onDestroy releases the service binding, locks, timer and sensor
 * listener that the earlier steps took.
 */
package com.selrivex.limet;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.selrivex.limet.appinterface.ICallInterface;
import com.selrivex.limet.apputils.WakeNotificationService;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.linphonepackage.LimtLinphoneManager;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.views.ShukranLogger;
import com.selrivex.limet.volleyrequest.VolleyIvrRequest;
import com.selrivex.limet.volleyresponse.ivr.IvrResponse;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as click listener for every call button, EventBus receiver for the RECORD_AUDIO tag,
 * listener for the IVR credit request and receiver of call progress from the linphone manager.
 */
public class InCallActivity extends BaseActivity implements View.OnClickListener, EventBus.PookieEventReceiver, LimeResponse.Listener<IvrResponse>, ICallInterface {


    // Callee number  to be called
    private TextView calleeNumber;
    //shows the remaining balance
    private TextView callbal;
    //callee number line and call status / timer
    private TextView callee_number_caller, callstatus;
    /**
     * connectingStatus is shown by onInternetDisconnect and hidden again by onInternetConnect
     * through hideStatus.
     */
    private LinearLayout connectingStatus;
    private TextView connectingStatusText;
    private ImageView userImage;

    private LinearLayout speekerOn;
    private LinearLayout speekerOff;
    private LinearLayout muteCall;
    private LinearLayout unmuteCall;
    private LinearLayout hold_on;
    private LinearLayout hold_off;
    private LinearLayout functionContainer;
    private RelativeLayout imageSection;
    private RelativeLayout imageContainer;
    /**
     * The timer and task used to lock the screen while the speaker is on; stopTimerForScreenLock
     * cancels both when they exist.
     */
    private TimerTask doAsynchronousTaskForScreen;
    private Timer timerForScreen;

    //DTMF started
    private LinearLayout closeDtmf;
    /**
     * Collects the DTMF keys: digits are appended at the end, while * and # are inserted at the
     * cursor.
     */
    private EditText dialerEt;
    private View dtmfPad;
    private View screenLocker;
    private AudioManager audioManager;
    /**
     * Proximity screen-off wake lock, acquired in init and released and nulled in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    private OtpResponse userDetails;
    private WifiManager.WifiLock wifiLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private ServiceConnection mServiceConnection;
    private WakeNotificationService mWakeNotificationService;
    /**
     * True only when bindService succeeded, so doCallUnbindService never unbinds a connection that
     * was never bound.
     */
    private boolean mShouldUnbind;
    private int i = 0;
    //for hour
    private int hr = 0;
    //for minute
    private int min = 0;
    //for second
    private int sec = 0;
    //For timer started
    private Timer timer;

    private SignupResponse applicationData;
    /**
     * Parsed from the device info source; empty or non-numeric text falls back to 7, and if
     * reading the value throws, the field keeps its default of 0.
     */
    private int source;


    private SensorManager mSensorManager;
    private Sensor mProximity;


    /**
     * The order of steps matters: data is read before the layout, the window flags are set, and
     * the service connection is built before binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, whose init() sets the audio mode from it.
        applicationData = TableProvion.getApplicationData();
        setContentView(R.layout.activity_in_call);
        userDetails = TableOtp.getOtpTable();
        ShukranLogger.deleteAndCreatePjsuaLogs(this);

        try {

            // Examples: "12" gives 12, "" gives 7, "abc" throws NumberFormatException and gives 7;
            // a null device info or source throws into the outer catch instead.
            if (!applicationData.getDeviceInfo().getSource().equalsIgnoreCase("")) {
                try {
                    source = Integer.parseInt(applicationData.getDeviceInfo().getSource());
                    ShukranLogger.writeSingleLineCode("source value Set in to this device:" + applicationData.getDeviceInfo().getSource());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    source = 7;
                }


            }else {
                source = 7;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        //Show over the lock screen, turn the screen on and keep it on during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The connection must exist before doCallBindService passes it to bindService.
        mServiceConnection = new WakeServiceConnection();

        doCallBindService();
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running; the boolean result decides whether
     * onDestroy has anything to unbind.
     */
    void doCallBindService() {
        //Connect with service here
        if (bindService(new Intent(InCallActivity.this, WakeNotificationService.class), mServiceConnection, Context.BIND_AUTO_CREATE)) {
            mShouldUnbind = true;
        }
    }

    void doCallUnbindService() {
        if (mShouldUnbind) {
            // Unbind from the service
            unbindService(mServiceConnection);
            mShouldUnbind = false;
        }
    }

    /**
     * startTracking on the power key lets a long press be reported to onKeyLongPress, which
     * consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_POWER:
                event.startTracking();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        // The power key is consumed here before super.dispatchKeyEvent, so views and the default
        // handling never receive it while this screen is in front.
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    /**
     * Back sends the whole task to the background instead of finishing, so the call and this
     * activity stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);

    }

    /**
     * Removes leading zeros from the string.
     */
    public static String trimLeadingZeros(String str) {

        // Returns from the first non-zero character, e.g. "0044" gives "44"; a string of only
        // zeros, or an empty string, gives "".
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '0') {
                return str.substring(i);
            }
        }

        return "";
    }

    /**
     * Runs the country rule, then either asks for microphone permission or dials; each refusal
     * shows a toast and finishes before any call is placed.
     */
    @Override
    void onBackendConnected() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        AppConstant.rateAppEnable = false;
        // A substring test on the whitelist's string form: if the username appears anywhere in
        // that text, the country check is skipped.
        if (!applicationData.getWhitelist().toString().contains(userDetails.getUsername())) {
            int calleeCountryCode;
            try {
                // The leading "+" with an empty region makes libphonenumber read the country code
                // from the digits, which is why zeros are trimmed first: "0044…" becomes "+44…"
                // and gives 44.
                calleeCountryCode = phoneUtil.parse("+" + getCalleeNumber(true), "").getCountryCode();
            } catch (NumberParseException e) {

                showToast("Please dial correct number..");
                finish();
                return;
            }
            int userCountryCode;
            try {
                userCountryCode = phoneUtil.parse("+" + userDetails.getUsername(), "").getCountryCode();
            } catch (NumberParseException e) {
                showToast("Please dial correct number..");
                finish();
                return;
            }
            // Calls where caller and callee share a country code are refused, e.g. both numbers
            // starting with 44.
            if (userCountryCode == calleeCountryCode) {
                showToast("call is not allowed in same country..");
                finish();
                return;
            }
        }
        // When the base check fails and the permission is really missing, the request uses code
        // 104, and onRequestPermissionsResult then dials or finishes.
        if (!checkForMicPermissionTF()) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        104);

            }
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock(KEYGUARD_SERVICE);
            // The keyguard is dropped before dialing so the call screen is not hidden behind the
            // lock screen. onDestroy enables it again.
            keyguardLock.disableKeyguard();
            requestForCall();
            // Hardware volume keys then adjust the voice-call stream instead of the ringer or
            // media stream.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }


    private void stopTimerForScreenLock() {
        if (timerForScreen != null) {
            timerForScreen.cancel();
        }
        if (doAsynchronousTaskForScreen != null) {
            doAsynchronousTaskForScreen.cancel();
        }
    }

    /**
     * Called once the layout exists; init must run first because requestForCall and the sensor
     * callbacks use the views and managers it sets.
     */
    @Override
    void onLayoutCreated() {
        init();
        AppConstant.lastActivity = AppConstant.Activities.CALLING;
    }

    /**
     * It can be reached from onBackendConnected, from a RECORD_AUDIO event or from a granted
     * permission result, and each path dials again.
     */
    private void requestForCall() {
        // Stores the untrimmed digits under "LastNumber" before dialing.
        AppConstant.insertIntoSharedPref(InCallActivity.this, "LastNumber", getCalleeNumber(false));
        EventBus.getInstance().subscribe(this, "calling", "proceeding", "accepted", "hangup",
                "RECORD_AUDIO", "call", "TurnDisconnected", "HANDLENULL");
        calleeNumber.setText("+" + getCalleeNumber(false));
        callee_number_caller.setText("+" + getCalleeNumber(false));
        String number = AppConstant.getContactName(getCalleeNumber(true), this);
        // getContactName returns the number unchanged when no contact matches, so then the second
        // line is hidden and only "+number" shows; otherwise the name is on top and "+number"
        // below.
        if (number.equalsIgnoreCase(getCalleeNumber(true))) {
            callee_number_caller.setVisibility(View.GONE);
            calleeNumber.setText("+" + number);
        } else {
            calleeNumber.setText(number);
        }
        try {
            // makeCall gets this activity as its ICallInterface, which is how onTrying, onRinging,
            // onAccepted, onHangup and onErrorCall arrive; any exception is only printed, and the
            // screen stays open.
            LimtLinphoneManager.getInstance(this).makeCall(getCalleeNumber(false), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (checkForReadContactPermissionTF()) {
                // Reads the number from the connection service's current call, so an image appears
                // only if that call is already set; failures are printed and ignored.
                AppConstant.setContactImage(this, connectionService.getCurrentCall().getNumber(), userImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "nhumb" extra, strips + - ( ) and spaces, and keeps only digits. For example, "+00
     * 12-34" gives "001234", or "1234" when trimZeros is true.
     */
    private String getCalleeNumber(boolean trimZeros) {
        try {
            String number;
            if (trimZeros)
                number = trimLeadingZeros(AppConstant.getOnlyDigits(getIntent().getExtras().getString("nhumb").replace("+", "").replace("-", "").replace("(", "").replace(")", "").replace(" ", "")));
            else
                number = AppConstant.getOnlyDigits(getIntent().getExtras().getString("nhumb").replace("+", "").replace("-", "").replace("(", "").replace(")", "").replace(" ", ""));
            return number;
        } catch (Exception e) {
            // A missing extras bundle or key throws here; the exception is logged to Crashlytics,
            // and callers receive "".
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mSensorManager is already set because init runs during setContentView in onCreate; the
        // listener is removed only in onDestroy.
        mSensorManager.registerListener(proximitySensorEventListener, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
    }




    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unbinding and restoring normal audio mode come before releasing the locks, the call timer
        // and the sensor listener, all before super.onDestroy().
        doCallUnbindService();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (keyguardLock != null) {
            // Undoes disableKeyguard from onBackendConnected. Nulling each lock after release
            // keeps a second release from being attempted.
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        if (timer != null) {
            timer.cancel();
        }

        // Paired with the registration in onResume.
        mSensorManager.unregisterListener(proximitySensorEventListener);
        super.onDestroy();
    }

    /*request the remaining credit time for the destination number*/
    public void hitIvrRequest(String destinationNumber) {
        // The activity acts as both context and listener, so the result comes back through
        // onResponse or onError.
        VolleyIvrRequest volleyIvrRequest = new VolleyIvrRequest(applicationData.getCreditTime(), InCallActivity.this, InCallActivity.this);
        volleyIvrRequest.setDestinationNumber(destinationNumber);
        volleyIvrRequest.addLoggedInUserName(userDetails.getUsername());
        volleyIvrRequest.execute();
    }

    @Override
    public void onInternetDisconnect() {
        // Keeps the "connecting" banner visible until onInternetConnect hides it, and records the
        // change in the log file.
        connectingStatus.setVisibility(View.VISIBLE);
        ShukranLogger.logIntoFile("InternetState change to : DISCONNECTED");
    }

    @Override
    public void onInternetConnect(boolean switchedProvision) {
        super.onInternetConnect(switchedProvision);
        hideStatus();
        // After the network returns, the banner is hidden and the linphone manager is asked to
        // refresh its registration.
        LimtLinphoneManager.getInstance(this).refreshRegister();
    }

    private void hideStatus() {
        connectingStatus.setVisibility(View.GONE);

    }

    /**
     * Binds every view used elsewhere. Every clickable button is routed to onClick through this
     * activity, and the audio and power services are fetched that later methods rely on.
     */
    private void init() {
        calleeNumber = findViewById(R.id.callee_number);
        callee_number_caller = findViewById(R.id.callee_number_caller);
        connectingStatus = findViewById(R.id.incallconnectingstatus);
        connectingStatusText = findViewById(R.id.connectingstatustext);
        userImage = findViewById(R.id.userimage);
        LinearLayout hangupBottom = findViewById(R.id.hangup_bottom);

        speekerOn = findViewById(R.id.speeker_on);
        speekerOff = findViewById(R.id.speeker_off);
        muteCall = findViewById(R.id.mute_call);
        hold_off = findViewById(R.id.hold_off);
        hold_on = findViewById(R.id.hold_on);
        LinearLayout openDtmf = findViewById(R.id.open_dtmf);
        functionContainer = findViewById(R.id.call_function_container);
        imageSection = findViewById(R.id.image_section);
        imageContainer = findViewById(R.id.image_container);
        dtmfPad = findViewById(R.id.dtmfload);
        closeDtmf = findViewById(R.id.close_dtmf);
        dialerEt = findViewById(R.id.dialer_et);
        unmuteCall = findViewById(R.id.unmute_call);
        callstatus = findViewById(R.id.callstatus);
        callbal = findViewById(R.id.callbal);
        screenLocker = findViewById(R.id.screen_locker);
        LinearLayout button1 = findViewById(R.id.button1);
        LinearLayout button2 = findViewById(R.id.button2);
        LinearLayout button3 = findViewById(R.id.button3);
        LinearLayout button4 = findViewById(R.id.button4);
        LinearLayout button5 = findViewById(R.id.button5);
        LinearLayout button6 = findViewById(R.id.button6);
        LinearLayout button7 = findViewById(R.id.button7);
        LinearLayout button8 = findViewById(R.id.button8);
        LinearLayout button9 = findViewById(R.id.button9);
        LinearLayout button0 = findViewById(R.id.button0);
        LinearLayout buttonAs = findViewById(R.id.buttonas);
        LinearLayout buttonHas = findViewById(R.id.buttonhas);


        //seting up the speeker to off
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Starts with the earpiece, which also sets MODE_IN_CALL and cancels any screen-lock
        // timer.
        setSpeakerFunction(false);

        hangupBottom.setOnClickListener(this);
        speekerOn.setOnClickListener(this);
        speekerOff.setOnClickListener(this);
        muteCall.setOnClickListener(this);
        unmuteCall.setOnClickListener(this);
        openDtmf.setOnClickListener(this);
        closeDtmf.setOnClickListener(this);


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
        buttonAs.setOnClickListener(this);
        buttonHas.setOnClickListener(this);
        hold_off.setOnClickListener(this);
        hold_on.setOnClickListener(this);


        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mProximity = mSensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // With PROXIMITY_SCREEN_OFF_WAKE_LOCK the system turns the screen off when something is
        // near the sensor. Because the lock is not reference counted, the single release in
        // onDestroy frees it however often it was acquired.
        wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, this.getLocalClassName());
        wakeLock.setReferenceCounted(false);
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        /*after completing ui set ui status*/
        try {
            // A non-empty source overrides the MODE_IN_CALL set just above with
            // MODE_IN_COMMUNICATION, and an exception reading the source leaves MODE_IN_CALL in
            // place.
            if (!applicationData.getDeviceInfo().getSource().equalsIgnoreCase("")) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each toggle sets MODE_IN_CALL again, so after the first speaker change the mode chosen in
     * init no longer applies.
     */
    private void setSpeakerFunction(Boolean speakerOn) {
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        if (speakerOn) {
            audioManager.setSpeakerphoneOn(true);
            startTimerForScreenLock();
        } else {
            audioManager.setSpeakerphoneOn(false);
            stopTimerForScreenLock();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hangup_bottom:
                LimtLinphoneManager.getInstance(this).hangUpCall();
                // min is only the minute part of the counter, which wraps at 60. At 00:07:00 the
                // flag is set; at 01:02:00 min is 2, and it is not.
                if (min >= 6) {
                    AppConstant.rateAppEnable = true;
                }
                finish();
                break;
            case R.id.speeker_on:
                setSpeakerFunction(true);
                // Each toggle swaps which button of its pair is visible, so exactly one of speaker
                // on/off and mute/unmute shows at a time.
                speekerOn.setVisibility(View.GONE);
                speekerOff.setVisibility(View.VISIBLE);
                break;
            case R.id.speeker_off:
                setSpeakerFunction(false);
                speekerOn.setVisibility(View.VISIBLE);
                speekerOff.setVisibility(View.GONE);
                break;
            case R.id.mute_call:
                setMuteFunction(false);
                muteCall.setVisibility(View.GONE);
                unmuteCall.setVisibility(View.VISIBLE);
                break;
            case R.id.unmute_call:
                setMuteFunction(true);
                muteCall.setVisibility(View.VISIBLE);
                unmuteCall.setVisibility(View.GONE);
                break;
            case R.id.open_dtmf:
                functionAfterDTMFpad(true);
                break;
            case R.id.close_dtmf:
                functionAfterDTMFpad(false);
                break;
            case R.id.button0:
            case R.id.button1:
            case R.id.button2:
            case R.id.button3:
            case R.id.button4:
            case R.id.button5:
            case R.id.button6:
            case R.id.button7:
            case R.id.button8:
            case R.id.button9:
                // The key's label is the first child of its LinearLayout, and that text is
                // appended to the end of the field.
                TextView textView = (TextView) ((LinearLayout) v).getChildAt(0);
                dialerEt.setText(dialerEt.getText().toString() + textView.getText().toString());
                break;
            case R.id.buttonas:
                dialerEt.getText().insert(dialerEt.getSelectionStart(), "*");
                break;
            case R.id.buttonhas:
                dialerEt.getText().insert(dialerEt.getSelectionStart(), "#");
                break;

            case R.id.hold_off:
                hold_off.setVisibility(View.GONE);
                hold_on.setVisibility(View.VISIBLE);
                break;
            case R.id.hold_on:
                hold_on.setVisibility(View.GONE);
                hold_off.setVisibility(View.VISIBLE);
                break;

        }
    }

    /*switch between the call controls and the DTMF pad*/
    private void functionAfterDTMFpad(boolean openPad) {
        // Opening hides the balance, status, controls and image areas and shows the pad and its
        // close button, and closing does the reverse.
        if (openPad) {
            callbal.setVisibility(View.GONE);
            callstatus.setVisibility(View.GONE);
            functionContainer.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
            imageSection.setVisibility(View.GONE);
            dtmfPad.setVisibility(View.VISIBLE);
            closeDtmf.setVisibility(View.VISIBLE);

        } else {
            callbal.setVisibility(View.VISIBLE);
            callstatus.setVisibility(View.VISIBLE);
            functionContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.VISIBLE);
            imageSection.setVisibility(View.VISIBLE);
            dtmfPad.setVisibility(View.GONE);
            closeDtmf.setVisibility(View.GONE);
        }

    }

    private void setMuteFunction(boolean bool) {
    }

    private void startTimerForScreenLock() {
    }

    /**
     * start timer after when call pick
     */
    private void startTimer() {
        // Records that the last call was picked and when it started, in the app-wide AppConstant
        // fields, before the counter begins.
        AppConstant.lastActivity = AppConstant.Activities.CALL_CONNECTED;
        AppConstant.IS_LAST_CALL_PICKED = true;
        AppConstant.LAST_CALL_START_TIME = "" + System.currentTimeMillis();
        if (timer == null) {
            timer = new Timer();
            // The first tick fires at once and then every 1000 ms, so the label shows 00:00:01
            // right after answer. For example, 00:00:59 becomes 00:01:00, and 00:59:59 becomes
            // 01:00:00.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Counters and the label are changed only on the UI thread, so the timer
                    // thread never touches views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sec == 59) {
                                sec = 0;
                                if (min == 59) {
                                    min = 0;
                                    hr++;
                                } else {
                                    min++;
                                }
                            } else {
                                sec++;
                            }
                            String time = String.format("%02d:%02d:%02d", (hr), (min), (sec));
                            callstatus.setText(time);
                        }
                    });

                }
            }, 0, 1000);
        }

    }

    @Override
    public void onEvent(String tag, Object data) {
        // Only RECORD_AUDIO is acted on. data must be a Boolean: another type fails the cast, and
        // null fails the unboxing.
        if (tag.equalsIgnoreCase("RECORD_AUDIO") && (Boolean) data) {
            requestForCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 104: {
                // An empty result array, as when the dialog is dismissed, neither dials nor
                // finishes.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestForCall();
                }
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    finish();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * show the remaining balance returned by the server.
     */
    @Override
    public void onResponse(IvrResponse response, Object tag) {
        // A null response is ignored, and the label then keeps its previous text.
        if (response != null) {
            callbal.setText("you have " + response.getCreditTime() + " Minutes");
        }
    }

    @Override
    public void onError(LimeException exception, Object tag) {
        // Only shows the error message; the call and screen stay as they are.
        showToast(exception.getMessage());
    }

    @Override
    public void onTrying() {
        setCallStatusOnMainThread("Calling...");
    }

    /**
     * set call status on main thread.
     *
     * @param status status to set on ui thread.
     */
    private void setCallStatusOnMainThread(final String status) {
        // Call callbacks may arrive off the main thread, so the label update is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callstatus.setText(status);
            }
        });
    }

    @Override
    public void onRinging() {
        setCallStatusOnMainThread("Ringing...");
    }

    /**
     * This method represent the connection is established.
     */
    @Override
    public void onAccepted() {
        // The current call is marked picked with its start time before the on-screen timer starts;
        // all of it runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectionService.getCurrentCall().setPicked(true);
                connectionService.getCurrentCall().setStartTime("" + System.currentTimeMillis());
                startTimer();
            }
        });
    }

    @Override
    public void onHangup() {
        // Sets the rating flag from the minute counter, ends the call in the manager, clears the
        // current call and closes the screen.
        setCallStatusOnMainThread("Hang up");
        if (min >= 6) {
            AppConstant.rateAppEnable = true;
        }
        LimtLinphoneManager.getInstance(this).hangUpCall();
        connectionService.setCurrentCall(null);
        finish();
    }

    /**
     * Shows the hangup reason and ends the call.
     */
    @Override
    public void onErrorCall(String errorCode) {
        // Delegates to onHangup, so an error ends with the same cleanup as a normal hangup.
        showToast("Hangup reason : "+errorCode);
        onHangup();
    }

    @Override
    public void onFinish(Object data) {

    }

    @Override
    public boolean isDialogRequested() {
        return false;
    }


    //Connection used to bind to the WakeNotificationService.
    class WakeServiceConnection implements ServiceConnection {
        /**
         * Stores the service reached through its LocalBinder, and onServiceDisconnected clears it.
         */
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            mWakeNotificationService = ((WakeNotificationService.LocalBinder) iBinder).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            mWakeNotificationService = null;
        }
    }

    /**
     * Readings from -4 to 4 count as near. For example, 0 sets brightness to 0 and darkens the
     * window, while 5 sets -1, which hands brightness back to the system setting. Both branches
     * keep FLAG_KEEP_SCREEN_ON.
     */
    SensorEventListener proximitySensorEventListener
            = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            WindowManager.LayoutParams wmlp = getWindow().getAttributes();
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                if (event.values[0] >= -4 && event.values[0] <= 4) {
                    //near
                    wmlp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    wmlp.screenBrightness = 0;
                    getWindow().setAttributes(wmlp);

                } else {
                    //far
                    wmlp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    wmlp.screenBrightness = -1;
                    getWindow().setAttributes(wmlp);

                }
            }
        }
    };

}
