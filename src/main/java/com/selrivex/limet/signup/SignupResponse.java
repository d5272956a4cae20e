/*
 * Holds one server response for signup and provisioning, meant to be filled by Gson from JSON:
 * each field is tied by @SerializedName to a JSON key, and every mapped field also carries
 * @Expose. Values arrive either through that deserialization, through the all-arguments
 * constructor, or through plain setters and chainable with* methods, all of which write the same
 * fields. Many values are kept as raw strings and only converted when read. The getters turn
 * "true"/"false" text into ints or booleans, parse numeric text with fixed fallbacks, or hand
 * comma-separated ranges to AppConstant.getMinMaxFromCsv. Some getters unbox Integer fields, so
 * reading a value whose key was absent can throw, while others return the boxed value or null
 * unchanged.
 */
package com.selrivex.limet.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;
import com.selrivex.limet.httprequest.AppConstant;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class SignupResponse implements BaseResponseModel {
    /**
     * Gson can build instances through this no-argument constructor, so the "= null" initializers
     * run and any key missing from the JSON leaves its field at the Java default: null for String,
     * List, Integer and nested objects, 0 for int, long and double, false for boolean.
     */
    public SignupResponse() {

    }

    /**
     * Copies each argument into the field of the same name in declaration order; fields outside
     * this parameter list, such as call_charges, tunnelIp1, tunnelIp2, isDualModeEnable, qlen,
     * ptimeTest, messageCenter, the per-network codec and queue fields and every random_* group,
     * keep their defaults afterwards.
     */
    public SignupResponse(String appstatus, List<String> whitelist,
            List<String> provisionArray, String wssServer,
            String randomPingEnable, String randomPingTime,
            String eventPollingTime, String randomPingSize,
            String randomInviteEnable, String randomRegisterEnable,
            String randomCallEnable, String randomResponseOKEnable,
            String randomPublishEnable, String tunnelIp, String rawRtpResend,
            String portGenerateUrl, String ecOption, String noiseRed,
            String rxLevel, String ecTail, String noVad, String c2t, String t2c,
            int transportType, String noOfSockets, String jbinit, String jbmax,
            String jbminpre, String jbmaxpre, String txLevel,
            String allowedCountry, String registerEnable, String randomPingDelay,
            String randomCallDelay, String emergencyUrl, String status,
            boolean isSpecial, String domain, String domainNew,
            String sipProxy, List<String> arrayProxies, String codec,
            String transport, String rechargeIvr, String emergencyNo,
            String referalMsg, String shareMsg, List<String> wsServersArray,
            String wsServers, long ptime, String iceTransportsType,
            String stunServers, TurnServers turnServers, String apiDomain,
            String changeNumberOtp, String changeNumber, String checkRates,
            String creditTime, String numberSendOtp, String otpVerification,
            String promoCode, String rechargeNo, String fundTransfer,
            String paymentHistory, String logUrl, String balanceLink,
            String maxbitrate, DeviceInfo deviceInfo) {
        super();
        this.appstatus = appstatus;
        // Lists and nested objects are stored by reference, so a caller that later changes the
        // list it passed in also changes what getWhitelist and the other list getters return.
        this.whitelist = whitelist;
        this.provisionArray = provisionArray;
        this.wssServer = wssServer;
        this.randomPingEnable = randomPingEnable;
        this.randomPingTime = randomPingTime;
        this.eventPollingTime = eventPollingTime;
        this.randomPingSize = randomPingSize;
        this.randomInviteEnable = randomInviteEnable;
        this.randomRegisterEnable = randomRegisterEnable;
        this.randomCallEnable = randomCallEnable;
        this.randomResponseOKEnable = randomResponseOKEnable;
        this.randomPublishEnable = randomPublishEnable;
        this.tunnelIp = tunnelIp;
        this.rawRtpResend = rawRtpResend;
        this.portGenerateUrl = portGenerateUrl;
        this.ecOption = ecOption;
        this.noiseRed = noiseRed;
        this.rxLevel = rxLevel;
        this.ecTail = ecTail;
        this.noVad = noVad;
        this.c2t = c2t;
        this.t2c = t2c;
        // transportType is stored as given, but getTransportType returns its fixed value no matter
        // what is stored here.
        this.transportType = transportType;
        this.noOfSockets = noOfSockets;
        this.jbinit = jbinit;
        this.jbmax = jbmax;
        this.jbminpre = jbminpre;
        this.jbmaxpre = jbmaxpre;
        this.txLevel = txLevel;
        this.allowedCountry = allowedCountry;
        this.registerEnable = registerEnable;
        this.randomPingDelay = randomPingDelay;
        this.randomCallDelay = randomCallDelay;
        this.emergencyUrl = emergencyUrl;
        this.status = status;
        // isSpecial is a primitive boolean, so unlike the String flags it needs no text conversion
        // when read through isIsSpecial.
        this.isSpecial = isSpecial;
        this.domain = domain;
        this.domainNew = domainNew;
        this.sipProxy = sipProxy;
        this.arrayProxies = arrayProxies;
        this.codec = codec;
        this.transport = transport;
        this.rechargeIvr = rechargeIvr;
        this.emergencyNo = emergencyNo;
        this.referalMsg = referalMsg;
        this.shareMsg = shareMsg;
        this.wsServersArray = wsServersArray;
        this.wsServers = wsServers;
        this.ptime = ptime;
        this.iceTransportsType = iceTransportsType;
        this.stunServers = stunServers;
        this.turnServers = turnServers;
        this.apiDomain = apiDomain;
        this.changeNumberOtp = changeNumberOtp;
        this.changeNumber = changeNumber;
        this.checkRates = checkRates;
        this.creditTime = creditTime;
        this.numberSendOtp = numberSendOtp;
        this.otpVerification = otpVerification;
        this.promoCode = promoCode;
        this.rechargeNo = rechargeNo;
        this.fundTransfer = fundTransfer;
        this.paymentHistory = paymentHistory;
        this.logUrl = logUrl;
        this.balanceLink = balanceLink;
        this.maxbitrate = maxbitrate;
        this.deviceInfo = deviceInfo;
    }

    /**
     * call_charges stays a raw string; only its own getter and setter read or write it.
     */
    @SerializedName("call_charges")
    @Expose
    private String call_charges;

    public String getCall_charges() {
        return call_charges;
    }

    public void setCall_charges(String call_charges) {
        this.call_charges = call_charges;
    }

    /**
     * tunnelIp1 and tunnelIp2 come from keys separate from "tunnel_ip" (tunnelIp); no method
     * derives one of the three from another.
     */
    @Expose
    @SerializedName("tunnel_ip1")
    private String tunnelIp1;
    @Expose
    @SerializedName("tunnel_ip2")
    private String tunnelIp2;
    /**
     * A primitive boolean, so an absent "dualmode_enable" key reads as false rather than null.
     */
    @Expose
    @SerializedName("dualmode_enable")
    private boolean isDualModeEnable;

    public String getTunnelIp1() {
        return tunnelIp1;
    }

    public void setTunnelIp1(String tunnelIp1) {
        this.tunnelIp1 = tunnelIp1;
    }

    public String getTunnelIp2() {
        return tunnelIp2;
    }

    public void setTunnelIp2(String tunnelIp2) {
        this.tunnelIp2 = tunnelIp2;
    }

    public boolean isDualModeEnable() {
        return isDualModeEnable;
    }

    public void setDualModeEnable(boolean isDualModeEnable) {
        this.isDualModeEnable = isDualModeEnable;
    }


    // *******************BEFORE TUNNEL SWITCHING*************************

    public boolean getIsSendRandomBeforeTunnel() {
        // The Integer is unboxed for the comparison: 1 gives true, 0 or 2 give false, and a null
        // field (key absent, or setter called with null) throws NullPointerException.
        return (isSendRandomBeforeTunnel == 1) ? true : false;
    }

    public void setIsSendRandomBeforeTunnel(Integer isSendRandomBeforeTunnel) {
        this.isSendRandomBeforeTunnel = isSendRandomBeforeTunnel;
    }

    /**
     * Returns the boxed value unchanged, so callers can receive null here, unlike
     * getMaxSizeRandomBefore, which unboxes and throws instead.
     */
    public Integer getMaxSizeRandomBeforeTunnel() {
        return maxSizeRandomBeforeTunnel;
    }

    public void setMaxSizeRandomBeforeTunnel(Integer maxSizeRandomBeforeTunnel) {
        this.maxSizeRandomBeforeTunnel = maxSizeRandomBeforeTunnel;
    }

    public Integer getMinSizeRandomBeforeTunnel() {
        return minSizeRandomBeforeTunnel;
    }

    public void setMinSizeRandomBeforeTunnel(Integer minSizeRandomBeforeTunnel) {
        this.minSizeRandomBeforeTunnel = minSizeRandomBeforeTunnel;
    }

    public Integer getMaxTimeRandomBeforeTunnel() {
        return maxTimeRandomBeforeTunnel;
    }

    public void setMaxTimeRandomBeforeTunnel(Integer maxTimeRandomBeforeTunnel) {
        this.maxTimeRandomBeforeTunnel = maxTimeRandomBeforeTunnel;
    }

    public Integer getMinTimeRandomBeforeTunnel() {
        return minTimeRandomBeforeTunnel;
    }

    public void setMinTimeRandomBeforeTunnel(Integer minTimeRandomBeforeTunnel) {
        this.minTimeRandomBeforeTunnel = minTimeRandomBeforeTunnel;
    }

    public Integer getDelayTimeRandomBeforeTunnel() {
        return delayTimeRandomBeforeTunnel;
    }

    public void setDelayTimeRandomBeforeTunnel(Integer delayTimeRandomBeforeTunnel) {
        this.delayTimeRandomBeforeTunnel = delayTimeRandomBeforeTunnel;
    }

    // *******************IN-CALL TUNNEL SWITCHING*************************

    public boolean getIsSendRandomInCallTunnel() {
        // Same unboxing rule as getIsSendRandomBeforeTunnel: only 1 gives true, and null throws
        // NullPointerException.
        return (isSendRandomInCallTunnel == 1) ? true : false;
    }

    public void setIsSendRandomInCallTunnel(Integer isSendRandomInCallTunnel) {
        this.isSendRandomInCallTunnel = isSendRandomInCallTunnel;
    }

    /**
     * annexb is primitive, so an absent key reads as false.
     */
    public boolean isAnnexb() {
        return annexb;
    }

    public void setAnnexb(boolean annexb) {
        this.annexb = annexb;
    }

    /**
     * Like the other in-call tunnel getters, this returns the nullable Integer without unboxing.
     */
    public Integer getMaxSizeRandomInCallTunnel() {
        return maxSizeRandomInCallTunnel;
    }

    public void setMaxSizeRandomInCallTunnel(Integer maxSizeRandomInCallTunnel) {
        this.maxSizeRandomInCallTunnel = maxSizeRandomInCallTunnel;
    }

    public Integer getMinSizeRandomInCallTunnel() {
        return minSizeRandomInCallTunnel;
    }

    public void setMinSizeRandomInCallTunnel(Integer minSizeRandomInCallTunnel) {
        this.minSizeRandomInCallTunnel = minSizeRandomInCallTunnel;
    }

    public Integer getMaxTimeRandomInCallTunnel() {
        return maxTimeRandomInCallTunnel;
    }

    public void setMaxTimeRandomInCallTunnel(Integer maxTimeRandomInCallTunnel) {
        this.maxTimeRandomInCallTunnel = maxTimeRandomInCallTunnel;
    }

    public Integer getMinTimeRandomInCallTunnel() {
        return minTimeRandomInCallTunnel;
    }

    public void setMinTimeRandomInCallTunnel(Integer minTimeRandomInCallTunnel) {
        this.minTimeRandomInCallTunnel = minTimeRandomInCallTunnel;
    }

    public Integer getDelayTimeRandomInCallTunnel() {
        return delayTimeRandomInCallTunnel;
    }

    public void setDelayTimeRandomInCallTunnel(Integer delayTimeRandomInCallTunnel) {
        this.delayTimeRandomInCallTunnel = delayTimeRandomInCallTunnel;
    }

    /**
     * The "before tunnel" group uses keys distinct from the "random_before" group declared further
     * down; the two groups are independent fields, and only this group's getters (apart from the
     * flag) return nullable Integer rather than int.
     */
    @Expose
    @SerializedName("is_send_random_before_tunnel")
    private Integer isSendRandomBeforeTunnel;
    @Expose
    @SerializedName("max_size_random_before_tunnel")
    private Integer maxSizeRandomBeforeTunnel;
    @Expose
    @SerializedName("min_size_random_before_tunnel")
    private Integer minSizeRandomBeforeTunnel;
    @Expose
    @SerializedName("max_time_random_before_tunnel")
    private Integer maxTimeRandomBeforeTunnel;
    @Expose
    @SerializedName("min_time_random_before_tunnel")
    private Integer minTimeRandomBeforeTunnel;
    @Expose
    @SerializedName("delay_time_random_before_tunnel")
    private Integer delayTimeRandomBeforeTunnel;


    /**
     * The in-call tunnel group mirrors the before-tunnel group key for key, with annexb mapped in
     * between.
     */
    @Expose
    @SerializedName("is_send_random_in_call_tunnel")
    private Integer isSendRandomInCallTunnel;
    @Expose
    @SerializedName("annexb")
    private boolean annexb;
    @Expose
    @SerializedName("max_size_random_in_call_tunnel")
    private Integer maxSizeRandomInCallTunnel;
    @Expose
    @SerializedName("min_size_random_in_call_tunnel")
    private Integer minSizeRandomInCallTunnel;
    @Expose
    @SerializedName("max_time_random_in_call_tunnel")
    private Integer maxTimeRandomInCallTunnel;
    @Expose
    @SerializedName("min_time_random_in_call_tunnel")
    private Integer minTimeRandomInCallTunnel;
    @Expose
    @SerializedName("delay_time_random_in_call_tunnel")
    private Integer delayTimeRandomInCallTunnel;

    /**
     * Per-network queue lengths for data and Wi-Fi; their getters return the boxed values as
     * stored, so absent keys come back as null.
     */
    @Expose
    @SerializedName("etislate_data_qlen")
    private Integer etislateDataQlen;
    @Expose
    @SerializedName("etislate_wifi_qlen")
    private Integer etislateWifiQlen;
    @Expose
    @SerializedName("du_data_qlen")
    private Integer duDataQlen;
    @Expose
    @SerializedName("du_wifi_qlen")
    private Integer duWifiQlen;
    /**
     * Boxed Integer, so its absence stays visible as null until getThresholdCounter is called.
     */
    @Expose
    @SerializedName("threshold_counter")
    private Integer thresholdCounter;
    /**
     * Unboxes with intValue and autoboxes the int back into an Integer of the same number; a null
     * field throws NullPointerException here, whereas getQlen would return null.
     */
    public Integer getThresholdCounter(){
        return thresholdCounter.intValue();
    }

    public void setThresholdCounter(Integer thresholdCounter) {
        this.thresholdCounter = thresholdCounter;
    }

    @Expose
    @SerializedName("nagle_enable")
    private Integer nagleEnable;
    /**
     * Same unbox-and-rebox path as getThresholdCounter: an absent "nagle_enable" key makes this
     * throw NullPointerException.
     */
    public Integer getNagleEnable(){
        return nagleEnable.intValue();
    }
    public void setNagleEnable(Integer nagleEnable) {
        this.nagleEnable = nagleEnable;
    }


    @Expose
    @SerializedName("stop_timer")
    private Integer stopTimer;
    /**
     * An absent "stop_timer" key makes this throw NullPointerException for the same reason.
     */
    public Integer getStopTimer(){
        return stopTimer.intValue();
    }
    public void setStopTimer(Integer stopTimer) {
        this.stopTimer = stopTimer;
    }

    @Expose
    @SerializedName("qlen")
    private Integer qlen;

    /**
     * Returns qlen as stored, null included.
     */
    public Integer getQlen() {
        return qlen;
    }

    public void setQlen(Integer qlen) {
        this.qlen = qlen;
    }

    public Integer getEtislateDataQlen() {
        return etislateDataQlen;
    }

    public void setEtislateDataQlen(Integer etislateDataQlen) {
        this.etislateDataQlen = etislateDataQlen;
    }

    public Integer getEtislateWifiQlen() {
        return etislateWifiQlen;
    }

    public void setEtislateWifiQlen(Integer etislateWifiQlen) {
        this.etislateWifiQlen = etislateWifiQlen;
    }

    public Integer getDuDataQlen() {
        return duDataQlen;
    }

    public void setDuDataQlen(Integer duDataQlen) {
        this.duDataQlen = duDataQlen;
    }

    public Integer getDuWifiQlen() {
        return duWifiQlen;
    }

    public void setDuWifiQlen(Integer duWifiQlen) {
        this.duWifiQlen = duWifiQlen;
    }

    /**
     * The "random_before" and "random_in_call" groups are boxed Integers, but their getters
     * further down unbox to int (or widen to double), so any of these keys missing from the JSON
     * makes the matching getter throw NullPointerException.
     */
    @Expose
    @SerializedName("is_send_random_before")
    private Integer isSendRandomBefore;


    @Expose
    @SerializedName("max_size_random_before")
    private Integer maxSizeRandomBefore;

    @Expose
    @SerializedName("min_size_random_before")
    private Integer minSizeRandomBefore;

    @Expose
    @SerializedName("max_time_random_before")
    private Integer maxTimeRandomBefore;

    @Expose
    @SerializedName("min_time_random_before")
    private Integer minTimeRandomBefore;

    @Expose
    @SerializedName("delay_time_random_before")
    private Integer delayTimeRandomBefore;

    @Expose
    @SerializedName("is_send_random_in_call")
    private Integer isSendRandomInCall;

    @Expose
    @SerializedName("max_size_random_in_call")
    private Integer maxSizeRandomInCall;

    @Expose
    @SerializedName("min_size_random_in_call")
    private Integer minSizeRandomInCall;

    @Expose
    @SerializedName("max_time_random_in_call")
    private Integer maxTimeRandomInCall;

    @Expose
    @SerializedName("min_time_random_in_call")
    private Integer minTimeRandomInCall;

    @Expose
    @SerializedName("delay_time_random_in_call")
    private Integer delayTimeRandomInCall;

    /**
     * The random_pkt_* values are primitives, so absent keys read as 0 (or 0.0) instead of
     * failing; "random_pkt_timeInS" must match that exact mixed case to be read.
     */
    @Expose
    @SerializedName("random_pkt_minsize")
    private int randomPktMinsize;

    @Expose
    @SerializedName("random_pkt_maxsize")
    private int randomPktMaxsize;

    @Expose
    @SerializedName("random_pkt_mindelay")
    private int randomPktMindelay;

    @Expose
    @SerializedName("random_pkt_maxdelay")
    private int randomPktMaxdelay;

    @Expose
    @SerializedName("random_pkt_timeInS")
    private double randomPktTimeInS;

    /**
     * Each network pairs a codec string with a packet time stored as long; absent ptime keys read
     * as 0.
     */
    @Expose
    @SerializedName("etislate_data_codec")
    private String etislateDataCodec;

    @Expose
    @SerializedName("etislate_data_ptime")
    private long etislateDataPtime;

    @Expose
    @SerializedName("etislate_wifi_codec")
    private String etislateWifiCodec;

    @Expose
    @SerializedName("etislate_wifi_ptime")
    private long etislateWifiPtime;

    @Expose
    @SerializedName("du_data_codec")
    private String duDataCodec;

    @Expose
    @SerializedName("du_data_ptime")
    private long duDataPtime;

    @Expose
    @SerializedName("du_wifi_codec")
    private String duWifiCodec;

    @Expose
    @SerializedName("du_wifi_ptime")
    private long duWifiPtime;

    /**
     * The JSON key "notification_msg" fills messageCenter.
     */
    @Expose
    @SerializedName("notification_msg")
    private String messageCenter;


    public String getMessageCenter() {
        return messageCenter;
    }


    public void setMessageCenter(String messageCenter) {
        this.messageCenter = messageCenter;
    }

    public String getEtislateDataCodec() {
        return etislateDataCodec;
    }

    public void setEtislateDataCodec(String etislateDataCodec) {
        this.etislateDataCodec = etislateDataCodec;
    }

    public long getEtislateDataPtime() {
        return etislateDataPtime;
    }

    public void setEtislateDataPtime(long etislateDataPtime) {
        this.etislateDataPtime = etislateDataPtime;
    }

    public String getEtislateWifiCodec() {
        return etislateWifiCodec;
    }

    public void setEtislateWifiCodec(String etislateWifiCodec) {
        this.etislateWifiCodec = etislateWifiCodec;
    }

    public long getEtislateWifiPtime() {
        return etislateWifiPtime;
    }

    public void setEtislateWifiPtime(long etislateWifiPtime) {
        this.etislateWifiPtime = etislateWifiPtime;
    }

    public String getDuDataCodec() {
        return duDataCodec;
    }

    public void setDuDataCodec(String duDataCodec) {
        this.duDataCodec = duDataCodec;
    }

    public long getDuDataPtime() {
        return duDataPtime;
    }

    public void setDuDataPtime(long duDataPtime) {
        this.duDataPtime = duDataPtime;
    }

    public String getDuWifiCodec() {
        return duWifiCodec;
    }

    public void setDuWifiCodec(String duWifiCodec) {
        this.duWifiCodec = duWifiCodec;
    }

    public long getDuWifiPtime() {
        return duWifiPtime;
    }

    public void setDuWifiPtime(long duWifiPtime) {
        this.duWifiPtime = duWifiPtime;
    }

    @Expose
    @SerializedName("appstatus")
    private String appstatus;
    /**
     * An absent key leaves the list null and an empty JSON array gives an empty list, so callers
     * need to handle both.
     */
    @Expose
    @SerializedName("whitelist")
    private List<String> whitelist = null;
    @Expose
    @SerializedName("provision_array")
    private List<String> provisionArray = null;
    @Expose
    @SerializedName("wss_server")
    private String wssServer;
    /**
     * ptimeTest is not a constructor parameter; it is set only by Gson or setPtimeTest.
     */
    @Expose
    @SerializedName("ptime_test")
    private long ptimeTest;
    /**
     * The random_* enable flags and several other settings below are kept as text and converted by
     * their getters, each with its own rule for non-"true" values.
     */
    @Expose
    @SerializedName("random_ping_enable")
    private String randomPingEnable;
    @Expose
    @SerializedName("random_ping_time")
    private String randomPingTime;
    @Expose
    @SerializedName("event_polling_time")
    private String eventPollingTime;
    @Expose
    @SerializedName("random_ping_size")
    private String randomPingSize;
    @Expose
    @SerializedName("random_invite_enable")
    private String randomInviteEnable;
    @Expose
    @SerializedName("random_register_enable")
    private String randomRegisterEnable;
    @Expose
    @SerializedName("random_call_enable")
    private String randomCallEnable;
    @Expose
    @SerializedName("random_responseOK_enable")
    private String randomResponseOKEnable;
    @Expose
    @SerializedName("random_Publish_enable")
    private String randomPublishEnable;
    @Expose
    @SerializedName("tunnel_ip")
    private String tunnelIp;
    @Expose
    @SerializedName("raw_rtp_resend")
    private String rawRtpResend;
    @Expose
    @SerializedName("port_generate_url")
    private String portGenerateUrl;
    @Expose
    @SerializedName("ec_option")
    private String ecOption;
    @Expose
    @SerializedName("noise_red")
    private String noiseRed;
    @Expose
    @SerializedName("rx_level")
    private String rxLevel;
    @Expose
    @SerializedName("ec_tail")
    private String ecTail;
    @Expose
    @SerializedName("no_vad")
    private String noVad;
    @Expose
    @SerializedName("c2t")
    private String c2t;
    @Expose
    @SerializedName("t2c")
    private String t2c;
    /**
     * Read as a JSON number into an int; toString prints the stored value.
     */
    @Expose
    @SerializedName("transport_type")
    private int transportType;
    @Expose
    @SerializedName("no_of_sockets")
    private String noOfSockets;
    @Expose
    @SerializedName("jbinit")
    private String jbinit;
    @Expose
    @SerializedName("jbmax")
    private String jbmax;
    @Expose
    @SerializedName("jbminpre")
    private String jbminpre;
    @Expose
    @SerializedName("jbmaxpre")
    private String jbmaxpre;
    @Expose
    @SerializedName("tx_level")
    private String txLevel;
    @Expose
    @SerializedName("allowed_country")
    private String allowedCountry;
    /**
     * The key starts with a capital R, and Gson's match is case-sensitive, so a lowercase
     * "register_enable" in the JSON would leave this field null.
     */
    @Expose
    @SerializedName("Register_enable")
    private String registerEnable;
    @Expose
    @SerializedName("random_ping_delay")
    private String randomPingDelay;
    @Expose
    @SerializedName("random_call_delay")
    private String randomCallDelay;
    @Expose
    @SerializedName("emergency_url")
    private String emergencyUrl;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("IsSpecial")
    private boolean isSpecial;
    @Expose
    @SerializedName("domain")
    private String domain;
    @Expose
    @SerializedName("domain_new")
    private String domainNew;
    @Expose
    @SerializedName("sip_proxy")
    private String sipProxy;
    @Expose
    @SerializedName("array_proxies")
    private List<String> arrayProxies = null;
    @Expose
    @SerializedName("codec")
    private String codec;
    @Expose
    @SerializedName("transport")
    private String transport;
    @Expose
    @SerializedName("Recharge_ivr")
    private String rechargeIvr;
    @Expose
    @SerializedName("emergency_no")
    private String emergencyNo;
    @Expose
    @SerializedName("Referal_msg")
    private String referalMsg;
    @Expose
    @SerializedName("Share_msg")
    private String shareMsg;
    @Expose
    @SerializedName("wsServers_array")
    private List<String> wsServersArray = null;
    @Expose
    @SerializedName("wsServers")
    private String wsServers;

    /**
     * Stored as long but read through getPtime as int.
     */
    @Expose
    @SerializedName("ptime")
    private long ptime;
    @Expose
    @SerializedName("IceTransportsType")
    private String iceTransportsType;
    @Expose
    @SerializedName("stunServers")
    private String stunServers;
    /**
     * Deserialized as a nested object of type TurnServers; absent key gives null.
     */
    @Expose
    @SerializedName("turnServers")
    private TurnServers turnServers;
    @Expose
    @SerializedName("Api_domain")
    private String apiDomain;

    @Expose
    @SerializedName("change_number_otp")
    private String changeNumberOtp;
    @Expose
    @SerializedName("change_number")
    private String changeNumber;

    @Expose
    @SerializedName("check_rates")
    private String checkRates;
    @Expose
    @SerializedName("credit_time")
    private String creditTime;
    @Expose
    @SerializedName("number_send_otp")
    private String numberSendOtp;
    @Expose
    @SerializedName("otp_verification")
    private String otpVerification;
    @Expose
    @SerializedName("promo_code")
    private String promoCode;
    @Expose
    @SerializedName("recharge_no")
    private String rechargeNo;
    @Expose
    @SerializedName("fund_transfer")
    private String fundTransfer;
    @Expose
    @SerializedName("payment_history")
    private String paymentHistory;
    @Expose
    @SerializedName("log_url")
    private String logUrl;
    @Expose
    @SerializedName("balance_link")
    private String balanceLink;
    @Expose
    @SerializedName("maxbitrate")
    private String maxbitrate;
    /**
     * Nested DeviceInfo object; stays null when the key is absent.
     */
    @Expose
    @SerializedName("deviceInfo")
    private DeviceInfo deviceInfo;

    /**
     * @return The appstatus
     */
    public String getAppstatus() {
        return appstatus;
    }

    /**
     * @param appstatus The appstatus
     */
    public void setAppstatus(String appstatus) {
        this.appstatus = appstatus;
    }

    /**
     * Each with* method writes the field on this same instance and returns it, so chained calls
     * mutate the receiver rather than building a copy.
     */
    public SignupResponse withAppstatus(String appstatus) {
        this.appstatus = appstatus;
        return this;
    }

    /**
     * @return The whitelist
     */
    public List<String> getWhitelist() {
        return whitelist;
    }

    /**
     * @param whitelist The whitelist
     */
    public void setWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
    }

    public SignupResponse withWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
        return this;
    }

    /**
     * @return The provisionArray
     */
    public List<String> getProvisionArray() {
        return provisionArray;
    }

    /**
     * @param provisionArray The provision_array
     */
    public void setProvisionArray(List<String> provisionArray) {
        this.provisionArray = provisionArray;
    }

    public SignupResponse withProvisionArray(List<String> provisionArray) {
        this.provisionArray = provisionArray;
        return this;
    }

    /**
     * @return The wssServer
     */
    public String getWssServer() {
        return wssServer;
    }

    /**
     * @param wssServer The wss_server
     */
    public void setWssServer(String wssServer) {
        this.wssServer = wssServer;
    }

    public SignupResponse withWssServer(String wssServer) {
        this.wssServer = wssServer;
        return this;
    }

    /**
     * @return The ptimeTest
     */
    public int getPtimeTest() {

        try {
            // The cast keeps the low 32 bits of the long: 20 stays 20, while 4294967316 (2^32 +
            // 20) also becomes 20; an absent key gives 0.
            return (int) ptimeTest;
        } catch (Exception ex) {
            return 20;
        }
    }

    /**
     * @param ptimeTest The ptime_test
     */
    public void setPtimeTest(long ptimeTest) {
        this.ptimeTest = ptimeTest;
    }

    /**
     * @return The randomPingEnable
     */
    public int getRandomPingEnable() {
        // Case-insensitive match: "true" or "TRUE" give 1, while "false", "1" or "yes" give 0; a
        // null field throws NullPointerException, which is not caught.
        if (randomPingEnable.equalsIgnoreCase("true")) {
            return 1;
        }
        return 0;
    }

    /**
     * Reads the same string with the same test as getRandomPingEnable, so the two always agree:
     * true exactly when that one returns 1.
     */
    public boolean getRandomPingEnableBol() {
        return randomPingEnable.equalsIgnoreCase("true");
    }

    /**
     * @param randomPingEnable The random_ping_enable
     */
    public void setRandomPingEnable(String randomPingEnable) {
        this.randomPingEnable = randomPingEnable;
    }

    public SignupResponse withRandomPingEnable(String randomPingEnable) {
        this.randomPingEnable = randomPingEnable;
        return this;
    }

    /**
     * @return The randomPingTime
     */
    public String getRandomPingTime() {
        return randomPingTime;
    }

    /**
     * @param randomPingTime The random_ping_time
     */
    public void setRandomPingTime(String randomPingTime) {
        this.randomPingTime = randomPingTime;
    }

    public SignupResponse withRandomPingTime(String randomPingTime) {
        this.randomPingTime = randomPingTime;
        return this;
    }

    /**
     * @return The eventPollingTime
     */
    public int getEventPollingTime() {
        // No fallback: "30" gives 30, but "", " 30" or null throw NumberFormatException out to the
        // caller, unlike getNoOfSockets.
        return Integer.parseInt(eventPollingTime);
    }

    /**
     * @param eventPollingTime The event_polling_time
     */
    public void setEventPollingTime(String eventPollingTime) {
        this.eventPollingTime = eventPollingTime;
    }

    public SignupResponse withEventPollingTime(String eventPollingTime) {
        this.eventPollingTime = eventPollingTime;
        return this;
    }

    /**
     * @return The randomPingSize
     */
    public String getRandomPingSize() {
        return randomPingSize;
    }

    /**
     * @param randomPingSize The random_ping_size
     */
    public void setRandomPingSize(String randomPingSize) {
        this.randomPingSize = randomPingSize;
    }

    public SignupResponse withRandomPingSize(String randomPingSize) {
        this.randomPingSize = randomPingSize;
        return this;
    }

    /**
     * @return The randomInviteEnable
     */
    public int getRandomInviteEnable() {
        // Same rule as getRandomPingEnable: only a case-insensitive "true" yields 1, and null
        // throws.
        if (randomInviteEnable.equalsIgnoreCase("true")) {
            return 1;
        }
        return 0;
    }

    /**
     * @param randomInviteEnable The random_invite_enable
     */
    public void setRandomInviteEnable(String randomInviteEnable) {
        this.randomInviteEnable = randomInviteEnable;
    }

    public SignupResponse withRandomInviteEnable(String randomInviteEnable) {
        this.randomInviteEnable = randomInviteEnable;
        return this;
    }

    /**
     * @return The randomRegisterEnable
     */
    public int getRandomRegisterEnable() {
        // Same "true"-only rule, written with an explicit else.
        if (randomRegisterEnable.equalsIgnoreCase("true")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * @param randomRegisterEnable The random_register_enable
     */
    public void setRandomRegisterEnable(String randomRegisterEnable) {
        this.randomRegisterEnable = randomRegisterEnable;
    }

    public SignupResponse withRandomRegisterEnable(String randomRegisterEnable) {
        this.randomRegisterEnable = randomRegisterEnable;
        return this;
    }

    /**
     * @return The randomCallEnable
     */
    public boolean getRandomCallEnable() {
        // Returns a boolean rather than an int; only "true", in any case, gives true.
        return randomCallEnable.equalsIgnoreCase("true");
    }

    /**
     * @param randomCallEnable The random_call_enable
     */
    public void setRandomCallEnable(String randomCallEnable) {
        this.randomCallEnable = randomCallEnable;
    }

    public SignupResponse withRandomCallEnable(String randomCallEnable) {
        this.randomCallEnable = randomCallEnable;
        return this;
    }

    /**
     * @return The randomResponseOKEnable
     */
    public String getRandomResponseOKEnable() {
        // Returned as raw text with no conversion, unlike the neighbouring enable flags.
        return randomResponseOKEnable;
    }

    /**
     * @param randomResponseOKEnable The random_responseOK_enable
     */
    public void setRandomResponseOKEnable(String randomResponseOKEnable) {
        this.randomResponseOKEnable = randomResponseOKEnable;
    }

    public SignupResponse withRandomResponseOKEnable(String randomResponseOKEnable) {
        this.randomResponseOKEnable = randomResponseOKEnable;
        return this;
    }

    /**
     * @return The randomPublishEnable
     */
    public boolean getRandomPublishEnable() {
        // The test is inverted relative to the other flags: only "false", in any case, gives
        // false, so "", "0" or "no" all give true; null throws NullPointerException.
        return (randomPublishEnable.equalsIgnoreCase("false")) ? false : true;
    }

    /**
     * @param randomPublishEnable The random_Publish_enable
     */
    public void setRandomPublishEnable(String randomPublishEnable) {
        this.randomPublishEnable = randomPublishEnable;
    }

    public SignupResponse withRandomPublishEnable(String randomPublishEnable) {
        this.randomPublishEnable = randomPublishEnable;
        return this;
    }

    public String getTunnelIp() {
        return tunnelIp;
    }

    public void setTunnelIp(String tunnelIp) {
        this.tunnelIp = tunnelIp;
    }

    public SignupResponse withTunnelIp(String tunnelIp) {
        this.tunnelIp = tunnelIp;
        return this;
    }

    public String getRawRtpResend() {
        return rawRtpResend;
    }

    public void setRawRtpResend(String rawRtpResend) {
        this.rawRtpResend = rawRtpResend;
    }

    public SignupResponse withRawRtpResend(String rawRtpResend) {
        this.rawRtpResend = rawRtpResend;
        return this;
    }

    public String getPortGenerateUrl() {
        return portGenerateUrl;
    }

    public void setPortGenerateUrl(String portGenerateUrl) {
        this.portGenerateUrl = portGenerateUrl;
    }

    public SignupResponse withPortGenerateUrl(String portGenerateUrl) {
        this.portGenerateUrl = portGenerateUrl;
        return this;
    }

    public String getEcOption() {
        return ecOption;
    }

    public void setEcOption(String ecOption) {
        this.ecOption = ecOption;
    }

    public SignupResponse withEcOption(String ecOption) {
        this.ecOption = ecOption;
        return this;
    }

    public boolean getNoiseRed() {
        // Only a case-insensitive "true" gives true; null throws NullPointerException.
        return noiseRed.equalsIgnoreCase("true");
    }

    public void setNoiseRed(String noiseRed) {
        this.noiseRed = noiseRed;
    }

    public SignupResponse withNoiseRed(String noiseRed) {
        this.noiseRed = noiseRed;
        return this;
    }

    public String getRxLevel() {
        return rxLevel;
    }

    public void setRxLevel(String rxLevel) {
        this.rxLevel = rxLevel;
    }

    public SignupResponse withRxLevel(String rxLevel) {
        this.rxLevel = rxLevel;
        return this;
    }

    public String getEcTail() {
        return ecTail;
    }

    public void setEcTail(String ecTail) {
        this.ecTail = ecTail;
    }

    public SignupResponse withEcTail(String ecTail) {
        this.ecTail = ecTail;
        return this;
    }

    public boolean getNoVad() {
        try {
            // The catch turns a null field into false, so an absent "no_vad" key reads the same as
            // "false".
            return noVad.equalsIgnoreCase("true");
        } catch (Exception ex) {
            return false;
        }
    }

    public void setNoVad(String noVad) {
        this.noVad = noVad;
    }

    public SignupResponse withNoVad(String noVad) {
        this.noVad = noVad;
        return this;
    }

    public int getC2t() {
        try {
            // Passes the raw c2t text with 120 and 140 to AppConstant.getMinMaxFromCsv and returns
            // the result's getMin(); if that call throws anything, 120 is returned instead.
            return AppConstant.getMinMaxFromCsv(c2t, 120, 140).getMin();
        } catch (Exception ex) {
            return 120;
        }
    }

    public void setC2t(String c2t) {
        this.c2t = c2t;
    }

    public SignupResponse withC2t(String c2t) {
        this.c2t = c2t;
        return this;
    }

    public int getT2c() {
        try {
            // Same path as getC2t for t2c, with the same 120 and 140 and the same 120 fallback.
            return AppConstant.getMinMaxFromCsv(t2c, 120, 140).getMin();
        } catch (Exception ex) {
            return 120;
        }
    }

    public void setT2c(String t2c) {
        this.t2c = t2c;
    }

    public SignupResponse withT2c(String t2c) {
        this.t2c = t2c;
        return this;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public SignupResponse withTransportType(int transportType) {
        this.transportType = transportType;
        return this;
    }

    public int getNoOfSockets() {
        try {
            // "4" gives 4, while "", "two" or null fall to 2, since Integer.parseInt throws
            // NumberFormatException for all three.
            return Integer.parseInt(noOfSockets);
        } catch (NumberFormatException nex) {
            return 2;
        }
    }

    public void setNoOfSockets(String noOfSockets) {
        this.noOfSockets = noOfSockets;
    }

    public SignupResponse withNoOfSockets(String noOfSockets) {
        this.noOfSockets = noOfSockets;
        return this;
    }

    public int getJbinit() {
        try {
            // "" gives 200 through the explicit check and "abc" gives 200 through the catch, while
            // "150" gives 150; a null field throws NullPointerException from equalsIgnoreCase,
            // which the NumberFormatException catch does not cover.
            return (jbinit.equalsIgnoreCase("")) ? (200) : Integer.parseInt(jbinit);
        } catch (NumberFormatException ex) {
            return 200;
        }
    }

    public void setJbinit(String jbinit) {
        this.jbinit = jbinit;
    }

    public SignupResponse withJbinit(String jbinit) {
        this.jbinit = jbinit;
        return this;
    }

    public int getJbmax() {
        try {
            // "-1" maps to 0 before parsing, "" and other non-numbers give 0 through the catch,
            // "500" gives 500, and "-2" passes through as -2; null throws NullPointerException.
            return (jbmax.equalsIgnoreCase("-1")) ? 0 : Integer.parseInt(jbmax);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public void setJbmax(String jbmax) {
        this.jbmax = jbmax;
    }

    public SignupResponse withJbmax(String jbmax) {
        this.jbmax = jbmax;
        return this;
    }

    public int getJbminpre() {
        try {
            // Same shape as getJbinit with 110 as the value for empty or non-numeric text.
            return (jbminpre.equalsIgnoreCase("")) ? (110) : Integer.parseInt(jbminpre);
        } catch (NumberFormatException ex) {
            return 110;
        }

    }

    public void setJbminpre(String jbminpre) {
        this.jbminpre = jbminpre;
    }

    public SignupResponse withJbminpre(String jbminpre) {
        this.jbminpre = jbminpre;
        return this;
    }

    public int getJbmaxpre() {
        try {
            // Same shape with 290 as the fallback; a null field still throws NullPointerException.
            return (jbmaxpre.equalsIgnoreCase("")) ? (290) : Integer.parseInt(jbmaxpre);
        } catch (NumberFormatException ex) {
            return 290;
        }
    }

    public void setJbmaxpre(String jbmaxpre) {
        this.jbmaxpre = jbmaxpre;
    }

    public SignupResponse withJbmaxpre(String jbmaxpre) {
        this.jbmaxpre = jbmaxpre;
        return this;
    }


    public String getTxLevel() {
        return txLevel;
    }

    public void setTxLevel(String txLevel) {
        this.txLevel = txLevel;
    }

    public SignupResponse withTxLevel(String txLevel) {
        this.txLevel = txLevel;
        return this;
    }

    public String getAllowedCountry() {
        return allowedCountry;
    }

    public void setAllowedCountry(String allowedCountry) {
        this.allowedCountry = allowedCountry;
    }

    public SignupResponse withAllowedCountry(String allowedCountry) {
        this.allowedCountry = allowedCountry;
        return this;
    }

    public boolean getRegisterEnable() {
        // Only a case-insensitive "false" disables; "", "0" or any other text reads as enabled,
        // and null throws NullPointerException.
        return !registerEnable.equalsIgnoreCase("false");
    }

    public void setRegisterEnable(String registerEnable) {
        this.registerEnable = registerEnable;
    }

    public SignupResponse withRegisterEnable(String registerEnable) {
        this.registerEnable = registerEnable;
        return this;
    }

    public String getRandomPingDelay() {
        return randomPingDelay;
    }

    public void setRandomPingDelay(String randomPingDelay) {
        this.randomPingDelay = randomPingDelay;
    }

    public SignupResponse withRandomPingDelay(String randomPingDelay) {
        this.randomPingDelay = randomPingDelay;
        return this;
    }

    public Double getRandomCallDelay() {
        // "2.5" gives 2.5; non-numeric text throws NumberFormatException and null throws
        // NullPointerException, and neither is caught here.
        return Double.valueOf(randomCallDelay);
    }

    public void setRandomCallDelay(String randomCallDelay) {
        this.randomCallDelay = randomCallDelay;
    }

    public SignupResponse withRandomCallDelay(String randomCallDelay) {
        this.randomCallDelay = randomCallDelay;
        return this;
    }

    public String getEmergencyUrl() {
        return emergencyUrl;
    }

    public void setEmergencyUrl(String emergencyUrl) {
        this.emergencyUrl = emergencyUrl;
    }

    public SignupResponse withEmergencyUrl(String emergencyUrl) {
        this.emergencyUrl = emergencyUrl;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SignupResponse withStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * Reads the field filled from the JSON key "IsSpecial".
     */
    public boolean isIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }

    public SignupResponse withIsSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public SignupResponse withDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getDomainNew() {
        return domainNew;
    }

    public void setDomainNew(String domainNew) {
        this.domainNew = domainNew;
    }

    public SignupResponse withDomainNew(String domainNew) {
        this.domainNew = domainNew;
        return this;
    }

    public String getSipProxy() {
        return sipProxy;
    }

    public void setSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
    }

    public SignupResponse withSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
        return this;
    }

    /**
     * Returns the stored list itself, or null when the key was absent; changes a caller makes to
     * it show up in this response.
     */
    public List<String> getArrayProxies() {
        return arrayProxies;
    }

    public void setArrayProxies(List<String> arrayProxies) {
        this.arrayProxies = arrayProxies;
    }

    public SignupResponse withArrayProxies(List<String> arrayProxies) {
        this.arrayProxies = arrayProxies;
        return this;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public SignupResponse withCodec(String codec) {
        this.codec = codec;
        return this;
    }


    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public SignupResponse withTransport(String transport) {
        this.transport = transport;
        return this;
    }

    public String getRechargeIvr() {
        return rechargeIvr;
    }

    public void setRechargeIvr(String rechargeIvr) {
        this.rechargeIvr = rechargeIvr;
    }

    public SignupResponse withRechargeIvr(String rechargeIvr) {
        this.rechargeIvr = rechargeIvr;
        return this;
    }

    public String getEmergencyNo() {
        return emergencyNo;
    }

    public void setEmergencyNo(String emergencyNo) {
        this.emergencyNo = emergencyNo;
    }

    public SignupResponse withEmergencyNo(String emergencyNo) {
        this.emergencyNo = emergencyNo;
        return this;
    }

    public String getReferalMsg() {
        return referalMsg;
    }

    public void setReferalMsg(String referalMsg) {
        this.referalMsg = referalMsg;
    }

    public SignupResponse withReferalMsg(String referalMsg) {
        this.referalMsg = referalMsg;
        return this;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public SignupResponse withShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
        return this;
    }

    /**
     * Same as getArrayProxies: the stored list is returned, null included.
     */
    public List<String> getWsServersArray() {
        return wsServersArray;
    }

    public void setWsServersArray(List<String> wsServersArray) {
        this.wsServersArray = wsServersArray;
    }

    public SignupResponse withWsServersArray(List<String> wsServersArray) {
        this.wsServersArray = wsServersArray;
        return this;
    }

    public String getWsServers() {
        return wsServers;
    }

    public void setWsServers(String wsServers) {
        this.wsServers = wsServers;
    }

    public SignupResponse withWsServers(String wsServers) {
        this.wsServers = wsServers;
        return this;
    }

    public int getPtime() {
        // Narrows the long to int by keeping its low 32 bits, the same truncation as getPtimeTest
        // but with no try block around it.
        return (int) ptime;
    }

    public void setPtime(long ptime) {
        this.ptime = ptime;
    }

    public SignupResponse withPtime(long ptime) {
        this.ptime = ptime;
        return this;
    }

    public String getIceTransportsType() {
        return iceTransportsType;
    }

    public void setIceTransportsType(String iceTransportsType) {
        this.iceTransportsType = iceTransportsType;
    }

    public SignupResponse withIceTransportsType(String iceTransportsType) {
        this.iceTransportsType = iceTransportsType;
        return this;
    }

    public String getStunServers() {
        return stunServers;
    }

    public void setStunServers(String stunServers) {
        this.stunServers = stunServers;
    }

    public SignupResponse withStunServers(String stunServers) {
        this.stunServers = stunServers;
        return this;
    }

    /**
     * Returns the nested object itself, so callers share it with this response.
     */
    public TurnServers getTurnServers() {
        return turnServers;
    }

    public void setTurnServers(TurnServers turnServers) {
        this.turnServers = turnServers;
    }

    public SignupResponse withTurnServers(TurnServers turnServers) {
        this.turnServers = turnServers;
        return this;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public SignupResponse withApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
        return this;
    }

    public String getChangeNumberOtp() {
        return changeNumberOtp;
    }

    public void setChangeNumberOtp(String changeNumberOtp) {
        this.changeNumberOtp = changeNumberOtp;
    }

    public SignupResponse withChangeNumberOtp(String changeNumberOtp) {
        this.changeNumberOtp = changeNumberOtp;
        return this;
    }

    public String getChangeNumber() {
        return changeNumber;
    }

    public void setChangeNumber(String changeNumber) {
        this.changeNumber = changeNumber;
    }

    public SignupResponse withChangeNumber(String changeNumber) {
        this.changeNumber = changeNumber;
        return this;
    }

    public String getCheckRates() {
        return checkRates;
    }

    public void setCheckRates(String checkRates) {
        this.checkRates = checkRates;
    }

    public SignupResponse withCheckRates(String checkRates) {
        this.checkRates = checkRates;
        return this;
    }


    public String getCreditTime() {
        return creditTime;
    }

    public void setCreditTime(String creditTime) {
        this.creditTime = creditTime;
    }

    public SignupResponse withCreditTime(String creditTime) {
        this.creditTime = creditTime;
        return this;
    }

    public String getNumberSendOtp() {
        return numberSendOtp;
    }

    public void setNumberSendOtp(String numberSendOtp) {
        this.numberSendOtp = numberSendOtp;
    }

    public SignupResponse withNumberSendOtp(String numberSendOtp) {
        this.numberSendOtp = numberSendOtp;
        return this;
    }

    public String getOtpVerification() {
        return otpVerification;
    }

    public void setOtpVerification(String otpVerification) {
        this.otpVerification = otpVerification;
    }

    public SignupResponse withOtpVerification(String otpVerification) {
        this.otpVerification = otpVerification;
        return this;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public SignupResponse withPromoCode(String promoCode) {
        this.promoCode = promoCode;
        return this;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

    public SignupResponse withRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
        return this;
    }

    public String getFundTransfer() {
        return fundTransfer;
    }

    public void setFundTransfer(String fundTransfer) {
        this.fundTransfer = fundTransfer;
    }

    public SignupResponse withFundTransfer(String fundTransfer) {
        this.fundTransfer = fundTransfer;
        return this;
    }

    public String getPaymentHistory() {
        return paymentHistory;
    }

    public void setPaymentHistory(String paymentHistory) {
        this.paymentHistory = paymentHistory;
    }

    public SignupResponse withPaymentHistory(String paymentHistory) {
        this.paymentHistory = paymentHistory;
        return this;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public SignupResponse withLogUrl(String logUrl) {
        this.logUrl = logUrl;
        return this;
    }

    public String getBalanceLink() {
        return balanceLink;
    }

    public void setBalanceLink(String balanceLink) {
        this.balanceLink = balanceLink;
    }

    public SignupResponse withBalanceLink(String balanceLink) {
        this.balanceLink = balanceLink;
        return this;
    }

    public String getMaxbitrate() {
        return maxbitrate;
    }

    public void setMaxbitrate(String maxbitrate) {
        this.maxbitrate = maxbitrate;
    }

    public SignupResponse withMaxbitrate(String maxbitrate) {
        this.maxbitrate = maxbitrate;
        return this;
    }

    /**
     * Returns the nested DeviceInfo itself, or null when "deviceInfo" was absent.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public SignupResponse withDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public int getIsSendRandomBefore() {
        // The Integer is unboxed to the int return type, so a null field throws
        // NullPointerException; getIsSendRandomBeforeBol calls this and fails the same way.
        return isSendRandomBefore;
    }

    public boolean getIsSendRandomBeforeBol() {
        // Only 1 gives true; 0, 2 or any other number gives false.
        return getIsSendRandomBefore() == 1;
    }

    public void setIsSendRandomBefore(Integer isSendRandomBefore) {
        this.isSendRandomBefore = isSendRandomBefore;
    }

    public int getMaxSizeRandomBefore() {
        // Unboxes like getIsSendRandomBefore, so an absent "max_size_random_before" key throws
        // here rather than returning null.
        return maxSizeRandomBefore;
    }

    public void setMaxSizeRandomBefore(Integer maxSizeRandomBefore) {
        this.maxSizeRandomBefore = maxSizeRandomBefore;
    }

    public int getMinSizeRandomBefore() {
        return minSizeRandomBefore;
    }

    public void setMinSizeRandomBefore(Integer minSizeRandomBefore) {
        this.minSizeRandomBefore = minSizeRandomBefore;
    }

    public int getMaxTimeRandomBefore() {
        return maxTimeRandomBefore;
    }

    public void setMaxTimeRandomBefore(Integer maxTimeRandomBefore) {
        this.maxTimeRandomBefore = maxTimeRandomBefore;
    }

    public int getMinTimeRandomBefore() {
        return minTimeRandomBefore;
    }

    public void setMinTimeRandomBefore(Integer minTimeRandomBefore) {
        this.minTimeRandomBefore = minTimeRandomBefore;
    }

    public double getDelayTimeRandomBefore() {
        // The Integer is unboxed and widened to double, so 3 becomes 3.0; null throws
        // NullPointerException.
        return delayTimeRandomBefore;
    }

    public void setDelayTimeRandomBefore(Integer delayTimeRandomBefore) {
        this.delayTimeRandomBefore = delayTimeRandomBefore;
    }

    public int getIsSendRandomInCall() {
        // Unboxes to int; null throws NullPointerException, which getIsSendRandomInCallBol
        // inherits.
        return isSendRandomInCall;
    }

    public boolean getIsSendRandomInCallBol() {
        // Only 1 gives true.
        return getIsSendRandomInCall() == 1;
    }

    public void setIsSendRandomInCall(Integer isSendRandomInCall) {
        this.isSendRandomInCall = isSendRandomInCall;
    }

    public int getMaxSizeRandomInCall() {
        return maxSizeRandomInCall;
    }

    public void setMaxSizeRandomInCall(Integer maxSizeRandomInCall) {
        this.maxSizeRandomInCall = maxSizeRandomInCall;
    }

    public int getMinSizeRandomInCall() {
        return minSizeRandomInCall;
    }

    public void setMinSizeRandomInCall(Integer minSizeRandomInCall) {
        this.minSizeRandomInCall = minSizeRandomInCall;
    }

    public int getMaxTimeRandomInCall() {
        return maxTimeRandomInCall;
    }

    public void setMaxTimeRandomInCall(Integer maxTimeRandomInCall) {
        this.maxTimeRandomInCall = maxTimeRandomInCall;
    }

    public int getMinTimeRandomInCall() {
        return minTimeRandomInCall;
    }

    public void setMinTimeRandomInCall(Integer minTimeRandomInCall) {
        this.minTimeRandomInCall = minTimeRandomInCall;
    }

    public double getDelayTimeRandomInCall() {
        // Same unbox-and-widen as getDelayTimeRandomBefore: 5 becomes 5.0.
        return delayTimeRandomInCall;
    }

    public void setDelayTimeRandomInCall(Integer delayTimeRandomInCall) {
        this.delayTimeRandomInCall = delayTimeRandomInCall;
    }

    public int getRandomPktMinsize() {
        // Primitive field, so an absent key simply reads as 0.
        return randomPktMinsize;
    }

    public void setRandomPktMinsize(int randomPktMinsize) {
        this.randomPktMinsize = randomPktMinsize;
    }

    public int getRandomPktMaxsize() {
        return randomPktMaxsize;
    }

    public void setRandomPktMaxsize(int randomPktMaxsize) {
        this.randomPktMaxsize = randomPktMaxsize;
    }

    public int getRandomPktMindelay() {
        return randomPktMindelay;
    }

    public void setRandomPktMindelay(int randomPktMindelay) {
        this.randomPktMindelay = randomPktMindelay;
    }

    public int getRandomPktMaxdelay() {
        return randomPktMaxdelay;
    }

    public void setRandomPktMaxdelay(int randomPktMaxdelay) {
        this.randomPktMaxdelay = randomPktMaxdelay;
    }

    public double getRandomPktTimeInS() {
        // Primitive double, so an absent "random_pkt_timeInS" key reads as 0.0.
        return randomPktTimeInS;
    }

    public void setRandomPktTimeInS(double randomPktTimeInS) {
        this.randomPktTimeInS = randomPktTimeInS;
    }



    public int getMinPingSize() {
        // Reads random_ping_size through its getter and passes it with 100 and 200 to
        // AppConstant.getMinMaxFromCsv, returning getMin(); there is no try block, so anything the
        // helper throws reaches the caller, unlike getC2t.
        return AppConstant.getMinMaxFromCsv(getRandomPingSize(), 100, 200).getMin();
    }

    public int getMaxPingSize() {
        // Makes the same helper call afresh and takes getMax(), so reading both bounds runs the
        // helper twice on the same text.
        return AppConstant.getMinMaxFromCsv(getRandomPingSize(), 100, 200).getMax();
    }

    public int getMinPingTime() {
        // Same pattern for random_ping_time, passing 1 and 5 to the helper and returning getMin().
        return AppConstant.getMinMaxFromCsv(getRandomPingTime(), 1, 5).getMin();
    }

    public int getMaxPingTime() {
        // Same call as getMinPingTime, taking getMax() instead.
        return AppConstant.getMinMaxFromCsv(getRandomPingTime(), 1, 5).getMax();
    }



    public String getTransportTypeString() {
        // The switch has only a default branch, so every stored transportType value, 0 and 2
        // included, yields "tcp".
        switch (transportType) {
            default:
                return "tcp";
        }
    }

    // Always reports transport type 2, whatever the server sent
    public int getTransportType() {
        return 2;
    }

    /**
     * ToStringBuilder's single-argument append adds each separator string as an unnamed value, so
     * in the default style the dashed lines appear as bare entries between the comma-separated
     * name=value pairs inside the ClassName@hash[...] wrapper.
     */
    @Override
    public String toString() {

        // ToStringBuilder prints a null field, deviceInfo too, as a marker. No
        // separator follows deviceInfo, so provisionArray is printed straight after it. codec is
        // printed twice. call_charges, the tunnel fields, annexb, the random_*_before/in_call
        // groups and the random_pkt_* values do not appear.
        return new ToStringBuilder(this).append("\n ------------------------------ \n")
                .append("DuDataPtime", duDataPtime).append("\n ------------------------------ \n")
                .append("DuDataCodec", duDataCodec).append("\n ------------------------------ \n")
                .append("DuDataQlen", duDataQlen).append("\n ------------------------------ \n")
                .append("DuWifiPtime", duWifiPtime).append("\n ------------------------------ \n")
                .append("DuWifiCodec", duWifiCodec).append("\n ------------------------------ \n")
                .append("DuWifiQlen", duWifiQlen).append("\n ------------------------------ \n")
                .append("ptime", ptime).append("\n ------------------------------ \n")
                .append("codec", codec).append("\n ------------------------------ \n")
                .append("qlen", qlen).append("\n ------------------------------ \n")
                .append("Nagle", nagleEnable).append("\n ------------------------------ \n")
                .append("EtiDataPtime", etislateDataPtime).append("\n ------------------------------ \n")
                .append("EtiDataCodec", etislateDataCodec).append("\n ------------------------------ \n")
                .append("EtiDataQlen", etislateDataQlen).append("\n ------------------------------ \n")
                .append("EtiWifiPtime", etislateWifiPtime).append("\n ------------------------------ \n")
                .append("EtiWifiCodec", etislateWifiCodec).append("\n ------------------------------ \n")
                .append("EtiWifiQlen", etislateWifiQlen).append("\n ------------------------------ \n")
                .append("maxbitrate", maxbitrate).append("\n ------------------------------ \n")
                .append("deviceInfo", deviceInfo)
                .append("provisionArray", provisionArray).append("\n ------------------------------ \n")
                .append("randomPingEnable", randomPingEnable).append("\n ------------------------------ \n")
                .append("randomPingTime", randomPingTime).append("\n ------------------------------ \n")
                .append("eventPollingTime", eventPollingTime).append("\n ------------------------------ \n")
                .append("randomPingSize", randomPingSize).append("\n ------------------------------ \n")
                .append("randomInviteEnable", randomInviteEnable).append("\n ------------------------------ \n")
                .append("randomRegisterEnable", randomRegisterEnable).append("\n ------------------------------ \n")
                .append("randomCallEnable", randomCallEnable).append("\n ------------------------------ \n")
                .append("randomResponseOKEnable", randomResponseOKEnable).append("\n ------------------------------ \n")
                .append("randomPublishEnable", randomPublishEnable).append("\n ------------------------------ \n")
                .append("tunnelIp", tunnelIp).append("\n ------------------------------ \n")
                .append("rawRtpResend", rawRtpResend).append("\n ------------------------------ \n")
                .append("portGenerateUrl", portGenerateUrl).append("\n ------------------------------ \n")
                .append("ecOption", ecOption).append("\n ------------------------------ \n")
                .append("noiseRed", noiseRed).append("\n ------------------------------ \n")
                .append("rxLevel", rxLevel).append("\n ------------------------------ \n")
                .append("ecTail", ecTail).append("\n ------------------------------ \n")
                .append("noVad", noVad).append("\n ------------------------------ \n")
                .append("c2t", c2t).append("\n ------------------------------ \n")
                .append("t2c", t2c).append("\n ------------------------------ \n")
                .append("transportType", transportType).append("\n ------------------------------ \n")
                .append("noOfSockets", noOfSockets).append("\n ------------------------------ \n")
                .append("jbinit", jbinit).append("\n ------------------------------ \n")
                .append("jbmax", jbmax).append("\n ------------------------------ \n")
                .append("jbminpre", jbminpre).append("\n ------------------------------ \n")
                .append("jbmaxpre", jbmaxpre).append("\n ------------------------------ \n")
                .append("txLevel", txLevel).append("\n ------------------------------ \n")
                .append("allowedCountry", allowedCountry).append("\n ------------------------------ \n")
                .append("registerEnable", registerEnable).append("\n ------------------------------ \n")
                .append("randomPingDelay", randomPingDelay).append("\n ------------------------------ \n")
                .append("randomCallDelay", randomCallDelay).append("\n ------------------------------ \n")
                .append("domain", domain).append("\n ------------------------------ \n")
                .append("domainNew", domainNew).append("\n ------------------------------ \n")
                .append("arrayProxies", arrayProxies).append("\n ------------------------------ \n")
                .append("codec", codec).append("\n ------------------------------ \n")
                .append("transport", transport).append("\n ------------------------------ \n")
                .append("emergencyNo", emergencyNo).append("\n ------------------------------ \n")
                .append("referalMsg", referalMsg).append("\n ------------------------------ \n")
                .append("shareMsg", shareMsg).append("\n ------------------------------ \n")
                .append("emergencyUrl", emergencyUrl).append("\n ------------------------------ \n")
                .append("isSpecial", isSpecial).append("\n ------------------------------ \n")
                .append("rechargeIvr", rechargeIvr).append("\n ------------------------------ \n")
                .append("sipProxy", sipProxy).append("\n ------------------------------ \n")
                .append("status", status).append("\n ------------------------------ \n")
                .append("wsServersArray", wsServersArray).append("\n ------------------------------ \n")
                .append("wsServers", wsServers).append("\n ------------------------------ \n")
                .append("iceTransportsType", iceTransportsType).append("\n ------------------------------ \n")
                .append("stunServers", stunServers).append("\n ------------------------------ \n")
                .append("turnServers", turnServers).append("\n ------------------------------ \n")
                .append("apiDomain", apiDomain).append("\n ------------------------------ \n")
                .append("changeNumberOtp", changeNumberOtp).append("\n ------------------------------ \n")
                .append("changeNumber", changeNumber).append("\n ------------------------------ \n")
                .append("checkRates", checkRates).append("\n ------------------------------ \n")
                .append("creditTime", creditTime).append("\n ------------------------------ \n")
                .append("numberSendOtp", numberSendOtp).append("\n ------------------------------ \n")
                .append("appstatus", appstatus).append("\n ------------------------------ \n")
                .append("otpVerification", otpVerification).append("\n ------------------------------ \n")
                .append("promoCode", promoCode).append("\n ------------------------------ \n")
                .append("rechargeNo", rechargeNo).append("\n ------------------------------ \n")
                .append("fundTransfer", fundTransfer).append("\n ------------------------------ \n")
                .append("whitelist", whitelist).append("\n ------------------------------ \n")
                .append("wssServer", wssServer).append("\n ------------------------------ \n")
                .append("paymentHistory", paymentHistory).append("\n ------------------------------ \n")
                .append("logUrl", logUrl).append("\n ------------------------------ \n")
                .append("balanceLink", balanceLink).append("\n ------------------------------ \n")
                .toString();
    }
}
