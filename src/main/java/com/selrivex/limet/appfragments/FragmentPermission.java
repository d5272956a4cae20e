/*
 * Dialog with two buttons: cancel only dismisses it, while OK asks the host activity to open its
 * permission screen and then dismisses. init wires both buttons once the layout is created.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.Button;

import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;

public class FragmentPermission extends BaseDialogFragment implements View.OnClickListener {
    private void init(View view) {
        Button cancel = (Button) view.findViewById(R.id.updatecancel);
        cancel.setOnClickListener(this);
        Button ok = (Button) view.findViewById(R.id.updateok);
        ok.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updatecancel:
                dismiss();
                break;
            case R.id.updateok:
                // The permission screen is requested before dismiss, while the dialog is still
                // attached to baseActivity.
                baseActivity.openPermissionScreen();
                dismiss();
                break;

        }
    }
}
