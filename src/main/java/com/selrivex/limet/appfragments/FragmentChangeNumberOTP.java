/*
 * Dialog that confirms a phone-number change with a one-time code. It reads the target number from
 * its arguments and posts the username, number and code to the provisioning's change-number URL.
 * On a "success" status it writes the username the server returns into both the OTP record and the
 * user-details record, announces the new number on the event bus and closes. Any other status, or
 * a transport error, only shows a message. onLayoutCreated must run before onClick, because it
 * sets the number and the code field.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.views.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTP entry for the new number (arg "OTPNumber"). On success the account's stored number and
 * username become the new ones and "CHANGE_NUMBER_OTP" is published.
 */
public class FragmentChangeNumberOTP extends BaseDialogFragment implements View.OnClickListener, LimeResponse.Listener<JSONObject> {
    private EditText etOtp;
    private String number;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_number_otp;
    }

    @Override
    public void onLayoutCreated(View view) {
        // The number is shown with a '+' in front, so it is stored without one; for example
        // 15551234567 displays as +15551234567.
        number = getArguments().getString("OTPNumber");
        ((TextView) view.findViewById(R.id.otpnumber)).setText("+" + number);
        etOtp = (EditText) view.findViewById(R.id.etotp);
        view.findViewById(R.id.otpverify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Input made only of whitespace counts as empty, so no request is sent and no progress is
        // shown.
        if (etOtp.getText().toString().trim().isEmpty()) {
            showToast("please enter OTP!");
            return;
        }
        showProgress();
        // parseJson turns the raw body into the JSONObject that onResponse receives, and the
        // "changenumber" tag is handed back to every listener callback.
        LimeRequest<JSONObject> request = new LimeRequest<JSONObject>(Request.Method.POST, TableProvion.getApplicationData().getChangeNumber(), this, "changenumber", baseActivity) {
            @Override
            protected JSONObject parseJson(String json) throws Exception {
                return new JSONObject(json);
            }

            @Override
            public LimeRequest<JSONObject> getInstance(LimeResponse.Listener<JSONObject> responseListener, Object tag, BaseActivity activity) {
                return null;
            }
        };
        // The current account name comes from the stored OTP record, while the new number is sent
        // separately as mobile_number.
        request.addParams("username", TableOtp.getOtpTable().getUsername());
        request.addParams("mobile_number", number);
        request.addParams("otp", etOtp.getText().toString().trim());
        request.execute();
    }

    @Override
    public void onResponse(JSONObject response, Object tag) {
        hideProgress();
        // The status is compared case-insensitively, and a missing status reads as "", so it is
        // treated as a failure and the server message is shown.
        if (!"success".equalsIgnoreCase(response.optString("status"))) {
            showToast(response.optString("message"));
            return;
        }
        try {
            // The server moves the account to the new number and answers its new username.
            String username = response.getJSONArray("data").getJSONObject(0).getString("username");
            // The OTP record's data is JSON text; only its "username" key is replaced and its
            // other keys are kept.
            TableOtp otp = SQLite.select().from(TableOtp.class).querySingle();
            otp.setData(new JSONObject(otp.getData()).put("username", username).toString());
            otp.save();
            TableUserDetails details = TableUserDetails.getOtpTableToSaveOrupdate();
            details.setUserFullNumber(number);
            details.setUserName(username);
            details.save();
        } catch (JSONException e) {
            // Every JSONException here is thrown before either save, so on this path neither
            // record changes, no event is published and the dialog stays open.
            showError();
            return;
        }
        showToast(response.optString("message"));
        // Published only after both saves, so subscribers that read the stored records already see
        // the new number and username.
        EventBus.getInstance().publish("CHANGE_NUMBER_OTP", number);
        dismiss();
    }

    @Override
    public void onError(LimeException exception, Object tag) {
        hideProgress();
        showToast(exception.getMessage());
    }

    @Override
    public void onFinish(Object tag) {
    }
}
