package com.selrivex.limet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.selrivex.limet.appservice.NetworkConnectionChecker;
import com.selrivex.limet.apputils.RegisterNotificationService;
import com.selrivex.limet.apputils.WakeNotificationService;

import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableProvisionsList;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.linphonepackage.LimtLinphoneManager;
import com.selrivex.limet.views.EventBus;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the replacement backend (stubs/server) once per test JVM on the port of the
 * app's server_url setting, reads its console, and waits for the app's background work.
 */
public final class Backend {
    /** The app's server_url setting names port 18080; -Dbackend.port moves tests that don't use it. */
    public static final int PORT = Integer.getInteger("backend.port", 18080);
    public static final String URL = "http://127.0.0.1:" + PORT;
    private static final List<String> console = new CopyOnWriteArrayList<>();
    private static Process process;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/BackendServer.java", String.valueOf(PORT)).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String first = reader.readLine();
        if (first == null || !first.startsWith("listening")) {
            fail("backend did not start: " + first);
        }
        Thread pump = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    synchronized (console) {
                        console.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        pump.setDaemon(true);
        pump.start();
    }

    /**
     * Signs a user up on the server and stores what the sign-up screens store (provisioning,
     * OTP reply, user details), so that a test starts logged in. Answers the OTP reply.
     */
    public static JSONObject signUp(String number) throws Exception {
        start();
        String provision = get("/provision");
        TableProvion provion = new TableProvion();
        provion.setData(provision);
        provion.save();
        new TableProvisionsList().setProvisionUrls(provision).save();
        JSONObject json = new JSONObject(provision);
        AppConstant.insertIntoSharedPref(RuntimeEnvironment.getApplication(), "list_fav", json.getString("list_fav"));
        AppConstant.insertIntoSharedPref(RuntimeEnvironment.getApplication(), "add_fav", json.getString("add_fav"));
        long sent = console.stream().filter(line -> line.startsWith("SMS to " + number + ": ")).count();
        post("/api/number_send_otp", "mobile_number", number);
        waitFor("the SMS", () -> console.stream().filter(line -> line.startsWith("SMS to " + number + ": ")).count() > sent);
        String otp = otpFor(number);
        String reply = post("/api/otp_verification", "mobile_number", number, "otp", otp, "country", "India");
        TableOtp tableOtp = new TableOtp();
        tableOtp.setData(reply);
        tableOtp.save();
        TableUserDetails user = new TableUserDetails();
        user.setUserFullNumber(number);
        user.setUserCountry("India");
        user.setOtp(otp);
        user.setUserName(new JSONObject(reply).getString("username"));
        user.save();
        return new JSONObject(reply);
    }

    /**
     * Starts the app as in a new process: a device runs each launch in a fresh process, while
     * Robolectric keeps one JVM, so the statics that outlive a test are set back here. Call it
     * first in @Before.
     */
    public static void newProcess() throws Exception {
        Field manager = LimtLinphoneManager.class.getDeclaredField("limtLinphoneManager");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            ((LimtLinphoneManager) manager.get(null)).destroyLib();
        }
        manager.set(null, null);
        setStatic(EventBus.class, "instance", null);
        setStatic(NetworkConnectionChecker.class, "networkConnectionChecker", null);
        AppConstant.TUNNEL_REQUEST_REQUIRED = true;
        AppConstant.IS_SETTING_REFRESH = true;
        for (String flag : new String[]{"IS_PROVISION_REQUIRED_IN_BG", "IS_USER_REGISTER", "isRegister",
                "REGISTER_REQUIRED_NOT", "SEND_PRESENCE", "REMOVE_STATUS_VIEW", "updatePopupShown",
                "rateAppEnable", "IS_LAST_CALL_PICKED"}) {
            setStatic(AppConstant.class, flag, false);
        }
        AppConstant.LAST_CALL_ID = "";
        AppConstant.LAST_CALL_DESTINATION_NUMBER = "";
        AppConstant.lastActivity = AppConstant.Activities.HOME;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The host's part of binding, which Robolectric leaves to the test: the app's services are
     * created for real and handed to the activities that bind them.
     */
    public static BaseConnectionService bindServices() {
        BaseConnectionService service = Robolectric.setupService(BaseConnectionService.class);
        bind(BaseConnectionService.class, service.onBind(null));
        bind(RegisterNotificationService.class, Robolectric.setupService(RegisterNotificationService.class).onBind(null));
        bind(WakeNotificationService.class, Robolectric.setupService(WakeNotificationService.class).onBind(null));
        return service;
    }

    /** The host's part of a pushed message: the system starts the service that the manifest registers for it. */
    public static void push(Intent data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()).putExtras(data);
        String service = app.getPackageManager().queryIntentServices(push, 0).get(0).serviceInfo.name;
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), push).create().startCommand(0, 1);
    }

    private static void bind(Class<? extends Service> type, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), binder);
    }

    /**
     * The last OTP that the server's SMS-gateway stand-in printed for this number; waits up to 5 s
     * for the console line, which the pump may read after the request has returned.
     */
    public static String otpFor(String number) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; LockSupport.parkNanos(20000000)) {
            synchronized (console) {
                for (int i = console.size() - 1; i >= 0; i--) {
                    if (console.get(i).startsWith("SMS to " + number + ": ")) {
                        return console.get(i).substring(("SMS to " + number + ": ").length()).trim();
                    }
                }
            }
        }
        return null;
    }

    /** A POST to the server with form parameters given as name, value pairs; answers the body. */
    public static String post(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    public static String get(String pathAndQuery) throws Exception {
        return read((HttpURLConnection) new URL(URL + pathAndQuery).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** Runs the main looper until the condition holds, for up to 15 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
