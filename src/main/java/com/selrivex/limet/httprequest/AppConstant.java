/*
 * Serves the whole app from static members: event-name constants shared by publishers and
 * subscribers, mutable flags and last-call fields any class reads or writes, default
 * SharedPreferences access, network and contact lookups, country detection backed by the bundled
 * country JSON, and string, random and logging helpers. Overloads without a Context use the one
 * stored by init, so init has to run before them.
 */
package com.selrivex.limet.httprequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.selrivex.limet.AllCountryFragment;
import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.appservice.NetworkConnectionChecker;
import com.selrivex.limet.apputils.CountryCode;
import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.views.ShukranLogger;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

/**
 * App-wide event names, state flags, preferences and small helpers.
 */
public class AppConstant {

    // EventBus event names
    public static final String EDITNUMBER = "edit123";
    public static final String DELETECALL = "delete1";
    public static final String ADDCALL = "addcall";
    public static final String FLOATING = "floating";
    public static final String REFRESH_BAL = "refresh_bal";
    public static final String REGISTRATION_TIME_OUT = "registration_time_out";
    public static final String DETACH_ERROR = "detach_error";
    public static final String SESSIONERROR = "session_error";
    public static final String ICEGETHER = "ice_gether";
    /** Intent extra key of a phone number. */
    public static final String PHONE = "phone";

    /**
     * These static flags last as long as the process and start again from the values written here
     * whenever it restarts.
     */
    public static boolean isTesting;
    public static boolean isForOman;
    /** True until the first provisioning after launch (or after logout) is done. */
    public static boolean TUNNEL_REQUEST_REQUIRED = true;
    public static boolean IS_SETTING_REFRESH = true;
    public static boolean IS_PROVISION_REQUIRED_IN_BG;
    public static boolean IS_USER_REGISTER;
    public static boolean isRegister;
    public static boolean REGISTER_REQUIRED_NOT;
    public static boolean SEND_PRESENCE;
    public static boolean REMOVE_STATUS_VIEW;
    public static boolean updatePopupShown;
    public static boolean rateAppEnable;

    public static boolean IS_LAST_CALL_PICKED;
    /**
     * Start as empty strings rather than null.
     */
    public static String LAST_CALL_ID = "";
    public static String LAST_CALL_DESTINATION_NUMBER = "";
    /** Epoch milliseconds as text. */
    public static String LAST_CALL_START_TIME = "";
    public static String LAST_CALL_END_TIME = "";

    public static String PROMPT_MESSAGE;
    public static String TITLE_MESSAGE;
    public static String IMAGE_URL;
    public static float CURRENT_BAL_USER;
    public static String LAST_CONNECTED_NETWORK_TYPE;
    public static NetworkConnectionChecker.InternetState LASt_CONNECTION_STATUS;

    public enum Activities {HOME, CALLING, CALL_CONNECTED, CONTACT_DETAIL, CALL_DETAIL, NOTIFICATION}

    /**
     * isBalanceRefeshRequired decides from this value; HOME at start means a refresh is due.
     */
    public static Activities lastActivity = Activities.HOME;

    /**
     * One generator shared by randomString and getRandomInt.
     */
    private static final Random random = new Random();
    private static Context context;

    /**
     * Keeps the application context for the methods that take none.
     */
    public static void init(Context c) {
        // Keeping the application context rather than an Activity avoids holding a finished screen
        // in memory.
        context = c.getApplicationContext();
    }

    private static SharedPreferences getPrefs(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    /**
     * The stored text, or "" when the key is missing.
     */
    public static String getSharedPrefData(Context c, String key) {
        // A key stored with a non-string value makes getString throw ClassCastException.
        return getPrefs(c).getString(key, "");
    }

    public static String getSharedPrefData(String key) {
        return getSharedPrefData(context, key);
    }

    /**
     * A null value removes the key.
     */
    public static void insertIntoSharedPref(Context c, String key, String value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        getPrefs(c).edit().putString(key, value).apply();
    }

    public static void insertIntoSharedPref(Context c, String key, boolean value) {
        getPrefs(c).edit().putBoolean(key, value).apply();
    }

    public static void insertIntoSharedPref(String key, String value) {
        insertIntoSharedPref(context, key, value);
    }

    /**
     * The stored flag, true when the key is missing.
     */
    public static boolean getSharedPrefDataBol(Context c, String key) {
        // A missing key reads as true, so a flag counts as on until something stores false.
        return getPrefs(c).getBoolean(key, true);
    }

    private static NetworkInfo getActiveNetwork(Context c) {
        return ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean hasInternetConnection(Context c) {
        NetworkInfo info = getActiveNetwork(c);
        // No active network gives null, handled here as not connected.
        return info != null && info.isConnected();
    }

    /**
     * "wifi" or "mobile", "" without a network.
     */
    public static String getConnectedNetworkType(Context c) {
        NetworkInfo info = getActiveNetwork(c);
        // Every non-Wi-Fi type, ethernet included, reports as "mobile".
        return info == null ? "" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getConnectedNetworkType() {
        return getConnectedNetworkType(context);
    }

    // One column of the contact that has this number, or null (also without READ_CONTACTS).
    private static String getContactColumn(Context c, String number, String column) {
        // try-with-resources closes the cursor on every path and skips a null one.
        try (Cursor cursor = c.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number)), new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The contact's name, or the number itself when no contact has it.
     */
    public static String getContactName(String number, Context c) {
        String name = getContactColumn(c, number, ContactsContract.PhoneLookup.DISPLAY_NAME);
        // A number with no contact, or a contacts list that cannot be read, shows as itself.
        return name == null ? number : name;
    }

    /**
     * Shows the contact's photo, if the contact has one.
     */
    public static void setContactImage(Context c, String number, ImageView imageView) {
        // A contact without a photo leaves the view as it was.
        String photo = getContactColumn(c, number, ContactsContract.PhoneLookup.PHOTO_URI);
        if (photo != null)
            imageView.setImageURI(Uri.parse(photo));
    }

    public static void setContactImage(Context c, String number, ImageView imageView, int defaultImage) {
        // The default goes in first, so it stays when the lookup finds no photo.
        imageView.setImageResource(defaultImage);
        setContactImage(c, number, imageView);
    }

    public static Bitmap getBitmapFromURL(String src) {
        try {
            // Opens a network stream, so it has to run off the main thread; a stream that is not
            // an image decodes to null.
            return BitmapFactory.decodeStream(new URL(src).openStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text between the start mark and the end mark of e.g. "*123" + coupon + "#"; "" when the
     * text does not have that form.
     */
    public static String getSubString(String text, String end, String start) {
        int endIndex = text.lastIndexOf(end);
        // With start "*123" and end "#", "*123AB#" gives "AB"; a missing end mark makes endIndex
        // -1, below start.length(), so the result is "".
        if (!text.startsWith(start) || endIndex < start.length())
            return "";
        return text.substring(start.length(), endIndex);
    }

    public static boolean isContainSpacialChar(String text) {
        // An empty string matches, so it counts as having no special character; accented letters
        // count as special.
        return !text.matches("[a-zA-Z0-9]*");
    }

    public static String getOnlyDigits(String text) {
        // For example "+1 (23) 45" becomes "12345".
        return text.replaceAll("[^0-9]", "");
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * The logged-in user name, "" before login.
     */
    public static String getUserIdentifier() {
        OtpResponse otpResponse = TableOtp.getOtpTable();
        // Null comes back when no OTP row exists or its JSON does not parse.
        return otpResponse == null ? "" : otpResponse.getUsername();
    }

    /**
     * The balance can only have changed on the home screen or through a call.
     */
    public static boolean isBalanceRefeshRequired() {
        // Any other screen, e.g. CONTACT_DETAIL, returns false.
        return lastActivity == Activities.HOME || lastActivity == Activities.CALLING
                || lastActivity == Activities.CALL_CONNECTED;
    }

    /**
     * The country of the SIM, else of the network, else of the locale.
     */
    public static CountryCode getCountryDialCode(Context c) {
        TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephonyManager.getSimCountryIso();
        // Telephony returns lower-case ISO codes and the locale upper-case ones; getCountry
        // compares ignoring case and lower-cases the flag file name.
        if (TextUtils.isEmpty(iso))
            iso = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(iso))
            iso = Locale.getDefault().getCountry();
        return getCountry(c, iso);
    }

    public static CountryCode getCountryDialCode(Context c, int countryCallingCode) {
        // libphonenumber maps a calling code to a region code, e.g. 44 to "GB", and unknown codes
        // to "ZZ".
        return getCountry(c, PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCallingCode));
    }

    // The county.json entry of this ISO code with its flag, or null.
    private static CountryCode getCountry(Context c, String iso) {
        try {
            // The whole asset file is read and parsed on every lookup.
            JSONArray countries = new JSONArray(AllCountryFragment.loadJSONFromAsset(c));
            for (int i = 0; i < countries.length(); i++) {
                JSONObject country = countries.getJSONObject(i);
                // The first entry with a matching code wins; a null iso matches nothing, so the
                // result is null.
                if (country.optString("code").equalsIgnoreCase(iso)) {
                    CountryCode countryCode = new CountryCode();
                    countryCode.setName(country.optString("name"));
                    countryCode.setCode(country.optString("code"));
                    countryCode.setDial_code(country.optString("dial_code"));
                    try {
                        // A missing flag file leaves the icon unset but still returns the country.
                        countryCode.setCountryIcon(Drawable.createFromStream(c.getAssets().open("flags/" + iso.toLowerCase() + ".png"), null));
                    } catch (IOException e) {
                        // no flag for this country
                    }
                    return countryCode;
                }
            }
        } catch (Exception e) {
            // Any read or parse failure ends in a null result.
            e.printStackTrace();
        }
        return null;
    }

    public static void getUnblockLogs(BaseActivity activity, String type, String url, String status, String message) {
        // Writes one line of the form "type status : url message" through ShukranLogger.
        ShukranLogger.logIntoFile(type + " " + status + " : " + url + " " + message);
    }

    public static JSONObject addUserLogs(String type, String url, String status, String message) {
        JSONObject log = new JSONObject();
        try {
            // org.json drops a key whose value is null, so absent fields leave the object without
            // that key.
            log.put("type", type).put("url", url).put("status", status).put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return log;
    }

    /**
     * Module and code followed by the kind of error, e.g. "PR02_TimeoutError".
     */
    public static String getErrorCode(Context c, Throwable throwable, String module, String code) {
        // Only one level is unwrapped: a cause that itself has a cause still reports its own class
        // name.
        Throwable cause = throwable.getCause() == null ? throwable : throwable.getCause();
        return module + code + "_" + cause.getClass().getSimpleName();
    }

    /**
     * Random lower-case letters and digits.
     */
    public static String randomString(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++)
            text.append(Character.forDigit(random.nextInt(36), 36));
        return text.toString();
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomInt(int min, int max) {
        // For min 1 and max 6, nextInt(6) yields 0 to 5, so results run 1 to 6; max below min
        // makes the bound non-positive and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    public static int getRandomNumberInRange(int min, int max) {
        return getRandomInt(min, max);
    }

    /**
     * Reads "min,max"; the defaults stand in when the text is not of that form.
     */
    public static MinMax getMinMaxFromCsv(String csv, int defaultMin, int defaultMax) {
        try {
            // " 3, 7" reads as 3 and 7 after trimming; "5" fails at values[1], and null or
            // non-numeric text also falls back to the defaults; values after the second are
            // ignored and min above max is kept as read.
            String[] values = csv.split(",");
            return new MinMax(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()));
        } catch (Exception e) {
            return new MinMax(defaultMin, defaultMax);
        }
    }

    /**
     * Immutable pair of bounds.
     */
    public static class MinMax {
        private final int min;
        private final int max;

        MinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
