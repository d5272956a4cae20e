/*
 * Shows a list of offers through OffersAdapter, with getInstance keeping one shared instance. init
 * only attaches the adapter to the list. loadJSONFromAsset reads the bundled offers.json asset as
 * a UTF-8 string and returns null when the asset cannot be opened or read.
 */
package com.selrivex.limet.appfragments;

import android.view.View;
import android.widget.ListView;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.appadapter.OffersAdapter;

import java.io.IOException;
import java.io.InputStream;

public class FragmentOffers extends BaseFragment {
    static FragmentOffers fragmentOffers;
    private int index = 0;
    private OffersAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_offers;
    }

    public static FragmentOffers getInstance() {
        // Creates the instance on the first call and returns that same instance afterwards.
        if (fragmentOffers == null)
            fragmentOffers = new FragmentOffers();
        return fragmentOffers;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    private void init(View view) {
        ListView offersList = (ListView) view.findViewById(R.id.offerslist);
        adapter = new OffersAdapter(baseActivity);
        offersList.setAdapter(adapter);
    }


    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = baseActivity.getAssets().open("offers.json");
            // The whole asset is read into one buffer sized from available(), then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
