/*
 * Screen for adding a favourite number: the user picks a country, types a local number and
 * confirms, and the dial code joined with the number is posted together with the user's number
 * from the OTP table. The country choice flows back through onCountryCodeSelect into setCode,
 * which fills the dial code button, name and flag; onClick validates and sends, and the
 * LimeResponse callbacks end the progress indicator and report the outcome.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.limet.ActivityMoreExtands;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.SelectCountryFragment;
import com.selrivex.limet.appinterface.IDIalogClick;
import com.selrivex.limet.apputils.CountryCode;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyrequest.AddFavNumberRequest;
import com.selrivex.limet.volleyresponse.addfav.AddFavResponse;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

public class FragmentAddFav extends BaseFragment implements View.OnClickListener, SelectCountryFragment.CountryCodeSelect, LimeResponse.Listener<AddFavResponse> {
    private LinearLayout countryButton;
    private Button countrycode;
    private EditText etnumber;
    private String code;
    private SelectCountryFragment codeFragment;
    /**
     * Set only by setCode; a null value means no country has been picked yet.
     */
    private CountryCode countryCode;
    private ImageView countryFlag;
    private TextView countryName;

    @Override
    public void onLayoutCreated(View view) {
        countryButton = view.findViewById(R.id.countrylist);
        etnumber = view.findViewById(R.id.etnumber);
        countryButton.setOnClickListener(this);
        countrycode = view.findViewById(R.id.countrycode);
        Button enterButton = view.findViewById(R.id.enternumberbutton);
        enterButton.setOnClickListener(this);
        countrycode.setOnClickListener(this);
        countryName = view.findViewById(R.id.countryname);
        countryFlag = view.findViewById(R.id.countryflage);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.countrylist || view.getId() == R.id.countrycode) {
            // A new picker is built for every tap, and the field keeps the latest so
            // onCountryCodeSelect can dismiss it.
            codeFragment = new SelectCountryFragment();
            codeFragment.show(baseActivity.getSupportFragmentManager(), "");
            codeFragment.setCountryCodeSelect(this);
        } else if (view.getId() == R.id.enternumberbutton) {
            // Checks run in order and stop at the first failure: empty input, a leading zero such
            // as "0770", then a missing country.
            String number = etnumber.getText().toString().trim();
            if (number.isEmpty()) {
                showToast("please enter number!");
                return;
            } else if (number.startsWith("0")) {
                showToast("Number Can't be start with 0");
                return;
            }
            if (countryCode == null) {
                showToast("Please select country first!");
                return;
            }
            // The dial code is read back from the button text rather than from countryCode; "+44"
            // becomes "44", and a text of "00" or "+00" is rejected.
            code = countrycode.getText().toString().trim();
            code = code.replace("+", "");
            if (code.equalsIgnoreCase("00")) {
                showToast("Please select country first!");
                return;
            }
            // Nothing is sent until the user confirms, since the dialog warns that the number
            // can't be edited or deleted afterwards.
            baseActivity.showAlertDialog("Add favourite Contact? !",
                    "Are you sure you want to add number.Number can't be edited or deleted once added. ", false, new IDIalogClick() {
                        @Override
                        public void okClick() {
                            baseActivity.showProgress();
                            // The user's own number is the username stored with the OTP record;
                            // the endpoint URL is read from shared prefs under "add_fav", which is
                            // also the request tag.
                            OtpResponse otpResponse = TableOtp.getOtpTable();
                            String url = AppConstant.getSharedPrefData("add_fav");
                            AddFavNumberRequest request = new AddFavNumberRequest(url, FragmentAddFav.this, "add_fav", baseActivity);
                            request.addParams("user_number", otpResponse.getUsername());
                            // Code and the checked, trimmed number are joined without a separator:
                            // "44" and "7700" become "447700".
                            request.addParams("favourite_number", code + number);
                            request.execute();
                        }
                    });

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_fav;
    }

    @Override
    public void onCountryCodeSelect(CountryCode code) {
        if (codeFragment != null) {
            codeFragment.dismiss();
        }
        setCode(code);
    }

    /**
     * A null code is ignored and leaves any earlier choice, and the button text, in place.
     */
    public void setCode(CountryCode code) {
        if (code == null) {
            return;
        }
        this.countryCode = code;
        countrycode.setText(code.getDial_code());
        countryName.setText(code.getName());
        countryFlag.setImageDrawable(code.getCountryIcon());
    }

    /**
     * Casts the host to ActivityMoreExtands to refresh its favourites list, so this fragment only
     * works inside that activity.
     */
    @Override
    public void onResponse(AddFavResponse response, Object tag) {
        baseActivity.hideProgress();
        baseActivity.showToast(response.getMessage());
        ((ActivityMoreExtands)baseActivity).refreshFavList();
        dismiss();
    }

    /**
     * Only the progress is cleared and the message shown; the entered number stays for another
     * try.
     */
    @Override
    public void onError(LimeException e, Object tag) {
        baseActivity.hideProgress();
        baseActivity.showToast(e.getMessage());
    }

    @Override
    public void onFinish(Object tag) {

    }
}
