/*
 * Settings tab that lists the app's other screens. A click on an entry opens one of three things:
 * a "more" screen through ActivityMoreExtands with a DrawerFragmentsFactory type, a separate
 * activity, or the account dialog. The about entry's visibility follows the default preference
 * "isvaliduser_app_data". It is re-checked both on resume and each time the tab becomes the
 * visible pager page, because a pager tab can come back into view without being resumed.
 */
package com.selrivex.limet.appfragments;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.selrivex.limet.AboutAppActivity;
import com.selrivex.limet.ActivityMoreExtands;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.NotificationActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.apputils.DrawerFragmentsFactory;

/**
 * Fourth Home tab: the list of the other screens. The "about" entry shows only while the dialer
 * code has set "isvaliduser_app_data".
 */
public class FragmentSettings extends BaseFragment implements View.OnClickListener {
    /**
     * Each id here is looked up in the layout and given this click listener, so each one must
     * exist in fragment_settings and have a matching case in onClick to do anything.
     */
    private static final int[] ENTRIES = {R.id.settings_check_rates, R.id.settings_recharge_coupon,
            R.id.settings_message_center, R.id.settings_change_number, R.id.settings_send_logs,
            R.id.settings_fav_numbers, R.id.settings_payment_history, R.id.settings_about_app, R.id.settings_account};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onLayoutCreated(View view) {
        for (int id : ENTRIES)
            view.findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a flag changed while another screen was on top takes effect
        // here.
        showAboutEntry();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Called when the tab becomes the shown page, after the flag may have been set.
        if (menuVisible)
            showAboutEntry();
    }

    private void showAboutEntry() {
        // setMenuVisibility can arrive before the layout has been built; while view is still null
        // the check is skipped, and onResume applies it later.
        if (view != null)
            view.findViewById(R.id.settings_about_app).setVisibility(PreferenceManager.getDefaultSharedPreferences(baseActivity)
                    .getBoolean("isvaliduser_app_data", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Six entries go to ActivityMoreExtands with a factory type constant, payment history
        // opens NotificationActivity, about opens AboutAppActivity, and account shows a dialog.
        switch (v.getId()) {
            case R.id.settings_check_rates:
                ActivityMoreExtands.startActivityWithParams(baseActivity, DrawerFragmentsFactory.CHECK_RATES);
                break;
            case R.id.settings_recharge_coupon:
                ActivityMoreExtands.startActivityWithParams(baseActivity, DrawerFragmentsFactory.RECHARGE_COUPON);
                break;
            case R.id.settings_message_center:
                ActivityMoreExtands.startActivityWithParams(baseActivity, DrawerFragmentsFactory.MESSAGE_CENTER);
                break;
            case R.id.settings_change_number:
                ActivityMoreExtands.startActivityWithParams(baseActivity, DrawerFragmentsFactory.CHANGE_NUMBER);
                break;
            case R.id.settings_send_logs:
                ActivityMoreExtands.startActivityWithParams(baseActivity, DrawerFragmentsFactory.SEND_LOGS);
                break;
            case R.id.settings_fav_numbers:
                ActivityMoreExtands.startActivityWithParams(baseActivity, DrawerFragmentsFactory.FAV_NUMBERS);
                break;
            case R.id.settings_payment_history:
                startActivity(new Intent(baseActivity, NotificationActivity.class));
                break;
            case R.id.settings_about_app:
                startActivity(new Intent(baseActivity, AboutAppActivity.class));
                break;
            case R.id.settings_account:
                // The account dialog is shown in this tab's child fragment manager with an empty
                // tag, which ties it to this fragment's lifecycle.
                new FragmentInformation().show(getChildFragmentManager(), "");
                break;
        }
    }
}
