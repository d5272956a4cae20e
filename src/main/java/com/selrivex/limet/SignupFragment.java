/*
 * Runs the signup screen, where one button fetches provisioning data from the server and an
 * emergency link appears when that fails. Pressing the button checks the device-info permission;
 * if it is missing, the activity asks for it and the "DeviceInfoPermission" event from EventBus
 * restarts the flow through hitSignInRequest. A successful response stores the provision list in
 * TableProvisionsList and, for a user not yet logged in, tells the mode listener to switch to
 * signup. An error logs the failure and shows the emergency link. A later emergency success, a
 * "settingsChange" event or a config file import clicks the button again, so the request reruns
 * with the new URLs.
 */
package com.selrivex.limet;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.limet.appfragments.FragmentInterNetConnection;
import com.selrivex.limet.appfragments.FragmentUnblock;
import com.selrivex.limet.appfragments.FragmentUnblockOptionThree;
import com.selrivex.limet.appinterface.IDIalogClick;
import com.selrivex.limet.appinterface.ILibsInitCallbacks;
import com.selrivex.limet.appinterface.ITunnelRequestCallBacks;
import com.selrivex.limet.appinterface.IUserRegisterCallbacks;
import com.selrivex.limet.apputils.ParamsInitLibs;
import com.selrivex.limet.flowdb.TableProvisionsList;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.httprequest.RequestLogExecute;
import com.selrivex.limet.httprequest.SignUpRequest;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.views.ShukranLogger;
import com.selrivex.limet.volleyrequest.SignupRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class SignupFragment extends BaseFragment implements View.OnClickListener ,
        EventBus.PookieEventReceiver , LimeResponse.Listener<SignupResponse> ,  FragmentUnblock.EmergencyCallback
, ITunnelRequestCallBacks, ILibsInitCallbacks , IUserRegisterCallbacks
{
    private Button bSignUp;
    private TextView emergancy;
    /**
     * Assigned only when the emergency link is tapped, so it can still be null when the emergency
     * callbacks run.
     */
    private FragmentUnblock fragmentUnblock;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_signup;
    }

    private void init(View view)
    {
        bSignUp = view.findViewById(R.id.signupbutton);
        emergancy = view.findViewById(R.id.emergancy);
        TextView skip = view.findViewById(R.id.name);
        bSignUp.setOnClickListener(this);
        // Both events are handled in onEvent: the permission grant resends the request, and a
        // settings change runs the emergency-success path.
        EventBus.getInstance().subscribe(this,"DeviceInfoPermission", "settingsChange");
        emergancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is made on each tap, with this fragment as its callback so success
                // or failure comes back to onEmergancyProvisionSuccess or
                // onEmergancyProvisionFailure.
                fragmentUnblock = new FragmentUnblock();
                fragmentUnblock.show(getChildFragmentManager(), "");
                fragmentUnblock.setEmergencyCallback(SignupFragment.this);


            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // A returning logged-in user sees the button relabelled as sign in.
        if(TableUserDetails.isUserLoggedIn()){
            bSignUp.setText(R.string.sign_in);
            ShukranLogger.logIntoFile(this.getClass().getSimpleName() + "_" + "back to sign up fragment after requestForTunnel/failure in register user failure");


        }
    }

    private void showingInitView(){
        // Hides the button for logged-in users and shows it otherwise.
        if(TableUserDetails.isUserLoggedIn()){
            bSignUp.setVisibility(View.GONE);
        }else {
            bSignUp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.signupbutton:
            // Without the permission the request is not sent here; the grant comes back as the
            // "DeviceInfoPermission" event, which calls hitSignInRequest.
            if(!baseActivity.checkForReadDevicePermissionTF()){
                baseActivity.checkForReadDevicePermission();

            }else {
                hitSignInRequest();
            }
                break;
            case R.id.option_three:
                // Opens the third unblock option dialog with this fragment as its emergency
                // callback.
                FragmentUnblockOptionThree fragmentUnblockOptionThree = new FragmentUnblockOptionThree();
                fragmentUnblockOptionThree.show(getChildFragmentManager(), "");
                fragmentUnblockOptionThree.setEmergencyCallback(this);
                break;
            case R.id.option_four:
                // Loads provision URLs from a config file on external storage instead of from the
                // server.
                readFileAndRequest();
                break;
        }

    }

    private void readFileAndRequest() {
        // The folder under external storage is named by the app_name string and is created if
        // missing, so the user has a place to put config.txt.
        final File root = new File(Environment.getExternalStorageDirectory(), baseActivity.getResources().getString(R.string.app_name));
        if (!root.exists()) {
            root.mkdirs(); // this will create folder.
        }
        baseActivity.showAlertDialog("Config File Reader", "You have to copy paste config.txt file given by our support member in Lime T folder." +
                "Steps to use this option : " +
                "\n1- Ask our support member for File." +
                "\n2- Copy and paste that file into Lime T folder.\n\n\n" +
                "Do you have updated config.txt file?", true, new IDIalogClick() {
            @Override
            public void okClick() {
                try {
                    StringBuilder text = new StringBuilder();
                    // Lines are joined with '\n' after each one, so the saved text keeps one entry
                    // per line whatever line endings the file used.
                    BufferedReader br = new BufferedReader(new FileReader(root + "/config.txt"));
                    String line;

                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    br.close();

                    String urls = text.toString();

                    TableProvisionsList provisionsList = new TableProvisionsList();
                    // The file text is saved as the provision URLs, then the success path clicks
                    // the signup button so the request uses them.
                    provisionsList.setProvisionUrls(urls).save();
                    onEmergancyProvisionSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    baseActivity.showToast(e.toString());
                }
            }
        });

    }

    private void hitSignInRequest() {
        // When offline, no request is sent and the button is only made visible again.
        if(!isNetConnected()){
            bSignUp.setVisibility(View.VISIBLE);
        }else {
            String imeiNumber ="";
            // The device ID is read only when this returns true; otherwise an empty string is sent
            // as the uuid.
            if(baseActivity.checkForReadDevicePermission()){
                TelephonyManager telephonyManager = (TelephonyManager) baseActivity.getSystemService(Context.TELEPHONY_SERVICE);
                imeiNumber = telephonyManager.getDeviceId();
            }
            baseActivity.showProgress();
            // The URL comes from the stored provision list, and this fragment is the listener, so
            // the result arrives in onResponse or onError.
            SignupRequest signupRequest = new SignupRequest(TableProvisionsList.getProvisionUrlToHit(), this , baseActivity);
            signupRequest.setInternetType(AppConstant.getConnectedNetworkType(baseActivity));
            signupRequest.setUuid(imeiNumber);
            signupRequest.execute();
            ShukranLogger.logIntoFile(this.getClass().getSimpleName() + "_" + "execute Sign up Request");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onLayoutCreated(View view)
    {
        init(view);
    }


    /**
     * Event names are compared ignoring case, and each name triggers its own path.
     */
    @Override
    public void onEvent(String eventName, Object data) {
        if(eventName.equalsIgnoreCase("DeviceInfoPermission")){
            hitSignInRequest();
        }
        if(eventName.equalsIgnoreCase("settingsChange")){
            onEmergancyProvisionSuccess();
        }

    }

    @Override
    public void onResponse(SignupResponse response, Object tag) {
        baseActivity.hideProgressDialog();

        TableProvisionsList provisionsList = new TableProvisionsList();
        Gson gson = new GsonBuilder().create();
        // Gson serializes the response's provision array. The save on the next line is guarded, so
        // a null response changes nothing stored.
        String urls = gson.toJson(response == null ? null : response.getProvisionArray());

        if (response != null) provisionsList.setProvisionUrls(urls).save();

        hideProgress();
        AppConstant.getUnblockLogs(baseActivity, "Provision", SignupRequest.URL, "success", "");

        if (response != null) {
            ShukranLogger.logIntoFile(this.getClass().getSimpleName() + "_" + "Tag : " + tag + " onResponseSuccess");

            // A logged-in user only gets a log entry. Otherwise the mode listener switches to
            // signup mode.
            if(TableUserDetails.isUserLoggedIn()){
                ShukranLogger.logIntoFile(this.getClass().getSimpleName() + "(LoggedInUser)" + "going to hit requestForTunnel after getting error in OTP tunnel request");

            }else {
                if (modeListener != null) {
                    modeListener.onModeChanged(true, MODE.SIGNUP);
                } else {
                    // Falls back to the host activity and keeps it in modeListener, so later
                    // responses reuse it.
                    modeListener = (RegisterUserActivity) getActivity();
                    if (modeListener != null) {
                        modeListener.onModeChanged(true, MODE.SIGNUP);
                    }
                }
            }
        }
    }

    @Override
    public void onError(LimeException error, Object tag) {

        baseActivity.hideProgressDialog();
        // All steps run inside one try, so an exception in a logging call skips the rest,
        // including showing the emergency link.
        try {
            AppConstant.getUnblockLogs(baseActivity, "Provision", SignupRequest.URL, "failure", error.getMessage());
            RequestLogExecute.requestForErrorLogs(AppConstant.addUserLogs("Provision", SignupRequest.URL, "failure", error.getMessage()));
            // Records the failure through SignUpRequest's static helpers before the emergency link
            // is shown.
            SignUpRequest.addIntoBlock();
            SignUpRequest.createErrorLogs(baseActivity, error);
            hideProgress();
            caseForProvisionError();
            ShukranLogger.logIntoFile(this.getClass().getSimpleName() + "_" + "caseForProvisionError showing unblock emerency link");


        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void caseForProvisionError(){
        // The visibility change is posted to the UI thread so it works whichever thread delivers
        // the error.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                emergancy.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAccountCreateOnOurEnd() {

    }

    @Override
    public void onEmergancyProvisionSuccess()
    {
        // Wrapped because fragmentUnblock is null when this is reached from the config file import
        // or the settings event.
        try {
            fragmentUnblock.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        emergancy.setVisibility(View.GONE);
        // performClick runs onClick with the signup button's id, which repeats the permission
        // check and the request.
        bSignUp.performClick();
    }

    @Override
    public void onEmergancyProvisionFailure() {
        try {
            fragmentUnblock.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the emergency link visible so the user can try another option.
        emergancy.setVisibility(View.VISIBLE);

        showToast("Please Contact to our support members!");
    }

    @Override
    public void onTunnelRequestExecute() {
        baseActivity.showProgress("registering...");
    }

    @Override
    public void onTunnelRequestFail(String error) {
        baseActivity.showToast(error);
    }

    @Override
    public void onTunnelRequestSuccess(ParamsInitLibs paramsInitLibs) {
    }

    @Override
    public void sendRandomPacketes(boolean isSuccess) {

    }

    @Override
    public void onLibsCreate(boolean isCompleted) {
        // Only a false result acts: progress is hidden and the user is asked to retry or restart.
        if(!isCompleted){
            baseActivity.hideProgress();
            showToast("please Try again. restart the device as we need some permissions(1).");
        }
    }

    @Override
    public void onLibsInitized() {

    }

    @Override
    public void onLibsInit(boolean isSuccessfull) {
        // Same handling as onLibsCreate, with a different number in the message so the two
        // failures can be told apart.
        if(!isSuccessfull){
            baseActivity.hideProgress();
            showToast("please Try again. restart the device as we need some permissions(2).");
        }
    }

    @Override
    public void onEditBasicData() {

    }

    @Override
    public void onNoNetworkConnectionFound() {

    }

    @Override
    public void onUserRegisteredSuccess(boolean state) {

        // Only a true state acts: progress and any visible connection dialog are closed first.
        if(state){
            baseActivity.hideProgress();
            if(FragmentInterNetConnection.getInstance().isVisible()){
                FragmentInterNetConnection.getInstance().dismiss();
            }
            Intent intent = new Intent(baseActivity, HomeActivity.class);
            // CLEAR_TASK with NEW_TASK replaces the whole task, so Back from HomeActivity does not
            // return to signup.
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK  | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onUserRegisteredFailed() {
        // Progress is hidden and a retry message is shown; the button state is left unchanged.
        baseActivity.hideProgress();
        baseActivity.showToast("error while registering.. please try again!");
    }

    @Override
    public void onConnectionCreationFailed() {

    }


    @Override
    public void onReconnect() {

    }

    @Override
    public void onUserNotLoggedIn() {

    }

    @Override
    public void onUserRegisteredConnecting() {

    }

    @Override
    public void onFinish(Object response) {

    }
}
