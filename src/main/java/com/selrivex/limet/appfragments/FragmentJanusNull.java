/*
 * Fullscreen dialog whose single OK button dismisses it and starts RegisterUserActivity. The
 * NEW_TASK and CLEAR_TASK flags clear the existing task, so back cannot return to screens opened
 * before it. onCreateDialog applies a fullscreen theme with no title bar.
 */
package com.selrivex.limet.appfragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.selrivex.limet.BaseDialogFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.RegisterUserActivity;

public class FragmentJanusNull extends BaseDialogFragment implements View.OnClickListener {

    private void init(View view) {
        Button button = (Button) view.findViewById(R.id.dialogok);
        button.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_janusnull;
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogok: {
                dismiss();
                Intent intent = new Intent(baseActivity, RegisterUserActivity.class);
                // CLEAR_TASK takes effect only together with NEW_TASK, which is why both flags are
                // set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            }

        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before the dialog is built, so that the dialog uses it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        return super.onCreateDialog(savedInstanceState);
    }
}
