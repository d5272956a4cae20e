package com.selrivex.limet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.selrivex.limet.httprequest.AppConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the home screen tests: a signed-up user on a freshly launched app, with contacts. */
public abstract class LoggedInTest {
    protected JSONObject user;

    @Before
    public void signUp() throws Exception {
        Backend.newProcess();
        user = Backend.signUp("9198" + (System.nanoTime() % 100000000 + 100000000));
        FakeContacts.install();
        Backend.bindServices();
    }

    /** The launch's provisioning reply belongs to this test, not to the next one. */
    @After
    public void endLaunch() throws Exception {
        waitFor("provisioning", () -> !AppConstant.TUNNEL_REQUEST_REQUIRED);
    }

    /** Backend.waitFor with time passing on the main thread (frames, layout, delayed posts). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        Backend.waitFor(what, () -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The next started activity of that class (skipping others), or null. */
    static Intent started(Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
