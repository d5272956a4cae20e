/*
 * Runs the app's own request classes against the local backend started before each test, checking
 * both what the server answers and what the app makes of it. Each test builds a request with a
 * Reply listener. Reply.await executes the request, blocks until the listener's onFinish fires,
 * then hands back the parsed object. Server-side state such as an account's balance is read back
 * over plain HTTP through Backend.get, so a test can check the app's parsed reply against the
 * server's ledger. The tests that create accounts each use a different number.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableProvisionsList;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeRequest;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.volleyrequest.SignupRequest;
import com.selrivex.limet.volleyrequest.VolleyCallChargeRequest;
import com.selrivex.limet.volleyrequest.VolleyCheckRatesRequest;
import com.selrivex.limet.volleyrequest.VolleyEnterNumberRequest;
import com.selrivex.limet.volleyrequest.VolleyOtpRequest;
import com.selrivex.limet.volleyrequest.VolleyRechargeCoupon;
import com.selrivex.limet.volleyresponse.callcharges.CallChargesMessage;
import com.selrivex.limet.volleyresponse.changenumber.Datum;
import com.selrivex.limet.volleyresponse.checkrates.CheckRatesResponse;
import com.selrivex.limet.volleyresponse.enternumber.EnterNumberResponse;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;
import com.selrivex.limet.volleyresponse.rechargecoupon.RechargeCouponResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 6: the replacement backend, started by the README command, answering the app's own requests. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {
    /**
     * Serves as the Context handed to every request and as the source of the server_url string.
     */
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        // Static app state is reset before the server starts, so no provisioning or account data
        // from an earlier test is visible here.
        Backend.newProcess();
        Backend.start();
        activity = Robolectric.buildActivity(RegisterUserActivity.class).create().get();
    }

    @Test
    public void provisioningIsParsedByTheAppAndPointsBackAtTheServer() throws Exception {
        // The app builds its provisioning address from the server_url resource; this checks that
        // address before the request below asks the backend directly.
        assertEquals(activity.getString(R.string.server_url) + "/provision", TableProvisionsList.getProvisionUrlToHit());
        Reply<SignupResponse> reply = new Reply<>();
        SignupRequest request = new SignupRequest(Backend.URL + "/provision", reply, activity);
        request.setUuid("");
        request.setInternetType("WIFI");
        SignupResponse signup = reply.await(request);
        // The domain comes back as host:port with no scheme, while endpoints such as
        // number_send_otp come back as full Backend.URL addresses.
        assertEquals("127.0.0.1:" + Backend.PORT, signup.getDomain());
        assertEquals(Backend.URL + "/api/number_send_otp", signup.getNumberSendOtp());
        assertTrue(signup.getRegisterEnable());
        // Reading the stored provisioning shows the request persisted what it parsed, not only
        // passed it to the listener.
        SignupResponse stored = TableProvion.getApplicationData();
        assertEquals(Backend.URL + "/api/otp_verification", stored.getOtpVerification());
        assertTrue(stored.getAllowedCountry().contains("IN"));
    }

    @Test
    public void otpRoundTripCreatesAnAccount() throws Exception {
        String number = "919811150001";
        Reply<EnterNumberResponse> sent = new Reply<>();
        VolleyEnterNumberRequest enter = new VolleyEnterNumberRequest(Backend.URL + "/api/number_send_otp", sent, activity);
        enter.setNumber(number);
        assertTrue(sent.await(enter).isScuess());
        // The code is polled from the server until it exists, instead of being read right after
        // the send returns.
        Backend.waitFor("the SMS", () -> Backend.otpFor(number) != null);
        String otp = Backend.otpFor(number);

        // Adding one and wrapping at 10000 gives a four-digit code that differs from a four-digit
        // real one, e.g. 0412 becomes 0413 and 9999 becomes 0000; the failed check must leave the
        // number without an account.
        assertFalse(verify(number, String.format("%04d", (Integer.parseInt(otp) + 1) % 10000)).isSuccess());
        assertEquals("unknown account", Backend.get("/api/balance?username=" + number));
        OtpResponse account = verify(number, otp);
        assertTrue(account.isSuccess());
        assertEquals(number, account.getUsername());
        assertFalse(account.getPassword().isEmpty());
        // A verified number starts at a balance of 1.00, the figure the coupon and call tests
        // below build on.
        assertEquals("1.00", Backend.get("/api/balance?username=" + number));
    }

    @Test
    public void couponRaisesTheBalanceOnce() throws Exception {
        String number = "919811150002";
        // signUp returns the new account's username and password as JSON.
        JSONObject user = Backend.signUp(number);
        Reply<RechargeCouponResponse> reply = new Reply<>();
        VolleyRechargeCoupon recharge = new VolleyRechargeCoupon(Backend.URL + "/api/recharge_no", reply, activity);
        recharge.setUserName(user.getString("username"));
        recharge.setPassword(user.getString("password"));
        recharge.setCouponCode("24682468");
        // The first reply is not checked; the balance read next shows the coupon added 2.50 to the
        // 1.00 start.
        reply.await(recharge);
        assertEquals("3.50", Backend.get("/api/balance?username=" + number));
        // Because await clears its done flag before executing, reusing the same request and
        // listener waits for this second reply, which the server refuses without touching the
        // balance.
        assertEquals("Coupon already used", reply.await(recharge).getMessage());
        assertEquals("3.50", Backend.get("/api/balance?username=" + number));
    }

    @Test
    public void rateAndPricedCallComeBack() throws Exception {
        String number = "919811150003";
        JSONObject user = Backend.signUp(number);
        Reply<CheckRatesResponse> rate = new Reply<>();
        VolleyCheckRatesRequest rates = new VolleyCheckRatesRequest(Backend.URL + "/api/check_rates", rate, activity);
        rates.setCountryCode("44");
        rates.setRateSheet("1");
        rates.setMobileNumber(number);
        // Country code 44 on rate sheet 1 costs 0.03 per minute.
        assertEquals("0.03", rate.await(rates).getRate());

        // The SIP side records a call of 61 s to the UK, as the Linphone stand-in reports it.
        String call = "bst-" + number;
        // call_start and call_end go straight to the server under one call_id, so the charge
        // request below looks up exactly this call.
        Backend.get("/sip/call_start?username=" + number + "&password=" + user.getString("password") + "&to=442071230000&call_id=" + call);
        Backend.get("/sip/call_end?username=" + number + "&call_id=" + call + "&duration=61");
        Reply<CallChargesMessage> charge = new Reply<>();
        VolleyCallChargeRequest charges = new VolleyCallChargeRequest(Backend.URL + "/api/call_charges", charge, activity);
        charges.setusername(number);
        charges.setdestination_number("442071230000");
        charges.setcall_id(call);
        // 61 s spans two started minutes, 2 × 0.03 = 0.06, and 1.00 − 0.06 leaves 0.94.
        assertEquals("0.06", ((Datum) charge.await(charges).getData().get(0)).getCallCharges());
        assertEquals("0.94", Backend.get("/api/balance?username=" + number));
    }

    /**
     * Sends the number, code and a fixed country through the app's OTP request and returns the
     * parsed verdict; an error reply fails the test inside await.
     */
    private OtpResponse verify(String number, String otp) throws Exception {
        Reply<OtpResponse> reply = new Reply<>();
        VolleyOtpRequest request = new VolleyOtpRequest(Backend.URL + "/api/otp_verification", reply, activity);
        request.setPhoneNumber(number);
        request.setOtp(otp);
        request.setCountry("India");
        request.setFacebook_verified(false);
        return reply.await(request);
    }

    /** The listener of one request: executes it and waits for its parsed reply. */
    private static class Reply<T> implements LimeResponse.Listener<T> {
        /**
         * Set by the callbacks and read by await once done is set.
         */
        private T value;
        private LimeException error;
        private boolean done;

        /**
         * done is cleared before execute so a reused listener does not return at once on the
         * previous reply's flag; assertNull turns any onError into a test failure.
         */
        T await(LimeRequest<T> request) throws InterruptedException {
            done = false;
            request.execute();
            Backend.waitFor("a reply", () -> done);
            assertNull(error);
            return value;
        }

        @Override
        public void onResponse(T response, Object tag) {
            value = response;
        }

        @Override
        public void onError(LimeException exception, Object tag) {
            error = exception;
        }

        @Override
        public void onFinish(Object tag) {
            // await waits on this callback alone; onResponse and onError only record the outcome.
            done = true;
        }
    }
}
