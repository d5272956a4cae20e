/*
 * Lists the separate calls for one number. Each row shows a fixed outgoing label, the readable
 * time, and the duration, which is zero seconds for calls that were not picked.
 */
package com.selrivex.limet.appadapter;

import android.view.View;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.flowdb.TableCall;

public class CallHistoryDetailAdapter extends AppBaseAdapter {
    public CallHistoryDetailAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_historydetail_item;
    }

    @Override
    public void getConvertView(View convertView, int position) {
        TextView type = convertView.findViewById(R.id.detailcall_number);
        TextView time = convertView.findViewById(R.id.detailcall_time);
        TextView duration = convertView.findViewById(R.id.detailcall_duration);

        // Items must be TableCall records, or the cast throws.
        TableCall plCall = (TableCall) eArrayList.get(position);
        // Every row gets this same label; no field of the record selects it.
        type.setText("Outgoing call");

        if (plCall.isPicked()) {
            duration.setText(plCall.getCallDuration());
        } else {
            duration.setText("0" + " sec");
        }

        time.setText(plCall.getReadableTime());
    }


}
