/*
 * Offers an action menu for one call record and carries out the chosen action before dismissing.
 * The record comes from setCall or, for a bare number, setContactNumber; isContactDetail must be
 * set before the layout is built, because init reads it to decide whether Save and Delete are
 * listed.
 */
package com.selrivex.limet.appfragments;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.Intents;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.appadapter.ActionAdapter;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentAction extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private TableCall call;
    private boolean isContact;

    public void setCall(TableCall call) {
        this.call = call;
    }

    public void setContactNumber(String number) {
        // Builds a fresh record that holds only the given number.
        call = new TableCall();
        call.setNumber(number);
    }

    private void init(View view) {
        List<String> option = new ArrayList<>();
        option.add("Edit before call");
        option.add("Call");
        // Contacts get only the first two options, so switch positions 2 and 3 can then never be
        // chosen.
        if (!isContact) {
            option.add("Save");
            option.add("Delete");
        }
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
        // Positions match the order the options were added: 0 edit, 1 call, 2 save, 3 delete.
        switch (i) {
            case 0:
                EventBus.getInstance().publish(AppConstant.EDITNUMBER, call);
                break;
            case 1:
                baseActivity.openCallDetailActivity(call.getNumber());
                break;
            case 2:
                // Opens the system contact screen for the tel: URI, forced to create a new contact
                // rather than show an existing match.
                Intent intent = new Intent(Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + call.getNumber()));
                intent.putExtra(Intents.EXTRA_FORCE_CREATE, true);
                startActivity(intent);
                break;
            case 3:
                TableCall.deleteCall(call);
                // Published after the table delete so subscribers such as CallDetailFragment
                // reload without this record.
                EventBus.getInstance().publish(AppConstant.DELETECALL, call);
                break;
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action;
    }

    public void isContactDetail(boolean contact) {
        isContact = contact;
    }
}
