/*
 * Hosts a single fragment chosen by an integer type: startActivityWithParams puts the type in the
 * listofmoreextands extra, and onCreate reads it back (0 when absent), asks DrawerFragmentsFactory
 * for the matching fragment and places it in more_extands_frame. Back presses and the fragments'
 * onWorkDone callback both finish the activity outright rather than popping fragments.
 */
package com.selrivex.limet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selrivex.limet.appfragments.FragmentFavNumbers;
import com.selrivex.limet.appinterface.FragmentWorkDone;
import com.selrivex.limet.apputils.DrawerFragmentsFactory;

public class ActivityMoreExtands extends BaseActivity implements FragmentWorkDone {
    @Override
    void onBackendConnected() {

    }

    @Override
    protected void onLayoutCreated() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_extands);



        int type = getIntent().getIntExtra("listofmoreextands", 0);
        BaseFragment baseFragment = DrawerFragmentsFactory.getInstance().getAppropriateFragment(type, this);
        addFragment(baseFragment);
    }

    public static void startActivityWithParams(Context context, int type) {
        Intent intent = new Intent(context, ActivityMoreExtands.class);
        intent.putExtra("listofmoreextands", type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void addFragment(BaseFragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            // Replaces whatever fragment the frame already holds, or adds one when it is empty, so
            // the frame shows only the newest fragment.
            if (getSupportFragmentManager().findFragmentById(R.id.more_extands_frame) != null) {
                fragmentTransaction.replace(R.id.more_extands_frame, fragment);
            }else {
                fragmentTransaction.add(R.id.more_extands_frame, fragment);
            }
            fragmentTransaction.addToBackStack(null);
            // Committing while allowing state loss lets this run even after the activity state is
            // saved, but such a transaction is not restored if the activity is recreated.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers must use this only while the frame holds a FragmentFavNumbers; any other fragment
     * there makes the cast throw ClassCastException.
     */
    public void refreshFavList(){
        if (getSupportFragmentManager().findFragmentById(R.id.more_extands_frame) != null) {
            FragmentFavNumbers fragment = ((FragmentFavNumbers) getSupportFragmentManager().findFragmentById(R.id.more_extands_frame));
            fragment.refreshUI();
        }
    }

    @Override
    public void onWorkDone() {
        finish();
    }


}
