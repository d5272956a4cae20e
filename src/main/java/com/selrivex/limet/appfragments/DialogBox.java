/*
 * A one-button dialog: pressing OK publishes the registration timeout key on the event bus with an
 * empty payload, then dismisses, so whoever subscribes to that key handles what follows.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.Button;

import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.EventBus;

public class DialogBox extends BaseDialogFragment implements View.OnClickListener {

    private void init(View view) {
        Button ok = view.findViewById(R.id.dialogok);
        ok.setOnClickListener(this);
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests a garbage collection each time the dialog stops; the runtime may ignore the
        // request.
        System.gc();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogok:
                EventBus.getInstance().publish(AppConstant.REGISTRATION_TIME_OUT, "");
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialogbox;
    }
}
