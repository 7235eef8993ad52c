/*
 * Handles incoming push payloads from both channels, an FCM data map or an SPP bundle. Each entry
 * point stops early for an unsupported country, extracts a request id, and then either sends an
 * SMP payload to handleSmpMessage or treats the message as general. A general message reaches the
 * listener only when the stored push type matches the channel it came on. Acks are saved and
 * scheduled through ReceiverHelper when the branch asks for one: general messages always ask,
 * using error code EACK001 on a type mismatch, while SMP payloads ask only for the GDPR type. The
 * caller-supplied MessageListener decides whether marketing is shown and receives the callbacks.
 */
package push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.marketing.MarketingManager;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.Logger2;

import gdpr.GdprManager;

import ack.ReceiverHelper;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PushMessageReceiver {
   private static final String TAG = "d";

   /**
    * Returns null for a null or empty id. An id beginning with "smp-<letters/digits>-<digits>" is
    * cut to that prefix, for example "smp-ab12-345-x9" becomes "smp-ab12-345". Otherwise SPP ids
    * are cut before their last '@', and FCM ids are returned unchanged.
    */
   private String extractMessageId(String pushType, String rawId) {
      String messageId;
      if (TextUtils.isEmpty(rawId)) {
         messageId = null;
      } else {
         // The ^ anchor makes find match only at the start, and both character runs may be empty,
         // so "smp--" alone already matches.
         Matcher matcher = Pattern.compile("^(smp)-[a-zA-Z0-9]*-[0-9]*").matcher(rawId);
         if (matcher.find()) {
            return rawId.substring(0, matcher.end());
         }

         messageId = rawId;
         if ("spp".equals(pushType)) {
            boolean hasAt = rawId.contains("@");
            messageId = rawId;
            if (hasAt) {
               // 64 is the char code of '@', the same character the contains check looks for; for
               // example "abc@def@ghi" becomes "abc@def".
               messageId = rawId.substring(0, rawId.lastIndexOf(64));
            }
         }
      }

      return messageId;
   }

   // Returns true only when an ack should be sent for the message
   private boolean handleSmpMessage(Context context, String message, int priority, PushMessageReceiver.MessageListener listener) {
      // The guards run in order: deactivated, not registered, force activation mode. Each returns
      // false, so the message is dropped and no ack is sent.
      if (SmpPreferences.getInstance(context).isDeactivateSmp()) {
         Logger2.forceInfo(TAG, "message received but deactivated");
         return false;
      } else if (!SppPushHandler.isRegistered(context)) {
         Logger2.forceInfo(TAG, "message received but push registration is not done");
         return false;
      } else if (DeviceInfo.isForceActivationMode()) {
         Logger2.forceInfo(TAG, "message received but not supported : spp force activation feature");
         return false;
      } else {
         Logger2.info(TAG, message);

         try {
            // Malformed JSON or a missing "type" throws, which the outer catch turns into false.
            JSONObject json = new JSONObject(message);
            String type = json.getString("type");
            switch(type) {
            case "marketing":
            case "passive":
            case "test":
               // extra is null when absent. Display is skipped if the listener disables it or the
               // device is unsupported; otherwise MarketingManager handles the message with the
               // given priority.
               String extra = json.optString("extra", (String)null);
               if (this.isMarketingDisabled(listener, extra)) {
                  Logger2.forceInfo(TAG, "display : disabled");
               } else if (DeviceInfo.isUnsupportedDevice(context)) {
                  Logger2.forceError(TAG, "failed. device does not support");
               } else {
                  MarketingManager.handleReceivedMessage(context, message, priority);
               }

               // The listener is notified whether or not the message was displayed, and its
               // exceptions are only logged.
               try {
                  listener.onMarketingMessage(message, extra);
               } catch (Exception e) {
                  Logger2.error(TAG, "Error while handling marketingMessageReceivedImpl. " + e.toString());
               }

               // Marketing, passive and test messages never produce an ack from here.
               return false;
            case "system_gdpr":
               GdprManager.handleMessage(context, json);
               // GDPR system messages are the only SMP type that returns true and gets acked.
               return true;
            default:
               Logger2.error(TAG, "Invalid message. wrong type : " + type);
               return false;
            }
         } catch (Exception e) {
            Logger2.error(TAG, "Invalid message. " + e.toString());
            return false;
         }
      }
   }

   /**
    * If the listener throws, the result is false, so marketing is treated as enabled and the
    * message can still be displayed.
    */
   private boolean isMarketingDisabled(PushMessageReceiver.MessageListener listener, String extra) {
      boolean enabled;
      try {
         enabled = listener.isMarketingEnabled(extra);
      } catch (Exception e) {
         Logger2.forceError(TAG, "Error while handling isMarketingDisplayEnabledImpl. " + e.toString());
         return false;
      }

      return !enabled;
   }

   private void sendAck(Context context, String pushType, String requestId, String errorCode, String errorDetail) {
      // A null or empty request id, for example when the data map or bundle was null, means no ack
      // is recorded.
      if (TextUtils.isEmpty(requestId)) {
         Logger2.forceInfo(TAG, "reqId is empty. do not send ack");
      } else {
         String tag = TAG;
         StringBuilder message = new StringBuilder();
         message.append("message received [reqId:");
         message.append(requestId);
         message.append("]");
         Logger2.info(tag, message.toString());
         // Registration is checked again because general messages never pass through
         // handleSmpMessage's guards.
         if (!SppPushHandler.isRegistered(context)) {
            Logger2.forceInfo(tag, "message received but push registration is not done");
         } else {
            // The ack is saved first and then scheduled.
            ReceiverHelper.saveAck(context, requestId, pushType, errorCode, errorDetail);
            ReceiverHelper.scheduleAck(context);
         }
      }

   }

   /**
    * The SMP payload is read from key "ppmt" and the request id from "smp-requestID". errorDetail
    * starts as the channel name and is cleared for SMP and matching general messages. For example,
    * a general FCM message arriving while the stored type is "spp" is acked with ("EACK001",
    * "fcm").
    */
   public void onFcmMessage(Context context, Map<String, String> data, int priority, PushMessageReceiver.MessageListener listener) {
      if (!DeviceInfo.isSupportedCountry()) {
         Logger2.forceError(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
         return;
      }

      String errorDetail = "fcm";
      String errorCode = null;
      String requestId;
      String smpMessage;
      if (data == null) {
         requestId = this.extractMessageId("fcm", null);
         smpMessage = null;
      } else {
         smpMessage = data.get("ppmt");
         requestId = this.extractMessageId("fcm", data.get("smp-requestID"));
      }

      boolean shouldAck;
      if (smpMessage != null) {
         Logger2.forceInfo(TAG, "message received : smp");
         shouldAck = this.handleSmpMessage(context, smpMessage, priority, listener);
         errorCode = null;
         errorDetail = null;
      } else {
         String tag = TAG;
         Logger2.forceInfo(tag, "message received : general");
         String currentType = SmpPreferences.getInstance(context).getPtype();
         if ("fcm".equals(currentType)) {
            // The listener is called only when FCM is the registered channel.
            listener.onGeneralMessage();
            errorDetail = null;
         } else {
            Logger2.forceInfo(tag, "message received but type mismatched. type : " + currentType);
            Logger2.error(tag, "error : " + requestId + " will not be delivered");
            errorCode = "EACK001";
         }

         // General messages are acked whatever the type check decided; only the error code and
         // detail differ.
         shouldAck = true;
      }

      if (shouldAck) {
         this.sendAck(context, "fcm", requestId, errorCode, errorDetail);
      }
   }

   /**
    * A bundle whose "msg" equals "ppmt" carries its SMP payload in "appData", and that payload is
    * always handled with priority 0. The request id comes from "notificationId" and is trimmed at
    * its last '@'. A null bundle falls through to the general branch, and its ack is then skipped
    * because the request id is null.
    */
   public void onSppMessage(Context context, Bundle bundle, PushMessageReceiver.MessageListener listener) {
      if (!DeviceInfo.isSupportedCountry()) {
         Logger2.forceError(TAG, "The current country code is not supported on this sdk. should check the sdk that you are importing.");
         return;
      }

      String errorDetail = "spp";
      String errorCode = null;
      String messageType;
      String requestId;
      if (bundle == null) {
         requestId = this.extractMessageId("spp", null);
         messageType = null;
      } else {
         requestId = this.extractMessageId("spp", bundle.getString("notificationId"));
         messageType = bundle.getString("msg");
      }

      boolean shouldAck;
      if ("ppmt".equals(messageType)) {
         Logger2.forceInfo(TAG, "message received : smp");
         shouldAck = this.handleSmpMessage(context, bundle.getString("appData"), 0, listener);
         errorCode = null;
         errorDetail = null;
      } else {
         String tag = TAG;
         Logger2.forceInfo(tag, "message received : general");
         String currentType = SmpPreferences.getInstance(context).getPtype();
         if ("spp".equals(currentType)) {
            // The listener is called only when SPP is the registered channel; otherwise the ack
            // carries EACK001 and detail "spp".
            listener.onGeneralMessage();
            errorDetail = null;
         } else {
            Logger2.forceInfo(tag, "message received but type mismatched. type : " + currentType);
            Logger2.error(tag, "error : " + requestId + " will not be delivered");
            errorCode = "EACK001";
         }

         shouldAck = true;
      }

      if (shouldAck) {
         this.sendAck(context, "spp", requestId, errorCode, errorDetail);
      }
   }

   /**
    * Supplied by the caller: isMarketingEnabled is consulted before a marketing message is
    * displayed, onMarketingMessage is called after the display decision, and onGeneralMessage is
    * called for non-SMP messages on the registered channel.
    */
   public interface MessageListener {
      boolean isMarketingEnabled(String extra);

      void onGeneralMessage();

      void onMarketingMessage(String message, String extra);
   }
}
