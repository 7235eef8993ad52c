/*
 * Singleton that receives push registration results, layered over PushRouter's routing rules. On
 * success it drops repeats of the stored token and, in FCM-primary mode, results for a type other
 * than the stored one. It then stores pid and ptype in SmpPreferences and broadcasts either a
 * token change or a first registration. Finally it triggers SMP init or a client upload, depending
 * on device mode. On failure it logs, and only while nothing is registered does it apply the
 * router's failure handling and broadcast the failure. "Registered" throughout means a non-empty
 * stored ptype.
 */
package push;

import android.content.Context;
import android.text.TextUtils;

import app.clientsync.ClientsUploadManager;
import app.smp.SmpPreferences;
import app.util.Broadcaster;
import app.util.DeviceInfo;
import app.util.Logger2;

public class SppPushHandler extends PushRouter {
   private static final String TAG4 = "b";
   /**
    * Created lazily in the synchronized getInstance; the private constructor keeps this the only
    * instance.
    */
   private static SppPushHandler instance;

   private SppPushHandler() {
   }

   /**
    * True when a ptype is stored or the ptype cache is non-empty.
    */
   private boolean hasAnyToken(Context context) {
      boolean hasToken;
      if (!isRegistered(context) && !hasSppToken(context)) {
         hasToken = false;
      } else {
         hasToken = true;
      }

      return hasToken;
   }

   private static boolean hasSppToken(Context context) {
      // The XOR with true negates the emptiness test.
      return TextUtils.isEmpty(SmpPreferences.getInstance(context).getPtypeCache()) ^ true;
   }

   public static synchronized SppPushHandler getInstance() {
      if (instance == null) {
         instance = new SppPushHandler();
      }

      return instance;
   }

   /** Push is used on this device: not a watch, VST or other unsupported device. */
   public static boolean isAvailable(Context context) {
      return !DeviceInfo.isUnsupportedDevice(context);
   }

   /**
    * Being static synchronized, this locks the class object, not the singleton, so it does not
    * exclude the instance's synchronized methods.
    */
   public static synchronized boolean isRegistered(Context context) {
      return !TextUtils.isEmpty(SmpPreferences.getInstance(context).getPtype());
   }

   private void saveRegistration(Context context, String type, String token) {
      SmpPreferences preferences = SmpPreferences.getInstance(context);
      // The pid is written before the ptype, and writing the ptype is what makes isRegistered
      // true.
      preferences.setPid(token);
      preferences.setPtype(type);
   }

   public synchronized void deregister(Context context) {
      Logger2.forceInfo(TAG4, "push deregistration");
      // Only an SPP registration is cleared; a stored FCM registration is left intact.
      if ("spp".equals(SmpPreferences.getInstance(context).getPtype())) {
         SmpPreferences.getInstance(context).removePushInfo();
      }

   }

   public synchronized void handleRegistrationSuccess(Context context, String type, String token) {
      Logger2.forceInfo(TAG4, "push registration success");
      if (context == null) {
         Logger2.error(TAG4, "handlePushRegistrationSuccess. context is null");
      } else if (this.isNewRegistration(context, type, token)) {
         // Read before saveRegistration, so it reflects the state before this result: a prior
         // token leads to a token-changed broadcast, and none leads to a registration-success
         // broadcast.
         boolean hadToken = this.hasAnyToken(context);
         this.saveRegistration(context, type, token);
         if (hadToken) {
            Broadcaster.sendPushTokenChanged(context, type, token);
         } else {
            Broadcaster.sendPushRegSuccess(context, type, token);
         }

         // Force activation takes precedence over the unsupported-device check; only a supported
         // device in normal mode uploads client data.
         if (DeviceInfo.isForceActivationMode()) {
            Broadcaster.sendSmpInitIfNeeded(context);
         } else if (DeviceInfo.isUnsupportedDevice(context)) {
            Broadcaster.sendSmpInitSuccess(context, false);
         } else {
            ClientsUploadManager.doUpload(context, true);
         }
      }

   }

   @Override
   public synchronized void onRegistrationFail(Context context, String type, String errorCode, String errorMessage) {
      StringBuilder message = new StringBuilder();
      message.append("push registration fail - ");
      message.append(errorCode);
      String detail;
      if (TextUtils.isEmpty(errorMessage)) {
         detail = "";
      } else {
         StringBuilder detailBuilder = new StringBuilder();
         detailBuilder.append(", ");
         detailBuilder.append(errorMessage);
         detail = detailBuilder.toString();
      }

      message.append(detail);
      Logger2.forceError(TAG4, message.toString());
      if (context == null) {
         Logger2.error(TAG4, "handlePushRegistrationFail. context is null");
      } else if (!isRegistered(context)) {
         super.onRegistrationFail(context, type, errorCode, errorMessage);
         Broadcaster.sendPushRegFail(context, type, errorCode, errorMessage);
      }

   }

   public synchronized void onSppDeactivated(Context context) {
      Logger2.forceInfo(TAG4, "SPP is deactivated");
      // Acts only while SPP is the stored type: the push info is removed, then the router's
      // switchToFcm starts FCM registration unless the stored type is already "fcm".
      if ("spp".equals(SmpPreferences.getInstance(context).getPtype())) {
         SmpPreferences.getInstance(context).removePushInfo();
         this.switchToFcm(context);
      }

   }

   @Override
   public synchronized boolean isNewRegistration(Context context, String type, String token) {
      boolean isNew;
      if (token.equals(SmpPreferences.getInstance(context).getPid())) {
         Logger2.forceInfo(TAG4, "push registration success but not valid request : already registered with the same token. ignore it");
         isNew = false;
      } else {
         isNew = super.isNewRegistration(context, type, token);
      }

      return isNew;
   }
}
