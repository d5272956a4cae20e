/*
 * Binds CountryCode items into recycled holders for the country picker. Each row gets the name,
 * the dial code, a flag from the flags asset folder, and a tap that passes the chosen CountryCode
 * to the listener set with setListItemListener.
 */
package com.selrivex.limet.appadapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.SelectCountryFragment;
import com.selrivex.limet.apputils.CountryCode;
import com.selrivex.limet.views.CountryCodeViewHolder;

import java.io.IOException;
import java.io.InputStream;

public class CountryCodeRecycleAdapter extends BaseRecycleAdapter<CountryCodeViewHolder, CountryCode> {

    private SelectCountryFragment.CountryCodeSelect onItemClickListener;

    public CountryCodeRecycleAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_autotext;
    }

    @Override
    public void onLayoutBind(CountryCodeViewHolder viewHolder, final CountryCode countryCode) {
        viewHolder.name.setText(countryCode.getName());
        viewHolder.countycode.setText(countryCode.getDial_code());
        try {
            // The asset name is the lowercased code, so "DE" opens flags/de.png. The drawable is
            // also saved on the CountryCode itself.
            InputStream ims = baseActivity.getAssets().open("flags/" + countryCode.getCode().toLowerCase() + ".png");
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            countryCode.setCountryIcon(d);
            viewHolder.flag.setImageDrawable(d);
        } catch (IOException ex) {
            // A missing flag asset leaves the row without a flag; it still gets its click listener.
            viewHolder.flag.setImageDrawable(null);
        }
        // The listener is set again on every bind, so a recycled holder reports the item it shows
        // now and not the item it showed before.
        viewHolder.card_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListItemListener must be called before any tap, because the listener is used
                // without a null check.
                onItemClickListener.onCountryCodeSelect(countryCode);
            }
        });
    }

    @Override
    public CountryCodeViewHolder getViewHolder(View view, int i) {
        return new CountryCodeViewHolder(view);
    }

    public void setListItemListener(SelectCountryFragment.CountryCodeSelect onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
