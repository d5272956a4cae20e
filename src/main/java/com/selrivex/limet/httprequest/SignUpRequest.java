/*
 * Chooses the provision server URL and turns a provision response into a SignUpRequest holding
 * call settings, writing most response fields to shared preferences. parse stores provision_array
 * under SIGN_UP_URL2 and array_proxies for SipProxyUpi, and ShukranRequestClass reads the endpoint
 * keys it writes. getProvisionUrl calls getUrl, which rebuilds unBlockedurlList from SIGN_UP_URL2,
 * leaves out any URL in blockedUrlList and records its pick in currentProvisonRequest.
 * addIntoBlock moves that recorded URL to the blocked list, and createErrorLogs reports it, so
 * both act on the most recent getUrl pick. All URL state is static and shared across callers.
 */
package com.selrivex.limet.httprequest;

import android.content.Context;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.views.ShukranLogger;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpRequest {
    public static String REQUEST_URL = "https://provision-f.example/";
    static ArrayList<String>  urlList = new ArrayList<String>()
    {{
        add("https://provision-a.example/");
        add("https://provision-b.example/");
        add("https://provision-c.example/");
        add("https://provision-d.example/");
        add("https://provision-e.example/");
        add("https://provision-f.example/");
        add("https://provision-g.example/");


    }};

    /**
     * Starts with one URL, chosen by AppConstant.isForOman when the class loads; getUrl later
     * replaces the contents from the stored provision_array. No shown path leaves this list empty:
     * addIntoBlock stops at one entry, and the rebuild in getUrl always keeps at least one.
     */
    static ArrayList<String> unBlockedurlList = new ArrayList<String>(){{
        if (AppConstant.isForOman)
            add("https://provision-regional.example/");
        else
            add("https://provision-main.example/");
    }};
    static ArrayList<String> urlArraList = new ArrayList<String>();

    /**
     * echoCancller is set only when parse sees IsSpecial equal to "true". Otherwise it is null and
     * this throws NullPointerException. Any value other than "true", in any letter case, gives
     * false.
     */
    public boolean getEchoCancller() {

        if (echoCancller.equalsIgnoreCase("true")){
            return true;
        }
        else {
            return false;
        }
    }

    public ArrayList<String> getJanusServersList() {
        return janusServersList;
    }

    /**
     * parse passes the static listdata here, so every parsed instance shares one list. The next
     * parse that carries wsServers_array clears and refills it, and earlier instances see the
     * change too.
     */
    public void setJanusServersList(ArrayList<String> janusServersList) {
        this.janusServersList = janusServersList;
    }

    public String getEchoCancllerHere() {
        return echoCancller;
    }

    public void setEchoCancller(String value) {
        this.echoCancller = value;
    }

    public String getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(String value) {
        this.bufferSize = value;
    }

    public String getIsSpacial() {
        return isSpacial;
    }

    public void setIsSpacial(String value) {
        this.isSpacial = value;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(String value) {
        this.audioSource = value;
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(String value) {
        this.sampleRate = value;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(String value) {
        this.frameRate = value;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String value) {
        this.domainUrl = value;
    }

    private String domainUrl;

    public String getReferalMsg() {
        return ReferalMsg;
    }

    public void setReferalMsg(String value) {
        this.ReferalMsg = value;
    }

    private String ReferalMsg;

    public String getShare_msg() {
        return Share_msg;
    }

    public void setShare_msg(String value) {
        this.Share_msg = value;
    }

    private String Share_msg;

    public String getRechargeIvr() {
        return rechargeIvr;
    }

    public void setRechargeIvr(String value) {
        this.rechargeIvr = value;
    }



    private String rechargeIvr;
    private String status;


    public static String DEVICE_NAME = "device_name";
    public static String DEVICE_TYPE = "device_type";
    public static String DEVICE_UUID = "uuid";
    public static String MANUFACTURER ="manufacturer";
    public static String KEY_VALUE  ="key_value";
    public static String NETWORK ="network";

    /**
     * Private, so instances come only from parse. The audio fields stay null unless the response
     * has IsSpecial equal to "true".
     */
    private SignUpRequest() {

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDomain() {
        return domain;
    }

    private void setDomain(String domain) {
        this.domain = domain;
    }

    private String domain;


    public String getWsServers() {
        return wsServers;
    }

    private void setWsServers(String wsServers) {
        this.wsServers = wsServers;
    }

    private String wsServers;

    public String getStunServers() {
        return stunServers;
    }

    private void setStunServers(String stunServers) {
        this.stunServers = stunServers;
    }
    private String stunServers;

    public String getTurnUrl() {
        return turnUrl;
    }

    private void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }
    private String turnUrl;

    public String getTurnUsername() {
        return turnUsername;
    }

    private void setTurnUsername(String turnUsername) {
        this.turnUsername = turnUsername;
    }
    private String turnUsername;

    public String getTurnPassword() {
        return turnPassword;
    }

    private void setTurnPassword(String turnPassword) {
        this.turnPassword = turnPassword;
    }
    private String turnPassword;

    public String getKeyValue() {
        return keyValue;
    }
    private String keyValue;

    public String getNetworkType() {
        return networkType;
    }

    private String networkType;


    public static String TYPE = "GET";
    /**
     * Moves currentProvisonRequest from the unblocked list to blockedUrlList. Example: with list
     * [A, B] and current A, the list becomes [B] and blocked becomes [A]; if B is then current,
     * the list stays [B] and blocked becomes [A, B]. Each call appends, so one URL can appear in
     * blockedUrlList more than once.
     */
    public static void addIntoBlock(){
        // the last remaining url is never removed
        if(unBlockedurlList.size() != 1)
        {
            // ArrayList.remove(Object) drops only the first entry that equals the string exactly,
            // letter case included.
            unBlockedurlList.remove(currentProvisonRequest);
        }
        blockedUrlList.add(currentProvisonRequest);
    }

    /**
     * Picks a fresh URL through getProvisionUrl, so this also logs and updates
     * currentProvisonRequest. It then replaces every "https" in the result with "http".
     */
    public static String getUnSecuredUrl(BaseActivity context){
        return getProvisionUrl(context).replace("https","http");
    }

    /**
     * Reached only after getUrl has filled the list with at least one entry; an empty list would
     * make nextInt throw IllegalArgumentException. If the first draw lands on a blank entry it
     * draws once more, and that second draw can also land on a blank.
     */
    private static  String getRandomUrl() {
        Random rand = new Random();
        if (unBlockedurlList == null)
            return "";
        int position = new Random().nextInt(unBlockedurlList.size());
        if (!unBlockedurlList.get(position).trim().equalsIgnoreCase(""))
             return unBlockedurlList.get(position).trim();
        return  unBlockedurlList.get(rand.nextInt(unBlockedurlList.size())).trim();
    }

    public static String getProvisionUrl(BaseActivity context) {
        if (unBlockedurlList.size() == 0)
            return "";
         String newUrl = getUrl(context);
        // append a random query parameter to the chosen url
        if (newUrl.contains("?"))
            newUrl = newUrl + "&"+ AppConstant.randomString(4) + "=" + AppConstant.randomString(4);
        else
            newUrl = newUrl + "?"+ AppConstant.randomString(4) + "=" + AppConstant.randomString(4);
        // The logged URL includes the parameter, while currentProvisonRequest keeps the bare URL,
        // which is what addIntoBlock compares against.
        ShukranLogger.readActivity("Provision Url Used :" + newUrl);
        return newUrl;
    }

    /**
     * Case-insensitive, unlike the exact match addIntoBlock uses when it removes from the
     * unblocked list.
     */
    private static boolean checkForBlockUrl(String url) {
        for (int i = 0; i < blockedUrlList.size(); i++) {
            if (url.equalsIgnoreCase(blockedUrlList.get(i)))
                return true;
        }
        return false;
    }


    /**
     * Filled only by addIntoBlock and held only in memory, so it starts empty again whenever the
     * process restarts.
     */
    public static  ArrayList<String> blockedUrlList = new ArrayList<String>();
    private static boolean isLoaded =false;
    /**
     * Last URL chosen by getUrl, without any query parameter. addIntoBlock and createErrorLogs
     * both act on it, so they refer to the most recent pick.
     */
    public static String currentProvisonRequest="";
    /**
     * Three outcomes. With no SIGN_UP_URL2 saved, it picks from the current list as it is. With a
     * stored non-empty url array, it rebuilds the list without blocked URLs and picks from that.
     * With an empty or missing array, or JSON that fails to parse, it falls back to the current
     * list. Each path records its pick in currentProvisonRequest.
     */
    public static String getUrl(BaseActivity context) {

        Random rand = new Random();
        if (AppConstant.getSharedPrefData(context,"SIGN_UP_URL2") == null || AppConstant.getSharedPrefData(context,"SIGN_UP_URL2").equalsIgnoreCase(""))
        {
            return currentProvisonRequest=unBlockedurlList.get(rand.nextInt(unBlockedurlList.size())).trim();
        }
        String res = AppConstant.getSharedPrefData(context,"SIGN_UP_URL2");
        try {
            // SIGN_UP_URL2 holds the object parse built as {"url": provision_array}, so the array
            // sits under the url key.
            JSONObject  jsonObject =  new JSONObject(res);
            JSONArray jsonArray = jsonObject.optJSONArray("url");
            if(jsonArray != null && jsonArray.length() > 0) {

                // Clearing first means the stored array fully replaces both the built-in URL and
                // any earlier list. Example: stored [A, B] with blocked [A] gives [B]. With
                // blocked [A, B], the loop reaches B at the last index with the list still empty,
                // so it keeps B.
                unBlockedurlList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // a url blocked by addIntoBlock stays out, unless it is the last one left
                    if (!checkForBlockUrl(jsonArray.optString(i).trim()) || (unBlockedurlList.isEmpty() && i == jsonArray.length() - 1))
                        unBlockedurlList.add(jsonArray.optString(i));
                    isLoaded = true;
                }
                // Stored entries go in untrimmed, so the trim here and in getRandomUrl keeps
                // whitespace out of currentProvisonRequest.
                currentProvisonRequest= getRandomUrl().trim();
            }
            else
            {
                return  currentProvisonRequest = unBlockedurlList.get(rand.nextInt(unBlockedurlList.size())).trim();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed SIGN_UP_URL2 value is printed, and the existing list is used unchanged.
            return  currentProvisonRequest = unBlockedurlList.get(rand.nextInt(unBlockedurlList.size())).trim();
        }
        return currentProvisonRequest;
    }

    /**
     * Fills a new instance from the provision response and writes most fields to shared
     * preferences, where ShukranRequestClass, SipProxyUpi and getUrl read them. Only optString and
     * optBoolean are used, so missing string fields become "" and missing booleans become false.
     */
    public static SignUpRequest parse(JSONObject jsonObject, Context context) {
        // Logs before the null check, so a null response is logged as the text null and then
        // returns null.
        ShukranLogger.readActivity( "Provision Request : response parse \n"+ jsonObject);
        if (null == jsonObject) {
            return null;
        }

        final SignUpRequest request = new SignUpRequest();
            request.setStatus(jsonObject.optString("status"));
         request.setDomainUrl(jsonObject.optString("Api_domain"));
        request.setDomain(jsonObject.optString("domain"));
        request.setRechargeIvr(jsonObject.optString("Recharge_ivr"));
        request.setReferalMsg(jsonObject.optString("Referal_msg"));
        request.setShare_msg(jsonObject.optString("Share_msg"));
            request.setWsServers(jsonObject.optString("wsServers"));
        JSONArray providerList  = jsonObject.optJSONArray("wsServers_array");
        if(providerList != null)
        {
            // listdata is static and never null. It is cleared only when wsServers_array is
            // present, so a response without that array leaves the previous servers in the list.
            if(listdata!= null) listdata.clear();
            for (int i = 0; i < providerList.length(); i++) {
                listdata.add(providerList.optString(i).trim());
            }
        }

        JSONArray jsonArray = jsonObject.optJSONArray("provision_array");
        JSONObject finalValue = new JSONObject();
        try {
            // When provision_array is absent, the stored object has no url array, and getUrl then
            // keeps using its current list.
            finalValue.put("url",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstant.insertIntoSharedPref(context,"SIGN_UP_URL2",finalValue.toString());

        JSONArray proxyList = jsonObject.optJSONArray("array_proxies");
        final JSONObject proxyValue = new JSONObject();
        try {
            proxyValue.put("proxy",proxyList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Written in the {"proxy": [...]} form that SipProxyUpi.getUrl reads. A response without
        // array_proxies leaves no proxy array, so SipProxyUpi keeps its current list.
        AppConstant.insertIntoSharedPref(context,"array_proxies",proxyValue.toString());


        request.setJanusServersList(listdata);

            request.setStunServers(jsonObject.optString("stunServers"));
            AppConstant.insertIntoSharedPref(context,"IsSpecial",jsonObject.optString("IsSpecial"));

            request.setIsSpacial(jsonObject.optString("IsSpecial"));

            // When IsSpecial is "true", the response must contain a deviceInfo object. Without it
            // optJSONObject returns null, and the next line throws NullPointerException.
            if (jsonObject.optString("IsSpecial").equalsIgnoreCase("true"))
            {
                request.setAudioSource(jsonObject.optJSONObject("deviceInfo").optString("source"));
                request.setSampleRate(jsonObject.optJSONObject("deviceInfo").optString("samplerate"));
                request.setFrameRate(jsonObject.optJSONObject("deviceInfo").optString("framerate"));
                request.setBufferSize(jsonObject.optJSONObject("deviceInfo").optString("buffer"));
                request.setEchoCancller(jsonObject.optJSONObject("deviceInfo").optString("echoCanceller"));
                AppConstant.insertIntoSharedPref(context,"source",jsonObject.optJSONObject("deviceInfo").optString("source"));
                AppConstant.insertIntoSharedPref(context,"samplerate",jsonObject.optJSONObject("deviceInfo").optString("samplerate"));
                AppConstant.insertIntoSharedPref(context,"framerate",jsonObject.optJSONObject("deviceInfo").optString("framerate"));
                AppConstant.insertIntoSharedPref(context,"buffer",jsonObject.optJSONObject("deviceInfo").optString("buffer"));
                AppConstant.insertIntoSharedPref(context,"echoCanceller",jsonObject.optJSONObject("deviceInfo").optString("echoCanceller"));

            }


            // TURN values always come out empty, whatever the response holds.
            request.setTurnUrl("");
            request.setTurnUsername("");
            request.setTurnPassword("");

        AppConstant.insertIntoSharedPref(context,"change_number_otp",jsonObject.optString("change_number_otp"));
        AppConstant.insertIntoSharedPref(context,"balance_link",jsonObject.optString("balance_link"));
        AppConstant.insertIntoSharedPref(context,"change_number",jsonObject.optString("change_number"));
        AppConstant.insertIntoSharedPref(context,"check_rates",jsonObject.optString("check_rates"));
        AppConstant.insertIntoSharedPref(context,"credit_time",jsonObject.optString("credit_time"));
        AppConstant.insertIntoSharedPref(context,"number_send_otp",jsonObject.optString("number_send_otp"));
        AppConstant.insertIntoSharedPref(context,"otp_verification",jsonObject.optString("otp_verification"));
        AppConstant.insertIntoSharedPref(context,"promo_code",jsonObject.optString("promo_code"));
        AppConstant.insertIntoSharedPref(context,"recharge_no",jsonObject.optString("recharge_no"));
        AppConstant.insertIntoSharedPref(context,"fund_transfer",jsonObject.optString("fund_transfer"));
        AppConstant.insertIntoSharedPref(context,"log_url",jsonObject.optString("log_url"));
        AppConstant.insertIntoSharedPref(context,"emergency_url",jsonObject.optString("emergency_url"));
        AppConstant.insertIntoSharedPref(context,"emergency_no",jsonObject.optString("emergency_no"));
        AppConstant.insertIntoSharedPref(context,"payment_history",jsonObject.optString("payment_history"));
        AppConstant.insertIntoSharedPref(context,"port_generate_url",jsonObject.optString("port_generate_url"));
        AppConstant.insertIntoSharedPref(context,"IceTransportsType",jsonObject.optString("IceTransportsType"));
        AppConstant.insertIntoSharedPref(context,"ptime",jsonObject.optString("ptime"));
        AppConstant.insertIntoSharedPref(context,"maxbitrate",jsonObject.optString("maxbitrate"));
        AppConstant.insertIntoSharedPref(context,"whitelist",jsonObject.optString("whitelist"));
        AppConstant.insertIntoSharedPref(context,"domain_new",jsonObject.optString("domain_new"));
        AppConstant.insertIntoSharedPref(context,"codec",jsonObject.optString("codec"));
        AppConstant.insertIntoSharedPref(context,"transport",jsonObject.optString("transport"));
        AppConstant.insertIntoSharedPref(context,"sip_proxy",jsonObject.optString("sip_proxy"));
        // Reset to false on every parse, whatever the response contains.
        AppConstant.insertIntoSharedPref(context,"isvaliduser_app_data",false);
        AppConstant.insertIntoSharedPref(context,"random_ping_enable",jsonObject.optBoolean("random_ping_enable"));
        AppConstant.insertIntoSharedPref(context,"random_ping_time",jsonObject.optString("random_ping_time"));
        AppConstant.insertIntoSharedPref(context,"random_ping_size",jsonObject.optString("random_ping_size"));
        AppConstant.insertIntoSharedPref(context,"random_ping_delay",jsonObject.optString("random_ping_delay"));
        AppConstant.insertIntoSharedPref(context,"tunnel_ip",jsonObject.optString("tunnel_ip"));
        AppConstant.insertIntoSharedPref(context,"raw_rtp_resend",jsonObject.optString("raw_rtp_resend"));

        // These two are stored under keys that differ from their response fields:
        // random_Register_enable goes to registrationEnable, and random_Publish_enable goes to
        // publishEnable.
        AppConstant.insertIntoSharedPref(context,"registrationEnable",jsonObject.optBoolean("random_Register_enable"));
        AppConstant.insertIntoSharedPref(context,"publishEnable",jsonObject.optBoolean("random_Publish_enable"));
        AppConstant.insertIntoSharedPref(context,"random_responseOK_enable",jsonObject.optBoolean("random_responseOK_enable"));
        AppConstant.insertIntoSharedPref(context,"random_invite_enable",jsonObject.optBoolean("random_invite_enable"));



        return request;
    }

    /**
     * Case-insensitive, so "success" and "SUCCESS" also count. status is never null after parse.
     */
    public boolean isScuess() {
        return getStatus().equalsIgnoreCase("Success");
    }

    public boolean isDeviceSpacial() {
        return getIsSpacial().equalsIgnoreCase("true");
    }

    /**
     * This check and the four below throw NullPointerException unless parse saw IsSpecial equal to
     * "true", because the values are set only then. When IsSpecial is "true", a deviceInfo field
     * that is missing gives "" and so false.
     */
    public boolean isOvverideSampleRate() {
        return !getSampleRate().equalsIgnoreCase("") ;
    }

    public boolean isOvverideFrameRate() {
        return !getFrameRate().equalsIgnoreCase("") ;
    }

    public boolean isAudioSourceOvveride() {
        return !getAudioSource().equalsIgnoreCase("") ;
    }

    public boolean isBufferSizeOverride() {
        return !getBufferSize().equalsIgnoreCase("") ;
    }

    public boolean isEchoCanclerOverride() {
        return !getEchoCancllerHere().equalsIgnoreCase("") ;
    }

    /**
     * Reports the URL from the most recent getUrl call, which may differ from the one the failing
     * request used if another pick happened since. The error code comes from
     * AppConstant.getErrorCode with the fixed arguments "PR" and "02".
     */
    public static void createErrorLogs(BaseActivity context, Throwable throwable ){

        ShukranLogger requestErrorLog = new ShukranLogger();
        requestErrorLog.setThrowable(throwable.toString());
        requestErrorLog.setUrl(currentProvisonRequest);
        requestErrorLog.setErrorCode(AppConstant.getErrorCode(context, throwable, "PR", "02"));

        ShukranLogger.saveLogs(requestErrorLog);
    }
    private static ArrayList<String> listdata = new ArrayList<String>();
    ArrayList<String> janusServersList;
    private String echoCancller;
    private String bufferSize;
    private String isSpacial;
    private String audioSource;
    private String sampleRate;
    private String frameRate;
}
