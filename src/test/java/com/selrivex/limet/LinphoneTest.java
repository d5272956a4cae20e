/*
 * Tests of LimtLinphoneManager against Backend: registration through the home screen, registration
 * of an unknown account, a connected call charged for its length and a call the server refuses.
 * Each test starts Backend afresh; registeredHome() signs a number up, binds services, opens Home,
 * waits for registration and keeps the manager. Registration and call callbacks append to the
 * shared events list, which tests check in order after drain() runs the core's pending events.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.selrivex.limet.appinterface.ICallInterface;
import com.selrivex.limet.appinterface.IUserRegisterCallbacks;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.linphonepackage.LimtLinphoneManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 7: the app's LimtLinphoneManager registering and calling through the Linphone stand-in and the server. */
@RunWith(RobolectricTestRunner.class)
public class LinphoneTest {
    /**
     * Appended by both callback objects; tests compare its whole content, so an extra or repeated
     * event fails them.
     */
    private final List<String> events = new ArrayList<>();
    private LimtLinphoneManager manager;
    /**
     * Set by onAccepted and read by the wait for a second of talk.
     */
    private long connectedAt;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so accounts and state do not leak between them.
        Backend.newProcess();
    }

    /** The home screen, once the service is bound, registers the account of the OTP reply. */
    @Test
    public void homeRegistersTheAccountOfTheOtpReply() throws Exception {
        HomeActivity home = registeredHome("919811170001");
        // The connectivity check may start a second registration ("Connecting...") meanwhile.
        TextView status = home.findViewById(R.id.connectingstatus);
        // Waits for the text, not the flag, since a second registration may show "Connecting..."
        // for a while.
        Backend.waitFor("the Connected banner", () -> status.getText().toString().equals("Connected"));
    }

    @Test
    public void unknownAccountFailsToRegister() throws Exception {
        Backend.signUp("919811170002");
        Robolectric.buildActivity(RegisterUserActivity.class).create();
        Backend.bindServices();
        manager = LimtLinphoneManager.getInstance(RuntimeEnvironment.getApplication());
        // Registers a number that was never signed up (unlike 919811170002), so the server should
        // refuse it.
        manager.registerUserMyApp("919811179999", "secret", registration(), RuntimeEnvironment.getApplication());
        Backend.waitFor("registration to fail", () -> events.contains("failed"));
        // (A home screen left by an earlier test may refresh the registration meanwhile.)
        assertEquals("connecting", events.get(0));
        assertFalse(events.contains("registered"));
    }

    @Test
    public void callConnectsEndsOnceAndIsChargedForItsDuration() throws Exception {
        registeredHome("919811170003");
        manager.makeCall("14155550100", call());
        Backend.waitFor("the call to connect", () -> events.contains("accepted"));
        // Talk lasts over 1100 ms, so at least one second is billed.
        Backend.waitFor("a second of talk", () -> System.currentTimeMillis() - connectedAt > 1100);
        manager.hangUpCall(); // the hang-up button
        // The account starts at 1.00, so a second's charge leaves 0.99.
        Backend.waitFor("the call to be charged", () -> balance("919811170003").equals("0.99"));
        drain();
        // Exactly one "hangup", although both the test and onHangup call hangUpCall.
        assertEquals(List.of("trying", "ringing", "accepted", "hangup"), events);
    }

    @Test
    public void callTheServerRefusesEndsInError() throws Exception {
        registeredHome("919811170004");
        // This destination costs more than the 1.00 balance, so the server refuses it.
        manager.makeCall("88212345678", call()); // dearer than the balance
        Backend.waitFor("the call to fail", () -> events.size() > 1);
        drain();
        assertEquals(List.of("trying", "error NoBalance"), events);
        // A refused call leaves the balance untouched.
        assertEquals("1.00", balance("919811170004"));
    }

    private HomeActivity registeredHome(String number) throws Exception {
        Backend.signUp(number);
        Backend.bindServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The manager is fetched only after registration, when Home has set it up.
        Backend.waitFor("registration", () -> AppConstant.IS_USER_REGISTER);
        manager = LimtLinphoneManager.getInstance(home);
        return home;
    }

    /** Runs the core's queued events, so that any late one would show. */
    private void drain() {
        for (int i = 0; i < 10; i++)
            manager.getLinphoneCoreInstance().iterate();
    }

    /**
     * Wraps the checked exception so the helper can be used inside waitFor's lambda.
     */
    private String balance(String number) {
        try {
            return Backend.get("/api/balance?username=" + number);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only the three outcomes the tests check are recorded; the other callbacks do nothing.
     */
    private IUserRegisterCallbacks registration() {
        return new IUserRegisterCallbacks() {
            @Override
            public void onUserRegisteredSuccess(boolean isFirstTime) {
                events.add("registered");
            }

            @Override
            public void onUserRegisteredFailed() {
                events.add("failed");
            }

            @Override
            public void onUserRegisteredConnecting() {
                events.add("connecting");
            }

            @Override
            public void onAccountCreateOnOurEnd() {
            }

            @Override
            public void onNoNetworkConnectionFound() {
            }

            @Override
            public void onUserNotLoggedIn() {
            }
        };
    }

    /** Records the call's progress; an end or error hangs up as InCallActivity does. */
    private ICallInterface call() {
        return new ICallInterface() {
            @Override
            public void onTrying() {
                events.add("trying");
            }

            @Override
            public void onRinging() {
                events.add("ringing");
            }

            @Override
            public void onAccepted() {
                // The time is set before the event is added, so once "accepted" is seen,
                // connectedAt already holds a real time.
                connectedAt = System.currentTimeMillis();
                events.add("accepted");
            }

            @Override
            public void onErrorCall(String error) {
                events.add("error " + error);
                // Hangs up on error, as the call screen does, so the core ends the call.
                manager.hangUpCall();
            }

            @Override
            public void onHangup() {
                events.add("hangup");
                manager.hangUpCall();
            }
        };
    }
}
