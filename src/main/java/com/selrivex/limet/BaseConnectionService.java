/*
 * Runs as a sticky, bound Android service that starts the call library when created, watches
 * network state, and sends the server requests for provisioning, version checks and last-call
 * charges. Clients bind, get the instance from the binder's getService(), and register an
 * IGlobalCallback through setGlobalCallback so connectivity, session-error and update events can
 * reach them. Network changes arrive through the NetworkConnectionChecker callbacks and are routed
 * through onInternetStatusChanges. A disconnect seen while no callback is registered is remembered
 * and replayed once one is set. Provisioning and last-call state is shared through static
 * AppConstant flags, which the request callbacks read and reset.
 */
package com.selrivex.limet;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selrivex.limet.appinterface.ICallInterface;
import com.selrivex.limet.appinterface.IGlobalCallback;
import com.selrivex.limet.appinterface.IUserLogout;
import com.selrivex.limet.appinterface.IUserRegisterCallbacks;
import com.selrivex.limet.appinterface.IprovisionCallBack;
import com.selrivex.limet.appservice.NetworkConnectionChecker;
import com.selrivex.limet.appservice.NetworkStateReceiver;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableProvisionsList;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.httprequest.ShukranRequestClass;
import com.selrivex.limet.linphonepackage.LimtLinphoneManager;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.network.LimeServer;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.volleyrequest.SignupRequest;
import com.selrivex.limet.volleyrequest.VersionCheckerRequest;
import com.selrivex.limet.volleyresponse.versionchecker.Versionchecker;

import java.util.HashMap;
import java.util.Map;

public class BaseConnectionService extends Service implements EventBus.PookieEventReceiver, NetworkConnectionChecker.OnInternetConnected, LimtLinphoneManager.StartCall, LimtLinphoneManager.ILibCoreCreateCallback {
    /**
     * Handed to every client by onBind; its getService() returns this running instance.
     */
    private final IBinder mBinder = new BaseConnectionServiceBinder();
    /**
     * Set true by startLibs and false by logout.
     */
    public boolean isLibsStarted;
    private LimtLinphoneManager linphoneManager;
    private IGlobalCallback globalCallback;
    /**
     * Holds a disconnect that was detected while globalCallback was null, so setGlobalCallback can
     * deliver it later; cleared once it is delivered.
     */
    private boolean isInternetIssueOccured = false;
    private ICallInterface iCallInterface;
    /**
     * Only stored and returned through the accessors below; nothing else in this class reads it.
     */
    private TableCall currentCall;
    private IUserRegisterCallbacks iUserRegisterCallbacks;

    @Override
    public void onStartLimTManager() {
        // Called back by the call manager to build its core; this service is passed as the
        // core-ready listener and its application context as the Context.
        LimtLinphoneManager.getInstance(this)
                .createLinphoneCore(this, this.getApplicationContext());
    }

    public void setCurrentCall(TableCall currentCall) {
        this.currentCall = currentCall;
    }

    //getter method for Call class
    public TableCall getCurrentCall() {
        return currentCall;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onInternetConnect(boolean status) {
        // The status argument is ignored, so every connect notification is forwarded as CONNECTED.
        onInternetStatusChanges(NetworkStateReceiver.InternetState.CONNECTED);
    }

    @Override
    public void onInternetDisconnect() {
        onInternetStatusChanges(NetworkStateReceiver.InternetState.DISCONNECTED);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Any active call is hung up before the last call's charges are reported; then the
        // framework finishes removing the task.
        LimtLinphoneManager.getInstance(this).hangUpCall();
        showLastCallChargePopup();
        super.onTaskRemoved(rootIntent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.log(1, "on create base connection service");

        // The request helper and logging are set up before the event subscription and network
        // checker, so the callbacks they trigger can already log and send requests.
        ShukranRequestClass.init(this);
        AppLog.setLogEnable(this, true, 5);
        // Three event types are subscribed, but onEvent acts only on SESSIONERROR; the other two
        // are received and ignored.
        EventBus.getInstance().subscribe(this,
                AppConstant.SESSIONERROR,
                AppConstant.ICEGETHER,
                "internetstatus");

        // Passes this service, which implements OnInternetConnected, to the shared network
        // checker.
        NetworkConnectionChecker.getInstance(getApplicationContext(), this);
        AppConstant.init(this);
        // AppConstant.init runs first, so the call library starts with the constants already set
        // up.
        startLibs();
    }

    public void startLibs() {
        AppLog.log(1, "inside Start Libs()");
        // Gets the shared call manager, starts it with this service and sets isLibsStarted; logout
        // clears that flag again.
        linphoneManager = LimtLinphoneManager.getInstance(this);
        linphoneManager.start(this);

        isLibsStarted = true;
    }

    /**
     * With IS_SETTING_REFRESH false, nothing is sent: the caller gets
     * onProvisionRequestSuccess(null) at once and TUNNEL_REQUEST_REQUIRED is cleared. Otherwise
     * the request is built, onProvisionRequestExecute is called, and the request is sent.
     */
    public void getProvisionDataFromServer(final BaseActivity baseActivity, final IprovisionCallBack iprovisionCallBack) {

        // Check for setting is refresh required or not
        if (!AppConstant.IS_SETTING_REFRESH) {
            iprovisionCallBack.onProvisionRequestSuccess(null);
            AppConstant.TUNNEL_REQUEST_REQUIRED = false;
            return;
        }
        AppLog.log(1, "provision request has been executed in BaseConnection service!");
        // The device id stays empty when the activity lacks read-device permission, and the
        // request is still sent with it.
        String deviceId = "";
        if (baseActivity.checkForReadDevicePermission()) {
            TelephonyManager mTelephonyMgr = (TelephonyManager) baseActivity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = mTelephonyMgr.getDeviceId();
        }

        SignupRequest signupRequest = new SignupRequest(TableProvisionsList.getProvisionUrlToHit(), new LimeResponse.Listener<SignupResponse>() {
            @Override
            public void onResponse(SignupResponse signupResponse, Object requestTag) {
                iprovisionCallBack.onProvisionRequestSuccess(signupResponse);

                // A successful response clears both flags, so the next call takes the early-return
                // path until something sets IS_SETTING_REFRESH again.
                AppConstant.TUNNEL_REQUEST_REQUIRED = false;
                AppConstant.IS_SETTING_REFRESH = false;

            }

            @Override
            public void onError(LimeException e, Object requestTag) {
                // Both branches can run. For example, with TUNNEL_REQUEST_REQUIRED and
                // IS_SETTING_REFRESH both true, the caller gets onProvisionRequestFailed and then
                // onProvisionRequestSuccess(null). TUNNEL_REQUEST_REQUIRED is not cleared on
                // error.
                if (AppConstant.TUNNEL_REQUEST_REQUIRED)
                    iprovisionCallBack.onProvisionRequestFailed(e.getMessage());
                if (AppConstant.IS_SETTING_REFRESH) {
                    iprovisionCallBack.onProvisionRequestSuccess(null);
                }
                AppConstant.IS_SETTING_REFRESH = false;
            }

            @Override
            public void onFinish(Object requestTag) {

            }
        }, baseActivity);
        // Network type and uuid are set before execute, so they go out with the request.
        signupRequest.setInternetType(AppConstant.getConnectedNetworkType(getApplicationContext()));
        signupRequest.setUuid(deviceId);

        iprovisionCallBack.onProvisionRequestExecute();
        signupRequest.execute();

        AppLog.log(1, "if provision request is required then after request if not then automatically return and request to get register...");
    }


    public void stopPresenceChecker() {
    }

    public void connectAccount() {
    }

    public void logout(IUserLogout iUserLogout) {
        // Teardown runs in order: presence checker, account deletion, library destruction, flag
        // reset, and only then the caller's onUserLogout.
        stopPresenceChecker();
        LimtLinphoneManager manager = LimtLinphoneManager.getInstance(this);
        try {
            // Exceptions from account deletion are printed and swallowed, so the library is still
            // destroyed and the caller still notified.
            manager.deleteAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (manager != null)
            manager.destroyLib();

        isLibsStarted = false;
        iUserLogout.onUserLogout();

    }

    public void finishLastSession() {
    }

    @Override
    public void onLibsCoreReady() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is not read here.
        return Service.START_STICKY;
    }

    public void checkApplicationVersion(BaseActivity baseActivity) {
        // The popup flag is set before the request is sent and does not depend on its outcome.
        AppConstant.updatePopupShown = true;
        VersionCheckerRequest versionCheckerRequest = new VersionCheckerRequest(getString(R.string.server_url) + "/shukran_api/api_version.php", new LimeResponse.Listener<Versionchecker>() {
            @Override
            public void onResponse(Versionchecker versionchecker, Object requestTag) {

                // The caller is told to update only when the response is present, reports success
                // and marks the data as updated; errors are ignored.
                if (versionchecker != null && versionchecker.isSuccess()) {
                    if (versionchecker.getData().getUpdated()) {
                        globalCallback.onApplicationUpdate();
                    }
                }

            }

            @Override
            public void onError(LimeException e, Object requestTag) {

            }

            @Override
            public void onFinish(Object requestTag) {

            }
        }, baseActivity);
        String currentVersion = null;
        try {
            // If the package lookup fails, currentVersion stays null and is still set on the
            // request.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCheckerRequest.setCurrentVersion(currentVersion);
        versionCheckerRequest.execute();

    }

    public boolean hasInternetConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true only when an active network exists and reports itself connected; false when
        // there is no active network.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void onInternetStatusChanges(NetworkStateReceiver.InternetState internetState) {
        switch (internetState) {
            case DISCONNECTED:
                callBackForNoInternetError();
                break;
            case CONNECTED:
                // A connect is forwarded only when a callback is registered; unlike a disconnect,
                // it is not kept for later.
                if (globalCallback != null) globalCallback.onInternetConnect(false);
                break;
        }
    }

    private void callBackForNoInternetError() {
        // Connectivity is checked again because a disconnect event can be stale; if a network is
        // connected now, nothing is reported.
        if (hasInternetConnection())
            return;
        if (globalCallback != null) {
            globalCallback.onInternetDisconnect();
        } else {
            isInternetIssueOccured = true;
        }
        // The network checker is obtained again with this listener after every real disconnect.
        NetworkConnectionChecker.getInstance(getApplicationContext(), this);

    }

    public void setGlobalCallback(IGlobalCallback globalCallback) {
        this.globalCallback = globalCallback;
        // A pending disconnect is delivered once to the new callback, and the flag is cleared
        // first so it is not delivered again.
        if (isInternetIssueOccured) {
            isInternetIssueOccured = false;
            globalCallback.onInternetDisconnect();
        }
    }

    @Override
    public void onEvent(String type, Object data) {
        // A session error notifies the callback when one is set and always marks the user as not
        // registered.
        if (type.equalsIgnoreCase(AppConstant.SESSIONERROR)) {
            if (globalCallback != null) globalCallback.onObservableRequest();
            AppConstant.isRegister = false;
        }
    }

    /**
     * A charge request is sent only when the last call was picked. The flag and call id are reset
     * afterwards in every case.
     */
    public void showLastCallChargePopup() {
        if (AppConstant.IS_LAST_CALL_PICKED) {
            // The call id is read now: the form is built later on the network thread, after the
            // id below was cleared.
            final String callId = AppConstant.LAST_CALL_ID;
            // The target URL comes from the stored provisioning data; success and error responses
            // are both ignored.
            StringRequest strRequest = new StringRequest(com.android.volley.Request.Method.POST, TableProvion.getApplicationData().getCall_charges(),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                //Form parameters of the call charge request
                @Override
                protected Map<String, String> getParams() {
                    // Unlike callId, the destination number and username are read here when the
                    // request is sent, so they show AppConstant and the OTP table at that time.
                    Map<String, String> params = new HashMap<>();

                    params.put("destination_number", AppConstant.LAST_CALL_DESTINATION_NUMBER);
                    params.put("username", TableOtp.getOtpTable().getUsername());
                    params.put("call_id", callId);
                    params.put("key", "YOUR_CALL_CHARGES_KEY");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
            RequestQueue requestQueue = LimeServer.getRequestQueue(getApplicationContext());
            requestQueue.add(strRequest);
        }
        AppConstant.IS_LAST_CALL_PICKED = false;
        AppConstant.LAST_CALL_ID = "";
    }

    /**
     * Returned by onBind so a client bound in the same process can call this service's methods
     * directly.
     */
    public class BaseConnectionServiceBinder extends Binder {
        public BaseConnectionService getService() {
            return BaseConnectionService.this;
        }

    }
}
