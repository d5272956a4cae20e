/*
 * Binds rows of the offers list for the shared base adapter: each row is inflated from the offers
 * item layout, and binding only hides its description and image, leaving the title view as the
 * layout sets it.
 */
package com.selrivex.limet.appadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;

public class OffersAdapter extends AppBaseAdapter {

    public OffersAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void getConvertView(View view, int position) {
        TextView title = view.findViewById(R.id.offerstitle);
        TextView description = view.findViewById(R.id.offersdiscription);
        ImageView imageView = view.findViewById(R.id.offersimage);
        description.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.offers_item;
    }
}
