/*
 * Dialog showing the details of the last call, passed as the "lastcalldetatails" string argument,
 * above a banner ad that a timer keeps reloading until the dialog is destroyed; both buttons
 * simply dismiss it.
 */
package com.selrivex.limet.appfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentCDR extends BaseDialogFragment implements View.OnClickListener {

    private AdRequest adRequest;
    private AdView mAdView;
    private Timer timer;

    private void init(View view) {
        Button cancel = view.findViewById(R.id.updatecancel);
        cancel.setOnClickListener(this);
        Button ok = view.findViewById(R.id.updateok);
        TextView textView = view.findViewById(R.id.call_cdr);
        ok.setOnClickListener(this);
        Bundle args = getArguments();
        // Arguments must be set before the dialog is shown, because getArguments is dereferenced
        // without a check.
        String details = args.getString("lastcalldetatails");
        textView.setText(details);

        mAdView = view.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // reload the banner ad every 30 seconds
        timer = new Timer();
        // With a delay of 0 the first run fires at once, so the ad is requested twice at start,
        // then every 30000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's background thread, so the view work is posted to
                // the UI thread.
                baseActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    }
                });
            }
        }, 0, 30000);

    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reloads end with the dialog.
        timer.cancel();
    }

    @Override
    public void onClick(View view) {
        // Cancel and OK behave the same.
        switch (view.getId()) {
            case R.id.updatecancel:
                dismiss();
                break;
            case R.id.updateok:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_last_call_cdr;
    }

}
