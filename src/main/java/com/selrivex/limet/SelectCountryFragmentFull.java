/*
 * Shows a one-column, full-screen searchable list of countries read from a JSON asset, for picking
 * a name, code and dial code. As in the three-column picker, getInstance returns one cached
 * instance. Its selection and toolbar listeners must be set before onLayoutCreated runs init. Here
 * "start" switches the source to enter_num_country.json and shows it unfiltered; any other value,
 * or no enterpage argument, loads county.json.
 */
package com.selrivex.limet;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selrivex.limet.appadapter.CountryCodeRecycleAdapterFull;
import com.selrivex.limet.apputils.CountryCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCountryFragmentFull extends BaseFragment implements View.OnClickListener
{
    /**
     * One instance shared by all getInstance callers, so listeners and arguments persist across
     * uses.
     */
    static SelectCountryFragmentFull countryCodeFragment;
    private ArrayList<CountryCode> codeArrayList;
    private String json_string;
    private CountryCodeSelect countryCodeSelect;
    private CountryCodeTollBar codeTollBar;
    private View toolbarcross;

    /**
     * Read by init when the layout is created; setting it later does not reach the adapter.
     */
    public void setCountryCodeSelect(CountryCodeSelect countryCodeSelect)
    {
        this.countryCodeSelect = countryCodeSelect;
    }
    public void setCountryCodeTollBar(CountryCodeTollBar codeTollBar)
    {
        this.codeTollBar = codeTollBar;
    }


    /**
     * Creates the fragment on the first call only and returns the same object afterwards.
     */
    public static SelectCountryFragmentFull getInstance()
    {
        if (countryCodeFragment == null)
        {
            countryCodeFragment = new SelectCountryFragmentFull();
        }

        return countryCodeFragment;
    }

        private void init(View view)
        {

            EditText editText = view.findViewById(R.id.countrylist);
            toolbarcross = view.findViewById(R.id.toolbar);

            RecyclerView recyclerView = view.findViewById(R.id.countrylistshow);
            recyclerView.setHasFixedSize(true);
            // A single column, unlike the three-column grid of SelectCountryFragment.
            recyclerView.setLayoutManager(new GridLayoutManager(baseActivity,1));
            view.findViewById(R.id.countrylistshow);
            Bundle bundle = getArguments();
            // A missing bundle or a missing enterpage key falls back to county.json. A present but
            // empty value loads neither asset.
            if( bundle != null && bundle.getString("enterpage") != null){
                final String page = getArguments().getString("enterpage");
                if(page != null && !page.isEmpty()){
                    if(page.equalsIgnoreCase("start")){
                        json_string = loadJSONFromAssetForStart(baseActivity);
                    }else {
                        json_string = loadJSONFromAsset(baseActivity);
                    }

                }
            }else {
                json_string = loadJSONFromAsset(baseActivity);
            }

            // Builds one CountryCode per array entry; keys missing from an entry become empty
            // strings through optString.
            codeArrayList = new ArrayList<>();
            try {
                final JSONArray jsonArray = new JSONArray(json_string);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    final JSONObject json = jsonArray.getJSONObject(i);

                    CountryCode countryCode = new CountryCode();
                    countryCode.setName(json.optString("name"));
                    countryCode.setCode(json.optString("code"));
                    countryCode.setDial_code(json.optString("dial_code"));
                    codeArrayList.add(countryCode);
                }
            } catch (JSONException e) {e.printStackTrace();}


            CountryCodeRecycleAdapterFull adapter = new CountryCodeRecycleAdapterFull(baseActivity);
            // The whole parsed list is shown; there is no allowed-country filtering in this
            // picker.
            adapter.setList(codeArrayList);
            adapter.setSearchTextView(editText);
            recyclerView.setAdapter(adapter);
            adapter.setListItemListener(countryCodeSelect);

            // A missing toolbar listener only prints a stack trace, so the list stays usable.
            try{
             codeTollBar.onCountryCodeTollBar(toolbarcross);
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Reads the full county.json asset as UTF-8 text, or returns null on IOException.
     */
    public static String loadJSONFromAsset(Context context)
    {
        String json = null;
        try
        {
            InputStream is = context.getAssets().open("county.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }

        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * Reads enter_num_country.json the same way; used when enterpage is "start".
     */
    public static String loadJSONFromAssetForStart(Context context)
    {
        String json = null;
        try
        {
            InputStream is = context.getAssets().open("enter_num_country.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }

        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sets a normal, title-less full-screen style before the view is built, which is why this
        // picker fills the screen.
        setStyle( STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }



    @Override
    public boolean showAction()
    {
        return true;
    }

    @Override
    public void onClick(View view)
    {
    }

    public void showToolBar(boolean show)
    {

    }

    @Override
    public void onLayoutCreated(View view)
    {
        init(view);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_country_code_full;
    }

    /**
     * Extends the other picker's listener type, so one implementation can be passed wherever
     * either interface is expected.
     */
    public interface CountryCodeSelect extends SelectCountryFragment.CountryCodeSelect
    {
        void onCountryCodeSelect(CountryCode countryCode);
    }

    public interface CountryCodeTollBar
    {
        void onCountryCodeTollBar(View view);
    }
}
