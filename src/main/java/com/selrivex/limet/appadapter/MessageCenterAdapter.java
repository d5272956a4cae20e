/*
 * Renders message center entries with title, text, creation date and an optional image loaded by
 * Picasso. Tapping the image opens FragmentImageMessageCenter as a dialog, with the image URL
 * passed in its arguments under Image_url_message_center.
 */
package com.selrivex.limet.appadapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.appfragments.FragmentImageMessageCenter;
import com.selrivex.limet.volleyresponse.messagecenter.Datum;
import com.squareup.picasso.Picasso;

public class MessageCenterAdapter extends AppBaseAdapter {
    public MessageCenterAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_center_item;
    }

    @Override
    public void getConvertView(View convertView, int position) {
        TextView heading = convertView.findViewById(R.id.message_heading);
        TextView description = convertView.findViewById(R.id.messagediscription);
        TextView created_date = convertView.findViewById(R.id.messagecreatedate);
        ImageView message_center_image = convertView.findViewById(R.id.message_image);
        final Datum messagedetail = (Datum) eArrayList.get(position);
        // The listener is attached before it is known whether an image exists. When the image is
        // hidden with GONE it receives no taps.
        message_center_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentImageMessageCenter imageDialog = new FragmentImageMessageCenter();
                Bundle bundle = new Bundle();
                bundle.putString("Image_url_message_center", messagedetail.getImageUrl());
                imageDialog.setArguments(bundle);
                imageDialog.show(baseActivity.getSupportFragmentManager(), "image");
            }
        });
        heading.setText(messagedetail.getTitle());
        description.setText(messagedetail.getMessage());
        created_date.setText(messagedetail.getCreatedDate());
        // When an image is present, splash_bg is shown while it loads and stays in place if
        // loading fails.
        if (messagedetail.isImageAvailable()) {
            message_center_image.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(messagedetail.getImageUrl())
                    .placeholder(R.drawable.splash_bg)
                    .error(R.drawable.splash_bg)
                    .into(message_center_image);
        } else {
            // GONE is used instead of INVISIBLE, so the row gives up the space the image would
            // take.
            message_center_image.setVisibility(View.GONE);
        }
    }
}
