/*
 * Shows the call records stored for one phone number and keeps the list in step with the call
 * table. The number arrives through the "id" argument or a later setPhoneNumber call; it is
 * normalised, looked up through TableCall, and handed to the detail adapter, and either the list
 * or the empty view is shown. Bus events for added or deleted calls reload the list, and a long
 * press opens the action dialog, whose Delete choice publishes one of those events.
 */
package com.selrivex.limet.appfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.appadapter.CallHistoryDetailAdapter;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.EventBus;

import java.util.Collections;
import java.util.List;

public class CallDetailFragment extends BaseFragment implements EventBus.PookieEventReceiver, AdapterView.OnItemLongClickListener {

    private ListView callDetail;
    private List<TableCall> callHistory;
    private CallHistoryDetailAdapter callHistoryAdapter;
    private FragmentAction fragmentAction;
    private String phoneNumber;
    private View empty;

    @Override
    public void onLayoutCreated(View view) {
        init(view);
        EventBus.getInstance().subscribe(this, AppConstant.ADDCALL, AppConstant.DELETECALL);
    }

    private void init(View view) {
        callDetail = (ListView) view.findViewById(R.id.calldetail);
        empty = view.findViewById(R.id.empty_view);
        callDetail.setEmptyView(empty);
        callHistoryAdapter = new CallHistoryDetailAdapter(baseActivity);
        callDetail.setOnItemLongClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String phone = bundle.getString("id");
            setPhoneNumber(phone);
        }
        EventBus.getInstance().publish("getNumber", "");
    }

    /**
     * Needs init to have run, since it uses the list view and the adapter. Strips formatting
     * before the lookup, so "+1 (555) 123-4567" becomes "15551234567"; a null number leaves the
     * current list untouched.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return;
        }
        phoneNumber = phoneNumber.replace("+", "");
        phoneNumber = phoneNumber.replace("-", "");
        phoneNumber = phoneNumber.replace("(", "");
        phoneNumber = phoneNumber.replace(")", "");
        phoneNumber = phoneNumber.replace(" ", "");
        this.phoneNumber = phoneNumber;
        List<TableCall> call = getAllCalls();
        if (call != null) {
            callHistoryAdapter.setList(call);
        }
        // The adapter is attached even when the lookup gave null, so once a non-null number is set
        // the list view has an adapter.
        callDetail.setAdapter(callHistoryAdapter);
    }

    /**
     * Clears the previous list before replacing it, so with no number set the result is the
     * emptied old list or null; the order the lookup returns is reversed before display.
     */
    private List<TableCall> getAllCalls() {
        if (callHistory != null && callHistory.size() > 0) {
            callHistory.clear();
        }
        if (phoneNumber != null) {
            baseActivity = (BaseActivity) getActivity();
            callHistory = TableCall.getCallListByNumber(phoneNumber);
            Collections.reverse(callHistory);
        }
        setEmptyView();
        return callHistory;
    }

    /**
     * Hides both views first, then shows exactly one: the list when records exist, else the empty
     * view.
     */
    private void setEmptyView() {
        callDetail.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        if (callHistory != null && !callHistory.isEmpty()) {
            callDetail.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_detail;
    }

    @Override
    public String getTitle() {
        return "Call Record";
    }

    @Override
    public void onEvent(String key, Object data) {
        if (key.equalsIgnoreCase(AppConstant.ADDCALL) || key.equalsIgnoreCase(AppConstant.DELETECALL)) {
            List<TableCall> call = getAllCalls();
            callHistoryAdapter.setList(call);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list, which onEvent replaces on each reload.
        TableCall call = (TableCall) callHistoryAdapter.getList().get(position);
        fragmentAction = new FragmentAction();
        fragmentAction.setCall(call);
        fragmentAction.show(getChildFragmentManager(), "");
        return true;
    }
}
