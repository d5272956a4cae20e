/*
 * Shows the call history in a ListView and reloads it off the main thread whenever the fragment's
 * menu becomes visible, refreshUI runs, or a DELETECALL event arrives. init binds the adapter to
 * an initially empty list and subscribes to the event bus. AllHistoryTask reads
 * TableCall.getCallAllDiffList in the background, reverses the result, hands it to the adapter,
 * and setEmptyView then shows either the list or the empty view. Tapping a row opens
 * CallDetailActivity with that row's number. callHistoryList is shared by the task result and the
 * click handler, so clicks index whatever list the last finished task stored.
 */
package com.selrivex.limet.appfragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.CallDetailActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.appadapter.CallHistoryAdapter;
import com.selrivex.limet.apputils.PlCall;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentHistory extends BaseFragment implements EventBus.PookieEventReceiver, AdapterView.OnItemClickListener {

    private CallHistoryAdapter callHistoryAdapter;
    ListView callList;
    private View empty;
    /**
     * Replaced wholesale by each finished AllHistoryTask; onItemClick indexes it by position, so
     * it must stay the same list the adapter was given.
     */
    private List<TableCall> callHistoryList;
    private View progress;

    @Override
    public int getLayoutId() {
        return R.layout.fragcallhistory;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // Each time the fragment becomes visible, a new AllHistoryTask reloads the list; becoming
        // hidden triggers nothing.
        if (isVisibleToUser) {
            new AllHistoryTask().execute();

        }
    }

    private void init(View view) {
        callList = (ListView) view.findViewById(R.id.call_history_list);
        empty = view.findViewById(R.id.empty_view);
        progress = view.findViewById(R.id.progress);
        callHistoryAdapter = new CallHistoryAdapter(baseActivity);
        EventBus.getInstance().subscribe(this, AppConstant.ADDCALL, AppConstant.DELETECALL);
        callList.setOnItemClickListener(this);
        // Starting from an empty list lets the adapter and the click handler work before the first
        // load finishes.
        this.callHistoryList = new ArrayList<>();
        callHistoryAdapter.setList(callHistoryList);
        callList.setAdapter(callHistoryAdapter);
    }

    private void setEmptyView() {
        // Both views are hidden first, then exactly one is shown: the empty view when the list is
        // null or has no rows, otherwise the list.
        callList.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        if (this.callHistoryList == null || this.callHistoryList.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            callList.setVisibility(View.VISIBLE);
        }

    }

    private List<TableCall> getAllCalls() {
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the reference to any action dialog when the fragment stops, without dismissing it.
        if (fragmentAction != null) {
            fragmentAction = null;
        }
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        new AllHistoryTask().execute();
    }

    @Override
    public void onEvent(String name, Object o) {
        // ADDCALL is subscribed but has no case here, so it falls to default and only reaches the
        // dialog check below.
        switch (name) {
            case "makeCall": {
                if (o instanceof PlCall) {

                }
                break;
            }
            case AppConstant.DELETECALL: {
                refreshUI();
                break;
            }
            default:
                break;
        }
        // After any event, a visible action dialog is dismissed and released; one that is not
        // visible is kept.
        if (fragmentAction != null) {
            if (fragmentAction.isVisible()) {
                fragmentAction.dismiss();
                fragmentAction = null;
            }
        }
    }

    private FragmentAction fragmentAction;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent=new Intent(baseActivity, CallDetailActivity.class);
        // Position i indexes callHistoryList directly, which lines up with the adapter because
        // both were given the same list in onPostExecute.
        intent.putExtra(AppConstant.PHONE,callHistoryList.get(i).getNumber());
        startActivity(intent);
    }

    /**
     * onPreExecute shows the spinner on the main thread, doInBackground queries the table on a
     * worker thread, and onPostExecute applies the result back on the main thread.
     */
    private class AllHistoryTask extends AsyncTask<Void, Void, List<TableCall>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<TableCall> doInBackground(Void... voids) {
            return TableCall.getCallAllDiffList();
        }

        @Override
        protected void onPostExecute(List<TableCall> tableCalls) {
            super.onPostExecute(tableCalls);
            progress.setVisibility(View.GONE);
            // Hides both this fragment's own progress view and the activity's progress indicator.
            baseActivity.hideProgress();
            callHistoryList = tableCalls;
            // Reverses in place, so rows read as A, B, C display as C, B, A. A null result makes
            // reverse throw, which is caught, leaving callHistoryList null; setEmptyView treats
            // that as empty.
            try {
                Collections.reverse(callHistoryList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callHistoryAdapter.setList(callHistoryList);
            setEmptyView();
            callHistoryAdapter.notifyDataSetChanged();
        }
    }

}
