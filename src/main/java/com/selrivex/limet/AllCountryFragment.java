/*
 * Shows a searchable three-column grid of countries loaded from a JSON asset and passes the user's
 * pick to a CountryCodeSelect listener. Both listeners must be set through the setters before the
 * layout is created, because init hands them to the adapter and the toolbar callback only at that
 * point. init reads the asset, turns each JSON object into a CountryCode, then gives the list and
 * the search field to CountryCodeRecycleAdapter.
 */
package com.selrivex.limet;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selrivex.limet.appadapter.CountryCodeRecycleAdapter;
import com.selrivex.limet.apputils.CountryCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCountryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Lazily created by getInstance and never cleared, so every caller gets the same fragment
     * together with the listeners last set on it.
     */
    static AllCountryFragment countryCodeFragment;
    private SelectCountryFragment.CountryCodeSelect countryCodeSelect;
    private SelectCountryFragment.CountryCodeTollBar codeTollBar;
    private String json_string;
    private ArrayList<CountryCode> codeArrayList;
    private View toolbarcross;

    public void setCountryCodeSelect(SelectCountryFragment.CountryCodeSelect countryCodeSelect) {
        this.countryCodeSelect = countryCodeSelect;
    }

    public void setCountryCodeTollBar(SelectCountryFragment.CountryCodeTollBar tollBar) {
        this.codeTollBar = tollBar;
    }


    public static AllCountryFragment getInstance() {
        if (countryCodeFragment == null) {
            countryCodeFragment = new AllCountryFragment();
        }
        return countryCodeFragment;
    }


    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }

    private void init(View v) {
        EditText searchtext = v.findViewById(R.id.countrylist);
        toolbarcross = v.findViewById(R.id.toolbar);

        RecyclerView countrylist = v.findViewById(R.id.countrylistshow);

        countrylist.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 3);
        countrylist.setLayoutManager(layoutManager);

        v.findViewById(R.id.countrylistshow);
        json_string = loadJSONFromAsset(baseActivity);
        codeArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json_string);
            // Each entry yields name, code and dial_code, and optString gives an empty string for
            // a missing key; for example {"name":"India","code":"IN","dial_code":"+91"} becomes
            // one CountryCode holding those three values.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CountryCode code = new CountryCode();
                code.setName(object.optString("name"));
                code.setCode(object.optString("code"));
                code.setDial_code(object.optString("dial_code"));
                codeArrayList.add(code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountryCodeRecycleAdapter countryCodeRecycleAdapter = new CountryCodeRecycleAdapter(AllCountryFragment.this.baseActivity);
        countryCodeRecycleAdapter.setList(codeArrayList);
        countryCodeRecycleAdapter.setSearchTextView(searchtext);
        countrylist.setAdapter(countryCodeRecycleAdapter);
        countryCodeRecycleAdapter.setListItemListener(countryCodeSelect);
        // Without a toolbar listener this call throws, and the catch only prints the trace, so the
        // screen still opens.
        try {
            codeTollBar.onCountryCodeTollBar(toolbarcross);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("county.json");
            // The buffer is sized from available() and filled in one read, then decoded as UTF-8;
            // an IOException returns null instead of text.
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

    public void showToolBar(boolean show) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.all_country_code;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean showAction() {
        return true;
    }
}
