package com.selrivex.limet.appfragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;

/**
 * "New version available" dialog: update opens the app's store page, cancel closes.
 */
public class FragmentUpdate extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update;
    }

    @Override
    public void onLayoutCreated(View view) {
        view.findViewById(R.id.updateok).setOnClickListener(this);
        view.findViewById(R.id.updatecancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.updateok)
            openStorePage(baseActivity);
        dismiss();
    }

    /**
     * Opens this app's store page in the store app, or in the browser when there is none.
     */
    static void openStorePage(BaseActivity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
