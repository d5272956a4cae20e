/*
 * Hosts a notification screen whose one content frame shows fragments swapped in by
 * switchFragment. Once the backend connects, init loads the transactions fragment and wires the
 * back arrow to finish the activity. The radio group callback can swap that same fragment in
 * again, while the offers choice does nothing.
 */
package com.selrivex.limet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.selrivex.limet.appfragments.FragmentTransactions;
import com.selrivex.limet.httprequest.AppConstant;

public class NotificationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    void onBackendConnected() {
        init();
    }

    @Override
    void onLayoutCreated() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Records this screen as the last one opened, in a shared static value that other code can
        // read.
        AppConstant.lastActivity = AppConstant.Activities.NOTIFICATION;
    }

    private void init() {
        switchFragment(FragmentTransactions.getInstance());
        findViewById(R.id.gotoback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void switchFragment(BaseFragment frag) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The first fragment has to be added because the frame is still empty; later calls
            // replace it instead, and every switch is pushed onto the back stack.
            if (fragmentManager.findFragmentById(R.id.notification_frame) == null)
                transaction.add(R.id.notification_frame, frag);
            else
                transaction.replace(R.id.notification_frame, frag);
            transaction.addToBackStack(null);
            transaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.offers:
                break;
            case R.id.transactions:
                switchFragment(FragmentTransactions.getInstance());
                break;
        }
    }

    @Override
    public void onBackPressed(){
        finish();
    }
}
