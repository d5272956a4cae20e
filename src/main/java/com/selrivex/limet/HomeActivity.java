/*
 * Runs the app's home screen once a user is logged in; a user with no login is sent to
 * registration instead. Four fragment pages sit in a view pager driven by a bottom navigation bar,
 * and a floating button is animated in on every tab except the first. The balance label is filled
 * by a Volley GET request that starts when the backend connects, on resume, on tapping the label
 * and on the REFRESH_BAL event. Registration and connectivity callbacks recolour a status banner,
 * flip shared AppConstant flags and restart the provision service, all on the UI thread.
 */
package com.selrivex.limet;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selrivex.limet.appfragments.FragmentAllPhoneContact;
import com.selrivex.limet.appfragments.FragmentDialer;
import com.selrivex.limet.appfragments.FragmentHistory;
import com.selrivex.limet.appfragments.FragmentRateUsApp;
import com.selrivex.limet.appfragments.FragmentSettings;
import com.selrivex.limet.appfragments.PromptNotification;
import com.selrivex.limet.appservice.PresenceService;
import com.selrivex.limet.appservice.ProvisionTimmerService;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableUserDetails;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.linphonepackage.LimtLinphoneManager;
import com.selrivex.limet.network.LimeServer;
import com.selrivex.limet.signup.SignupResponse;
import com.selrivex.limet.views.EventBus;
import com.selrivex.limet.views.bottomview.AHBottomNavigation;
import com.selrivex.limet.views.bottomview.AHBottomNavigationAdapter;
import com.selrivex.limet.views.bottomview.AHBottomNavigationViewPager;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

import java.util.ArrayList;

/**
 * Implements the click handler for the reconnect icon and balance label, the EventBus receiver for
 * the three keys subscribed in onCreate, and the presence callbacks.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
    EventBus.PookieEventReceiver, PresenceService.PresenceViewer {

    /**
     * Toolbar and status views; the banner pair below is looked up in onLayoutCreated, not
     * onCreate, so the registration callbacks depend on that having run first.
     */
    private ImageView reConnect;
    private TextView connectingStatus;
    private LinearLayout connectingStatusView;
    private TextView onlineIndicator;
    private TextView balanse;
    private LinearLayout toolbar;
    private TextView time;
    private ProgressBar balanceloader;

    private FloatingActionButton fab;

    private FragmentHistory fragmentHistory;

    /**
     * Page the adapter last reported as primary; it is re-read after every tab switch and can be
     * null until the pager has set a primary item.
     */
    private BaseFragment currentFragment;
    private AHBottomNavigation bottomNavigation;
    private AHBottomNavigationViewPager viewPager;
    private ViewPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {

        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_home);
        //check user already login or not
        if (!TableUserDetails.isUserLoggedIn()) {
            Intent registerUser = new Intent(this, RegisterUserActivity.class);
            startActivity(registerUser);
            finish();
            return;
        }
        balanse = findViewById(R.id.balanse);
        toolbar = findViewById(R.id.toolbar);
        time = findViewById(R.id.time);
        onlineIndicator = findViewById(R.id.onlineindicator);
        reConnect = findViewById(R.id.re_connect);
        reConnect.setOnClickListener(this);
        balanceloader = findViewById(R.id.balanceloader);
        balanse.setOnClickListener(this);
        showNotificationBarIfRequired();
        bottomNavigation = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.main_tab_content);
        fab = findViewById(R.id.fab);
        // hideFab only animates when the button is VISIBLE, so this hides the layout's initial
        // button; below this API level nothing hides it here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            hideFab();
        }
        initViewPager();
        // Only these three keys reach onEvent from the bus; any new key must be added here as
        // well.
        EventBus.getInstance().subscribe(this, AppConstant.REFRESH_BAL, AppConstant.EDITNUMBER, AppConstant.FLOATING);

        // A stored value of "1" (any case) under "testing_required" turns the toolbar blue.
        if (AppConstant.getSharedPrefData(getBaseContext(), "testing_required").equalsIgnoreCase("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }


    /**
     * The three branches do the same thing, so the prompt dialog appears if any one of
     * "prompt_message", "title" or "image_url" is non-empty; all three values are copied into the
     * AppConstant statics whichever one triggered it, e.g. only an image URL stored still copies
     * the title and message as they are.
     */
    private void showNotificationBarIfRequired() {
        if (AppConstant.getSharedPrefData(this, "prompt_message") != null && !AppConstant.getSharedPrefData(this, "prompt_message").isEmpty()) {
            AppConstant.PROMPT_MESSAGE = AppConstant.getSharedPrefData(this, "prompt_message");
            AppConstant.TITLE_MESSAGE = AppConstant.getSharedPrefData(this, "title");
            AppConstant.IMAGE_URL = AppConstant.getSharedPrefData(this, "image_url");
            PromptNotification promptNotification = new PromptNotification();
            promptNotification.show(getSupportFragmentManager(), "");
        } else if (AppConstant.getSharedPrefData(this, "title") != null && !AppConstant.getSharedPrefData(this, "title").isEmpty()) {
            AppConstant.PROMPT_MESSAGE = AppConstant.getSharedPrefData(this, "prompt_message");
            AppConstant.TITLE_MESSAGE = AppConstant.getSharedPrefData(this, "title");
            AppConstant.IMAGE_URL = AppConstant.getSharedPrefData(this, "image_url");
            PromptNotification promptNotification = new PromptNotification();
            promptNotification.show(getSupportFragmentManager(), "");
        } else if (AppConstant.getSharedPrefData(this, "image_url") != null && !AppConstant.getSharedPrefData(this, "image_url").isEmpty()) {
            AppConstant.PROMPT_MESSAGE = AppConstant.getSharedPrefData(this, "prompt_message");
            AppConstant.TITLE_MESSAGE = AppConstant.getSharedPrefData(this, "title");
            AppConstant.IMAGE_URL = AppConstant.getSharedPrefData(this, "image_url");
            PromptNotification promptNotification = new PromptNotification();
            promptNotification.show(getSupportFragmentManager(), "");
        }

    }

    /**
     * While loading, the balance text is INVISIBLE rather than GONE, so it keeps its layout space
     * and the spinner takes its place without the toolbar reflowing.
     */
    private void balanceProgress(boolean showLoader) {

        if (showLoader) {
            balanceloader.setVisibility(View.VISIBLE);
            balanse.setVisibility(View.INVISIBLE);
        } else {
            balanceloader.setVisibility(View.GONE);
            balanse.setVisibility(View.VISIBLE);
        }

    }

    @Override
    void onBackendConnected() {
        // Checks the contacts permission first, then starts a balance request.
        checkForReadContactPermission();
        getBalanceFromService();
    }

    @Override
    void onLayoutCreated() {
        connectingStatusView = findViewById(R.id.homeconnectingstatus);
        connectingStatus = findViewById(R.id.connectingstatus);
    }


    /**
     * The tab listener reads the adapter field, which is assigned further down; that works because
     * the listener only runs when a tab is selected after this method returns.
     */
    private void initViewPager() {
        fragmentHistory = new FragmentHistory();
        int[] tabColors = getApplicationContext().getResources().getIntArray(R.array.tab_colors);
        AHBottomNavigationAdapter navigationAdapter = new AHBottomNavigationAdapter(this, R.menu.bottom_navigation_menu);
        navigationAdapter.setupWithBottomNavigation(bottomNavigation, tabColors);
        bottomNavigation.setTranslucentNavigationEnabled(true);
        bottomNavigation.setColored(false);
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // currentFragment may still be null from initViewPager, so it is filled before
                // switching pages.
                if (currentFragment == null) {
                    currentFragment = (BaseFragment) adapter.getCurrentFragment();
                }
                // Switches page without smooth scrolling, then re-reads the primary fragment the
                // adapter now reports.
                viewPager.setCurrentItem(position, false);
                currentFragment = (BaseFragment) adapter.getCurrentFragment();
                // Tab 0 hides the floating button and every other tab shows it; below
                // HONEYCOMB_MR1 the animated helpers cannot run, so visibility is set directly.
                if (position == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        hideFab();
                    } else {
                        fab.setVisibility(View.GONE);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        showFab();
                    } else {
                        fab.setVisibility(View.VISIBLE);
                    }
                }

                return true;
            }
        });

        // A limit of 4 with four pages keeps every page alive, so switching tabs never destroys a
        // fragment's views.
        viewPager.setOffscreenPageLimit(4);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The adapter's primary fragment is set only in setPrimaryItem, so this can be null here.
        currentFragment = (BaseFragment) adapter.getCurrentFragment();
    }

    /**
     * Same API-level fallback as the tab listener, for callers outside tab selection such as
     * onEvent.
     */
    public void hideFloatIndependent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            hideFab();
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public void showFab() {
        // Alpha and scale are reset to 0 every time, so each call replays the full pop-in over 300
        // ms with an overshoot. A running hide is cancelled first, so its GONE comes before this.
        fab.animate().cancel();
        fab.setVisibility(View.VISIBLE);
        fab.setAlpha(0f);
        fab.setScaleX(0f);
        fab.setScaleY(0f);
        fab.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The view's animator keeps its listener between uses, so clearing it
                        // stops later animations from re-entering this callback.
                        fab.animate().setListener(null)
                                .setInterpolator(new LinearOutSlowInInterpolator())
                                .start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public void hideFab() {
        // Acts only on a VISIBLE button, so repeated calls while it is hidden or already hiding
        // toward GONE do nothing.
        if (fab.getVisibility() == View.VISIBLE) {
            fab.animate()
                    .alpha(0f)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(300)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // End and cancel both set GONE, so a hide cut short by showFab's
                            // cancel still finishes in the hidden state.
                            fab.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            fab.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    }).start();
        }
    }

    /**
     * A non-numeric value such as "n/a" fails parsing and leaves CURRENT_BAL_USER at its previous
     * value, yet the label still shows "$ n/a"; "12.50" stores 12.5 and shows "$ 12.50".
     */
    private void setBalance(String balanceToSet) {
        try {
            AppConstant.CURRENT_BAL_USER = Float.parseFloat(balanceToSet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        balanse.setText("$ " + balanceToSet);
    }


    @Override
    public void onBackPressed() {
        // Back never just closes the screen; "yes" ends the whole process with System.exit(0).
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog showDialog = builder.create();
        builder.setTitle("Alert!")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setNegativeButton("no", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The online indicator mirrors AppConstant.isRegister, which onUserRegisteredSuccess sets
        // to true.
        if (!AppConstant.isRegister) {
            onlineIndicator.setVisibility(View.GONE);
        } else {
            onlineIndicator.setVisibility(View.VISIBLE);
        }
        showRatePopup();
        getBalanceFromService();
    }

    private void showRatePopup() {
        // The dialog appears only when the feature flag and both stored booleans are all true; any
        // return skips it.
        if (!AppConstant.rateAppEnable) return;
        if (!AppConstant.getSharedPrefDataBol(this, "neverrateus")) return;
        if (!AppConstant.getSharedPrefDataBol(this, "ratedtoplaystor")) return;
        try {
            FragmentRateUsApp rateUsDialog = new FragmentRateUsApp();
            rateUsDialog.show(getSupportFragmentManager(), "");

        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure while showing the dialog is logged to Crashlytics instead of crashing the
            // resume.
            Crashlytics.logException(ex);
        }
    }


    private void getBalanceFromService() {
        // When no refresh is needed the spinner is cleared; when offline the method returns
        // without touching the loader state.
        if (!AppConstant.isBalanceRefeshRequired()) {
            balanceProgress(false);
            return;
        }
        if (!isNetConnected()) return;
        String registrationToken = FirebaseInstanceId.getInstance().getToken();
        // A missing Firebase token is sent as an empty device_token rather than aborting the
        // request.
        if (registrationToken == null) {
            registrationToken = "";
        }
        balanceProgress(true);
        SignupResponse signupResponse = TableProvion.getApplicationData();
        OtpResponse otpResponse = TableOtp.getOtpTable();
        RequestQueue queue = LimeServer.getRequestQueue(this);
        // The username is appended straight onto the stored balance link, so that link has to end
        // where the username value begins, followed by "&device_token=" and the token.
        String url = signupResponse.getBalanceLink() + otpResponse.getUsername() + "&device_token=" + registrationToken;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {

                            // A body containing "<" is treated as markup rather than a balance and
                            // shown as "n/a"; a null body skips setBalance but still clears the
                            // spinner.
                            if (response.contains("<")) {
                                setBalance("n/a");
                            } else {
                                setBalance(response);
                            }
                        }
                        balanceProgress(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error shows "n/a" and hides the spinner, so the loader never
                // stays on.
                setBalance("n/a");
                balanceProgress(false);
            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_connect:
                // With registration enabled the SIP registration is refreshed through the Linphone
                // manager; otherwise the success path runs at once with clearData true.
                if (TableProvion.getApplicationData().getRegisterEnable()) {
                    LimtLinphoneManager.getInstance(this).refreshRegister();
                } else {
                    onUserRegisteredSuccess(true);
                }
                break;
            case R.id.balanse:
                // Records HOME as the last activity before asking for the balance.
                AppConstant.lastActivity = AppConstant.Activities.HOME;
                getBalanceFromService();
                break;
        }
    }

    @Override
    public void onPresenceChanged() {
        // A presence change is shown as a failed registration, with the red banner and a provision
        // restart.
        onUserRegisteredFailed();
    }

    @Override
    public void stopPresenceChecker() {
        // Delegates to the connection service held by the base activity.
        connectionService.stopPresenceChecker();
    }

    @Override
    public void onEvent(String key, Object value) {
        super.onEvent(key, value);
        // Keys are compared case-insensitively, and the checks are separate ifs rather than
        // else-ifs, so each key is tested in turn.
        if (key.equalsIgnoreCase(AppConstant.REFRESH_BAL)) {
            AppConstant.lastActivity = AppConstant.Activities.HOME;
            getBalanceFromService();
        }

        // EDITNUMBER and FLOATING both hide the button and jump back to the first tab.
        if (key.equalsIgnoreCase(AppConstant.EDITNUMBER)) {
            hideFloatIndependent();
            bottomNavigation.setCurrentItem(0);
        }

        if (key.equalsIgnoreCase(AppConstant.FLOATING)) {
            hideFloatIndependent();
            bottomNavigation.setCurrentItem(0);
        }

    }

    @Override
    public void fabClick(View button_float) {

        // This activity subscribes to FLOATING itself, so a tap comes back through onEvent and
        // returns to the first tab.
        EventBus.getInstance().publish(AppConstant.FLOATING, "");

    }

    /**
     * Holds four fixed fragments built once, in tab order; the second is the fragmentHistory
     * field, so initViewPager must create it before building this adapter.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private Fragment currentFragment;

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.clear();
            fragments.add(new FragmentDialer());
            fragments.add(fragmentHistory);
            fragments.add(new FragmentAllPhoneContact());
            fragments.add(new FragmentSettings());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances each time; FragmentPagerAdapter calls this only for pages
            // not yet in the fragment manager.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager marks as primary, which is what getCurrentFragment
            // returns to the tab listener.
            if (getCurrentFragment() != object) {
                currentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        Fragment getCurrentFragment() {
            return currentFragment;
        }
    }

    @Override
    public void onUserRegisteredSuccess(boolean clearData) {
        super.onUserRegisteredSuccess(clearData);
        // Only clearData true updates the UI and state; a false call only runs the base class
        // handler.
        if (clearData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppConstant.IS_USER_REGISTER = true;
                    connectingStatusView.setVisibility(View.VISIBLE);
                    reConnect.setVisibility(View.GONE);
                    connectingStatus.setText("Connected");
                    connectingStatusView.setBackgroundResource(R.color.green);
                    // The green "Connected" banner hides itself 3000 ms later.
                    connectingStatusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectingStatusView.setVisibility(View.GONE);
                        }
                    }, 3000);
                    // isRegister drives the online indicator in onResume, and the provision
                    // service is started again on every success.
                    AppConstant.isRegister = true;
                    onlineIndicator.setVisibility(View.VISIBLE);
                    startProvisionRequest();
                    AppLog.log(1, "registration callback received : OK");

                    // The version check runs only while no update popup has been shown and the
                    // connection service exists.
                    if (!AppConstant.updatePopupShown) {
                        if (connectionService != null)
                            connectionService.checkApplicationVersion(HomeActivity.this);
                    }
                    // Lets removeStatusBar hide the banner from now on.
                    AppConstant.REMOVE_STATUS_VIEW = true;

                    doRegisterBindService();
                }
            });

        }

    }

    public boolean isServiceRunning(String serviceName) {
        // The service name is not read; the answer is the flag startProvisionRequest sets to true.
        return AppConstant.IS_PROVISION_REQUIRED_IN_BG;
    }

    public void startProvisionRequest() {
        // The flag is set before startService, so isServiceRunning reports true at once; starting
        // a service that is already running just sends it another start command.
        AppConstant.IS_PROVISION_REQUIRED_IN_BG = true;
        startService(new Intent(this, ProvisionTimmerService.class));
    }

    @Override
    public void onUserRegisteredConnecting() {
        super.onUserRegisteredConnecting();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Yellow "Connecting..." banner; the reconnect icon is left as it was.
                connectingStatusView.setVisibility(View.VISIBLE);
                connectingStatusView.setBackgroundResource(R.color.yellow);
                connectingStatus.setText("Connecting...");
                onlineIndicator.setVisibility(View.GONE);
                AppLog.log(1, "Home Activity : registration Connecting...");
            }
        });
    }

    @Override
    public void onUserRegisteredFailed() {
        super.onUserRegisteredFailed();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectingStatusView.setVisibility(View.VISIBLE);
                AppConstant.IS_USER_REGISTER = false;
                // Each failure starts the provision request again and shows the reconnect icon
                // with a red "OFFLINE" banner.
                startProvisionRequest();
                reConnect.setVisibility(View.VISIBLE);
                connectingStatusView.setBackgroundResource(R.color.red);
                connectingStatus.setText("OFFLINE");
                onlineIndicator.setVisibility(View.GONE);
                AppLog.log(1, "Home Activity : registration failed...");

            }
        });
    }

    public void onInternetGone() {
        // Calls the base failure handler directly rather than this class's override, so no
        // provision restart happens and the banner reads "No Connection" instead of "OFFLINE".
        super.onUserRegisteredFailed();
        connectingStatusView.setVisibility(View.VISIBLE);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppConstant.IS_USER_REGISTER = false;

                reConnect.setVisibility(View.VISIBLE);
                connectingStatusView.setBackgroundResource(R.color.red);
                connectingStatus.setText("No Connection");
                onlineIndicator.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onProvisionRequestFailed(String error) {
        super.onProvisionRequestFailed(error);
        // A provision failure is shown the same way as a failed registration.
        onUserRegisteredFailed();
    }

    @Override
    public void onProvisionRequestExecute() {
        // A provision request in progress shows the connecting banner.
        onUserRegisteredConnecting();
    }

    @Override
    public void onInternetDisconnect() {
        AppLog.log(1, "InternetState change to : DISCONNECTED");
        onInternetGone();
    }

    @Override
    public void onInternetConnect(boolean switchedProvision) {
        // Same branching as the reconnect icon: refresh the registration when enabled, otherwise
        // treat the user as registered.
        if (TableProvion.getApplicationData().getRegisterEnable()) {
            LimtLinphoneManager.getInstance(this).refreshRegister();
        } else {
            onUserRegisteredSuccess(true);

        }

    }


    private void removeStatusBar() {
        // Acts only after a successful registration has set REMOVE_STATUS_VIEW.
        if (AppConstant.REMOVE_STATUS_VIEW) {
            connectingStatusView.setVisibility(View.GONE);
            onlineIndicator.setVisibility(View.VISIBLE);
            reConnect.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean requireNewPortsOnLaunching() {
        return true;
    }


}
