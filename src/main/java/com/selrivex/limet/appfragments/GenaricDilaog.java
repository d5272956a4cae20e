/*
 * Shows a one-button result dialog whose title, message and outcome come from the fragment's
 * argument bundle once the layout is built. init binds the views and feeds the bundle through
 * setMessage, setTitle and setDialogtype. setDialogtype picks either the bundled success or
 * failure drawable or, for a success with a URL set beforehand, an image loaded by Picasso.
 * Pressing OK either closes the host activity or dismisses the dialog, depending on the outcome
 * and the message text.
 */
package com.selrivex.limet.appfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.EventBus;
import com.squareup.picasso.Picasso;

public class GenaricDilaog extends BaseFragment implements View.OnClickListener {
    private TextView messageTV;
    /**
     * Keys in the argument bundle that init reads; a caller stores the message, title and type
     * string under them before the fragment is shown.
     */
    public static String MESSAGE_TEXT = "message", TITLE_TEXT = "title", DIALOG_TYPE = "type_prompt";
    private TextView titleTV;
    private Button ok;
    private ImageView imageDefault;
    private ImageView imageFromUrl;
    /**
     * Outcome chosen in init and read by onClick; it stays null when no arguments were supplied,
     * and then onClick falls through to dismiss.
     */
    private GenType type;
    private String img_url;
    public enum GenType {SUCCESS, ERROR}

    @Override
    public void onClick(View v) {
        // Only the OK button is handled. A SUCCESS whose message contains "success" in any case,
        // e.g. "Saved Successfully" lowercased to "saved successfully", publishes an empty
        // FLOATING event and finishes the host activity; every other combination just dismisses.
        if (v.getId() == R.id.dialogok)
            if (type == GenType.SUCCESS) {
                if (messageTV.getText().toString().toLowerCase().contains("success")) {
                    EventBus.getInstance().publish(AppConstant.FLOATING, "");
                    baseActivity.finish();
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.genaric_dialog;
    }

    public void init(View view) {
        titleTV = (TextView) view.findViewById(R.id.title);
        messageTV = (TextView) view.findViewById(R.id.primarytext);
        imageDefault = (ImageView) view.findViewById(R.id.imagegenric);
        imageFromUrl = (ImageView) view.findViewById(R.id.imagegenricFromUrl);
        ok = (Button) view.findViewById(R.id.dialogok);
        ok.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            setMessage(bundle.getString(MESSAGE_TEXT));
            setTitle(bundle.getString(TITLE_TEXT));
            // Any type string equal to "success" ignoring case gives SUCCESS; every other value,
            // such as "failed", gives ERROR.
            if (bundle.getString(DIALOG_TYPE).equalsIgnoreCase("success")) {
                setDialogtype(GenType.SUCCESS);
            } else {
                setDialogtype(GenType.ERROR);
            }
        }

    }

    /**
     * The text setters do nothing until init has bound the views, so calls made before the layout
     * exists are dropped rather than queued.
     */
    public void setMessage(String message) {
        if (messageTV != null) {
            messageTV.setText(message);
        }
    }

    public void setTitle(String title) {
        if (titleTV != null) {
            titleTV.setText(title);
        }
    }

    /**
     * The URL is only read inside setDialogtype, which init calls, so it must be set before the
     * layout is created; setting it later does not reload the image.
     */
    public void setImg_url(String image_url) {
        img_url = image_url;
    }

    public void setDialogtype(GenType type) {
        this.type = type;
        if (type == GenType.ERROR) {
            if (imageDefault != null) {
                imageDefault.setImageResource(R.drawable.casefail);
                imageDefault.setVisibility(View.VISIBLE);
                imageFromUrl.setVisibility(View.GONE);
            }
        } else {
            // A success with a URL shows the remote image in place of the bundled drawable;
            // without a URL it falls back to the casesuccess resource.
            if (img_url != null) {
                Picasso.get().load(img_url).into(imageFromUrl);
                imageFromUrl.setVisibility(View.VISIBLE);
                imageDefault.setVisibility(View.GONE);
            } else {
                if (imageDefault != null) {
                    imageDefault.setImageResource(R.drawable.casesuccess);
                    imageDefault.setVisibility(View.VISIBLE);
                    imageFromUrl.setVisibility(View.GONE);
                }
            }
        }
    }


}
