/*
 * Binds payment history entries into rows of the transactions layout, reading each row's data by
 * position from the list held by the base adapter.
 */
package com.selrivex.limet.appadapter;

import android.view.View;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.volleyresponse.paymenthistory.Datum;

public class TransactionAdapter extends AppBaseAdapter {

    public TransactionAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void getConvertView(View view, int position) {
        TextView title = view.findViewById(R.id.transactiontitle);
        TextView description = view.findViewById(R.id.transactionsdiscription);
        TextView time = view.findViewById(R.id.transactiontime);
        // The list must hold payment history Datum objects; the cast fails for anything else.
        Datum datum = (Datum) eArrayList.get(position);
        time.setText(datum.getPaymentDate());
        // An amount of 25 is shown as "$ 25"; the value is concatenated as returned, without
        // formatting.
        title.setText("$ "+datum.getRechargeAmount());
        description.setText(datum.getDescription());
    }

    @Override
    public int getLayoutId() {
        return R.layout.transactions_item;
    }
}
