/*
 * Fills call log rows from TableCall records. The number goes into the call_time view, and the
 * caller's name goes into the call_number view only when contact-read permission is granted.
 * Tapping a row opens call detail for that number.
 */
package com.selrivex.limet.appadapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.flowdb.TableCall;

public class CallHistoryAdapter extends AppBaseAdapter {
    public CallHistoryAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_history_item;
    }

    @Override
    public void getConvertView(View convertView, int position) {
        TextView number = convertView.findViewById(R.id.call_number);
        TextView time = convertView.findViewById(R.id.call_time);
        TextView duration = convertView.findViewById(R.id.call_duration);
        LinearLayout contact = convertView.findViewById(R.id.callcontact);

        final TableCall plCall = (TableCall) eArrayList.get(position);
        time.setText(plCall.getNumber());
        // Any exception from the permission check or the name lookup is printed and ignored, and
        // the row's other fields are still filled.
        try {
            if (baseActivity.checkForReadContactPermissionTF())
                plCall.getCallieName(baseActivity, number);
            else {
                number.setText("unknown");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A call that was not picked shows a zero duration instead of its stored duration.
        if (plCall.isPicked()) {
            duration.setText(plCall.getCallDuration());
        } else {
            duration.setText("0" + " sec");
        }

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.openCallDetailActivity(plCall.getNumber());
            }
        });
    }

}
