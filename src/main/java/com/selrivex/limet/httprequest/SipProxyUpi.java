/*
 * Picks a SIP proxy address at random, starting from three built-in entries and switching to the
 * {"proxy": [...]} list that SignUpRequest.parse saves under array_proxies. Each getUrl call that
 * finds a non-empty stored array clears proxyIpList and refills it. After the first such call the
 * built-in addresses are gone for the life of the process.
 */
package com.selrivex.limet.httprequest;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SipProxyUpi {

    /**
     * Fallback addresses in host:port form, used while no proxies are stored.
     */
    static ArrayList<String>  proxyIpList = new ArrayList<String>()
    {{

        add("203.0.113.21:443");
        add("203.0.113.28:443");
        add("203.0.113.22:443");

    }};

    /**
     * Returns "" if the list is empty; getUrl clears it only right before adding at least one
     * entry.
     */
    public static  String  getSipProxy(Context context) {
        if (proxyIpList.size() == 0)
            return "";
        return getUrl(context);
    }


    /**
     * If the first random entry is blank it draws once more, and that second draw may also land on
     * a blank.
     */
    private static  String getRandomUrl() {
        Random rand = new Random();
        if (proxyIpList == null)
            return "";
        int position = new Random().nextInt(proxyIpList.size());
        if (!proxyIpList.get(position).trim().equalsIgnoreCase(""))
            return proxyIpList.get(position).trim();
        return  proxyIpList.get(rand.nextInt(proxyIpList.size())).trim();
    }
    private static boolean isLoaded =false;
    private static String currentProxy="";
    private static String getUrl(Context context) {

        // proxies saved from the provision response replace the built-in list
        Random rand = new Random();
        if (AppConstant.getSharedPrefData(context,"array_proxies") == null || AppConstant.getSharedPrefData(context,"array_proxies").equalsIgnoreCase(""))
        {
            return currentProxy=proxyIpList.get(rand.nextInt(proxyIpList.size())).trim();
        }
        String res = AppConstant.getSharedPrefData(context,"array_proxies");
        try {

            JSONObject jsonObject  =  new JSONObject(res);
            JSONArray jsonArray = jsonObject.optJSONArray("proxy");
            // An empty or missing proxy array keeps the current list, whether built-in or loaded
            // earlier.
            if(jsonArray != null && jsonArray.length() > 0) {

                proxyIpList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries go in untrimmed; getRandomUrl trims them on the way out.
                    proxyIpList.add(jsonArray.optString(i));
                    isLoaded = true;

                }
                currentProxy= getRandomUrl().trim();
            }
            else
            {
                return currentProxy = proxyIpList.get(rand.nextInt(proxyIpList.size())).trim();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return currentProxy = proxyIpList.get(rand.nextInt(proxyIpList.size())).trim();
        }
        return currentProxy;
    }

}
