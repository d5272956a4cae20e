/*
 * Builds a searchable three-column country picker from a JSON asset of name, code and dial-code
 * entries. getInstance hands out one cached instance. Callers must set its selection and toolbar
 * listeners before its layout is created, because init passes them on only when onLayoutCreated
 * runs. The "enterpage" argument picks the list: "start" shows only the countries whose codes
 * appear in the allowed-country string of the stored signup data. Another non-empty value, or no
 * arguments at all, shows every entry of county.json.
 */
package com.selrivex.limet;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selrivex.limet.appadapter.CountryCodeRecycleAdapter;
import com.selrivex.limet.apputils.CountryCode;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.signup.SignupResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCountryFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Shared by every getInstance call, so arguments and listeners set by one caller are still
     * there for the next until replaced.
     */
    static SelectCountryFragment countryCodeFragment;
    private ArrayList<CountryCode> codeArrayList;
    private String json_string;
    /**
     * True only when enterpage is "start"; init uses it to choose between the filtered
     * allowed-country list and codeArrayList.
     */
    boolean isStartCountry = false;
    private CountryCodeSelect countryCodeSelect;
    private CountryCodeTollBar codeTollBar;
    private View toolbarcross;

    /**
     * Must be called before the layout is created, since init hands the current value to the
     * adapter once and does not read it again.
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
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static SelectCountryFragment getInstance()
    {
        if (countryCodeFragment == null)
        {
            countryCodeFragment = new SelectCountryFragment();
        }

        return countryCodeFragment;
    }

        private void init(View view)
        {

            EditText editText = view.findViewById(R.id.countrylist);
            toolbarcross = view.findViewById(R.id.toolbar);

            RecyclerView recyclerView = view.findViewById(R.id.countrylistshow);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(baseActivity,3));
            view.findViewById(R.id.countrylistshow);
            // Read up front but used only in start mode, where getAllowedCountry supplies the
            // comma-separated codes to keep.
            SignupResponse signupResponse= TableProvion.getApplicationData();
            Bundle bundle = getArguments();
            // A bundle whose enterpage is null or empty loads no asset here and leaves
            // isStartCountry false, so the adapter gets an empty list.
            if( bundle != null){
                final String page = getArguments().getString("enterpage");
                if(page != null && !page.isEmpty()){
                    if(page.equalsIgnoreCase("start")){
                        isStartCountry = true;
                    }else {
                        json_string = loadJSONFromAsset(baseActivity);
                        isStartCountry = false;
                    }

                }
            }else {
                json_string = loadJSONFromAsset(baseActivity);
            }

            // Each array entry becomes one CountryCode; optString gives an empty string for a
            // missing key. In start mode json_string was never loaded, so parsing throws and is
            // caught, codeArrayList stays empty, and it is not shown.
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
            }catch (Exception e){e.printStackTrace();}


            CountryCodeRecycleAdapter adapter = new CountryCodeRecycleAdapter(baseActivity);
            // Start mode re-reads county.json and filters it, instead of using codeArrayList.
            if(isStartCountry) {
                adapter.setList(loadJSONFromAssetForStartWithAllowedCountryOnly(baseActivity, signupResponse.getAllowedCountry()));
            }else {
                adapter.setList(codeArrayList);
            }
            // The adapter is given the search box so it can filter against what the user types.
            adapter.setSearchTextView(editText);
            recyclerView.setAdapter(adapter);
            adapter.setListItemListener(countryCodeSelect);

            // If no toolbar listener was set, the call throws and the exception is only printed,
            // so the rest of setup is not affected.
            try{
             codeTollBar.onCountryCodeTollBar(toolbarcross);
            }catch (Exception e){
                e.printStackTrace();
            }

    }

    /**
     * Reads the whole county.json asset into a buffer sized by available() and decodes it as
     * UTF-8. Returns null if opening or reading throws IOException.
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
     * Same read as loadJSONFromAsset, but for enter_num_country.json.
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
    /**
     * Parses county.json and keeps the entries whose code matches one of the comma-separated
     * codes, ignoring case. For example, code "us, IN" against assets coded US, GB and IN returns
     * [US, IN].
     */
    public static ArrayList<CountryCode> loadJSONFromAssetForStartWithAllowedCountryOnly(Context context,String code)
    {
        String json = null;
        ArrayList<CountryCode> allcountryArrayList = new ArrayList<>();
        ArrayList<CountryCode> finalArrayList = new ArrayList<>();
        // The regex splits on commas and also removes any spaces around them, so "us , in" gives
        // ["us", "in"].
        List<String> items = Arrays.asList(code.split("\\s*,\\s*"));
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
            // On a read failure the empty string fails to parse below, so the method returns an
            // empty list instead of throwing.
            json = "";
        }


        try {
            final JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                final JSONObject country = jsonArray.getJSONObject(i);
                CountryCode countryCode = new CountryCode();
                countryCode.setName(country.optString("name"));
                countryCode.setCode(country.optString("code"));
                countryCode.setDial_code(country.optString("dial_code"));
                allcountryArrayList.add(countryCode);
            }
        } catch (JSONException e) { e.printStackTrace();}

        // The outer loop walks the asset, so results keep asset order, not the order of the codes.
        // A code listed twice adds the same country twice.
        for(int i = 0;i < allcountryArrayList.size();i++){
            for(int k = 0; k < items.size() ;k++){
                if(allcountryArrayList.get(i).getCode().equalsIgnoreCase(items.get(k))){
                    finalArrayList.add(allcountryArrayList.get(i));
                }
            }
        }

        return finalArrayList;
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

    /**
     * The inflated layout must contain countrylist, toolbar and countrylistshow, since init looks
     * up all three.
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_country_code;
    }

    public interface CountryCodeSelect
    {
        void onCountryCodeSelect(CountryCode countryCode);
    }

    public interface CountryCodeTollBar
    {
        void onCountryCodeTollBar(View view);
    }
}
