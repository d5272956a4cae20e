/*
 * Runs the app's request classes against a JDK HTTP server on the loopback address, so each test
 * sets the status and body the server returns, executes a request and then checks both what went
 * over the wire and what reached the listener. The server handler appends method, path, raw query
 * and body to seen; the listener appends each callback to delivered. finished blocks through
 * Backend.waitFor until enough onFinish callbacks are recorded, so assertions on seen and
 * delivered must come after it. The server thread reads code and reply while the test thread
 * writes them.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.httprequest.SignUpRequest;
import com.selrivex.limet.httprequest.SipProxyUpi;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.volleyrequest.SignupRequest;
import com.selrivex.limet.volleyrequest.VolleyEnterNumberRequest;
import com.selrivex.limet.volleyrequest.VolleyMessageCenter;
import com.selrivex.limet.volleyrequest.VolleyOtpRequest;
import com.selrivex.limet.volleyrequest.VolleyTunnelRequest;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;
import com.selrivex.limet.volleyresponse.tunnel.TunnelResponse;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Issue 4: the app's requests over HTTP to a recording server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private HttpServer server;
    private BaseActivity activity;
    /** Each request the server saw: method, path, query, body. */
    private final List<String[]> seen = new ArrayList<>();
    /** What reached the listener: "response"/"error"/"finish", the value, the tag. */
    private final List<Object[]> delivered = new ArrayList<>();
    /**
     * Status and body sent for every request that follows; volatile because the handler runs on
     * the server's own thread while the tests assign them on the test thread.
     */
    private volatile int code = 200;
    private volatile String reply = "";

    @Before
    public void setUp() throws Exception {
        Backend.newProcess();
        // Port 0 lets the system choose a free port, which url() reads back from getAddress(); a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body is read in full before replying; for a GET it is empty, which the signup
            // test asserts as "".
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (seen) {
                // getRawQuery keeps the percent-encoding so decode() can split on & and = before
                // decoding, and it is null when the URI has no query, which the OTP test asserts.
                seen.add(new String[]{ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), body});
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 reply; for an empty reply it is 0, which
            // HttpExchange takes as a chunked body of unknown length.
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
        // The activity is only created, not started or resumed; it serves as the context each
        // request is given.
        activity = Robolectric.buildActivity(RegisterUserActivity.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void otpRequestIsPostedAsFormAndItsReplyParsedAndDelivered() throws Exception {
        reply = "{\"status\":\"success\",\"message\":\"ok\",\"username\":\"919811140001\",\"password\":\"pw1\",\"ratesheet_id\":\"1\"}";
        VolleyOtpRequest request = new VolleyOtpRequest(url("/api/otp_verification"), listener(), activity);
        request.setPhoneNumber("919811140001");
        request.setOtp("1234");
        // A null reference code must go out as an empty form field, and false as "0".
        request.setReferenceCode(null);
        request.setFacebook_verified(false);
        request.execute();
        // One recorded onFinish means the server has logged the request and the response callback
        // has already been recorded, since onResponse comes before onFinish in delivered.
        finished(1);

        String[] sent = seen.get(0);
        assertEquals("POST", sent[0]);
        assertEquals("/api/otp_verification", sent[1]);
        // No query string: every parameter travels in the form body.
        assertNull(sent[2]);
        Map<String, String> form = decode(sent[3]);
        assertEquals("919811140001", form.get("mobile_number"));
        assertEquals("1234", form.get("otp"));
        assertEquals("", form.get("reference_code"));
        assertEquals("0", form.get("facebook_verified"));
        // The key field must be present and non-empty; its value is not checked.
        assertFalse(form.get("key").isEmpty());

        assertEquals("response", delivered.get(0)[0]);
        OtpResponse otp = (OtpResponse) delivered.get(0)[1];
        assertTrue(otp.isSuccess());
        assertEquals("pw1", otp.getPassword());
        assertEquals("otp_request", delivered.get(0)[2]);
        assertEquals("finish", delivered.get(1)[0]);
        // Handling the reply also stores the username in the OTP table, read back here.
        assertEquals("919811140001", TableOtp.getOtpTable().getUsername());
    }

    @Test
    public void signupRequestSendsItsParamsInTheQueryAndStoresTheProvisioning() throws Exception {
        reply = "{\"status\":\"success\",\"domain\":\"127.0.0.1:5060\",\"allowed_country\":\"IN\"}";
        SignupRequest request = new SignupRequest(url("/provision"), listener(), activity);
        request.setUuid(null);
        request.setInternetType("WIFI");
        request.execute();
        finished(1);

        String[] sent = seen.get(0);
        assertEquals("GET", sent[0]);
        // A GET carries its parameters in the query, so the body is empty and a null uuid becomes
        // an empty value.
        assertEquals("", sent[3]);
        Map<String, String> query = decode(sent[2]);
        assertEquals("", query.get("uuid"));
        assertEquals("android", query.get("device_type"));
        assertEquals("WIFI", query.get("network"));
        // Unlike the OTP request, no key parameter is sent.
        assertFalse(query.containsKey("key"));
        assertEquals("127.0.0.1:5060", ((SignupResponse) delivered.get(0)[1]).getDomain());
        assertEquals("IN", TableProvion.getApplicationData().getAllowedCountry());
        // Fields absent from the reply stay null in the parsed response, shown by its toString as
        // <null>.
        assertTrue(delivered.get(0)[1].toString().contains("deviceInfo=<null>"));
    }

    @Test
    public void tunnelErrorReplyGivesEmptyIpAndPortLists() throws Exception {
        reply = "{\"error\":\"no tunnel free\"}";
        new VolleyTunnelRequest(url("/tunnel"), listener(), activity).execute();
        finished(1);
        TunnelResponse tunnel = (TunnelResponse) delivered.get(0)[1];
        assertEquals("no tunnel free", tunnel.getError());
        // The NotNullable getters give empty lists when an error reply carries no IPs or ports, so
        // callers can loop over them without a null check.
        assertTrue(tunnel.getNotNullableIpsList().isEmpty());
        assertTrue(tunnel.getNotNullablePortList().isEmpty());
    }

    /** The provisioning parser that keeps the provision urls and proxies for the next start. */
    @Test
    public void provisionUrlsParsedAndBlockedOnesNotChosenAgain() throws Exception {
        // Both URLs point at the local server, but no request is made; only the chosen string
        // matters.
        String a = url("/a"), b = url("/b");
        // No whitelist in the reply.
        SignUpRequest.parse(new JSONObject("{\"status\":\"success\",\"provision_array\":[\"" + a + "\",\"" + b + "\"]}"), activity);
        // After the URL just returned is blocked, every one of the 20 following calls must return
        // the other one, which rules out a choice that only happens to avoid it.
        String blocked = SignUpRequest.getUrl(activity);
        SignUpRequest.addIntoBlock();
        for (int i = 0; i < 20; i++) {
            assertEquals(blocked.equals(a) ? b : a, SignUpRequest.getUrl(activity));
        }

        // With empty provision, proxy and whitelist arrays, getUrl and getSipProxy must still
        // return non-empty strings.
        SignUpRequest.parse(new JSONObject("{\"provision_array\":[],\"array_proxies\":[],\"whitelist\":[]}"), activity);
        assertFalse(SignUpRequest.getUrl(activity).isEmpty());
        assertFalse(SipProxyUpi.getSipProxy(activity).isEmpty());
    }

    @Test
    public void failuresReachOnErrorAsLimeException() throws Exception {
        // A 500 with a plain-text body must reach onError with the status in the message and the
        // enter_number tag, and still be followed by onFinish.
        code = 500;
        reply = "server error";
        VolleyEnterNumberRequest request = new VolleyEnterNumberRequest(url("/api/number_send_otp"), listener(), activity);
        request.setNumber("919811140002");
        request.execute();
        finished(1);
        assertEquals("error", delivered.get(0)[0]);
        assertTrue(((LimeException) delivered.get(0)[1]).getMessage().contains("500"));
        assertEquals("enter_number", delivered.get(0)[2]);
        assertEquals("finish", delivered.get(1)[0]);

        // The URL is taken while the server still runs, so the second request targets the port
        // that stop then closes.
        String unreachable = url("/api/number_send_otp");
        server.stop(0);
        new VolleyEnterNumberRequest(unreachable, listener(), activity).execute();
        // The argument is a running total: delivered now holds error and finish from the 500 at
        // indexes 0 and 1, and this request's callbacks from index 2.
        finished(2);
        assertEquals("error", delivered.get(2)[0]);
        assertTrue(delivered.get(2)[1] instanceof LimeException);
    }

    @Test
    public void unparsableReplyIsDeliveredAsNull() throws Exception {
        // A 200 with a non-JSON body is not an error: onResponse gets null and onFinish still
        // follows.
        reply = "<html>busy</html>";
        new VolleyEnterNumberRequest(url("/api/number_send_otp"), listener(), activity).execute();
        finished(1);
        assertEquals("response", delivered.get(0)[0]);
        assertNull(delivered.get(0)[1]);
        assertEquals("finish", delivered.get(1)[0]);
    }

    /** The message list pages by executing the same request again with the next offset (AppBaseAdapter). */
    @Test
    public void sameRequestRunsAgainForTheNextPage() throws Exception {
        reply = "{\"status\":\"success\",\"data\":[]}";
        VolleyMessageCenter request = new VolleyMessageCenter(url("/api/notification_msg"), listener(), activity);
        request.setAccountId("919811140003");
        request.addFrom("0");
        request.execute();
        finished(1);
        // The same request object is executed again with a new offset; its second body must carry
        // from=10 in place of 0, while the account id set once carries over.
        request.addFrom(10);
        request.execute();
        finished(2);
        assertEquals("0", decode(seen.get(0)[3]).get("from"));
        assertEquals("10", decode(seen.get(1)[3]).get("from"));
        assertEquals("919811140003", decode(seen.get(1)[3]).get("account_id"));
        // Index 2 is the second request's response, after the first request's response and finish.
        assertEquals("response", delivered.get(2)[0]);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Records each callback, failing any that arrives off the main thread. */
    private <T> LimeResponse.Listener<T> listener() {
        return new LimeResponse.Listener<T>() {
            @Override
            public void onResponse(T response, Object tag) {
                record("response", response, tag);
            }

            @Override
            public void onError(LimeException exception, Object tag) {
                record("error", exception, tag);
            }

            @Override
            public void onFinish(Object tag) {
                record("finish", null, tag);
            }
        };
    }

    private void record(String kind, Object value, Object tag) {
        // Rather than failing here, a callback off the main looper gets a changed kind, so
        // equality checks on "response" or "error" fail and finished() does not count such a
        // finish.
        delivered.add(new Object[]{Looper.myLooper() == Looper.getMainLooper() ? kind : kind + " off the main thread", value, tag});
    }

    private void finished(int requests) throws InterruptedException {
        // Counts every recorded finish since the test began, so the caller passes the total of
        // requests executed so far, not the number in this step.
        Backend.waitFor(requests + " requests to finish",
                () -> delivered.stream().filter(d -> d[0].equals("finish")).count() >= requests);
    }

    /**
     * Splits a form-encoded string into a map: null gives an empty map, a pair without = maps to
     * "", and limit 2 keeps later = signs in the value; for example "a=1&b=&c" gives a=1, b="" and
     * c="". An empty string gives one entry with an empty key.
     */
    private static Map<String, String> decode(String form) {
        Map<String, String> map = new HashMap<>();
        for (String kv : form == null ? new String[0] : form.split("&")) {
            String[] p = kv.split("=", 2);
            map.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }
}
