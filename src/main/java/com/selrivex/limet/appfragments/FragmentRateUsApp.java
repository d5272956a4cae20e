package com.selrivex.limet.appfragments;

import android.view.View;

import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.httprequest.AppConstant;

/**
 * Rate-us dialog shown on Home after a long call. "Rate" opens the store page and "never" turns
 * the prompt off for good; "later" only closes it until the next long call.
 */
public class FragmentRateUsApp extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rate_us;
    }

    @Override
    public void onLayoutCreated(View view) {
        view.findViewById(R.id.updateok).setOnClickListener(this);
        view.findViewById(R.id.rate_never).setOnClickListener(this);
        view.findViewById(R.id.updatecancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppConstant.rateAppEnable = false;
        switch (v.getId()) {
            case R.id.updateok:
                AppConstant.insertIntoSharedPref(baseActivity, "ratedtoplaystor", false);
                FragmentUpdate.openStorePage(baseActivity);
                break;
            case R.id.rate_never:
                AppConstant.insertIntoSharedPref(baseActivity, "neverrateus", false);
                break;
        }
        dismiss();
    }
}
