/*
 * Keeps one full-list row's views, found once per inflated row so the adapter binds country name,
 * code and flag straight through these public fields.
 */
package com.selrivex.limet.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.R;

/**
 * Row of adapter_autotext_full: name, dial code, flag and the clickable card.
 */
public class CountryCodeViewHolderFull extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView countycode;
    public ImageView flag;
    public View card_country;

    public CountryCodeViewHolderFull(View view) {
        super(view);
        // The ids match those of CountryCodeViewHolder, so both row layouts must define autoText,
        // countycode, flag and card_country.
        name = view.findViewById(R.id.autoText);
        countycode = view.findViewById(R.id.countycode);
        flag = view.findViewById(R.id.flag);
        card_country = view.findViewById(R.id.card_country);
    }
}
