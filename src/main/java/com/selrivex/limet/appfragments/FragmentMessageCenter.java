/*
 * Fetches notification messages for the current account from a server and lists them. init builds
 * a VolleyMessageCenter request from the message-center link in TableProvion and the username from
 * TableOtp, with a from value of "0", shows the activity's progress indicator, runs the request
 * and gives it to the adapter. onResponse and onError both hide the progress. On a "success"
 * status the returned data is added to the adapter, and in either callback an adapter with no rows
 * swaps the list for the empty view.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selrivex.limet.ActivityMoreExtands;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.appadapter.MessageCenterAdapter;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyrequest.VolleyMessageCenter;
import com.selrivex.limet.volleyresponse.messagecenter.Datum;
import com.selrivex.limet.volleyresponse.messagecenter.MessageCenterResponse;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

import java.util.List;

public class FragmentMessageCenter extends BaseFragment implements LimeResponse.Listener<MessageCenterResponse> {

    private ListView messageCenterList;
    private LinearLayout emptyView;
    private MessageCenterAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    private void init(View view) {
        messageCenterList = (ListView) view.findViewById(R.id.messagecenterlist);
        ImageView backButton = (ImageView) view.findViewById(R.id.go_back);
        // Back is delegated to the host activity, cast to ActivityMoreExtands, so this fragment
        // must be hosted by that activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMoreExtands) baseActivity).onBackPressed();
            }
        });
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        adapter = new MessageCenterAdapter(baseActivity);
        messageCenterList.setAdapter(adapter);
        // The indicator shown here is hidden in both onResponse and onError.
        baseActivity.showProgress();
        String apilink = TableProvion.getApplicationData().getMessageCenter();
        VolleyMessageCenter request = new VolleyMessageCenter(apilink, FragmentMessageCenter.this, baseActivity);
        OtpResponse otpTable = TableOtp.getOtpTable();
        request.setAccountId(otpTable.getUsername());
        request.addFrom("0");
        request.execute();
        adapter.setRequest(request);
    }

    @Override
    public String getTitle() {
        return "Notification";
    }

    @Override
    public void onResponse(MessageCenterResponse messageCenterResponse, Object tag) {
        baseActivity.hideProgress();
        // The status is compared ignoring case, so "Success" also counts; any other status adds
        // nothing.
        if (messageCenterResponse.getStatus().equalsIgnoreCase("success")) {
            List<Datum> l = messageCenterResponse.getData();
            adapter.addList(l);
        }
        // Checked after every response, so a non-success or empty reply with no earlier rows shows
        // the empty view; nothing here switches the list back to visible.
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            messageCenterList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish(Object object) {

    }

    @Override
    public void onError(LimeException exception, Object tag) {
        baseActivity.hideProgress();
        // On error, rows already shown stay; only an empty adapter switches to the empty view.
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            messageCenterList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
