/*
 * Returns endpoint URLs from shared preferences, under the keys that SignUpRequest.parse writes
 * from the provision response. init must run first, because every getter passes the static context
 * to AppConstant.getSharedPrefData. Each getter's two branches read the same key, so the sequeURL
 * flag does not change the result.
 */
package com.selrivex.limet.httprequest;

import android.content.Context;

public class ShukranRequestClass {

    /**
     * Set only by init. Until then it is null, and each getter passes null on to
     * AppConstant.getSharedPrefData.
     */
    private static Context context;

    /**
     * Replaces any earlier context, so the latest call decides where every later lookup reads
     * from.
     */
    public static void init(Context context) {
        ShukranRequestClass.context = context;
    }
    public static String getEnterNumberRequest(boolean sequeURL) {
        if (sequeURL) {
            return AppConstant.getSharedPrefData(context,"number_send_otp");
        }
        else {
            return AppConstant.getSharedPrefData(context,"number_send_otp");
        }
    }

    public static String getPromoCodeRequestUrl(boolean sequeURL){
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"promo_code");
        }
        else  return AppConstant.getSharedPrefData(context,"promo_code");
    }


    public static String getOtpRequestUrl(boolean sequeURL){
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"otp_verification");
        }
        else  return AppConstant.getSharedPrefData(context,"otp_verification");
    }

    public static String getChangeNumberOtp(boolean sequeURL){
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"change_number_otp");
        }
        else  return AppConstant.getSharedPrefData(context,"change_number_otp");
    }

    /**
     * Reads the recharge_no key, which parse copies from the response field of the same name.
     */
    public static String getRechangeCoupon(boolean sequeURL){
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"recharge_no");
        }
        else  return AppConstant.getSharedPrefData(context,"recharge_no");
    }

    public static String getCheckRates(boolean sequeURL){
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"check_rates");
        }
        else  return AppConstant.getSharedPrefData(context,"check_rates");
    }

    public static String getTransferCreadit(boolean sequeURL){
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"fund_transfer");
        }
        else  return AppConstant.getSharedPrefData(context,"fund_transfer");
    }

    public static String getPaymentHistory(boolean sequeURL){
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"payment_history");
        }
        else  return AppConstant.getSharedPrefData(context,"payment_history");
    }

    public static String getChangeNumber(boolean sequeURL){
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"change_number");
        }
        else  return AppConstant.getSharedPrefData(context,"change_number");
    }

    /**
     * Reads the credit_time key, which parse fills from the response's credit_time field.
     */
    public static String getIvrRequest(boolean sequeURL){
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"credit_time");
        }
        else  return AppConstant.getSharedPrefData(context,"credit_time");
    }

    /**
     * Reads emergency_url, which parse stores alongside a separate emergency_no key.
     */
    public static  String getEmergencyUrl(boolean sequeURL)
    {
        if (sequeURL){
            return AppConstant.getSharedPrefData(context,"emergency_url");
        }
        else  return AppConstant.getSharedPrefData(context,"emergency_url");
    }



}
