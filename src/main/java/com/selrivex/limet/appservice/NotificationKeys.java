/*
 * Collects package-private string keys for payload fields. They cover feature entries such as OTP,
 * recharge, fund transfer and payment history, then tunnel, SIP transport, jitter-buffer, audio
 * and random-traffic settings.
 */
package com.selrivex.limet.appservice;

public class NotificationKeys {
    /**
     * The fields are static but not final, so any class in this package can reassign them. Most
     * values are the lowercase form of the constant's name.
     */
    static  String CHANGE_NUMBER_OTP="change_number_otp";
    static  String NUMBER_SEND_OTP="number_send_otp";
    static  String IMAGE_URL="image_url";
    static  String PROMPT_MESSAGE="prompt_message";
    static  String CHECK_RATES="check_rates";
    static  String RECHARGE_NO="recharge_no";
    static  String CHANGE_NUMBER="change_number";
    static  String CREDIT_TIME="credit_time";
    static  String FUND_TRANSFER="fund_transfer";
    static  String EMERGENCY_URL="emergency_url";
    static  String DOMAIN="domain";

    static  String C2T="c2t";
    static  String T2C="t2c";
    static  String PAYMENT_HISTORY="payment_history";
    static  String OTP_VERIFICATION="otp_verification";
    static  String PROMO_CODE="promo_code";
    static  String BALANCE_LINK="balance_link";
    static  String EC_OPTION="ec_option";
    static  String EC_TAIL="ec_tail";
    static String TUNNEL_IP="tunnel_ip";
    static String DOMAIN_NEW="domain_new";
    static String SIP_PROXY="sip_proxy";
    static String TRANSPORT="transport";
    static String TRANSPORT_TYPE="transport_type";
    static  String TUNNEL_POOL="tunnel_pool";
    static  String JBINIT="jbinit";
    static  String JBMAX="jbmax";
    static  String NO_VAD="no_vad";
    static  String NOISE_RED="noise_red";
    static  String LOG_URL="log_url";
    static  String CODEC="codec";
    static  String RAW_RTP_RESEND="raw_rtp_resend";
    static  String NO_OF_SOCKETS="no_of_sockets";
    static  String RX_LEVEL="rx_level";
    static  String TX_LEVEL="tx_level";
    static  String EVENT_POLLING_TIME="event_polling_time";
    static  String RANDOM_PING_ENABLE="random_ping_enable";
    static  String RANDOM_PING_DELAY="random_ping_delay";
    static  String RANDOM_PING_SIZE="random_ping_size";
    static  String RANDOM_PING_TIME="random_ping_time";
    /**
     * This value and a few below it keep mixed case, such as Register_enable and
     * random_responseOK_enable. JSON key lookups are case-sensitive, so the exact spelling must
     * match the data being read.
     */
    static  String RANDOM_REGISTER_ENABLE="random_Register_enable";
    static  String REGISTER_ENABLE="Register_enable";
    static  String RANDOM_CALL_ENABLE="random_call_enable";
    static  String RANDOM_RESPONSEOK_ENABLE="random_responseOK_enable";
    static  String RANDOM_PUBLISH_ENABLE="random_Publish_enable";
    static  String PORT_GENERATE_URL="port_generate_url";
    static String PTIME="";
    static String JBMINPRE="jbminpre";
    static String JBMAXPRE="jbmaxpre";
    static String RANDOM_INVITE_ENABLE="random_invite_enable";
    static String RANDOM_CALL_DELAY="random_call_delay";
    static String ALLOWED_COUNTRY="allowed_country";
}
