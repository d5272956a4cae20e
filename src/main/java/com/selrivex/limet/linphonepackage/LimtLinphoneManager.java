/*
 * Singleton wrapper around one Linphone SIP core that sets up the library factory, creates and
 * drives the core, registers a user account, picks codecs, and places and ends calls. Calls must
 * come in order: setBaseActivity first, then start, which builds the factory, then
 * createLinphoneCore, which creates the core and starts a 20 ms timer that runs the core's iterate
 * on the UI thread. Account, tunnel, codec and echo settings all come from the stored
 * SignupResponse. Results flow back through CoreListener: registration states go to the
 * IUserRegisterCallbacks from the latest registerUserMyApp, and call states go to the
 * ICallInterface from the latest makeCall. The current call record lives on
 * baseActivity.connectionService, and timing details live in AppConstant static fields.
 */
package com.selrivex.limet.linphonepackage;

import android.content.Context;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;
import com.selrivex.limet.AppLog;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.analytics.GoogleAnalytics;
import com.selrivex.limet.appinterface.ICallInterface;
import com.selrivex.limet.appinterface.IUserRegisterCallbacks;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.signup.SignupResponse;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.linphone.core.Address;
import org.linphone.core.AuthInfo;
import org.linphone.core.AuthMethod;
import org.linphone.core.Call;
import org.linphone.core.CallLog;
import org.linphone.core.CallStats;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.ConfiguringState;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.CoreListener;
import org.linphone.core.EcCalibratorStatus;
import org.linphone.core.Event;
import org.linphone.core.Factory;
import org.linphone.core.Friend;
import org.linphone.core.FriendList;
import org.linphone.core.GlobalState;
import org.linphone.core.InfoMessage;
import org.linphone.core.PayloadType;
import org.linphone.core.PresenceModel;
import org.linphone.core.ProxyConfig;
import org.linphone.core.PublishState;
import org.linphone.core.Reason;
import org.linphone.core.RegistrationState;
import org.linphone.core.SubscriptionState;
import org.linphone.core.TransportType;
import org.linphone.core.Tunnel;
import org.linphone.core.TunnelConfig;
import org.linphone.core.VersionUpdateCheckResult;

/**
 * Acts as the core's CoreListener once createLinphoneCore adds it as a listener; only registration
 * and call state events are acted on.
 */
public class LimtLinphoneManager implements CoreListener {


    /**
     * Set by each makeCall and used by onCallStateChanged; it stays null until the first outgoing
     * call.
     */
    private ICallInterface iCallInterface;
    /**
     * Cleared by destroyLib, so the next getInstance builds a fresh manager.
     */
    private static LimtLinphoneManager limtLinphoneManager;
    private Factory factory;
    private Core linphoneCore;
    private String basePath;
    private ILibCoreCreateCallback iLibCoreCreateCallback;
    private IUserRegisterCallbacks iUserRegisterCallbacks;
    /**
     * Replaced on every getInstance call, even when the instance already exists; start reads the
     * app name from its resources.
     */
    private static Context context;
    /**
     * Must be set before start and createLinphoneCore: it supplies the files directory, the UI
     * thread for iterate, and the connectionService that holds the current call.
     */
    private static BaseActivity baseActivity;
    /**
     * Runs the iterate task; destroyLib cancels it.
     */
    private Timer mTimer;
    /**
     * Holds the last proxy config created by registerUserMyApp; deleteAccount unregisters this
     * one.
     */
    private ProxyConfig proxyConfig;


    /**
     * Returns the shared instance, creating it on first use; the context argument always
     * overwrites the static one.
     */
    public static LimtLinphoneManager getInstance(Context context) {
        AppLog.log(1, "create or fetch Libs instance... ");
        LimtLinphoneManager.context = context;
        if (limtLinphoneManager == null)
            limtLinphoneManager = new LimtLinphoneManager();
        return limtLinphoneManager;
    }

    public static void setBaseActivity(BaseActivity activity) {
        baseActivity = activity;
    }

    /**
     * Throws until createLinphoneCore has succeeded, and again after destroyLib nulls the core.
     */
    public Core getLinphoneCoreInstance() {
        if (linphoneCore != null)
            return linphoneCore;
        else throw new RuntimeException("First initialize linphone manager and init linphone Core");
    }

    /**
     * Any exception is logged and swallowed, so the factory stays null if the failure comes before
     * Factory.instance(). The factory is assigned before the StartCall callback runs, so
     * start(null) still leaves it set.
     */
    public void start(StartCall startCall) {
        try {
            basePath = baseActivity.getFilesDir().getAbsolutePath();
            // The log folder is "<external storage>/<app_name>"; mkdirs also creates missing
            // parent folders.
            File logDir = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name));
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            factory = Factory.instance();
            factory.setLogCollectionPath(logDir.getAbsolutePath());
            factory.setDebugMode(true, "limeT==>");
            startCall.onStartLimTManager();
            AppLog.log(1, "Manager Class has been started! now call createCore() from connection Service..");
        } catch (Exception exe) {
            AppLog.log(1, "Error in start libs ----- start() (" + exe.toString() + ")");
        }
    }


    /**
     * Failures are only logged, so linphoneCore can stay null; later methods that use it then fail
     * inside their own catch blocks or throw.
     */
    public void createLinphoneCore(ILibCoreCreateCallback libCoreCreateCallback, Context context) {
        iLibCoreCreateCallback = libCoreCreateCallback;
        try {
            // Needs the factory from start. The two nulls mean no config files, so every setting
            // comes from code.
            linphoneCore = factory.createCore(null, null, context);
            // Without this listener the registration and call state methods below would never be
            // called.
            linphoneCore.addListener(this);
            // Drives the core's event loop on the UI thread every 20 ms
            TimerTask iterateTask = new TimerTask() {
                @Override
                public void run() {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (linphoneCore != null) {
                                linphoneCore.iterate();
                            }
                        }
                    });
                }
            };
            // The core is started before the timer begins calling iterate on it.
            linphoneCore.start();
            linphoneCore.enableKeepAlive(false);
            linphoneCore.setNetworkReachable(true);
            // The timer thread only posts to the UI thread, so iterate and any core calls made
            // from the UI thread never run at the same time.
            mTimer = new Timer("Linphone scheduler");
            // No initial delay, then one run every 20 ms until mTimer.cancel().
            mTimer.schedule(iterateTask, 0, 20);
            // Runs after start() so the echo setting applies to the running core.
            enableEchoCancellerIfRequired();
            AppLog.log(1, "create Core class.. timer... echo cancel false...");
        } catch (Exception es) {
            AppLog.log(1, "error in creating core class : " + es.toString());
        }
    }


    /**
     * Stored by createLinphoneCore; registerUserMyApp passes null for it.
     */
    public interface ILibCoreCreateCallback {
        void onLibsCoreReady();
    }

    /**
     * Called by start after the factory's log settings are applied.
     */
    public interface StartCall {
        void onStartLimTManager();
    }


    /**
     * Asks the core to send its registrations again. Errors, including a null core, go to
     * analytics instead of the caller.
     */
    public void refreshRegister() {
        AppLog.log(1, "refreshing register...");
        try {
            linphoneCore.refreshRegisters();
        } catch (Exception e) {
            GoogleAnalytics.sendException(e);
        }
    }


    /**
     * When registration is enabled, the result comes later through onRegistrationStateChanged.
     * When it is disabled, success is reported at once. Any exception while building the account
     * reports failure synchronously.
     */
    public void registerUserMyApp(String userName, String password, IUserRegisterCallbacks userRegisterCallbacks, Context context) {

        iUserRegisterCallbacks = userRegisterCallbacks;

        // Creates the factory and core on demand if the start sequence has not run yet.
        if (factory == null) {
            start(null);
        }

        if (linphoneCore == null)
            createLinphoneCore(null, context);
        // Supplies the domain, tunnel hosts, dual-mode flag and register flag for this account.
        SignupResponse signupResponse = TableProvion.getApplicationData();
        String domain = signupResponse.getDomain();
        try {
            String userUri = "sip:" + userName + "@" + domain;
            Address userAddress = factory.createAddress(userUri);
            userAddress.setTransport(TransportType.Udp);

            Tunnel tunnel = linphoneCore.getTunnel();

            // A tunnel server is added only when dual mode is on and both tunnel IPs are
            // non-empty. Both hosts then use port 443 and the tunnel is set to Enable. With dual
            // mode on but an empty IP, the tunnel is left untouched.
            if (signupResponse.isDualModeEnable()) {

                if (!signupResponse.getTunnelIp1().isEmpty() && !signupResponse.getTunnelIp2().isEmpty()) {
                    tunnel.enableDualMode(true);
                    tunnel.enableSip(true);
                    TunnelConfig config = factory.createTunnelConfig();
                    config.setHost(signupResponse.getTunnelIp1());
                    config.setPort(443);

                    if (signupResponse.isDualModeEnable()) {
                        config.setHost2(signupResponse.getTunnelIp2());
                        config.setPort2(443);
                    }

                    config.setDelay(500);
                    tunnel.addServer(config);
                    tunnel.setMode(Tunnel.Mode.Enable);
                    tunnel.connected();
                }
            } else {
                tunnel.enableDualMode(false);
                Crashlytics.logException(new Exception("Dual mode is Not set At this device " + AppConstant.getDeviceName()));
            }


            // The domain must contain ':', so "host:5060" gives the realm "host". Without ':',
            // substring throws; the exception is caught and logged, no proxy config is added and
            // the registration is reported as failed.
            String realm = domain.substring(0, domain.indexOf(":"));

            // Auth info carries only username, password and realm; user id, hash and domain are
            // null.
            AuthInfo authInfo = linphoneCore.createAuthInfo(userName, null, password, null, null, realm);

            String identityPrefix = "sip:";

            // For userName "1001" and domain "host:5060", identityProxy is "sip:host:5060" and
            // identity is "sip:1001@host:5060".
            String identityProxy = identityPrefix + domain;
            String identity = identityPrefix + userName + "@" + domain;

            // Set default proxy and identity
            Address proxyAddress = Factory.instance().createAddress(identityProxy);
            // Kept in the field so deleteAccount can unregister it. Each call replaces the field,
            // and proxy configs from earlier calls stay added to the core.
            proxyConfig = linphoneCore.createProxyConfig();
            proxyConfig.setIdentityAddress(Factory.instance().createAddress(identity));
            proxyConfig.setServerAddr(proxyAddress.asStringUriOnly());
            // The route equals the server address, so outgoing requests are sent through that
            // proxy.
            proxyConfig.setRoute(proxyAddress.asStringUriOnly());
            proxyConfig.setExpires(20000);

            // With this false, the core sends no REGISTER and no registration state callback
            // arrives, hence the direct success call below.
            proxyConfig.enableRegister(signupResponse.getRegisterEnable());
            linphoneCore.addProxyConfig(proxyConfig);
            linphoneCore.addAuthInfo(authInfo);
            // Making it the default lets makeCall's invite use this identity without naming a
            // proxy.
            linphoneCore.setDefaultProxyConfig(proxyConfig);

            // done() applies the settings made on the config.
            proxyConfig.done();
            AppLog.log(1, "registerUserMyApp() function called now callback will receive on the basis of registration enable..");

            if (!signupResponse.getRegisterEnable()) {
                userRegisterCallbacks.onUserRegisteredSuccess(true);
                AppLog.log(1, "callback will receive registration disable...");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.log(1, "Error in registration(" + ex.toString() + ")");
            userRegisterCallbacks.onUserRegisteredFailed();
        }

    }


    /**
     * Enables each audio payload type whose MIME type and the configured codec name contain one
     * another, ignoring case, and disables all the others. For example, codec "G729" enables
     * "G729" and disables "opus", while codec "PCM" would enable both "PCMU" and "PCMA". An error
     * on one payload type is printed and the loop goes on.
     */
    public void setCodec() {
        try {
            PayloadType[] payloadTypes = linphoneCore.getAudioPayloadTypes();
            SignupResponse signupResponse = TableProvion.getApplicationData();
            for (PayloadType payLoadType : payloadTypes) {

                if (payLoadType.getMimeType().toLowerCase().contains(signupResponse.getCodec().toLowerCase()) || signupResponse.getCodec().toLowerCase().contains(payLoadType.getMimeType().toLowerCase())) {

                    try {
                        payLoadType.enable(true);
                        boolean isAnexb = signupResponse.isAnnexb();
                        // When annex B is off, "annexb=no" is set in both directions on every
                        // matched type.
                        if (!isAnexb) {
                            payLoadType.setRecvFmtp("annexb=no");
                            payLoadType.setSendFmtp("annexb=no");
                        }
                        // Both ptimes get the same configured value, set again for each match.
                        linphoneCore.setUploadPtime(signupResponse.getPtimeTest());
                        linphoneCore.setDownloadPtime(signupResponse.getPtimeTest());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    try {
                        payLoadType.enable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Turns echo cancellation on or off from the stored device info. A missing core or missing
     * data is printed and ignored.
     */
    private void enableEchoCancellerIfRequired() {
        try {
            SignupResponse signupResponse = TableProvion.getApplicationData();
            linphoneCore.enableEchoCancellation(signupResponse.getDeviceInfo().isEchoCanceller());
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Unregisters by setting expires to 0 between edit() and done(), pushes that with
     * refreshRegisters, then removes the config from the core. It does nothing before the first
     * registerUserMyApp.
     */
    public void deleteAccount() {
        if (proxyConfig != null) {
            proxyConfig.edit();
            proxyConfig.setExpires(0);
            proxyConfig.done();
            linphoneCore.refreshRegisters();
            linphoneCore.removeProxyConfig(proxyConfig);
        }

    }


    /**
     * Does nothing if the manager is gone or the core is null; in that case the singleton is also
     * kept.
     */
    public void destroyLib() {
        if (limtLinphoneManager == null)
            return;

        if (linphoneCore != null) {
            try {
                mTimer.cancel();
                limtLinphoneManager = null;
            } finally {
                limtLinphoneManager = null;
                linphoneCore = null;
            }
        }
    }


    /**
     * Places one outgoing call at a time: if connectionService already holds a current call, it
     * returns without telling callInterface.
     */
    public void makeCall(Object number, ICallInterface callInterface) {
        this.iCallInterface = callInterface;
        if (baseActivity.connectionService.getCurrentCall() != null)
            return;

        SignupResponse signupResponse = TableProvion.getApplicationData();
        // For number 12345 and domain "host:5060", the core invites "sip:12345@host:5060".
        Call call = linphoneCore.invite("sip:" + number.toString() + "@" + signupResponse.getDomain());
        // The core answers null when it can't place the call; the screen is told it failed.
        if (call == null) {
            callInterface.onErrorCall(Reason.Unknown.toString());
            return;
        }
        // The call id and destination are kept in static AppConstant fields for other code to
        // read.
        AppConstant.LAST_CALL_ID = call.getCallLog().getCallId();
        AppConstant.LAST_CALL_DESTINATION_NUMBER = number + "";

        // This record becomes the current call that hangUpCall finishes and saves; its random UUID
        // is its id.
        TableCall mTableCall = new TableCall();
        mTableCall.setNumber(number.toString());
        AppConstant.LAST_CALL_START_TIME = System.currentTimeMillis() + "";
        mTableCall.setStartTime(System.currentTimeMillis() + "");
        mTableCall.setId(UUID.randomUUID().toString());

        baseActivity.connectionService.setCurrentCall(mTableCall);
    }

    /**
     * Finishes and saves the current call record, then ends the calls. Without a record, no call
     * is terminated here. The current call is cleared afterwards unless an exception came first.
     */
    public void hangUpCall() {
        try {

            TableCall tableCall = baseActivity.connectionService.getCurrentCall();
            if (tableCall != null) {
                String endTime = System.currentTimeMillis() + "";
                // The start time is taken again from AppConstant, and the picked flag comes from
                // AppConstant.IS_LAST_CALL_PICKED.
                tableCall.setStartTime(AppConstant.LAST_CALL_START_TIME);
                tableCall.setPicked(AppConstant.IS_LAST_CALL_PICKED);

                tableCall.setEndTime(endTime);
                AppConstant.LAST_CALL_END_TIME = endTime;

                tableCall.save();


                // Ends every call on the core, not only the one in the record.
                linphoneCore.terminateAllCalls();
            }

            baseActivity.connectionService.setCurrentCall(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This and the other empty overrides leave their core events unhandled.
     */
    @Override
    public void onGlobalStateChanged(Core lc, GlobalState state, String message) {
    }

    @Override
    public void onNotifyReceived(Core lc, Event ev, String notifiedEvent, Content body) {
    }

    public void onNotifyUrlResponse(Core lc, String url) {
    }

    @Override
    public void onNotifyPresenceReceived(Core lc, Friend lf) {
    }

    @Override
    public void onNotifyPresenceReceivedForUriOrTel(Core lc, Friend lf, String uriOrTel, PresenceModel presenceModel) {
    }

    @Override
    public void onNewSubscriptionRequested(Core lc, Friend lf, String url) {
    }

    @Override
    public void onSubscriptionStateChanged(Core lc, Event ev, SubscriptionState state) {
    }

    @Override
    public void onSubscribeReceived(Core lc, Event lev, String subscribeEvent, Content body) {
    }

    @Override
    public void onPublishStateChanged(Core lc, Event ev, PublishState state) {
    }

    @Override
    public void onConfiguringStatus(Core lc, ConfiguringState status, String message) {
    }

    @Override
    public void onNetworkReachable(Core lc, boolean reachable) {
    }

    @Override
    public void onMessageReceived(Core lc, ChatRoom cr, final ChatMessage message) {
    }

    @Override
    public void onMessageReceivedUnableDecrypt(Core lc, ChatRoom cr, ChatMessage message) {
    }

    @Override
    public void onIsComposingReceived(Core lc, ChatRoom cr) {
    }

    @Override
    public void onDtmfReceived(Core lc, final Call call, final int dtmf) {

    }

    /**
     * Maps Ok, Failed and Progress to success, failure and connecting. Other states, such as the
     * clearing caused by deleteAccount, are ignored. cfg is not checked, so events from any proxy
     * config reach the latest register callbacks.
     */
    @Override
    public void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState cstate, String message) {

        if (cstate == RegistrationState.Ok) {
            AppLog.log(1, "registration callback received : OK");
            iUserRegisterCallbacks.onUserRegisteredSuccess(true);
        } else if (cstate == RegistrationState.Failed) {
            AppLog.log(1, "registration callback received : FAILED");
            iUserRegisterCallbacks.onUserRegisteredFailed();
        } else if (cstate == RegistrationState.Progress) {
            AppLog.log(1, "registration callback received : PROGRESS");
            iUserRegisterCallbacks.onUserRegisteredConnecting();
        }

    }

    /**
     * Reports to iCallInterface, which is set by makeCall; before any call was placed, as for an
     * incoming call, nothing is reported. Ringing and early media are both reported as ringing,
     * and other states are ignored.
     */
    @Override
    public void onCallStateChanged(Core lc, Call call, Call.State state, String msg) {
        if (iCallInterface == null)
            return;
        if (state == Call.State.OutgoingInit) {
            iCallInterface.onTrying();
        } else if (state == Call.State.Connected) {
            iCallInterface.onAccepted();
        } else if (state == Call.State.OutgoingRinging || state == Call.State.OutgoingEarlyMedia) {
            iCallInterface.onRinging();
        } else if (state == Call.State.End) {
            iCallInterface.onHangup();
        } else if (state == Call.State.Error) {
            // The failure reason comes from the call itself, as text.
            iCallInterface.onErrorCall(call.getReason().toString());
        }
    }


    @Override
    public void onCallEncryptionChanged(Core lc, Call call, boolean mediaEncryptionEnabled, String authenticationToken) {
    }

    @Override
    public void onCallStatsUpdated(Core lc, Call call, CallStats stats) {
    }

    @Override
    public void onLogCollectionUploadProgressIndication(Core lc, int offset, int total) {
    }

    @Override
    public void onLogCollectionUploadStateChanged(Core lc, Core.LogCollectionUploadState state, String info) {
    }

    @Override
    public void onInfoReceived(Core lc, Call call, InfoMessage msg) {
    }

    @Override
    public void onBuddyInfoUpdated(Core lc, Friend lf) {
    }

    @Override
    public void onChatRoomStateChanged(Core lc, ChatRoom cr, ChatRoom.State state) {
    }

    @Override
    public void onCallCreated(Core lc, Call call) {
    }

    @Override
    public void onReferReceived(Core lc, String referTo) {
    }

    @Override
    public void onTransferStateChanged(Core lc, Call call, Call.State state) {
    }

    @Override
    public void onFriendListCreated(Core lc, FriendList list) {
    }

    @Override
    public void onFriendListRemoved(Core lc, FriendList list) {
    }

    @Override
    public void onAuthenticationRequested(Core lc, AuthInfo authInfo, AuthMethod method) {
    }

    @Override
    public void onCallLogUpdated(Core lc, CallLog newcl) {
    }

    @Override
    public void onQrcodeFound(Core lc, String result) {
    }

    @Override
    public void onVersionUpdateCheckResultReceived(Core core, VersionUpdateCheckResult result, String url, String version) {
    }

    @Override
    public void onEcCalibrationResult(Core core, EcCalibratorStatus status, int delay_ms) {
    }

    @Override
    public void onEcCalibrationAudioInit(Core core) {
    }

    @Override
    public void onEcCalibrationAudioUninit(Core core) {
    }
}
