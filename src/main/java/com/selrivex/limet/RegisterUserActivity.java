/*
 * Drives registration through one frame: a signup fragment first, then number entry, then code
 * verification. Each fragment reports its progress through onModeChanged, which picks the next
 * fragment and pushes it with switchFragment. A back stack listener shows the header only while
 * signup is on top or the frame is empty. A registration timeout event from the event bus restarts
 * the flow at signup. Each resume asks for four runtime permissions whenever any of them is
 * missing.
 */
package com.selrivex.limet;

import android.Manifest;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.selrivex.limet.appinterface.IDIalogClick;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.views.ShukranPermissionChecker;

public class RegisterUserActivity extends BaseActivity implements BaseFragment.ModeListener {

    private EnterNumberFragment enterNumberFragment;
    private OtpVerifyFragment otpVerifyFragment;
    private boolean isSignupLoaded;
    private String LOG = this.getClass().getSimpleName();

    @Override
    void onBackendConnected() {

        // The flag stops signup from being pushed again if the backend callback fires a second
        // time on this activity.
        if (!isSignupLoaded) {
            SignupFragment fragment = new SignupFragment();
            fragment.setModeListener(this);
            showHeader(true);
            switchFragment(fragment);
            isSignupLoaded = true;
        }
        // Subscribes this activity to the timeout and upgrade events that onEvent handles.
        EventBus.getInstance().subscribe(this, AppConstant.REGISTRATION_TIME_OUT, "app_upgrade");
    }

    @Override
    void onLayoutCreated() {
        findViewById(R.id.home_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final ShukranPermissionChecker checker = new ShukranPermissionChecker(this);
        checker.setAppPermissionsList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        // If any of the four permissions is missing, a dialog explains why, and its OK button
        // starts the permission request.
        if (!checker.isAllPermissionsGranted()) {
            showAlertDialog("", getString(R.string.permission_text), false, new IDIalogClick() {
                @Override
                public void okClick() {
                    checker.checkAllPermissions();
                }
            });
        }
    }

    public void switchFragment(BaseFragment frag) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The first fragment is added and later ones replace it, each pushed onto the back
            // stack. commitAllowingStateLoss lets a switch that comes after the state is saved,
            // such as one from the timeout event, go through instead of throwing.
            if (fragmentManager.findFragmentById(R.id.home_frame) == null) {
                transaction.add(R.id.home_frame, frag);
            } else {
                transaction.replace(R.id.home_frame, frag);
            }
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {

                        BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.home_frame);
                        // The header shows only when the frame holds a SignupFragment or nothing;
                        // it is hidden for every other fragment.
                        if (fragment != null) {
                            if (fragment instanceof SignupFragment){
                                showHeader(true);
                            }else {
                                showHeader(false);
                            }

                        } else {
                            showHeader(true);

                        }

                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // For the Up button, an empty back stack sends the task to the background instead of
            // closing it; otherwise the top fragment is popped.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                moveTaskToBack(false);

            } else {
                getSupportFragmentManager().popBackStack();

            }
        }
        return false;
    }

    /*enternumber otp verification change mode post listener method*/
    @Override
    public void onModeChanged(boolean enable, BaseFragment.MODE mode) {
        // SIGNUP moves on to number entry and makes this activity that fragment's listener.
        // ENTER_NUMBER moves on to code verification. A false enable or any other mode is ignored.
        if (enable) {
            switch (mode) {
                case SIGNUP:
                    showHeader(false);
                    enterNumberFragment = EnterNumberFragment.getInstance();
                    enterNumberFragment.setModeListener(this);
                    switchFragment(enterNumberFragment);
                    break;
                case ENTER_NUMBER:

                    /*****change mode of fragment OTPverification & fragment EnterNumber********/
                    showHeader(false);
                    otpVerifyFragment = OtpVerifyFragment.getInstance();
                    switchFragment(otpVerifyFragment);
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void onModeChanged(boolean enable, BaseFragment.MODE mode, Object extra) {
        if (enable) {
            switch (mode) {
                case ENTER_NUMBER:
                    /*****change mode of fragment OTPverification & fragment EnterNumber********/
                    showHeader(false);
                    otpVerifyFragment = OtpVerifyFragment.getInstance();
                    // The extra must be a Boolean. It is passed under the same "facebookVerify"
                    // key that OtpVerifyFragment reads from its arguments to take the Facebook
                    // path.
                    otpVerifyFragment.addBundleBoolean("facebookVerify", (Boolean) extra);
                    switchFragment(otpVerifyFragment);
                    break;
                default:
                    break;
            }

        }

    }

    /*when error come thats why failed time can set the mode change listner*/
    public void setModeChangeListnerInCaseOfError() {
        // Both fragments must already have been created through onModeChanged, because neither
        // field is checked for null here.
        enterNumberFragment.setModeListener(this);
        otpVerifyFragment.setModeListener(this);
    }

    public void showHeader(boolean state) {

    }

    @Override
    public void onEvent(String data, Object extra) {
        // A registration timeout shows the header and pushes a fresh SignupFragment on top of the
        // stack; the upgrade event is matched but does nothing.
        if (data.equalsIgnoreCase(AppConstant.REGISTRATION_TIME_OUT)) {
            showHeader(true);
            switchFragment(new SignupFragment());
        } else if (data.equalsIgnoreCase("app_upgrade")){
        }
    }


}
