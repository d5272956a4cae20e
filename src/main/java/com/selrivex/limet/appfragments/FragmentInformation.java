/*
 * Dialog that collects a country dial code and a phone number and saves them to shared
 * preferences. The country code button opens a SelectCountryFragment picker, and a "selectcode"
 * event on the event bus also sets the code; both paths go through setCode. EditTextChecker
 * watches the number field, and its isError flag gates the OK button. OK validates, saves
 * "NumberCode" and "countryCode", then dismisses; the logout button opens FragmentSignOut only
 * while AppConstant.isRegister is set.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.SelectCountryFragment;
import com.selrivex.limet.apputils.CountryCode;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.EditTextChecker;
import com.selrivex.limet.views.EventBus;

public class FragmentInformation extends BaseDialogFragment implements View.OnClickListener, EventBus.PookieEventReceiver {

    private Button countrycode, infoloout;
    private EditText number;
    private TextView message;

    private void init(View view) {
        Button button = (Button) view.findViewById(R.id.infook);
        infoloout = (Button) view.findViewById(R.id.infoloout);
        message = (TextView) view.findViewById(R.id.message);
        countrycode = (Button) view.findViewById(R.id.countrycode);
        number = (EditText) view.findViewById(R.id.number);
        countrycode.setOnClickListener(this);
        button.setOnClickListener(this);
        infoloout.setOnClickListener(this);
        EditTextChecker.getInstance().startWatcher(number);
        EventBus.getInstance().subscribe(this, "selectcode");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_getinfo;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.infook: {
                // While the shared checker reports an error, OK does nothing and shows no toast.
                if (EditTextChecker.getInstance().isError) {
                    return;
                }
                // Spaces and plus signs are stripped, so a button text of "+44" becomes "44".
                String code = countrycode.getText().toString().trim().replace("+", "");

                // Rejects an empty code and the literal "00".
                if (code.equals("00") || code.equalsIgnoreCase("")) {
                    showToast("please enter valid Country code!");
                    return;
                }
                if (number.getText().toString().trim().length() == 0) {
                    showToast("please enter valid Number!");
                    return;
                }
                // The code and the untrimmed number text are joined with no separator, e.g. "44"
                // and "7700" become "447700".
                AppConstant.insertIntoSharedPref(baseActivity, "NumberCode", code + number.getText().toString());
                // code is already trimmed and has no plus sign, so this stores the same value as
                // code.
                AppConstant.insertIntoSharedPref(baseActivity, "countryCode", code.trim().replace("+", ""));
                showToast("Application version Up to date...");
                dismiss();
                break;
            }
            case R.id.infoloout: {
                if (AppConstant.isRegister) {
                    new FragmentSignOut().show(getChildFragmentManager(), "");
                }
                break;
            }
            case R.id.countrycode: {
                final SelectCountryFragment picker = new SelectCountryFragment();
                // The picker's callback fills the country button and then closes the picker.
                picker.setCountryCodeSelect(new SelectCountryFragment.CountryCodeSelect() {
                    @Override
                    public void onCountryCodeSelect(CountryCode countryCode) {
                        setCode(countryCode);
                        picker.dismiss();
                    }
                });
                picker.show(getChildFragmentManager(), "");
                break;
            }

        }
    }

    @Override
    public void onEvent(String name, Object o) {
        if (name.equalsIgnoreCase("selectcode")) {
            // The payload is expected to be a CountryCode; setCode ignores null.
            setCode((CountryCode) o);
        }
    }

    /**
     * The dial code shown on the button is what onClick later reads back as the code to save.
     */
    public void setCode(CountryCode countryCode) {
        if (countryCode == null) {
            return;
        }
        this.countrycode.setText(countryCode.getDial_code());
    }
}
