/*
 * Base activity that every screen extends to share a started and bound BaseConnectionService,
 * progress overlays, toasts, dialogs, runtime permission requests and the provisioning and
 * registration callbacks. onStart binds the service. When mConnection reports the connection,
 * registerListeners makes this activity the service's global callback. If a tunnel request is
 * required and a user is logged in, it also starts provisioning, whose success leads through
 * onProvisionRequestSuccess to user registration in LimtLinphoneManager. onStop releases the
 * binding, so it follows the visible lifetime. Subclasses implement onBackendConnected, run once
 * the service is reachable, and onLayoutCreated, run right after setContentView; permission
 * results and fab clicks go to other screens as EventBus events.
 */
package com.selrivex.limet;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.selrivex.limet.appfragments.FragmentCDR;
import com.selrivex.limet.appfragments.FragmentInterNetConnection;
import com.selrivex.limet.appfragments.FragmentUpdate;
import com.selrivex.limet.appfragments.ProgressFragment;
import com.selrivex.limet.appinterface.IDIalogClick;
import com.selrivex.limet.appinterface.IGlobalCallback;
import com.selrivex.limet.appinterface.IUserLogout;
import com.selrivex.limet.appinterface.IUserRegisterCallbacks;
import com.selrivex.limet.appinterface.IprovisionCallBack;
import com.selrivex.limet.apputils.RegisterNotificationService;
import com.selrivex.limet.flowdb.LimeDatabase;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.httprequest.RequestLogExecute;
import com.selrivex.limet.httprequest.httpresponcehendler.ILoopJCallback;
import com.selrivex.limet.linphonepackage.LimtLinphoneManager;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.remote.RemoteProvision;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.views.Logging;
import com.selrivex.limet.views.ShukranLogger;
import com.selrivex.limet.volleyrequest.VolleyCallChargeRequest;
import com.selrivex.limet.volleyresponse.callcharges.CallChargesMessage;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Date;

import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements EventBus.PookieEventReceiver, IGlobalCallback, ILoopJCallback, IUserRegisterCallbacks, IUserLogout, IprovisionCallBack {
    private BaseApplication baseApplication = null;
    /**
     * True while this activity is the service's global callback; onServiceConnected and onStart
     * check it so registerListeners runs at most once per start, and onStop resets it.
     */
    protected boolean registeredListeners = false;

    /**
     * Request code 100, distinct from the permission request codes 101, 102, 104 and 110 used
     * below.
     */
    protected final static int PICK_CONTACT = 100;

    /**
     * Mirrors whether mConnection is bound; onStart uses it to choose between binding and only
     * re-registering, and onStop uses it to decide whether to unbind.
     */
    private boolean shukranConnectionServiceBound;
    /**
     * Full-screen overlay added over the content by showProgress; null when no overlay is
     * attached.
     */
    private View progress;
    ActionBar actionBar;
    private ProgressFragment progressDialog;
    private String url;
    private CountDownTimer countDownTimer;

    /**
     * Registration is skipped if the activity is already finishing or destroyed when the
     * connection arrives, but onBackendConnected is called either way.
     */
    protected ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            BaseConnectionService.BaseConnectionServiceBinder binder = (BaseConnectionService.BaseConnectionServiceBinder) service;
            connectionService = binder.getService();

            shukranConnectionServiceBound = true;

            if (!registeredListeners && shouldRegisterListeners()) {
                Logging.d("service attached successful and baseActivity listen call back in =====>onServiceConnected()");
                registerListeners();
                registeredListeners = true;
            }
            onBackendConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; connectionService keeps its last reference and
            // registeredListeners is left as it was.
            shukranConnectionServiceBound = false;
            Logging.d("Base Connection Service Disconnected successfully, callback listen in =======> onServiceDisconnected().");
        }
    };

    /**
     * Set in onServiceConnected and null until the first connection, so registerListeners and
     * clearApp, which call into it, must run after that.
     */
    public BaseConnectionService connectionService;
    private int layoutResID;

    /**
     * Created in onCreate, so doRegisterBindService and doRegisterUnbindService must not run
     * before onCreate.
     */
    private RegisterServiceConnection mRegisterServiceConnection;
    /**
     * True only while a bind to RegisterNotificationService has succeeded and not been released,
     * so unbindService is called at most once per bind.
     */
    private boolean mShouldUnbind;

    /**
     * Callbacks do nothing and no binder is kept; with BIND_AUTO_CREATE the bind alone keeps
     * RegisterNotificationService created until it is unbound.
     */
    class RegisterServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {

        }

        public void onServiceDisconnected(ComponentName className) {

        }
    }

    void doRegisterBindService() {
        AppLog.log(1, "Show registered notification...");
        // bindService returns false when the service cannot be bound; the flag then stays false
        // and doRegisterUnbindService skips unbinding.
        if (bindService(new Intent(BaseActivity.this, RegisterNotificationService.class), mRegisterServiceConnection, Context.BIND_AUTO_CREATE)) {
            mShouldUnbind = true;
        }
    }

    void doRegisterUnbindService() {
        if (mShouldUnbind) {
            // Release information about the service's state.
            unbindService(mRegisterServiceConnection);
            mShouldUnbind = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the notification service binding; the BaseConnectionService binding is already
        // released in onStop.
        doRegisterUnbindService();
        super.onDestroy();
    }

    /** base method for activity create of limet*/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Removing the window's default background before super.onCreate means nothing is drawn
        // beneath the layout.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        // Tags crash reports with the current user identifier.
        Crashlytics.setUserIdentifier(AppConstant.getUserIdentifier());
        baseApplication = BaseApplication.getInstance();
        // LimtLinphoneManager receives the newest created activity; each new subclass instance
        // replaces the previous one.
        LimtLinphoneManager.setBaseActivity(this);
        // Subscribes to the "destroyed" and DETACH_ERROR events; onEvent here only logs them, so
        // subclasses override it to act on them.
        EventBus.getInstance().subscribe(this, "destroyed", AppConstant.DETACH_ERROR);
        RequestLogExecute.init(BaseActivity.this);
        mRegisterServiceConnection = new RegisterServiceConnection();
    }

    /**
     * Reports whether the activity can still take the service's callbacks; isDestroyed exists only
     * from API 17, so older devices check isFinishing alone.
     */
    @TargetApi(17)
    protected boolean shouldRegisterListeners() {
        if (Build.VERSION.SDK_INT >= 17)
            return !(isDestroyed() || isFinishing());
        else
            return !isFinishing();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.log(1, "On Start Of Base Activity, here we decide to start Service or just add listeners");
        // On the first start, or after onStop has unbound, the service is bound and listeners are
        // registered later from onServiceConnected; otherwise the service is still bound, so
        // listeners are registered if needed and onBackendConnected runs at once.
        if (!shukranConnectionServiceBound) {
            connectToBackend();
        } else {
            if (!registeredListeners) {
                registerListeners();
                registeredListeners = true;
            }
            onBackendConnected();
        }
    }

    public void connectToBackend() {
        //connecting service
        Intent intent = new Intent(this, BaseConnectionService.class);
        // Starting the service before binding keeps it running after onStop unbinds, because a
        // started service outlives its bindings.
        startService(intent);
        // Marked bound from here, so onStop unbinds even when it comes before onServiceConnected.
        shukranConnectionServiceBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        AppLog.log(1, "BaseConnectionService started now you can call service function from activity.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isNetConnected already shows a toast when offline; onInternetDisconnect is the hook
        // subclasses override for their own reaction.
        if (!isNetConnected()) {
            onInternetDisconnect();
        }
        // Runs on every resume, but does nothing unless the last call was picked.
        showLastCallChargePopup();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logging.d("on stop : " + shukranConnectionServiceBound);
        releaseVariables();
        if (shukranConnectionServiceBound) {
            if (registeredListeners) {
                unregisterListeners();
                // Reset so that the next onServiceConnected or onStart registers again.
                registeredListeners = false;
            }
            // Pairs with the bind in connectToBackend; the next onStart binds again.
            unbindService(mConnection);
            shukranConnectionServiceBound = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Requests garbage collection after the default back handling, which may already have
        // finished the activity.
        releaseVariables();
    }

   /** requests a garbage collection run when the activity is stopped or left */
    public void releaseVariables() {
        // System.gc is only a hint, and the runtime may ignore it.
        System.gc();
    }

    /**
     * check network connection of user available or not
     * @return true if connection is available
     * @return false if connection is not available
     * */
    public boolean isNetConnected() {
        // The check is delegated to AppConstant; the false branch also shows a toast, so every
        // caller that gets false has already told the user.
        boolean connected = AppConstant.hasInternetConnection(this);

        if (connected) {
            Logging.d("Internet connection changed =======> connected");
            return true;
        } else {
            showToast("please connect to internet connection!");
            Logging.d("Internet connection changed =======> disconnected");
            return false;
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Stores the id and calls onLayoutCreated after the views are inflated, so subclasses can
        // look up views there; the setContentView(View) overloads do not trigger the hook.
        this.layoutResID = layoutResID;
        super.setContentView(layoutResID);
        onLayoutCreated();
    }

    /**
     * request for read sms permission if permission is not you can
     * get it from here
     */
    public void checkForReadMessagePermission() {
        // Only requests the permission; the result arrives in onRequestPermissionsResult with code
        // 101, which has no case there and goes to the superclass.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 101);
        }
    }

    /**
     * check for device info permission  is granted or not
     *@return true if permission is granted else false
     */
    public boolean checkForReadDevicePermissionTF() {
        // Check-only variant, which never shows a permission dialog.
        int per = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        return per == PackageManager.PERMISSION_GRANTED ? true : false;
    }
    /*request for device info permission if permission is
    *not granted, ask from here.
    */
    public boolean checkForReadDevicePermission() {

        // Returns false both when the permission is denied and while the dialog is pending; a
        // later grant is reported as the "DeviceInfoPermission" event.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 110);
            return false;
        }
        return true;
    }

    public boolean checkForReadContactPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            // A grant arrives as the "contactpermission" event through code 102 in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 102);
            return false;
        }
        return true;
    }

    public boolean requestForMicPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            // The answer is published as the "RECORD_AUDIO" event, true on grant and false on
            // denial.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 104);
            return false;
        }
        return true;
    }

    /**
     * Check-only counterpart of checkForReadContactPermission.
     */
    public boolean checkForReadContactPermissionTF() {
        int per = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        return per == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    public boolean checkForMicPermissionTF() {

        int permission = 0;
            // Below API 23, permissions are granted at install time, and PermissionChecker also
            // consults app-ops, which can report as denied a permission the manifest grants.
            if (Build.VERSION.SDK_INT < 23) {
                permission = PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            } else {
                permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            }

            // Any result other than PERMISSION_GRANTED yields false, including PermissionChecker's
            // app-op denial.
            if (permission == PackageManager.PERMISSION_DENIED) {
                return false;
            } else {
                return (permission == PackageManager.PERMISSION_GRANTED) ? true : false;
            }
    }

    /**
     *  open permission screen of applicatio if permission is not enable
     * by user. so and enable it give from here.
     */
    public void openPermissionScreen() {
        // Opens this app's system settings page, where the user can enable permissions that were
        // denied permanently; the activity is not told when the user returns.
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(i);
    }

    /**
     * show alert to user on his screen
     * @param title title of the alert
     * @param message message to display on alert
     * @param isNegativeButton show cancel button to the alert
     * @param idIalogClick call back for any action performed when yes is click
     */
    public void showAlertDialog(String title, String message, boolean isNegativeButton, final IDIalogClick idIalogClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog optionDialog = builder.create();
        builder.setTitle(title).setMessage(message);
        // The "yes" button calls okClick, so idIalogClick must not be null; the dialog closes
        // after the click.
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                idIalogClick.okClick();
            }
        });

        // The "no" button is added only on request; otherwise the dialog can be closed by back or
        // by tapping outside it.
        if (isNegativeButton) {
            builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    optionDialog.dismiss();
                }
            });
        }
        // builder.show creates and shows a new dialog on each call.
        builder.show();
    }

    /**
     * clears the last fetch time and the flow database, ends the voip session
     * and restarts the application at the registration screen in a new task.
     */
    private void clearApp() {
        hideProgressDialog();
        // Emptying the stored fetch time makes the next registerListeners skip the recent-fetch
        // branch and go through RemoteProvision.
        AppConstant.insertIntoSharedPref("last_time_fetch", "");
        FlowManager.getDatabase(LimeDatabase.class).reset(this);
        // Needs a bound service, because connectionService stays null until the first
        // onServiceConnected.
        connectionService.finishLastSession();
        // Set so that registerListeners runs provisioning again after the next login.
        AppConstant.TUNNEL_REQUEST_REQUIRED=true;
        Intent intent=new Intent(BaseActivity.this,RegisterUserActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the current task, so back
        // cannot return to the logged-out user's screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * @param numberToCall phone number which is calling for redial
     * this function opens the call screen to redial the number, if internet is connected.
     */
    public void openCallDetailActivity(String numberToCall) {
        // isNetConnected shows the offline toast, so a redial while offline just returns.
        if (!isNetConnected())
            return;

        Intent mIntent = new Intent(this, InCallActivity.class);
        // The number is passed under the "nhumb" key, which InCallActivity must read with the same
        // key.
        mIntent.putExtra("nhumb", numberToCall);
        startActivity(mIntent);
    }

    /**
     * show progress of the screen
     */
    public void showProgress() {
        // When called on the UI thread, hideProgress runs immediately, so progress is null
        // afterwards and a fresh overlay is inflated; from another thread the removal is only
        // queued.
        hideProgress();
        if (progress == null) {
            progress = View.inflate(this, R.layout.progress, null);
            // Added with MATCH_PARENT on top of the content, so it covers the whole screen.
            addContentView(progress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Setting even a null click listener makes the overlay clickable, so it consumes taps
            // instead of passing them to the views beneath.
            progress.setOnClickListener(null);
        } else {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * remove progress circle from the screen of application
     */
    public void hideProgress() {
        // Posted to the UI thread so that callbacks from network threads can call it; any
        // exception during removal is printed and ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup mainLayout = getWindow().getDecorView().findViewById(android.R.id.content);
                    mainLayout.removeView(progress);
                    // Clearing the field makes the next showProgress inflate a new overlay.
                    progress = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * show progress of the screen
     * @param msg show progress on the screen with specific msg.
     */
    public void showProgress(String msg) {
        hideProgress();
        if (progress == null) {
            progress = View.inflate(this, R.layout.progress, null);
            // The message is set only when a new overlay is inflated; an existing overlay keeps
            // its old text.
            TextView msgText = progress.findViewById(R.id.progress_text);
            msgText.setText(msg);
            addContentView(progress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progress.setOnClickListener(null);
        } else {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hide progress dialogue from the screen
     */
    public void hideProgressDialog() {
        // Same removal as hideProgress; the request callbacks, registration success and clearApp
        // use this one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup mainLayout = getWindow().getDecorView().findViewById(android.R.id.content);
                    mainLayout.removeView(progress);
                    progress = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * pop of the back fragment stack
     */
    public void goBack() {
        // With exactly one entry the activity finishes instead of popping; with none,
        // popBackStackImmediate finds nothing to pop and the activity stays.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        }
        else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * is Processing the dialogue
     * @return true if is showing the progress else false
     */
    public boolean isProgressing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * shows toast if some error occurred
     */
    public void showError() {
        // Unlike showToast, this calls Toast directly, so callers must already be on the UI
        // thread.
        Toast.makeText(this, "something went wrong! please try again later", Toast.LENGTH_LONG).show();
    }

    /**
     * show toast on screen
     * @param msg to display in toast
     */
    public void showToast(final String msg) {
        // Posting to the UI thread lets network callbacks show toasts; msg is final so the
        // Runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * float button click event
     * @param v to publish the event of float button to process
     */
    public void fabClick(View v) {
        // Only the view with id R.id.fab reacts; it publishes FLOATING with empty data and then
        // finishes the activity.
        if (v.getId() == R.id.fab) {
            EventBus.getInstance().publish(AppConstant.FLOATING, "");
            finish();
        }
    }

    /**
     * on success is get called when api hit success
     * @param result is response of the api in json format
     */
    @Override
    public void onSuccess(final JSONObject result) {
        // The default handling only hides the overlay; subclasses override this to read result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    /**
     * on failure is callback when api failed
     */
    @Override
    public void onFailure(final Throwable e) {
        // As with onSuccess, the failure itself is not shown to the user here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    /**
     * if ssl certificate expire or some ssl exception is occurred
     */
    @Override
    public void onSslError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    /**
         * if api fail due to some something exception like null pointer
         * exception. this method is called
         */
    @Override
    public void onException(Exception e) {
        // Runs on the caller's thread, but hideProgressDialog itself posts the removal to the UI
        // thread.
        hideProgressDialog();
        if (e.getMessage() != null && e.getMessage().contains("request url is null")) {
        }
    }

    /**
     * request permission granted or denied result received
     * @param requestCode request code set for specific permission (contacts=102, record audio=104, device info=110)
     * @param permissions the requested permissions
     * @param grantResults have permissions been granted or denied (result = 0 grand, -1 deny)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the first result is checked, since each request here asks for a single permission;
        // an empty result array, as when a request is interrupted, publishes nothing.
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBus.getInstance().publish("contactpermission", "");
                }
                break;

            case 104: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBus.getInstance().publish("RECORD_AUDIO", true);
                }
                // Unlike the other cases, a denial is published too, with false.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    EventBus.getInstance().publish("RECORD_AUDIO", false);
                }
                break;
            }
            case 110: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBus.getInstance().publish("DeviceInfoPermission", "");
                }
                break;
            }
            // Codes without a case, including 101 from checkForReadMessagePermission, go to the
            // superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Put any logic here that needs to depend on the connection service
     */
    abstract void onBackendConnected();

    /**
     * Put any logic here that needs to find view by id or initialize the view
     */
    abstract void onLayoutCreated();

    /**
     * Register all listeners here that needs to listen to connecton service changes
     */
    private void registerListeners() {
        AppLog.log(1,"Service is Attached to activity, now activity is registering required listeners.");
        // Makes this activity the service's IGlobalCallback target, so the IGlobalCallback methods
        // below are called on it.
        connectionService.setGlobalCallback(this);
        // Provisioning runs only while this flag is set; clearApp sets it, and nothing in this
        // class clears it.
        if(AppConstant.TUNNEL_REQUEST_REQUIRED) {
            if (TableUserDetails.isUserLoggedIn()) {
                Crashlytics.setUserIdentifier(AppConstant.getUserIdentifier());
                AppLog.log(1, connectionService.isLibsStarted + " : User Is already logged In. after registering all listeners. activity is request for Provision to get details..");
                // startLibs is called only when isLibsStarted says it has not run yet.
                if (!connectionService.isLibsStarted) {
                    connectionService.startLibs();
                }
                // Empty hook here, which subclasses override to react before provision data is
                // requested.
                onProvisionRequestExecute();
                // a fetch within the last 12 minutes skips the remote config request
                int period=1;
                String lastSavedTime=AppConstant.getSharedPrefData("last_time_fetch");
                if (!lastSavedTime.isEmpty()) {
                    // Trace: a value saved 5 minutes ago gives diff 300000 ms, diffHours 0 and
                    // diffMin 5, so period becomes 0; 75 minutes gives diffHours 1, so period
                    // stays 1. The stored value must be a millisecond timestamp for Long.parseLong
                    // to accept it.
                    long diff = System.currentTimeMillis() - Long.parseLong(lastSavedTime);
                    int diffHours = (int) (diff / 3600000);
                    // diffMin wraps every hour, so the diffHours == 0 check is needed: 61 minutes
                    // gives diffMin 1.
                    int diffMin = (int) (diff / (60 * 1000)) % 60;
                    if (diffHours == 0 && diffMin<12) {
                        period = 0;
                        // Stores an empty CSV value, then fetches provision data directly without
                        // remote config.
                        TableProvion.saveAnyRandomValuesFromCSV("");
                        connectionService.getProvisionDataFromServer(BaseActivity.this,BaseActivity.this);
                    }
                }
                if (period==1) {
                // In this branch provision data is requested only inside the completion callback,
                // after remote config has finished.
                new RemoteProvision().build(new RemoteProvision.RemoteProvisionResponse() {
                    @Override
                    public void onRemoteConfigCompleteListener(String application_data) {

                        connectionService.getProvisionDataFromServer(BaseActivity.this,BaseActivity.this);
                    }
                });
                }
            }
            else{
                Logging.d("User Is Not logged In so application will not request for provisioning server!");
            }
        }
    }

    /**
     * Unregisters all the listeners listening to the connection service
     */
    private void unregisterListeners() {

    }

    /**
     * Default Listeners
     */
    @Override
    public void onInternetDisconnect() {
        // Default listeners only log; subclasses override them to update their screens.
        ShukranLogger.readActivity("Network state changed : Disconnected");
    }

    @Override
    public void onInternetConnect(boolean switchedProvision) {
        ShukranLogger.readActivity("Network state changed : Connected");
    }

    @Override
    public void onNoNetworkConnectionFound() {

    }

    @Override
    public void onObservableRequest() {
        // The overlay stays until hideProgressDialog runs, for example from
        // onUserRegisteredSuccess or a request callback.
        showProgress("Re-registering...");
    }

    @Override
    public void onApplicationUpdate() {
        try {
            // Any exception while showing the update dialog is printed and ignored, and the log
            // line is still written.
            new FragmentUpdate().show(getSupportFragmentManager(),"");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        ShukranLogger.readActivity("Application update pop-up");
    }

    /**
     * listen for event publish from other activity
     * @param event name of the published event
     * @param data data sent with the event
     */
    @Override
    public void onEvent(String event, Object data) {
        ShukranLogger.readActivity("Event Recived in BaseActivity"+event);
    }

    @Override
    public void onProvisionRequestExecute() {
    }

    @Override
    public void onProvisionRequestSuccess(SignupResponse response) {
        AppLog.log(1,"provision request successful!. callback ====> BaseActvity.class \nnow application will register user.");
        // Registers with the username and password stored in the OTP table, with this activity
        // receiving the registration callbacks.
        OtpResponse entity=TableOtp.getOtpTable();
        LimtLinphoneManager.getInstance(this).registerUserMyApp(entity.getUsername(),entity.getPassword(),this,this);
    }

    @Override
    public void onProvisionRequestFailed(String error) {
    }
    @Override
    public void onAccountCreateOnOurEnd() {
        Logging.d("User register at out end. application sends request to tunnel server.");
    }

    @Override
    public void onUserRegisteredSuccess(boolean clearData) {
        Logging.d("User register successful callback from base activity. Removing no internet connection pop up(if there)!");
        // Dismisses the shared no-internet dialog only if it is visible, then removes the
        // re-registering overlay from onObservableRequest and applies the codec setting.
        if (FragmentInterNetConnection.getInstance().isVisible()) {
            FragmentInterNetConnection.getInstance().dismiss();
        }
        hideProgressDialog();
        LimtLinphoneManager.getInstance(this).setCodec();
    }

    @Override
    public void onUserRegisteredConnecting() {
    }

    @Override
    public void onUserRegisteredFailed() {
    }

    /**
     * if user is not logged properly in voip end
     */
    @Override
    public void onUserNotLoggedIn() {
    }

    @Override
    public void onUserLogout() {
        ShukranLogger.readActivity("User Logged Out!");
        hideProgressDialog();
        // clearApp also calls connectionService, so this needs a bound service.
        clearApp();
    }

    /**
     * if the last call was picked, requests its charge and shows charge,
     * duration and dialed number in a pop up
     */
    public void showLastCallChargePopup() {
        if (AppConstant.IS_LAST_CALL_PICKED) {
            // The request URL is the call_charges value from the stored provision data.
            VolleyCallChargeRequest callChargeRequest = new VolleyCallChargeRequest(TableProvion.getApplicationData()
                    .getCall_charges(), new LimeResponse.Listener<CallChargesMessage>() {
                @Override
                public void onResponse(CallChargesMessage response, Object tag) {

                    // The dialog is shown only when the status is "success", compared without
                    // regard to case; the charge comes from the first data item, and any exception
                    // while building or showing the dialog is logged and skipped.
                    if (response != null && response.getStatus().equalsIgnoreCase("success")) {
                        try {
                            FragmentCDR fragmentCDR = new FragmentCDR();
                            Bundle bundle = new Bundle();
                            bundle.putString("lastcalldetatails", "\n\nLast call charge : "
                                    + response.getData().get(0).getCallCharges() + " usd" +
                                    "\n\nLast call Duration : " + getCallDuration(AppConstant.LAST_CALL_START_TIME, AppConstant.LAST_CALL_END_TIME) + " " +
                                    "\n\nDialed number : " + AppConstant.LAST_CALL_DESTINATION_NUMBER);

                            fragmentCDR.setArguments(bundle);
                            fragmentCDR.show(getSupportFragmentManager(),"");
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            Log.d("MyRequestExecute",e.getLocalizedMessage());
                        }
                    }
                    // Reached for any response, whether or not the dialog was shown;
                    // LAST_CALL_END_TIME is left unchanged.
                    AppConstant.IS_LAST_CALL_PICKED = false;
                    AppConstant.LAST_CALL_DESTINATION_NUMBER="";
                    AppConstant.LAST_CALL_ID="";
                    AppConstant.LAST_CALL_START_TIME="";
                }
                @Override
                public void onError(LimeException error, Object tag) {

                }

                @Override
                public void onFinish(Object tag) {

                }
            }, this);

            // Username, destination and call id are copied into the request before those fields
            // are cleared.
            callChargeRequest.setusername(TableOtp.getOtpTable().getUsername());
            callChargeRequest.setdestination_number(AppConstant.LAST_CALL_DESTINATION_NUMBER);
            callChargeRequest.setcall_id(AppConstant.LAST_CALL_ID);
            callChargeRequest.execute();
        }
            // Cleared right after execute, so a later onResume does not send a second request
            // while this one is pending; the request already holds the call id.
            AppConstant.IS_LAST_CALL_PICKED = false;
        AppConstant.LAST_CALL_ID="";
    }
    public String getCallDuration(String startTime,String endTime){
        String duration="";
        try {
            // Both times are millisecond timestamps held as strings; if parsing fails, the stack
            // trace is printed and the empty string is returned.
            Date startDate = new Date(Long.parseLong(startTime));
            Date endDate = new Date(Long.parseLong(endTime));
            long diff = endDate.getTime() - startDate.getTime();
            long second = (diff / 1000) % 60;
            long minute = (diff / (1000 * 60)) % 60;
            // Hours wrap at 24, so a 25-hour call shows as 1 hr.
            long hour = (diff / (1000 * 60 * 60)) % 24;
            // Minutes are increased by one before formatting: 30000 ms gives "1 min", 90000 ms
            // gives minute 1 and so "2 min ", and 3900000 ms gives hour 1, minute 5 and so "1 hr 6
            // min ".
            if (hour == 0) {
                if (minute == 0) {
                    // Differs from the next branch only by the missing trailing space.
                    duration = (++minute) + " min";
                } else {
                    duration = (++minute) + " min ";
                }
            } else {
                duration = hour + " hr " + (++minute) + " min ";
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Overridable default that returns true; nothing in this class calls it.
     */
    public boolean isDialogRequested(){
        return true;
    }

    /**
     * Overridable default that returns false; nothing in this class calls it.
     */
    public boolean requireNewPortsOnLaunching(){
        return false;
    }
}
