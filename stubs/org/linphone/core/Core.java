// Stand-in for org.linphone.core.Core (Linphone SIP library). No SIP or audio on the wire: registration and
// calls are asked of the server's SIP side over HTTP at the provisioned domain (GET /sip/register, /sip/call_start,
// /sip/call_end) on a background thread; what happened is queued and told to the listeners on the caller's
// thread, one event per iterate().
package org.linphone.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class Core {
    public enum LogCollectionUploadState {
    }

    private static final ExecutorService HTTP = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sip-http");
        t.setDaemon(true);
        return t;
    });

    private final Queue<Runnable> events = new ConcurrentLinkedQueue<>();
    private final List<CoreListener> listeners = new ArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    /** Calls not yet ended. */
    private final List<Call> calls = new ArrayList<>();
    private final Tunnel tunnel = new Tunnel();
    private final PayloadType[] audioPayloadTypes = {new PayloadType("PCMU"), new PayloadType("PCMA"),
            new PayloadType("G729"), new PayloadType("opus"), new PayloadType("GSM")};
    private ProxyConfig defaultProxyConfig;

    Core() {
    }

    public void addListener(CoreListener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners the oldest queued event, if any. */
    public void iterate() {
        Runnable event = events.poll();
        if (event != null)
            event.run();
    }

    // No network watching, keep-alive or audio here, so these settings change nothing.
    public void start() {
    }

    public void enableKeepAlive(boolean enable) {
    }

    public void setNetworkReachable(boolean reachable) {
    }

    public void enableEchoCancellation(boolean enable) {
    }

    public void setUploadPtime(int ptime) {
    }

    public void setDownloadPtime(int ptime) {
    }

    public Tunnel getTunnel() {
        return tunnel;
    }

    public PayloadType[] getAudioPayloadTypes() {
        return audioPayloadTypes;
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        return new AuthInfo(username, passwd);
    }

    public void addAuthInfo(AuthInfo info) {
        authInfos.add(info);
    }

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig(this);
    }

    public void addProxyConfig(ProxyConfig cfg) {
        proxyConfigs.add(cfg);
    }

    public void setDefaultProxyConfig(ProxyConfig cfg) {
        defaultProxyConfig = cfg;
    }

    public void removeProxyConfig(ProxyConfig cfg) {
        proxyConfigs.remove(cfg);
        if (cfg == defaultProxyConfig)
            defaultProxyConfig = null;
    }

    public void refreshRegisters() {
        for (ProxyConfig cfg : proxyConfigs)
            register(cfg);
    }

    /**
     * Progress, then Ok or Failed as the server answers the username and password; Progress then Cleared
     * when expires is 0. Nothing for an account that was not added or does not register.
     */
    void register(ProxyConfig cfg) {
        if (!proxyConfigs.contains(cfg) || !cfg.register)
            return;
        registrationState(cfg, RegistrationState.Progress, "");
        if (cfg.expires == 0) {
            registrationState(cfg, RegistrationState.Cleared, "");
            return;
        }
        String user = cfg.identity.user();
        get(new Address(cfg.serverAddr).host(), "register?username=" + enc(user) + "&password=" + enc(password(user)),
                error -> registrationState(cfg, error == null ? RegistrationState.Ok : RegistrationState.Failed,
                        error == null ? "OK" : error));
    }

    /**
     * Returns at once with a new call id. OutgoingInit, then OutgoingRinging and Connected when the server
     * accepts the call, or Error with the server's reason, follow on later iterate() calls.
     */
    public Call invite(String url) {
        Address to = new Address(url);
        String user = defaultProxyConfig.identity.user();
        Call call = new Call(UUID.randomUUID().toString(), to.host(), user);
        calls.add(call);
        callState(call, Call.State.OutgoingInit, "");
        get(call.host, "call_start?username=" + enc(user) + "&password=" + enc(password(user)) + "&to=" + enc(to.user())
                + "&call_id=" + call.log.getCallId(), error -> {
            if (error == null) {
                callState(call, Call.State.OutgoingRinging, "");
                callState(call, Call.State.Connected, "");
            } else {
                callState(call, Call.State.Error, error);
            }
        });
        return call;
    }

    /**
     * Ends each live call once (End on the next iterate()) and sends the server its duration in seconds,
     * measured on the wall clock as a SIP library does, whatever clock the host gives the app.
     */
    public void terminateAllCalls() {
        for (Call call : calls) {
            long seconds = call.connectedAt == 0 ? 0 : (java.time.Instant.now().toEpochMilli() - call.connectedAt) / 1000;
            call.state = Call.State.End;
            events.add(() -> tell(call, Call.State.End, ""));
            get(call.host, "call_end?username=" + enc(call.user) + "&call_id=" + call.log.getCallId()
                    + "&duration=" + seconds, null);
        }
        calls.clear();
    }

    /** Queues a state change; it is dropped if the call has ended by the time it is due. */
    private void callState(Call call, Call.State state, String message) {
        events.add(() -> {
            if (call.ended())
                return;
            call.state = state;
            if (state == Call.State.Connected)
                call.connectedAt = java.time.Instant.now().toEpochMilli();
            if (state == Call.State.Error) {
                call.reason = Reason.of(message);
                calls.remove(call);
            }
            tell(call, state, message);
        });
    }

    private void tell(Call call, Call.State state, String message) {
        for (CoreListener listener : listeners)
            listener.onCallStateChanged(this, call, state, message);
    }

    private void registrationState(ProxyConfig cfg, RegistrationState state, String message) {
        events.add(() -> {
            for (CoreListener listener : listeners)
                listener.onRegistrationStateChanged(this, cfg, state, message);
        });
    }

    private String password(String user) {
        for (AuthInfo info : authInfos)
            if (info.username.equals(user))
                return info.password;
        return "";
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** GET http://host/sip/query in the background; done (if any) gets null for 200, else the server's reason. */
    private static void get(String host, String query, Consumer<String> done) {
        HTTP.execute(() -> {
            String error;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + "/sip/" + query).openConnection();
                error = c.getResponseCode() == 200 ? null : String.valueOf(
                        new BufferedReader(new InputStreamReader(c.getErrorStream(), StandardCharsets.UTF_8)).readLine());
                c.disconnect();
            } catch (Exception e) {
                error = Reason.IOError.name();
            }
            if (done != null)
                done.accept(error);
        });
    }
}
