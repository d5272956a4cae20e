/*
 * Shows a four-column grid of countries read from the bundled popcounty.json asset, each with a
 * name, a code and a dial code. Taps on the grid go to a selection callback, and a toolbar
 * callback receives the toolbar view. Both callbacks come from setters, and getInstance keeps one
 * shared instance, so the setters must run before the layout is created for init to pick them up.
 */
package com.selrivex.limet;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrivex.limet.appadapter.CountryCodeRecycleAdapter;
import com.selrivex.limet.apputils.CountryCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopulerCountryFragment extends BaseFragment implements View.OnClickListener {

    private SelectCountryFragment.CountryCodeSelect countryCodeSelect;
    private ArrayList<CountryCode> codeArrayList;
    private String json_string;
    static PopulerCountryFragment countryCodeFragment;
    private View toolbarcross;
    private SelectCountryFragment.CountryCodeTollBar codeTollBar;

    public void setCountryCodeSelect(SelectCountryFragment.CountryCodeSelect countryCodeSelect) {
        this.countryCodeSelect = countryCodeSelect;
    }

    public void setCountryCodeTollBar(SelectCountryFragment.CountryCodeTollBar codeTollBar) {
        this.codeTollBar = codeTollBar;
    }

    public static PopulerCountryFragment getInstance() {
        // Creates the instance on first use and returns that same one afterwards, so any listeners
        // set on it stay in place.
        if (countryCodeFragment == null)
            countryCodeFragment = new PopulerCountryFragment();
        return countryCodeFragment;
    }

    private void init(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.countrylistshow);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutmanager = new GridLayoutManager(baseActivity, 4);
        recyclerView.setLayoutManager(layoutmanager);
        json_string = loadJSONFromAsset(baseActivity);
        codeArrayList = new ArrayList<>();

        try {
            // Each JSON object becomes a CountryCode, and optString yields "" for a missing key. A
            // parse error ends the loop but keeps the entries already added, and the grid shows
            // them.
            JSONArray jsonArray = new JSONArray(json_string);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                CountryCode countryCode = new CountryCode();
                countryCode.setName(jobj.optString("name"));
                countryCode.setCode(jobj.optString("code"));
                countryCode.setDial_code(jobj.optString("dial_code"));
                codeArrayList.add(countryCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountryCodeRecycleAdapter countryCodeRecycleAdapter = new CountryCodeRecycleAdapter(baseActivity);
        countryCodeRecycleAdapter.setList(codeArrayList);
        recyclerView.setAdapter(countryCodeRecycleAdapter);
        // The item listener is whatever countryCodeSelect was set before init ran.
        countryCodeRecycleAdapter.setListItemListener(countryCodeSelect);
        // If the toolbar callback was never set, the call throws inside the try and is only
        // logged, so the grid still appears.
        try {
            codeTollBar.onCountryCodeTollBar(toolbarcross);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the whole asset in a single read sized by available(), decodes it as UTF-8, and
     * returns null on an IOException.
     */
    static public String loadJSONFromAsset(Context contexts) {
        String json = null;
        try {
            InputStream is = contexts.getAssets().open("popcounty.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_pop_country_code;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean showAction() {
        return true;
    }

    public void showToolBar(boolean visibilty) {

    }
}
