/*
 * Lets the user redeem a recharge coupon code. The back and cancel buttons both call the host
 * activity's onBackPressed. The recharge button rejects a blank code, asks for confirmation, and
 * only on confirm sends a VolleyRechargeCoupon request to the link from TableProvion, with the
 * username and password from TableOtp. onResponse shows the result in a GenaricDilaog and
 * publishes REFRESH_BAL on success, while onError shows the exception message as a toast; both
 * hide the progress dialog first.
 */
package com.selrivex.limet.appfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.ActivityMoreExtands;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.appinterface.IDIalogClick;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.volleyrequest.VolleyRechargeCoupon;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;
import com.selrivex.limet.volleyresponse.rechargecoupon.RechargeCouponResponse;

public class FragmentRechargCoupon extends BaseFragment implements View.OnClickListener, LimeResponse.Listener<RechargeCouponResponse> {

    private EditText etRechargeCode;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_coupon;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    private void init(View view) {
        TextView rechargeButton = (TextView) view.findViewById(R.id.rechargbutton);

        TextView cancleButton = (TextView) view.findViewById(R.id.calcle);

        etRechargeCode = (EditText) view.findViewById(R.id.etrechargcode);


        rechargeButton.setOnClickListener(this);

        cancleButton.setOnClickListener(this);

        ImageView backBtn = (ImageView) view.findViewById(R.id.gotoback_coupon_recharge);

        backBtn.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return "Recharge Coupon";
    }

    @Override
    public void onClick(View v) {

        // These are separate ifs rather than else-ifs; a view has one id, so at most one of them
        // matches.
        if (v.getId() == R.id.gotoback_coupon_recharge) {
            ((ActivityMoreExtands) baseActivity).onBackPressed();
        }

        if (v.getId() == R.id.calcle) {
            ((ActivityMoreExtands) baseActivity).onBackPressed();
        }

        if (v.getId() == R.id.rechargbutton) {
            // The code is sent exactly as typed; only the blank check trims it, so surrounding
            // spaces stay in both the prompt and the request.
            final String rechargeCode = etRechargeCode.getText().toString();
            if (rechargeCode.trim().length() == 0) {
                showToast("please enter your recharge code!");
                return;
            }

            // Nothing is sent until the user confirms; the prompt shows the code, e.g. "Entered
            // recharge Coupon is ( AB12 )".
            baseActivity.showAlertDialog("Entered recharge Coupon is ( " + rechargeCode + " )", "please press yes to confirm.", true, new IDIalogClick() {
                @Override
                public void okClick() {
                    baseActivity.showProgress();
                    // Credentials and the link are read when the user confirms, not when the
                    // fragment opens.
                    OtpResponse otpResponse = TableOtp.getOtpTable();
                    String rechargLink = TableProvion.getApplicationData().getRechargeNo();
                    VolleyRechargeCoupon request = new VolleyRechargeCoupon(rechargLink, FragmentRechargCoupon.this, baseActivity);
                    request.setUserName(otpResponse.getUsername());
                    request.setPassword(otpResponse.getPassword());
                    request.setCouponCode(rechargeCode);
                    request.execute();
                }
            });

        }

    }

    @Override
    public void onResponse(RechargeCouponResponse rechargeCouponResponse, Object tag) {
        baseActivity.hideProgressDialog();
        // The result dialog is shown through the child fragment manager, so it belongs to this
        // fragment.
        GenaricDilaog d = new GenaricDilaog();
        Bundle bundle = new Bundle();
        // A non-null response shows the server's message, as success and with a REFRESH_BAL
        // publish when its status is "success", else as an error. A null response shows a generic
        // error.
        if (rechargeCouponResponse != null) {
            if (rechargeCouponResponse.isSuccess())
                EventBus.getInstance().publish(AppConstant.REFRESH_BAL, "");
            bundle.putString(GenaricDilaog.TITLE_TEXT, "Recharge Coupon!");
            bundle.putString(GenaricDilaog.MESSAGE_TEXT, rechargeCouponResponse.getMessage());
            bundle.putString(GenaricDilaog.DIALOG_TYPE, rechargeCouponResponse.isSuccess() ? "success" : "error");
        } else {
            bundle.putString(GenaricDilaog.TITLE_TEXT, "Recharge Coupon!");
            bundle.putString(GenaricDilaog.MESSAGE_TEXT, "Something went wrong! please try after some time.");
            bundle.putString(GenaricDilaog.DIALOG_TYPE, "error");
        }
        d.setArguments(bundle);
        d.show(getChildFragmentManager(), "");
    }

    @Override
    public void onFinish(Object object) {
    }

    @Override
    public void onError(LimeException exception, Object tag) {
        // The exception's message is used directly as the toast text.
        baseActivity.hideProgressDialog();
        showToast(exception.getMessage());
    }
}
