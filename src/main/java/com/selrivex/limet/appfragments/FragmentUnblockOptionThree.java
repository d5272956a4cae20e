/*
 * Dialog for typing a provisioning address by hand. A non-empty trimmed entry is saved as the
 * provisioning list; the dialog then closes and the host's emergency callback is told of success.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.flowdb.TableProvisionsList;

/**
 * Unblock option three: the provisioning server address given by support is typed in and becomes
 * the provisioning list.
 */
public class FragmentUnblockOptionThree extends BaseDialogFragment {
    /**
     * Must be set before OK is pressed. Only onEmergancyProvisionSuccess is ever called from this
     * dialog.
     */
    private FragmentUnblock.EmergencyCallback emergencyCallback;

    public void setEmergencyCallback(FragmentUnblock.EmergencyCallback emergencyCallback) {
        this.emergencyCallback = emergencyCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unblock_option_three;
    }

    @Override
    public void onLayoutCreated(View view) {
        final EditText url = (EditText) view.findViewById(R.id.provisionurl);
        view.findViewById(R.id.dialogok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = url.getText().toString().trim();
                if (address.isEmpty()) {
                    showToast("please enter the address given by our support members!");
                    return;
                }
                // Gson wraps the single address in a JSON array, so an entry of abc is stored as
                // ["abc"].
                new TableProvisionsList().setProvisionUrls(new Gson().toJson(new String[]{address})).save();
                dismiss();
                emergencyCallback.onEmergancyProvisionSuccess();
            }
        });
    }
}
