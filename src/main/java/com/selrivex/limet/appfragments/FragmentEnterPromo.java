/*
 * Sends a promo code the user enters, together with a mobile number, to the server and, on
 * success, stores it locally and goes back. The host must call setUserNumber and
 * setPromoCodeSucceed before the OK tap, because the request uses that number and success calls
 * that listener. onResponse saves the referrer and the entered code into TableUserDetails,
 * notifies the listener and goes back. A failed response shows the server's message, and a null
 * one shows a general error.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.volleyrequest.VolleyPromoCodeRequest;
import com.selrivex.limet.volleyresponse.promocode.PromocodeResponse;

public class FragmentEnterPromo extends BaseFragment implements View.OnClickListener, LimeResponse.Listener<PromocodeResponse> {
    private EditText promoCode;
    /**
     * Set by isPromoCodeValid and read again in onResponse, so the saved code is the one that was
     * sent.
     */
    private String enteredPromoCode;
    private PromoCodeSucceed promoCodeSucceed;
    private String userNumber;

    public void setPromoCodeSucceed(PromoCodeSucceed promoCodeSucceed) {
        this.promoCodeSucceed = promoCodeSucceed;
    }
    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    @Override
    public void onFinish(Object o) {

    }

    private void init(View view) {
        promoCode = (EditText) view.findViewById(R.id.promocodeenter);
        Button promook = (Button) view.findViewById(R.id.promook);
        promook.setOnClickListener(this);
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
        if (v.getId() == R.id.promook) {
            // Empty input does nothing, with no message shown.
            if (isPromoCodeValid()) {
                hideKeyboard(promoCode);
                baseActivity.showProgress();
                SignupResponse applicationData = TableProvion.getApplicationData();
                VolleyPromoCodeRequest volleyPromoCodeRequest = new VolleyPromoCodeRequest(applicationData.getPromoCode(), this, baseActivity);
                volleyPromoCodeRequest.setMobileNumber(userNumber);
                volleyPromoCodeRequest.setReferenceCode(enteredPromoCode);
                volleyPromoCodeRequest.execute();
            }
        }
    }

    /**
     * Stores the trimmed text as a side effect; for example, "  " trims to "" and is rejected.
     */
    private boolean isPromoCodeValid() {
        enteredPromoCode = promoCode.getText().toString().trim();
        if (enteredPromoCode.equalsIgnoreCase("") || enteredPromoCode.length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResponse(PromocodeResponse response, Object TAG) {
        baseActivity.hideProgress();
        if (response != null) {
            if (response.isScuess()) {
                showToast(response.getMessage());
                // The returned record is updated with the referrer and the entered code, then
                // written back by saveOrUpdate.
                TableUserDetails user = TableUserDetails.getOtpTableToSaveOrupdate();
                user.setReferenceBy(response.getReferencedBy());
                user.setOldPromoCode(enteredPromoCode);
                user.saveOrUpdate();
                // The listener is called before goBack, so the host is told of the success while
                // this screen is still shown.
                promoCodeSucceed.onPromoCodeSuccess();
                baseActivity.goBack();
            } else {
                showToast(response.getMessage());
            }
        } else {
            baseActivity.showError();
        }
    }

    @Override
    public void onError(LimeException exception, Object TAG) {
        baseActivity.hideProgress();
        baseActivity.showToast(exception.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promo;
    }

    /**
     * Callback to the host when the server accepts a code.
     */
    public interface PromoCodeSucceed{
        void onPromoCodeSuccess();
    }
}
