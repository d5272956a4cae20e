/*
 * Lets the user pick a destination country, asks the server for the calling rate to it, and shows
 * that rate in a dialog. A choice in the full-screen picker calls onCountryCodeSelect, which
 * stores the CountryCode and shows its dial code and name. The check tap uses that stored code,
 * together with the rate sheet id and username from the stored OTP record, to build and send the
 * request. onResponse hides progress and then either opens FragmentCheckRatesResponse with the
 * rate or shows the server message; a null response shows an error and dismisses this screen.
 */
package com.selrivex.limet.appfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.selrivex.limet.ActivityMoreExtands;
import com.selrivex.limet.AllCountryFragment;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.SelectCountryFragment;
import com.selrivex.limet.SelectCountryFragmentFull;
import com.selrivex.limet.apputils.CountryCode;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.volleyrequest.VolleyCheckRatesRequest;
import com.selrivex.limet.volleyresponse.checkrates.CheckRatesResponse;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

public class FragmentCheckRates extends BaseFragment implements View.OnClickListener, LimeResponse.Listener<CheckRatesResponse>,
        SelectCountryFragment.CountryCodeSelect, SelectCountryFragment.CountryCodeTollBar,
        SelectCountryFragmentFull.CountryCodeSelect{

    /**
     * Display only; the request takes its code from countryCode, never from this text.
     */
    private TextView etcountryCode;
    private SelectCountryFragmentFull codeFragment;
    /**
     * Null until a country is picked, and getCode relies on that to detect that no choice has been
     * made.
     */
    private CountryCode countryCode;
    private AllCountryFragment selectCountryFragment;

    private void init(View v){
        etcountryCode = (TextView) v.findViewById(R.id.etcountrycode);
        Button check = (Button) v.findViewById(R.id.check);
        check.setOnClickListener(this);

        ImageView back = (ImageView) v.findViewById(R.id.go_back);
        back.setOnClickListener(this);
        LinearLayout getcountrycode = (LinearLayout) v.findViewById(R.id.getcountrycode);
        getcountrycode.setOnClickListener(this);
        etcountryCode.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_rates;
    }

    @Override
    public String getTitle() {
        return "Available Minutes";
    }

    @Override
    public void onFinish(Object o) {

    }

    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onClick(View v) {

        // Tapping either the surrounding row or the text itself opens the same picker, and this
        // fragment receives its selection.
        if (v.getId() == R.id.getcountrycode || v.getId() == R.id.etcountrycode){
            codeFragment = new SelectCountryFragmentFull();
            codeFragment.show(getChildFragmentManager(),"tag");
            codeFragment.setCountryCodeSelect(this);
        }
        if (v.getId() == R.id.go_back){
            ActivityMoreExtands activity = (ActivityMoreExtands) baseActivity;
            activity.onBackPressed();
        }if (v.getId()==R.id.check){

           BaseActivity activity= (BaseActivity) getActivity();
            // If no country has been chosen, getCode has already shown its own toast and returned
            // "", so this branch is taken.
            if (getCode().length() == 0){
                activity.showToast("please provide country code");
            }else {
                baseActivity.showProgress();
                // The stored OTP record supplies the rate sheet id and the username that identify
                // the caller to the rate service.
                OtpResponse otpTable = TableOtp.getOtpTable();
                SignupResponse applicationData = TableProvion.getApplicationData();
                VolleyCheckRatesRequest checkRatesRequest = new VolleyCheckRatesRequest(applicationData.getCheckRates(), this,baseActivity);
                // For example, "+91" is sent as "91".
                checkRatesRequest.setCountryCode(getCode().replace("+",""));
                checkRatesRequest.setRateSheet(otpTable.getRatesheetId());
                checkRatesRequest.setMobileNumber(otpTable.getUsername());
                checkRatesRequest.execute();
            }


        }
    }

    /**
     * Returns the stored dial code, or shows a toast and returns "" when nothing has been picked
     * yet.
     */
    private String getCode(){
        if (countryCode!=null) {
            return countryCode.getDial_code();
        }
        else {
           baseActivity.showToast("please select any country code...");
        }
        return "";
    }



    @Override
    public void onResponse(CheckRatesResponse response, Object TAG) {
        baseActivity.hideProgressDialog();
        if (response!=null) {
            if (response.isScuess()) {
                FragmentCheckRatesResponse ratesDialog = new FragmentCheckRatesResponse();
                Bundle bundle=new Bundle();
                // The rate string is passed under "SdpA", the key that FragmentCheckRatesResponse
                // reads and parses.
                bundle.putString("SdpA",response.getRate());
                ratesDialog.setArguments(bundle);
                // An exception thrown while showing the dialog is logged to Crashlytics instead of
                // being passed on.
                try {
                    ratesDialog.show(getChildFragmentManager(),"");
                }catch (Exception e){
                    Crashlytics.logException(e);
                }
            }else {
                showToast(response.getMessage());
            }

        }else {
            baseActivity.showError();
            dismiss();
        }
    }

    @Override
    public void onError(LimeException exception, Object TAG) {
        baseActivity.hideProgressDialog();
        showToast(exception.getMessage());
    }

    @Override
    public void onCountryCodeSelect(CountryCode code) {
        // The picker is dismissed only while it is visible, and any exception is printed so that
        // the chosen code is still stored below.
        try {
            if (codeFragment.isVisible()) {
               codeFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        countryCode = code;

        etcountryCode.setText("");

        // For example, dial code "+91" and name "India" are shown as "+91( India )".
        etcountryCode.setText(code.getDial_code() + "( " + code.getName() + " )");

    }

    @Override
    public void onCountryCodeTollBar(View v) {
        // Hides whichever view the picker passes in.
        v.setVisibility(View.GONE);
    }

    public void switchFragment(BaseFragment fragment){

    }

    public void addPopulerCountry(BaseFragment popular){
    }

}
