/*
 * Shows each item of the adapter's list as one text row in the call_action_item layout, with the
 * item's toString as the label.
 */
package com.selrivex.limet.appadapter;

import android.view.View;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;

public class ActionAdapter extends AppBaseAdapter {
    public ActionAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_action_item;
    }

    @Override
    public void getConvertView(View convertView, int position) {

        TextView actionNameTv = convertView.findViewById(R.id.actionname);
        // Works for any item type because only toString is used; a null item throws here.
        actionNameTv.setText(eArrayList.get(position).toString());

    }
}
