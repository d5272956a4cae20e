/*
 * Dialog telling the user the network is unavailable. Its OK button dismisses it only once
 * baseActivity reports a connection, so it stays up while offline. getInstance creates a new
 * instance on every call and stores it in a static field, which getFragmentInterNetConnection
 * returns so other code can reach the most recently created dialog.
 */
package com.selrivex.limet.appfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;

public class FragmentInterNetConnection extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Last instance made by getInstance; null until the first call.
     */
    static FragmentInterNetConnection fragmentInterNetConnection;

    private void init(View view) {
        Button button = (Button) view.findViewById(R.id.dialogok);
        button.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_internet;
    }


    public static FragmentInterNetConnection getInstance() {
        // Replaces the stored instance on every call instead of reusing it.
        fragmentInterNetConnection = new FragmentInterNetConnection();
        return fragmentInterNetConnection;
    }

    public static FragmentInterNetConnection getFragmentInterNetConnection() {
        return fragmentInterNetConnection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The show-as-dialog flag is read before super.onCreate and written back afterwards, only
        // on first creation when there is no saved state, so the value from before super.onCreate
        // is kept.
        final boolean isFirstCreation = savedInstanceState == null;
        final boolean isDialog = getShowsDialog();

        super.onCreate(savedInstanceState);

        if (isFirstCreation) {
            setShowsDialog(isDialog);
        }
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogok: {
                // Tapping OK while still offline leaves the dialog open.
                if (baseActivity.isNetConnected())
                    dismiss();
                break;
            }

        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before the dialog is built, so that the dialog uses it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme);
        return super.onCreateDialog(savedInstanceState);
    }
}
