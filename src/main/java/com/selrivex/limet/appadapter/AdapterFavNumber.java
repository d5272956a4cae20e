/*
 * Lists favourite numbers one per row and opens the call detail screen for a number when its row
 * is tapped.
 */
package com.selrivex.limet.appadapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;

public class AdapterFavNumber extends AppBaseAdapter {
    public AdapterFavNumber(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fav_number_item;
    }

    @Override
    public void getConvertView(View convertView, int position) {
        TextView number = convertView.findViewById(R.id.call_number);
        LinearLayout contact = convertView.findViewById(R.id.callcontact);
        // Items must be Strings, or the cast throws ClassCastException. The value is final so the
        // click listener below can capture it.
        final String favNumber = (String) eArrayList.get(position);

        number.setText(favNumber);

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.openCallDetailActivity(favNumber);
            }
        });
    }

}
