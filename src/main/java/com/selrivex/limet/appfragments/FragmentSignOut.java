package com.selrivex.limet.appfragments;

import android.view.View;

import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;

/**
 * Sign-out confirmation. Yes logs the account out of the service; BaseActivity.onUserLogout then
 * clears the app data and returns to sign-up.
 */
public class FragmentSignOut extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_out;
    }

    @Override
    public void onLayoutCreated(View view) {
        view.findViewById(R.id.updateok).setOnClickListener(this);
        view.findViewById(R.id.updatecancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.updateok)
            baseActivity.connectionService.logout(baseActivity);
    }
}
