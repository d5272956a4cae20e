/*
 * Collects a country code and phone number during registration and verifies them in one of three
 * ways. The enter-number path sends an OTP request after a confirmation dialog; the promo path
 * opens a promo-code screen whose success sends the same request; the secure-login path goes
 * through FbActivity, whose result returns as an "fbAcess" event. The country comes from a
 * default, then from the SIM line number when permission allows and the country is permitted, and
 * later from the country picker. Each click stores the dial code without '+' in code, and the full
 * number is rebuilt as code plus the digits of the field when the result arrives. On success the
 * number and country name are saved to TableUserDetails and the mode listener moves on from
 * ENTER_NUMBER.
 */
package com.selrivex.limet;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.selrivex.limet.appfragments.FragmentEnterPromo;
import com.selrivex.limet.appinterface.IDIalogClick;
import com.selrivex.limet.apputils.CountryCode;
import com.selrivex.limet.fbkit.FbActivity;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.httprequest.httpresponcehendler.ILoopJCallback;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.views.EditTextChecker;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.volleyrequest.VolleyEnterNumberRequest;
import com.selrivex.limet.volleyresponse.enternumber.EnterNumberResponse;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * Use the {@link EnterNumberFragment#getInstance()} fragment to create
 * an instance of this fragment.
 */
public class EnterNumberFragment extends BaseFragment implements View.OnClickListener, EventBus.PookieEventReceiver, ILoopJCallback, LimeResponse.Listener<EnterNumberResponse>, SelectCountryFragment.CountryCodeSelect, FragmentEnterPromo.PromoCodeSucceed {

    private Button bEnterNumber, countrycode;
    private Button btnSecureLogin;
    private TextView countryName, promoCheck;
    private EditText etnumber;
    private ImageView countryFlag;
    private LinearLayout countryButton;
    /**
     * The last non-null country passed to setCode; its name is saved with the number on success.
     */
    CountryCode countryCode;
    /**
     * Dial code without '+', set only by a click handler, so it is null until one of them has run.
     */
    private String code;
    static EnterNumberFragment enterNumberFragment;


    /**
     * Each call creates a new fragment and replaces the one held in the static field.
     */
    public static EnterNumberFragment getInstance() {
        enterNumberFragment = new EnterNumberFragment();
        return enterNumberFragment;
    }

    private void init(View view) {
        bEnterNumber = view.findViewById(R.id.enternumberbutton);
        countrycode = view.findViewById(R.id.countrycode);
        countryName = view.findViewById(R.id.countryname);
        countryButton = view.findViewById(R.id.countrylist);
        promoCheck = view.findViewById(R.id.numberPromocheck);
        promoCheck.setOnClickListener(this);
        etnumber = view.findViewById(R.id.etnumber);
        btnSecureLogin = view.findViewById(R.id.btn_secure_login);

        if (AppConstant.isTesting) {
            etnumber.setText("5550123456");
        }
        countryFlag = view.findViewById(R.id.countryflage);
        bEnterNumber.setOnClickListener(this);
        countrycode.setOnClickListener(this);
        countryButton.setOnClickListener(this);
        btnSecureLogin.setOnClickListener(this);
        EditTextChecker.getInstance().startWatcher(etnumber);
        // Both events are handled in onEvent: "selectcode" carries a CountryCode and "fbAcess"
        // carries an FbActivity.FbResponse.
        EventBus.getInstance().subscribe(this, "selectcode", "fbAcess");

        // Starts from the default country given by AppConstant; setCode ignores null, so the views
        // keep their layout values if there is none.
        setCode(AppConstant.getCountryDialCode(baseActivity));

        try {
            if (baseActivity.checkForReadDevicePermissionTF()) {
                // The line number is prefixed with '+' so parsing with an empty region reads the
                // country code from the number itself, for example "+14155550123" gives calling
                // code 1 and national number 4155550123.
                Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse("+" + ((TelephonyManager) baseActivity.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number(), "");
                int countryCallingCode = number.getCountryCode();
                long nationalNumber = number.getNationalNumber();
                CountryCode countryCode = AppConstant.getCountryDialCode(baseActivity, countryCallingCode);
                // getAllowedCountry() is a String, so this is a substring test on the allowed
                // list.
                if (TableProvion.getApplicationData().getAllowedCountry().contains(countryCode.getCode())) {
                    setCode(countryCode);
                    etnumber.setText("" + nationalNumber);
                } else {
                    baseActivity.showToast("We are not providing service in " + countryCode.getName() + "Please Enter your number manually!");
                }
            }
        } catch (Exception e) {
            // A parse failure, a null line number or a null country lookup ends up here and leaves
            // the default country and an empty number in place.
            e.printStackTrace();
            // On some device on can't fetch the number. So nothing for alert.
        }
    }

    /**
     * A null country is ignored, so the previous selection and views stay as they were.
     */
    public void setCode(CountryCode countryCode) {
        if (countryCode == null) return;
        this.countryCode = countryCode;
        countrycode.setText(countryCode.getDial_code());
        countryName.setText(countryCode.getName());
        countryFlag.setImageDrawable(countryCode.getCountryIcon());
    }

    @Override
    public void onClick(View v) {
       // Assumes the host is a RegisterUserActivity; any other host throws ClassCastException
       // here.
       RegisterUserActivity baseActivity= (RegisterUserActivity) this.baseActivity;
        if (v.getId() == R.id.btn_secure_login) {
            // For example "+91" becomes "91"; then "00" or an empty code stops the flow before the
            // number is checked.
            code = countrycode.getText().toString().trim();
            code = code.replace("+", "");
            if (code.equals("00") || code.equalsIgnoreCase("")) {
                showToast("please enter Country code first!");
                return;
            } else if (etnumber.getText().toString().trim().length() == 0) {
                showToast("please enter Number first!");
                return;
            }
            // The allowed list is split on commas with any surrounding spaces, for example "IN,
            // US" gives ["IN", "US"], and passed to FbActivity with the trimmed number, the code
            // and the colours.
            List<String> items = Arrays.asList(TableProvion.getApplicationData().getAllowedCountry().split("\\s*,\\s*"));
            String[] toArray = items.toArray(new String[0]);
            FbActivity.startAuthWithFB(baseActivity, etnumber.getText().toString().trim(), code, "#FFCF23", R.color.colorPrimary, toArray);
            return;
        }
        if (v.getId() == R.id.numberPromocheck) {
            code = countrycode.getText().toString().trim();
            code = code.replace("+", "");
            if (code.equals("00") || code.equalsIgnoreCase("")) {
                showToast("please enter Country code first!");
                return;
            } else if (etnumber.getText().toString().trim().length() == 0) {
                showToast("please enter Number first!");
                return;
            }
            FragmentEnterPromo promo = new FragmentEnterPromo();
            // The full number is the code followed by the digits of the field, with no '+', for
            // example "91" + "9876543210".
            promo.setUserNumber(code + AppConstant.getOnlyDigits(etnumber.getText().toString()));
            baseActivity.switchFragment(promo);
            // The listener is attached after the switch; onPromoCodeSuccess then sends the OTP
            // request using the code set by this click.
            promo.setPromoCodeSucceed(this);
        } else if (v.getId() == R.id.countrylist || v.getId() == R.id.countrycode) {

            // The picker's choice returns through onCountryCodeSelect.
            SelectCountryFragment list = new SelectCountryFragment();
            list.addBundleString("enterpage", "start");
            baseActivity.switchFragment(list);
            list.setCountryCodeSelect(this);
        } else {
            // This branch covers the enter-number button and any other view using this listener;
            // it stops while the text watcher reports an error.
            if (EditTextChecker.getInstance().isError) return;

            code = countrycode.getText().toString().trim();
            code = code.replace("+", "");
            if (code.equals("00") || code.equalsIgnoreCase("")) {
                showToast("please enter valid Country code!");
                return;
            } else if (etnumber.getText().toString().trim().length() == 0) {
                showToast("please enter valid Number!");
                return;
            }
            // getOnlyDigits keeps only the digits of the field, so spaces or dashes typed by the
            // user do not reach the dialog or the request.
            String number = AppConstant.getOnlyDigits(etnumber.getText().toString());
            baseActivity.showAlertDialog("Is this your number?  (+" + code + number.trim() + ")", "we will send you OTP message to confirm your number.", true, new IDIalogClick() {
                @Override
                public void okClick() {
                    showProgress();
                    requestForMobileNumber(true);
                }
            });
        }
    }


    /**
     * Sends code plus the digits of the field to the OTP URL stored in TableProvion; this fragment
     * is the listener, so the result arrives in onResponse or onError.
     */
    private void requestForMobileNumber(boolean hittingLive) {
        VolleyEnterNumberRequest request = new VolleyEnterNumberRequest(TableProvion.getApplicationData().getNumberSendOtp(), this, baseActivity);
        request.setNumber(code + AppConstant.getOnlyDigits(etnumber.getText().toString()));
        request.execute();
    }


    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }

    @Override
    public void onEvent(String eventId, Object param) {
        if (eventId.equalsIgnoreCase("selectcode")) {
            // The cast assumes the "selectcode" sender passes a CountryCode.
            setCode((CountryCode) param);
        }
        if(eventId.equalsIgnoreCase("fbAcess")){
            FbActivity.FbResponse response= (FbActivity.FbResponse) param;
            // The returned number, stripped of '+', must equal code plus the digits of the field.
            // A different number shows the mismatch toast.
            if(response.getFullNumber().replace("+","").equalsIgnoreCase(code+AppConstant.getOnlyDigits(etnumber.getText().toString()))){
               // Same saving steps as the OTP path in onResponse, but the mode change is called
               // with a third argument of true.
               TableUserDetails userDetails= TableUserDetails.getOtpTableToSaveOrupdate();
                userDetails.setUserFullNumber(code + AppConstant.getOnlyDigits(etnumber.getText().toString()));
                userDetails.setUserCountry(countryCode.getName());
                userDetails.saveOrUpdate();
                // If the listener is missing, the activity is asked to set it and the call is then
                // repeated.
                if (modeListener != null) {
                    modeListener.onModeChanged(true, BaseFragment.MODE.ENTER_NUMBER, true);
                } else {
                    ((RegisterUserActivity) getActivity()).setModeChangeListnerInCaseOfError();
                    modeListener.onModeChanged(true, BaseFragment.MODE.ENTER_NUMBER, true);
                }
            }else if(response.getFullNumber().equalsIgnoreCase(FbActivity.CANCELLED_NUMBER)){
                    showToast("User Cancel for Secure Login!");
            }else{
                showToast("please validate with same number!");
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter_number;
    }

    @Override
    public boolean showAction() {
        return true;
    }


    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
    }

    @Override
    public void onSslError() {
        super.onSslError();
        // An SSL error sends the same request again with false as the argument.
        requestForMobileNumber(false);
    }

    @Override
    public void onFinish(Object TAG) {

    }

    @Override
    public void onResponse(EnterNumberResponse response, Object tag) {
        // The progress dialog is hidden first, so it closes on success, on failure and on a null
        // response alike.
        baseActivity.hideProgressDialog();
        if (response != null) {
            if (response.isScuess()) {
                TableUserDetails userDetails= TableUserDetails.getOtpTableToSaveOrupdate();
                userDetails.setUserFullNumber(code + AppConstant.getOnlyDigits(etnumber.getText().toString()));
                userDetails.setUserCountry(countryCode.getName());
               userDetails.saveOrUpdate();
                if (modeListener != null) {
                    modeListener.onModeChanged(true, BaseFragment.MODE.ENTER_NUMBER);
                } else {
                    ((RegisterUserActivity) getActivity()).setModeChangeListnerInCaseOfError();
                    modeListener.onModeChanged(true, BaseFragment.MODE.ENTER_NUMBER);
                }
            } else {
                // On failure the button is made clickable again and the server's message is shown.
                bEnterNumber.setClickable(true);
                showToast(response.getMessage());
            }
        } else {
            bEnterNumber.setClickable(true);
            baseActivity.showError();
        }
    }

    @Override
    public void onError(LimeException exception, Object TAG) {
        baseActivity.hideProgressDialog();
        baseActivity.showToast(exception.getMessage());
    }

    @Override
    public void onCountryCodeSelect(CountryCode countryCode) {
        // The picker is popped before the new country is applied to the views.
        baseActivity.goBack();
        setCode(countryCode);
    }

    @Override
    public void onPromoCodeSuccess() {
        requestForMobileNumber(true);
    }

}
