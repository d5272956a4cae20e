/*
 * Runs the four-digit code check that follows number entry. The code can reach it three ways:
 * typed into four single-digit boxes, read from an SMS, or submitted automatically when the
 * fragment arguments flag a Facebook-verified number. init reads the stored user record, starts
 * the countdown and the SMS retriever, and sets up the focus hops between the boxes. Every
 * submission path goes through hitSendOtpRequest, and the result comes back to onResponse or
 * onError. Those either save the user and open the home screen or re-enable the verify button. The
 * resend link requests a new code and restarts the countdown.
 */
package com.selrivex.limet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selrivex.limet.apputils.SmsReceiver;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.httprequest.httpresponcehendler.ILoopJCallback;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.views.ShukranLogger;
import com.selrivex.limet.views.textviews.OtfBoldTextView;
import com.selrivex.limet.volleyrequest.VolleyEnterNumberRequest;
import com.selrivex.limet.volleyrequest.VolleyOtpRequest;
import com.selrivex.limet.volleyresponse.enternumber.EnterNumberResponse;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpVerifyFragment extends BaseFragment implements View.OnClickListener, ILoopJCallback, LimeResponse.Listener<OtpResponse>, SmsReceiver.SmsReader {

    private static OtpVerifyFragment otpVerifyFragment;
    private Button bVerify;
    private EditText first, second, third, fourth;
    private OtfBoldTextView timeremain;
    private CountDownTimer countDownTimer, countDownTimerRandom;
    private TableUserDetails userDetails;
    private TextView textChange, resendotp;
    private String mainOtp;
    private int x;
    private IntentFilter mIntentFilter;
    private IncomingSms mIncomingSms;
    private Timer timer;
    private View emptyView;
    private SmsReceiver smsReceiver;
    private boolean facebookVerify = false;

    /*receive automatically message and read user top opt field*/
    public class IncomingSms extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();        //---get the SMS message passed in---
            String msg_from;
            if (bundle != null) {
                //---retrieve the SMS message received---
                try {
                    // "pdus" is the extra in which the platform's SMS-received broadcast carries
                    // the raw message PDUs.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    if (pdus != null) {
                        for (Object pdu : pdus) {
                            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                            String msgBody = sms.getDisplayMessageBody();
                            msg_from = sms.getDisplayOriginatingAddress();

                            String regex = "[0-9]{4}";
                            Pattern pattern = Pattern.compile(regex);
                            Matcher matcher = pattern.matcher(msgBody);
                            // find stops at the first match, so at most one code is submitted per
                            // PDU.
                            if (matcher.find()) {
                                mainOtp = matcher.group();
                                hitSendOtpRequest(mainOtp, true);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFinish(Object tag) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_otp_verification;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer held in the field when the fragment leaves the foreground.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver that init registered goes with the view.
        if (smsReceiver != null) baseActivity.unregisterReceiver(smsReceiver);
        // Clearing the field keeps a later onDestroyView from unregistering the same receiver a
        // second time.
        smsReceiver = null;
    }

    /**
     * Each call builds a new fragment and overwrites the static reference, so callers never reuse
     * an earlier instance or its arguments.
     */
    public static OtpVerifyFragment getInstance() {
        otpVerifyFragment = new OtpVerifyFragment();
        return otpVerifyFragment;
    }

    /**
     * Starts the Play services SMS retriever. Only if it starts is an SmsReceiver registered on
     * the activity for SMS_RETRIEVED_ACTION, with this fragment passed in as its SmsReader. A
     * failure to start is only logged, which leaves manual entry as the way in.
     */
    private void readOtp() {
        Task<Void> task = SmsRetriever.getClient(baseActivity).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
                Log.d("automatically", "Start braodcast ");
                IntentFilter filter = new IntentFilter();
                filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                try {
                    smsReceiver = new SmsReceiver(OtpVerifyFragment.this);
                    baseActivity.registerReceiver(smsReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failed to start retriever, inspect Exception for more details
                Log.d("automatically", e.getLocalizedMessage());
            }
        });
    }

    private void init(View v) {
        // Asks the activity to check the SMS read permission before the views are set up.
        baseActivity.checkForReadMessagePermission();
        bVerify = v.findViewById(R.id.otpverify);
        textChange = v.findViewById(R.id.textchange);
        timeremain = v.findViewById(R.id.timeremain);
        emptyView = v.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        resendotp = v.findViewById(R.id.resendotp);
        resendotp.setOnClickListener(this);

        // The stored user record supplies the number shown in the prompt and the fields sent with
        // every verification request, so it must exist before this fragment is shown.
        userDetails = TableUserDetails.getOtpTableData();
        textChange.setText("We've sent a code  +" + userDetails.getUserFullNumber() + " . if you do not receive a code in :");
        bVerify.setOnClickListener(this);
        first = v.findViewById(R.id.first);
        second = v.findViewById(R.id.second);
        third = v.findViewById(R.id.third);
        fourth = v.findViewById(R.id.fourth);

        startTimer();
        readOtp();

        // A box holding one digit moves focus to the next box. The middle watchers also move focus
        // back when their box is emptied, so typing and deleting walk across the four boxes in
        // order.
        first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    second.requestFocus();
                }
            }
        });
        second.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    third.requestFocus();
                }
                if (s.length() == 0) {
                    first.requestFocus();
                }
            }
        });
        third.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    fourth.requestFocus();
                }
                if (s.length() == 0) {
                    second.requestFocus();
                }
            }
        });
        // The last box only moves focus back, since no box follows it.
        fourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    third.requestFocus();
                }
            }
        });


        try {
            // When the arguments carry "facebookVerify" set to true, the overlay view is shown and
            // a fixed four-digit code is submitted at once with the Facebook flag set, so the user
            // types nothing.
            if (getArguments() != null) {
                facebookVerify = getArguments().getBoolean("facebookVerify");
                if (facebookVerify) {
                    emptyView.setVisibility(View.VISIBLE);
                    hitSendOtpRequest("0000", false);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /* Counts down 60 seconds, then offers to resend the code */
    private void startTimer() {

        Log.d("piyush_test", "come here1");
        // Both labels start hidden. The first tick reveals the countdown, and onFinish swaps it
        // for the resend link, so resending is offered only after the full 60 seconds.
        timeremain.setVisibility(View.GONE);
        resendotp.setVisibility(View.GONE);
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 42500 ms remaining shows "0 m  : 42 S".
                int seconds = (int) (millisUntilFinished / 1000);
                timeremain.setVisibility(View.VISIBLE);
                bVerify.setVisibility(View.VISIBLE);
                timeremain.setText("0 m  : " + String.valueOf(seconds) + " S");

            }

            public void onFinish() {
                timeremain.setVisibility(View.GONE);
                resendotp.setVisibility(View.VISIBLE);
                // After the countdown ends, the prompt switches to the 15-minute validity text.
                textChange.setText("We've sent a code  +" + userDetails.getUserFullNumber() + " . This code will be valid for 15 minutes");
            }


        }.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otpverify:
                // The button stays unclickable until a reply arrives, which blocks duplicate
                // submissions. The failure branches of onResponse and the onError callback make it
                // clickable again.
                bVerify.setClickable(false);
                hitSendOtpRequest(getOtp(), true);
                break;
            case R.id.resendotp:
                baseActivity.showProgress();
                // Resend posts the user's number to the send-code endpoint taken from the stored
                // application data. On success the countdown restarts, which hides the resend link
                // again; on error the message is shown as a toast.
                VolleyEnterNumberRequest otpRequest = new VolleyEnterNumberRequest(TableProvion.getApplicationData().getNumberSendOtp(), new LimeResponse.Listener<EnterNumberResponse>() {
                    @Override
                    public void onResponse(EnterNumberResponse response, Object tag) {
                        baseActivity.hideProgress();
                        startTimer();
                    }

                    @Override
                    public void onError(LimeException exception, Object tag) {
                        baseActivity.hideProgress();
                        baseActivity.showToast(exception.getMessage());
                    }

                    @Override
                    public void onFinish(Object tag) {
                    }
                }, baseActivity);

                otpRequest.setNumber(userDetails.getUserFullNumber());
                otpRequest.execute();
                break;
            default:
                break;
        }
    }

    private void hitSendOtpRequest(String otp, boolean other) {

        // Stops any timer held in the field before submitting.
        if (countDownTimer != null) countDownTimer.cancel();

        // A missing Firebase token is sent as an empty string rather than null.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null)
            token = "";

        // An empty stored country falls back to "IN".
        String country = userDetails.getUserCountry().isEmpty() ? "IN" : userDetails.getUserCountry();

        baseActivity.showProgress();
        // Passing this fragment as the listener routes the reply to its onResponse or onError.
        VolleyOtpRequest otpRequest = new VolleyOtpRequest(TableProvion.getApplicationData().getOtpVerification(), this, baseActivity);
        otpRequest.setPhoneNumber(userDetails.getUserFullNumber());
        otpRequest.setOtp(otp);
        otpRequest.setCountry(country);
        otpRequest.setIpAddress("");
        // The referral fields are copied from the stored user record unchanged.
        otpRequest.setReferenceCode(userDetails.getOldPromoCode());
        otpRequest.setReferenceBy(userDetails.getReferenceBy());
        otpRequest.setDeviceToken(token);
        otpRequest.setFacebook_verified(facebookVerify);
        otpRequest.execute();
        ShukranLogger.logIntoFile("execute otp request for " + userDetails.getUserFullNumber());
    }

    private String getOtp() {
        // Joins the four boxes in order. Boxes "1", "2", "", "4" give "124", which is sent as it
        // is because no length check is made here.
        mainOtp = first.getText().toString() + second.getText().toString() + third.getText().toString() + fourth.getText().toString();
        return mainOtp;

    }

    private void incorrectOtp() {
        resendotp.setVisibility(View.GONE);
        timeremain.setVisibility(View.GONE);
        textChange.setText("We've sent a code  +" + userDetails.getUserFullNumber() + " .");
    }

    @Override
    public void onResponse(OtpResponse response, Object tag) {
        baseActivity.hideProgressDialog();
        // A null response counts as a generic failure: the verify button becomes clickable again
        // and a generic error is shown.
        if (response == null) {
            bVerify.setClickable(true);
            baseActivity.showError();
            return;
        }

        if (response.isSuccess()) {
            ShukranLogger.logIntoFile(getClass().getSimpleName() + "_Tag : " + tag + " onResponseSuccess ");
            // On success, the code held in mainOtp and the username returned by the server are
            // saved to the user record. HomeActivity then starts with CLEAR_TASK and NEW_TASK,
            // which removes the registration screens from the task.
            TableUserDetails details = TableUserDetails.getOtpTableToSaveOrupdate();
            details.setOtp(mainOtp);
            details.setUserName(response.getUsername());

            details.saveOrUpdate();
            Intent intent = new Intent(baseActivity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (!response.isSuccess()) {
            // A rejected code restores the plain prompt, hides the timer and the resend link, and
            // lets the user try again.
            incorrectOtp();
            showToast("you enter incorrect otp!");
            bVerify.setClickable(true);
        }

    }

    @Override
    public void onError(LimeException exception, Object tag) {
        // A network or server error leaves the user record untouched, shows the message and makes
        // verify clickable again.
        baseActivity.hideProgressDialog();
        ShukranLogger.logIntoFile(getClass().getSimpleName() + "_Tag : " + tag + " onError " + exception.getMessage());
        showToast(exception.getMessage());
        bVerify.setClickable(true);
    }

    @Override
    public void onSmsReadSuccess(final String otp) {
        // The SMS callback may arrive off the UI thread, so the submission, which touches views
        // and shows progress, is posted to it.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainOtp = otp;
                hitSendOtpRequest(mainOtp, true);
            }
        });
    }

}
