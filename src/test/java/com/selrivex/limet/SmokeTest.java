package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @org.junit.Before
    public void setUp() throws Exception {
        Backend.newProcess();
    }

    @Test
    public void launcherSendsNewUserToSignUp() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).create();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegisterUserActivity.class.getName(), next.getComponent().getClassName());
        Backend.bindServices();
        Robolectric.buildActivity(RegisterUserActivity.class, next).setup();
    }

    @Test
    public void homeShowsBalance() throws Exception {
        Backend.signUp("919812345678");
        Backend.bindServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.widget.TextView balance = home.findViewById(R.id.balanse);
        Backend.waitFor("balance", () -> balance.getText().toString().contains("1.00"));
    }
}
