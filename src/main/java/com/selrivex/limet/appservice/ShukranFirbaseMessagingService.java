/*
 * Firebase messaging service that copies pushed data into local storage. The prompt message, title
 * and image URL go into shared preferences under their own key names. Each recognised provisioning
 * key is passed, one key at a time, to TableProvion.updateMyDataOnNotificationArrive. Only the
 * data payload is read, and keys that appear in neither list are ignored.
 */
package com.selrivex.limet.appservice;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.httprequest.AppConstant;

import java.util.Map;

/**
 * Receives pushed messages. A prompt (message, title, image) is kept for Home's prompt popup, and
 * each provisioning key of NotificationKeys that the message holds updates the stored provisioning.
 */
public class ShukranFirbaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The data map holds only string values; keys missing from it are skipped rather than
        // stored as null.
        Map<String, String> data = remoteMessage.getData();
        // Each value is stored under the push key itself, so whoever reads it must use the same
        // name, for example "title".
        for (String key : new String[]{NotificationKeys.PROMPT_MESSAGE, "title", NotificationKeys.IMAGE_URL}) {
            if (data.containsKey(key)) {
                AppConstant.insertIntoSharedPref(this, key, data.get(key));
            }
        }
        // A provisioning setting can only be updated by push if its key is in this array. The
        // array order is the order of the updates when one message carries several keys.
        String[] provisionKeys = {NotificationKeys.CHANGE_NUMBER_OTP, NotificationKeys.NUMBER_SEND_OTP,
                NotificationKeys.CHECK_RATES, NotificationKeys.RECHARGE_NO, NotificationKeys.CHANGE_NUMBER,
                NotificationKeys.CREDIT_TIME, NotificationKeys.FUND_TRANSFER, NotificationKeys.EMERGENCY_URL,
                NotificationKeys.DOMAIN, NotificationKeys.C2T, NotificationKeys.T2C, NotificationKeys.PAYMENT_HISTORY,
                NotificationKeys.OTP_VERIFICATION, NotificationKeys.PROMO_CODE, NotificationKeys.BALANCE_LINK,
                NotificationKeys.EC_OPTION, NotificationKeys.EC_TAIL, NotificationKeys.TUNNEL_IP,
                NotificationKeys.DOMAIN_NEW, NotificationKeys.SIP_PROXY, NotificationKeys.TRANSPORT,
                NotificationKeys.TRANSPORT_TYPE, NotificationKeys.TUNNEL_POOL, NotificationKeys.JBINIT,
                NotificationKeys.JBMAX, NotificationKeys.NO_VAD, NotificationKeys.NOISE_RED, NotificationKeys.LOG_URL,
                NotificationKeys.CODEC, NotificationKeys.RAW_RTP_RESEND, NotificationKeys.NO_OF_SOCKETS,
                NotificationKeys.RX_LEVEL, NotificationKeys.TX_LEVEL, NotificationKeys.EVENT_POLLING_TIME,
                NotificationKeys.RANDOM_PING_ENABLE, NotificationKeys.RANDOM_PING_DELAY,
                NotificationKeys.RANDOM_PING_SIZE, NotificationKeys.RANDOM_PING_TIME,
                NotificationKeys.RANDOM_REGISTER_ENABLE, NotificationKeys.REGISTER_ENABLE,
                NotificationKeys.RANDOM_CALL_ENABLE, NotificationKeys.RANDOM_RESPONSEOK_ENABLE,
                NotificationKeys.RANDOM_PUBLISH_ENABLE, NotificationKeys.PORT_GENERATE_URL, NotificationKeys.PTIME,
                NotificationKeys.JBMINPRE, NotificationKeys.JBMAXPRE, NotificationKeys.RANDOM_INVITE_ENABLE,
                NotificationKeys.RANDOM_CALL_DELAY, NotificationKeys.ALLOWED_COUNTRY};
        // Each key present leads to a separate update call, so a message with three recognised
        // keys makes three updates.
        for (String key : provisionKeys) {
            if (data.containsKey(key)) {
                TableProvion.updateMyDataOnNotificationArrive(key, data.get(key));
            }
        }
    }
}
