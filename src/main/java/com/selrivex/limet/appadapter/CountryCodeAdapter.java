/*
 * Shows countries in ListView rows with the name, the dial code, and a flag loaded from a bundled
 * asset named after the lowercased country code.
 */
package com.selrivex.limet.appadapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.apputils.CountryCode;

import java.io.IOException;
import java.io.InputStream;

public class CountryCodeAdapter extends AppBaseAdapter
{
    public CountryCodeAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_autotext;
    }

    @Override
    public void getConvertView(View convertView, int position) {
        CountryCode countryCode = (CountryCode) eArrayList.get(position);
        TextView name = convertView.findViewById(R.id.autoText);
        TextView countycode = convertView.findViewById(R.id.countycode);
        ImageView flag = convertView.findViewById(R.id.flag);

        name.setText(countryCode.getName());
        countycode.setText(countryCode.getDial_code());
        try {
            // For code "FR" this opens flags/fr.png. The decoded drawable is also stored on the
            // CountryCode, so the object carries the icon after the row is drawn.
            InputStream ims = baseActivity.getAssets().open("flags/" + countryCode.getCode().toLowerCase() + ".png");
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            countryCode.setCountryIcon(d);
            flag.setImageDrawable(d);
        } catch (IOException ex) {

        }
    }


}
