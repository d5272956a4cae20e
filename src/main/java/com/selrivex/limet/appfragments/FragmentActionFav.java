/*
 * Action menu for one favourite slot, offering to clear the slot or call its stored number, then
 * dismissing. The host passes the slot through setFavNumber and a refresh callback through
 * setActionPerformRefreshNeed before showing the dialog.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.appadapter.ActionAdapter;
import com.selrivex.limet.httprequest.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * favSlot is a favourite slot index. Its number lives in shared prefs under "<slot>_fev", so slot 2
 * uses key "2_fev".
 */
public class FragmentActionFav extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private int favSlot;
    /**
     * Called without a null check when Remove is chosen, so it must be set first.
     */
    private ActionPerformRefreshNeed actionPerformRefreshNeed;

    public void setFavNumber(int favSlot) {
        this.favSlot = favSlot;
    }

    public void setActionPerformRefreshNeed(ActionPerformRefreshNeed actionPerformRefreshNeed) {
        this.actionPerformRefreshNeed = actionPerformRefreshNeed;
    }

    private void init(View view) {
        List<String> option = new ArrayList<>();
        option.add("Remove Number");
        option.add("Call");
        ListView actionList = (ListView) view.findViewById(R.id.actionlist);
        BaseActivity activity = (BaseActivity) getActivity();
        ActionAdapter actionAdapter = new ActionAdapter(activity);
        actionAdapter.setList(option);
        actionList.setAdapter(actionAdapter);
        actionList.setOnItemClickListener(this);
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            case 0:
                // Clearing stores an empty string under the slot's key instead of removing the
                // key, then asks the host to refresh.
                AppConstant.insertIntoSharedPref(baseActivity, favSlot + "_fev", "");
                actionPerformRefreshNeed.onRefreshNeeded();
                break;
            case 1:
                // The number is read from the slot's key on each tap rather than cached.
                String number = AppConstant.getSharedPrefData(baseActivity, favSlot + "_fev");
                baseActivity.openCallDetailActivity(number);
                break;
        }
        // Either choice closes the dialog.
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action;
    }

    /**
     * Implemented by the host to redraw the favourites after a slot is cleared.
     */
    public interface ActionPerformRefreshNeed {
        void onRefreshNeeded();
    }
}
