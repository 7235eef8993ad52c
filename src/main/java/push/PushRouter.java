/*
 * Chooses between FCM and SPP from the device region, the country ISO code and the app's PushMode.
 * The China region uses SPP, and force activation also selects SPP for new registrations. Hong
 * Kong and Macau follow the configured mode, and other countries use FCM. In FCM-primary mode in
 * Hong Kong or Macau, a registration failure flips the stored next push type, so the next register
 * call tries the other channel. The public methods synchronize on the instance; SppPushHandler
 * extends this class, and its singleton is what the registration code reports to.
 */
package push;

import app.push.PushMode;

import android.content.Context;
import android.text.TextUtils;

import app.smp.AppInfo;
import app.smp.SmpPreferences;
import app.util.DeviceInfo;
import app.util.Logger2;

public class PushRouter {
   private static final String TAG = "c";

   /**
    * Returns true when a switch was started. In Hong Kong or Macau, modes other than FCM_ONLY and
    * SPP_ONLY (such as FCM_PRIMARY) never switch here, and force activation mode is not consulted.
    */
   private boolean switchIfNeeded(Context context) {
      boolean switched;
      if (DeviceInfo.isChinaRegion()) {
         switched = SppRegistrar.switchToSpp(context);
      } else if (this.isHongKongOrMacau()) {
         PushMode mode = AppInfo.getInstance().getPushMode(context);
         if (PushMode.FCM_ONLY_MODE.equals(mode)) {
            switched = FcmPushHandler.switchToFcm(context);
         } else if (PushMode.SPP_ONLY_MODE.equals(mode)) {
            switched = SppRegistrar.switchToSpp(context);
         } else {
            switched = false;
         }
      } else {
         switched = FcmPushHandler.switchToFcm(context);
      }

      return switched;
   }

   private String getPushType(Context context) {
      String type;
      // Force activation forces SPP here, before any country check.
      if (!DeviceInfo.isChinaRegion() && !DeviceInfo.isForceActivationMode()) {
         if (this.isHongKongOrMacau()) {
            type = this.getPushTypeByCountry(context);
         } else {
            type = "fcm";
         }
      } else {
         type = "spp";
      }

      return type;
   }

   /**
    * In modes other than the two "only" modes, the stored next push type decides; any value other
    * than "spp", including null, picks FCM, so the first attempt is FCM.
    */
   private String getPushTypeByCountry(Context context) {
      PushMode mode = AppInfo.getInstance().getPushMode(context);
      String type;
      if (PushMode.SPP_ONLY_MODE.equals(mode)) {
         type = "spp";
      } else if (PushMode.FCM_ONLY_MODE.equals(mode)) {
         type = "fcm";
      } else if ("spp".equals(SmpPreferences.getInstance(context).getNextPushType())) {
         type = "spp";
      } else {
         type = "fcm";
      }

      return type;
   }

   private boolean isFcmPrimary(Context context) {
      boolean fcmPrimary;
      if (this.isHongKongOrMacau() && PushMode.FCM_PRIMARY_MODE.equals(AppInfo.getInstance().getPushMode(context))) {
         fcmPrimary = true;
      } else {
         fcmPrimary = false;
      }

      return fcmPrimary;
   }

   private boolean isHongKongOrMacau() {
      // Both two-letter and three-letter codes are accepted, compared case-sensitively, so "hk"
      // does not match; an empty code counts as outside Hong Kong and Macau.
      String countryCode = DeviceInfo.getCountryIsoCode();
      if (TextUtils.isEmpty(countryCode)) {
         Logger2.warn(TAG, "country iso code is empty");
         return false;
      }

      switch(countryCode) {
      case "HK":
      case "MO":
      case "HKG":
      case "MAC":
         return true;
      default:
         return false;
      }
   }

   /**
    * Returns false in force activation mode, in the China region, and in Hong Kong or Macau under
    * SPP_ONLY; otherwise true. The XOR with true is a negation.
    */
   private boolean shouldFetchFcm(Context context) {
      boolean shouldFetch = false;
      if (!DeviceInfo.isForceActivationMode()) {
         PushMode mode = AppInfo.getInstance().getPushMode(context);
         if (!this.isHongKongOrMacau() || mode != PushMode.SPP_ONLY_MODE) {
            shouldFetch = true ^ DeviceInfo.isChinaRegion();
         }
      }

      return shouldFetch;
   }

   /**
    * A failed "fcm" makes the next type "spp"; any other failed type, including "spp" or null,
    * makes it "fcm".
    */
   private void toggleNextPushType(Context context, String failedType) {
      String nextType = "fcm";
      if ("fcm".equals(failedType)) {
         nextType = "spp";
      }

      StringBuilder message = new StringBuilder();
      message.append("toggle next push type : ");
      message.append(nextType);
      Logger2.info(TAG, message.toString());
      SmpPreferences.getInstance(context).setNextPushType(nextType);
   }

   public synchronized void enableFcmIfNeeded(Context context) {
      if (this.shouldFetchFcm(context)) {
         FcmPushHandler.enableAutoInit();
      }

   }

   /**
    * Rejects a result only in FCM-primary mode, once a type is already stored, and when the
    * incoming type differs. For example, with "spp" stored, an arriving FCM token returns false
    * and the SPP registration is kept. type must not be null.
    */
   public synchronized boolean isNewRegistration(Context context, String type, String token) {
      if (this.isFcmPrimary(context) && SppPushHandler.isRegistered(context)) {
         String currentType = SmpPreferences.getInstance(context).getPtype();
         if (!type.equals(currentType)) {
            StringBuilder message = new StringBuilder();
            message.append("push registration success but not valid request : already registered to ");
            message.append(currentType);
            message.append(". keep the current");
            Logger2.forceInfo(TAG, message.toString());
            return false;
         }
      }

      return true;
   }

   public synchronized void onInitialized(Context context) {
   }

   /**
    * Base failure handling; the SppPushHandler override calls this only while no push type is
    * stored.
    */
   public synchronized void onRegistrationFail(Context context, String type, String errorCode, String errorMessage) {
      if (this.isFcmPrimary(context)) {
         this.toggleNextPushType(context, type);
      }

   }

   public synchronized void register(Context context) {
      if ("spp".equals(this.getPushType(context))) {
         SppRegistrar.registerSpp(context);
      } else {
         FcmPushHandler.registerFcm(context);
      }

   }

   public synchronized void switchToFcm(Context context) {
      FcmPushHandler.switchToFcm(context);
   }

   /**
    * When no switch was started, the FCM token is refreshed; updateToken itself does nothing
    * unless the stored type is "fcm".
    */
   public synchronized boolean ensureRegistered(Context context) {
      boolean switched;
      if (this.switchIfNeeded(context)) {
         switched = true;
      } else {
         FcmPushHandler.updateToken(context);
         switched = false;
      }

      return switched;
   }
}
