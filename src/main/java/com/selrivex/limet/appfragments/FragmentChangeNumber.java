/*
 * Lets the user enter a new phone number with a country dial code and asks the server to send a
 * one-time code to it. A tap on the dial-code button opens a country picker. Its choice comes back
 * through onCountryCodeSelect or the "selectcode" event and is written onto the button text. A tap
 * on the submit text checks the code and number, shows progress and sends the combined number.
 * onResponse hides progress and, on success, opens the OTP dialog for that same number; it then
 * dismisses this screen on every path, while onError only hides progress and shows the message.
 */
package com.selrivex.limet.appfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.ActivityMoreExtands;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.SelectCountryFragment;
import com.selrivex.limet.apputils.CountryCode;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.views.EditTextChecker;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.volleyrequest.VolleyChangeNumberOtpRequest;
import com.selrivex.limet.volleyresponse.changenumber.ChangeNumberResponse;

public class FragmentChangeNumber extends BaseFragment implements View.OnClickListener, EventBus.PookieEventReceiver,SelectCountryFragment.CountryCodeSelect, LimeResponse.Listener<ChangeNumberResponse> {
    /**
     * The button text holds the chosen dial code, and checkForCorrect and getNumber read the code
     * back from this button rather than from countryCode.
     */
    private Button btnCountryCode;
    private EditText newnumber;
    private SelectCountryFragment codeFragment;
    private BaseActivity activity;
    private VolleyChangeNumberOtpRequest volleyChangeNumberOtpRequest;
    public CountryCode countryCode;


    @Override
    public void onFinish(Object o) {

    }

    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }

    private void init(View v) {
        // Registers for two event names, which onEvent then compares case-insensitively.
        EventBus.getInstance().subscribe(this, "selectcode","CHANGE_NUMBER_OTP");

        TextView chnageNumber=(TextView) v.findViewById(R.id.chnagenumber);
        newnumber=(EditText) v.findViewById(R.id.newnumber);
        chnageNumber.setOnClickListener(this);
        ((ImageView) v.findViewById(R.id.go_back)).setOnClickListener(this);
        btnCountryCode= (Button) v.findViewById(R.id.countrycode);
        btnCountryCode.setOnClickListener(this);
        // EditTextChecker watches the number field, and its isError flag is checked before the
        // request is sent.
        EditTextChecker.getInstance().startWatcher(newnumber);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_number;
    }

    @Override
    public String getTitle() {
        return "Change Number";
    }

    @Override
    public void onEvent(String eventName, Object params) {
        // The params of a "selectcode" event are cast to CountryCode, so any other type passed
        // with that name throws ClassCastException.
        if(eventName.equalsIgnoreCase("selectcode")){
            setCode((CountryCode) params);
        }
        if(eventName.equalsIgnoreCase("CHANGE_NUMBER_OTP")){
            dismiss();
            activity = (BaseActivity) getActivity();
            // only validates the input, showing a toast when it is invalid
            if (checkForCorrect()){
            }
        }
    }


    /**
     * Stores the code and shows its dial code on the button, which is where the later checks and
     * getNumber read it.
     */
    public void setCode(CountryCode code) {
        this.countryCode= code;
        btnCountryCode.setText(code.getDial_code());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back){
            // The host activity must be an ActivityMoreExtands, or this cast throws.
            ActivityMoreExtands activitymore =(ActivityMoreExtands)baseActivity;
            activitymore.onBackPressed();
        }
        if (v.getId() == R.id.countrycode){
            // A new picker is made on each tap and kept in codeFragment so that
            // onCountryCodeSelect can close it.
            codeFragment = new SelectCountryFragment();
             codeFragment.addBundleString("enterpage", "start");
            codeFragment.setCountryCodeSelect(this);
            codeFragment.show(getChildFragmentManager(), "");
        }
        if (v.getId() == R.id.chnagenumber){

            if (checkForCorrect()){

                // The request is sent only when EditTextChecker reports no error on the number
                // field.
                if (EditTextChecker.getInstance().isError){

                }else {
                    baseActivity.showProgress();
                    SignupResponse applicationData = TableProvion.getApplicationData();
                    // The endpoint URL comes from the stored application data, and this fragment
                    // receives the reply.
                    volleyChangeNumberOtpRequest = new VolleyChangeNumberOtpRequest(applicationData.getChangeNumberOtp(), this,baseActivity);
                    volleyChangeNumberOtpRequest.setMobile(getNumber());
                    volleyChangeNumberOtpRequest.execute();
                }


            }

        }
    }


    private boolean checkForCorrect(){
        // The "+" is stripped before the comparison, so both "+00" and empty button text are
        // rejected.
        String code=btnCountryCode.getText().toString().trim().replace("+","");
        if (code.equals("00") || code.equalsIgnoreCase("")){
            showToast("please enter valid Country code!");
            return false;
        }if (newnumber.getText().toString().trim().length()==0){
            showToast("please enter valid Number!");
            return false;

        }else {
            return true;
        }
    }
    /**
     * For example, button text "+44" and field text " 7700 " give "447700"; the same string is
     * sent to the server and passed to the OTP dialog.
     */
    public String getNumber(){
        return btnCountryCode.getText().toString().trim().replace("+","")+newnumber.getText().toString().trim();
    }

    @Override
    public void onCountryCodeSelect(CountryCode code) {
        setCode(code);
        // Closes the picker that onClick opened once a code has been chosen.
        codeFragment.dismiss();
    }

    @Override
    public void onResponse(ChangeNumberResponse response, Object TAG) {
        baseActivity.hideProgressDialog();
        if (response != null && response.isSuccess()){
            FragmentChangeNumberOTP changenumber=new FragmentChangeNumberOTP();
            Bundle bundle=new Bundle();
            // The OTP dialog reads the number under "OTPNumber"; it is rebuilt here from the
            // current field values.
            bundle.putString("OTPNumber",getNumber());
            changenumber.setArguments(bundle);
            changenumber.show(baseActivity.getSupportFragmentManager(),"");
        }else {
            if (response!=null)
                baseActivity.showToast(response.getMessage());
            else
                baseActivity.showError();
        }
        // Runs after both branches, so this screen closes whether or not the request succeeded.
        dismiss();
    }

    @Override
    public void onError(LimeException exception, Object TAG) {
        baseActivity.hideProgressDialog();
        baseActivity.showToast(exception.getMessage());
    }
}
