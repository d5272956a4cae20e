/*
 * Shows a one-button notification prompt whose title, message and image are read from shared
 * preferences when the layout is built. Each part is shown only if its matching static AppConstant
 * field is non-null and non-empty; otherwise its view is hidden. Once a value has been displayed,
 * its preference key is overwritten with null, so a stored prompt is consumed by the first
 * showing. OK only dismisses the dialog.
 */
package com.selrivex.limet.appfragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.httprequest.AppConstant;
import com.squareup.picasso.Picasso;

@SuppressLint("ValidFragment")
public class PromptNotification extends BaseFragment implements View.OnClickListener {
    private TextView messageTV;
    private TextView titleTV;
    private Button ok;
    private ImageView imageFromUrl;
    private String img_url;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialogok) {
            dismiss();
        }
    }

    /**
     * Empty public constructor, which the framework needs in order to recreate the fragment; the
     * lint suppression on the class covers the same check.
     */
    @SuppressLint("ValidFragment")
    public PromptNotification() {

    }

    /**
     * After setting the text, the stored "prompt_message" value is replaced with null, consuming
     * it; nothing happens if init has not yet bound messageTV.
     */
    public void setMessage(String message) {
        if (messageTV != null) {
            messageTV.setText(message);
            AppConstant.insertIntoSharedPref(baseActivity, "prompt_message", null);

        }
    }


    /**
     * Follows the same consume-after-display rule as setMessage, for the "title" key.
     */
    public void setTitle(String title) {
        if (titleTV != null) {
            titleTV.setText(title);
            AppConstant.insertIntoSharedPref(baseActivity, "title", null);

        }
    }

    public void setImg_url(String image_url) {
        img_url = image_url;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_push_prompt;
    }

    private void init(View view) {
        titleTV = (TextView) view.findViewById(R.id.title);
        messageTV = (TextView) view.findViewById(R.id.primarytext);
        imageFromUrl = (ImageView) view.findViewById(R.id.image_notification_prompt);
        ok = (Button) view.findViewById(R.id.dialogok);
        ok.setOnClickListener(this);
        // Visibility follows the static PROMPT_MESSAGE field, while the text shown is read from
        // the "prompt_message" preference; a null field and an empty field both hide the view.
        if (AppConstant.PROMPT_MESSAGE != null) {
            if (!AppConstant.PROMPT_MESSAGE.equalsIgnoreCase("")) {
                messageTV.setVisibility(View.VISIBLE);
                setMessage(AppConstant.getSharedPrefData(baseActivity, "prompt_message"));
            } else {
                messageTV.setVisibility(View.GONE);
            }
        } else {
            messageTV.setVisibility(View.GONE);
        }
        // The title follows the same rule, using TITLE_MESSAGE and the "title" preference.
        if (AppConstant.TITLE_MESSAGE != null) {
            if (!AppConstant.TITLE_MESSAGE.equalsIgnoreCase("")) {
                titleTV.setVisibility(View.VISIBLE);
                setTitle(AppConstant.getSharedPrefData(baseActivity, "title"));

            } else {
                titleTV.setVisibility(View.GONE);
            }
        } else {
            titleTV.setVisibility(View.GONE);
        }
        if (AppConstant.IMAGE_URL != null) {
            if (!AppConstant.IMAGE_URL.isEmpty()) {
                imageFromUrl.setVisibility(View.VISIBLE);
                // The splash background is shown while the image loads and if the load fails.
                // Picasso keeps the URL string it was handed, so clearing the "image_url" key
                // right after queuing the request does not cancel the load.
                Picasso.get()
                        .load(AppConstant.getSharedPrefData(baseActivity, "image_url"))
                        .placeholder(R.drawable.splash_bg)
                        .error(R.drawable.splash_bg)
                        .into(imageFromUrl);
                AppConstant.insertIntoSharedPref(baseActivity, "image_url", null);
            } else {
                imageFromUrl.setVisibility(View.GONE);
            }
        } else {

            imageFromUrl.setVisibility(View.GONE);
        }

    }
}
