/*
 * Payment-history screen. Building the layout attaches an adapter with an empty-view fallback and
 * at once requests the account's history from the provisioning's payment-history URL. The response
 * fills the adapter, and an error shows its message.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.ListView;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.appadapter.TransactionAdapter;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyrequest.VolleyPaymentHistory;
import com.selrivex.limet.volleyresponse.paymenthistory.PaymentHistoryResponse;

/**
 * Payment history: the account's recharges, loaded from the server when the screen is built.
 */
public class FragmentTransactions extends BaseFragment implements LimeResponse.Listener<PaymentHistoryResponse> {
    private TransactionAdapter adapter;

    /**
     * A new screen each time, so the list is loaded afresh.
     */
    public static FragmentTransactions getInstance() {
        return new FragmentTransactions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transactions;
    }

    @Override
    public void onLayoutCreated(View view) {
        ListView list = (ListView) view.findViewById(R.id.transactionslist);
        // The list shows the empty view until data arrives, and keeps showing it if the server
        // sends no entries.
        list.setEmptyView(view.findViewById(R.id.empty_view));
        adapter = new TransactionAdapter(baseActivity);
        list.setAdapter(adapter);
        showProgress();
        // The request is sent every time the layout is built, with the stored OTP username as the
        // account id.
        VolleyPaymentHistory request = new VolleyPaymentHistory(TableProvion.getApplicationData().getPaymentHistory(), this, baseActivity);
        request.setAccountId(TableOtp.getOtpTable().getUsername());
        request.execute();
    }

    @Override
    public void onResponse(PaymentHistoryResponse response, Object tag) {
        hideProgress();
        // A null response only hides the progress and leaves the list as it was.
        if (response != null)
            adapter.setList(response.getData());
    }

    @Override
    public void onError(LimeException exception, Object tag) {
        hideProgress();
        showToast(exception.getMessage());
    }

    @Override
    public void onFinish(Object tag) {
    }
}
