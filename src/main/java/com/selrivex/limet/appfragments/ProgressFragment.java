package com.selrivex.limet.appfragments;

import android.support.v4.app.DialogFragment;

/**
 * Progress dialog; BaseActivity only asks whether it is on screen.
 */
public class ProgressFragment extends DialogFragment {

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
