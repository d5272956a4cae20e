/*
 * Full-screen dialog showing the per-minute rate from its arguments and how many whole minutes the
 * user's current balance buys at that rate. The rate arrives as a string under "SdpA" from
 * FragmentCheckRates, and tapping the cancel text closes the dialog.
 */
package com.selrivex.limet.appfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.httprequest.AppConstant;

public class FragmentCheckRatesResponse extends BaseDialogFragment implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_response;
    }

    private void init(View v) {
        TextView textrates = (TextView) v.findViewById(R.id.textrates);
        TextView textratesminute = (TextView) v.findViewById(R.id.textratesminutes);
        TextView cancle= (TextView) v.findViewById(R.id.cancle);
       // The rate is shown exactly as received, without parsing, so its format is whatever the
       // server sent.
       textrates.setText(getArguments().getString("SdpA")+" credits per minutes");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        try {

            // Minutes = balance / rate, truncated by the cast. For example, a balance of 10 at a
            // rate of "0.3" gives 33.33, shown as 33. A missing, non-numeric or zero rate throws,
            // and the line is hidden.
            float rate = Float.parseFloat(getArguments().getString("SdpA"));
            // Float division by zero gives Infinity instead of throwing, so a zero rate is thrown
            // here by hand to reach the catch.
            if (rate == 0)
                throw new ArithmeticException("rate 0");
            int minutes=(int)( AppConstant.CURRENT_BAL_USER / rate);
            textratesminute.setText("you have "+minutes+" minutes left.");
        }catch (Exception e){
            textratesminute.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, no-title theme is set in onCreate, before the dialog builds its view.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
