/*
 * Lists the user's favourite numbers fetched from the server and lets the user add one through
 * FragmentAddFav. init attaches an AdapterFavNumber to the list and sends a request carrying the
 * stored username to the endpoint kept in shared preferences under "list_fav"; refreshUI sends the
 * same request again. onResponse hides progress and either shows the empty view or hands the data
 * to the adapter, and onError shows the message.
 */
package com.selrivex.limet.appfragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.appadapter.AdapterFavNumber;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.network.LimeException;
import com.selrivex.limet.network.LimeResponse;
import com.selrivex.limet.volleyrequest.FavNumberRequest;
import com.selrivex.limet.volleyresponse.fav.FavNumberResponse;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

public class FragmentFavNumbers extends BaseFragment implements LimeResponse.Listener<FavNumberResponse>,View.OnClickListener {

    ListView callList;
    private FragmentAction fragmentAction;
    private View empty;
    private AdapterFavNumber favNumberAdapter;

    @Override
    public void onFinish(Object object) {

    }

    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void init(View v) {
        callList = (ListView) v.findViewById(R.id.call_history_list);
        empty = v.findViewById(R.id.empty_view);
        // One adapter is made and kept, so each response replaces its list instead of creating a
        // new adapter.
        favNumberAdapter=new AdapterFavNumber(baseActivity);
        callList.setAdapter(favNumberAdapter);
        ((ImageView) v.findViewById(R.id.gotoback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The back arrow finishes the whole host activity, not only this fragment.
               baseActivity.finish();
            }
        });
        OtpResponse otpTable = TableOtp.getOtpTable();
        baseActivity.showProgress();
        // The endpoint URL is read from shared preferences, and "fav_list" is passed along as the
        // request's tag.
        FavNumberRequest favNumberRequest=new FavNumberRequest(AppConstant.getSharedPrefData("list_fav"),this, "fav_list",baseActivity);
        favNumberRequest.addParams("user_number", otpTable.getUsername());
        favNumberRequest.execute();
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the reference to the action dialog when the screen stops.
        if (fragmentAction != null) {
            fragmentAction = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_fav_number;
    }
    @Override
    public void refreshUI() {
        super.refreshUI();
        OtpResponse otpTable = TableOtp.getOtpTable();
        baseActivity.showProgress();
        FavNumberRequest favNumberRequest=new FavNumberRequest(AppConstant.getSharedPrefData("list_fav"),this, "fav_list",baseActivity);
        favNumberRequest.addParams("user_number", otpTable.getUsername());
        favNumberRequest.execute();
    }
    @Override
    public void onResponse(FavNumberResponse response, Object TAG) {
        baseActivity.hideProgress();
        // With no data, the empty view replaces the list and the adapter keeps its previous rows.
        if (response.getData().size() ==0){
            empty.setVisibility(View.VISIBLE);
            callList.setVisibility(View.GONE);
        }else {
            empty.setVisibility(View.GONE);
            callList.setVisibility(View.VISIBLE);
            favNumberAdapter.setList(response.getData());
        }
    }

    @Override
    public void onError(LimeException exception, Object TAG) {
        baseActivity.hideProgress();
        baseActivity.showToast(exception.getMessage());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab){
            // The add dialog is shown on the activity's fragment manager with the tag "add_fav".
            new FragmentAddFav().show(baseActivity.getSupportFragmentManager(),"add_fav");
        }
    }
}
