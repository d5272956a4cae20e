/*
 * Recovery dialog for when the provisioning servers cannot be reached. Options three and four go
 * straight to the parent fragment's click listener, so this dialog must be shown as a child of a
 * fragment that implements View.OnClickListener. Option one calls requestForEmergency, which saves
 * the returned list and then reports the outcome through the EmergencyCallback;
 * setEmergencyCallback must be called before that click. The static helpers also work without the
 * dialog: checkForValid tests a dial code, and requestForEmergency fetches the list.
 */
package com.selrivex.limet.appfragments;

import android.view.View;

import com.android.volley.Request;
import com.google.gson.GsonBuilder;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableProvisionsList;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.volleyresponse.emergancy.EmergancyResponse;

/**
 * Ways to get new provisioning servers when provisioning fails: option one asks the emergency
 * server; options three and four are handled by the parent fragment (SignupFragment).
 */
public class FragmentUnblock extends BaseDialogFragment {
    /**
     * Set by the host before option one is clicked; both outcomes of the emergency request are
     * reported through it.
     */
    private EmergencyCallback emergencyCallback;

    /**
     * Success means a provisioning list arrived and has already been saved. Failure covers a null
     * body, a body without a provision, and network errors.
     */
    public interface EmergencyCallback {
        void onEmergancyProvisionSuccess();

        void onEmergancyProvisionFailure();
    }

    public void setEmergencyCallback(EmergencyCallback emergencyCallback) {
        this.emergencyCallback = emergencyCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unblock;
    }

    @Override
    public void onLayoutCreated(View view) {
        // The cast throws ClassCastException while the buttons are being bound if the parent
        // fragment does not implement View.OnClickListener.
        view.findViewById(R.id.option_three).setOnClickListener((View.OnClickListener) getParentFragment());
        view.findViewById(R.id.option_four).setOnClickListener((View.OnClickListener) getParentFragment());
        view.findViewById(R.id.option_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                requestForEmergency(baseActivity, new LimeResponse.Listener<EmergancyResponse>() {
                    @Override
                    public void onResponse(EmergancyResponse response, Object tag) {
                        hideProgress();
                        // Uses the same non-null provision test as parseJson, so success is
                        // reported exactly when the list was saved.
                        if (response != null && response.getProvision() != null)
                            emergencyCallback.onEmergancyProvisionSuccess();
                        else
                            emergencyCallback.onEmergancyProvisionFailure();
                    }

                    @Override
                    public void onError(LimeException exception, Object tag) {
                        hideProgress();
                        emergencyCallback.onEmergancyProvisionFailure();
                    }

                    @Override
                    public void onFinish(Object tag) {
                    }
                });
            }
        });
    }

    /**
     * True for the emergency dial code of the stored provisioning ("emergency_no").
     */
    public static boolean checkForValid(BaseActivity activity, String code) {
        // This is null while no provisioning is stored, so no code matches then. code itself must
        // not be null, because equals is called on it.
        SignupResponse applicationData = TableProvion.getApplicationData();
        return applicationData != null && code.equals(applicationData.getEmergencyNo());
    }

    /**
     * Fetches the emergency provisioning list and saves it as the provisioning list before the
     * listener is called. The server is the provisioning's "emergency_url", or the backend's
     * /api/emergency while no provisioning is stored.
     */
    public static void requestForEmergency(BaseActivity activity, LimeResponse.Listener<EmergancyResponse> listener) {
        SignupResponse applicationData = TableProvion.getApplicationData();
        String url = applicationData != null ? applicationData.getEmergencyUrl() : activity.getString(R.string.server_url) + "/api/emergency";
        // The request carries no parameters, and the tag "emergency" is passed back to the
        // listener.
        new LimeRequest<EmergancyResponse>(Request.Method.POST, url, listener, "emergency", activity) {
            @Override
            protected EmergancyResponse parseJson(String json) throws Exception {
                EmergancyResponse response = new GsonBuilder().create().fromJson(json, EmergancyResponse.class);
                // The raw response body is what gets stored, not a re-serialised copy. Nothing is
                // saved when the body parses to null or has no provision.
                if (response != null && response.getProvision() != null)
                    new TableProvisionsList().setProvisionUrls(json).save();
                return response;
            }

            @Override
            public LimeRequest<EmergancyResponse> getInstance(LimeResponse.Listener<EmergancyResponse> responseListener, Object tag, BaseActivity activity) {
                return null;
            }
        }.execute();
    }
}
