/*
 * Shows one image, whose URL comes from the IMAGE_URL argument, under a fullscreen black theme
 * with no title bar. init reads the URL from the arguments bundle, defaulting to empty, and hands
 * it to Picasso, while onCreate sets the style.
 */
package com.selrivex.limet.appfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.squareup.picasso.Picasso;

public class FragmentImageMessageCenter extends BaseFragment {

    /**
     * Argument key under which callers pass the image URL.
     */
    public static final String IMAGE_URL = "Image_url_message_center";
    /**
     * Stays empty when no arguments bundle is supplied.
     */
    private String imageUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_message_center;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    private void init(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrl = bundle.getString(IMAGE_URL, "");
        }
        ImageView imageMessageCenter = (ImageView) view.findViewById(R.id.image_message_center);
        // splash_bg is shown while the image loads and again if loading fails. An empty URL loads
        // nothing, so splash_bg stays.
        Picasso.get()
                .load(imageUrl.isEmpty() ? null : imageUrl)
                .placeholder(R.drawable.splash_bg)
                .error(R.drawable.splash_bg)
                .into(imageMessageCenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
