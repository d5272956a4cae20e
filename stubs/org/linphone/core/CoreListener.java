// Stand-in for org.linphone.core.CoreListener (Linphone SIP library). Core only ever calls
// onRegistrationStateChanged and onCallStateChanged.
package org.linphone.core;

public interface CoreListener {
    void onGlobalStateChanged(Core lc, GlobalState state, String message);

    void onNotifyReceived(Core lc, Event ev, String notifiedEvent, Content body);

    void onNotifyPresenceReceived(Core lc, Friend lf);

    void onNotifyPresenceReceivedForUriOrTel(Core lc, Friend lf, String uriOrTel, PresenceModel presenceModel);

    void onNewSubscriptionRequested(Core lc, Friend lf, String url);

    void onSubscriptionStateChanged(Core lc, Event ev, SubscriptionState state);

    void onSubscribeReceived(Core lc, Event lev, String subscribeEvent, Content body);

    void onPublishStateChanged(Core lc, Event ev, PublishState state);

    void onConfiguringStatus(Core lc, ConfiguringState status, String message);

    void onNetworkReachable(Core lc, boolean reachable);

    void onMessageReceived(Core lc, ChatRoom cr, ChatMessage message);

    void onMessageReceivedUnableDecrypt(Core lc, ChatRoom cr, ChatMessage message);

    void onIsComposingReceived(Core lc, ChatRoom cr);

    void onDtmfReceived(Core lc, Call call, int dtmf);

    void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState cstate, String message);

    void onCallStateChanged(Core lc, Call call, Call.State state, String msg);

    void onCallEncryptionChanged(Core lc, Call call, boolean mediaEncryptionEnabled, String authenticationToken);

    void onCallStatsUpdated(Core lc, Call call, CallStats stats);

    void onLogCollectionUploadProgressIndication(Core lc, int offset, int total);

    void onLogCollectionUploadStateChanged(Core lc, Core.LogCollectionUploadState state, String info);

    void onInfoReceived(Core lc, Call call, InfoMessage msg);

    void onBuddyInfoUpdated(Core lc, Friend lf);

    void onChatRoomStateChanged(Core lc, ChatRoom cr, ChatRoom.State state);

    void onCallCreated(Core lc, Call call);

    void onReferReceived(Core lc, String referTo);

    void onTransferStateChanged(Core lc, Call call, Call.State state);

    void onFriendListCreated(Core lc, FriendList list);

    void onFriendListRemoved(Core lc, FriendList list);

    void onAuthenticationRequested(Core lc, AuthInfo authInfo, AuthMethod method);

    void onCallLogUpdated(Core lc, CallLog newcl);

    void onQrcodeFound(Core lc, String result);

    void onVersionUpdateCheckResultReceived(Core core, VersionUpdateCheckResult result, String url, String version);

    void onEcCalibrationResult(Core core, EcCalibratorStatus status, int delay_ms);

    void onEcCalibrationAudioInit(Core core);

    void onEcCalibrationAudioUninit(Core core);
}
