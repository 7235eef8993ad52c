/*
 * Registers the device with Firebase Cloud Messaging and reports the outcome to the SppPushHandler
 * singleton: success carries the token, and failure carries an SMP error code and detail. Token
 * fetching goes through fetchToken, which initializes the Firebase app and retries once when
 * getToken throws. switchToFcm starts a registration only when the stored push type is not "fcm".
 * updateToken, run while the stored type is "fcm", compares a freshly fetched token with the
 * stored pid and saves and broadcasts any change. Every method is static; persistent state lives
 * only in SmpPreferences.
 */
package push;

import firebaseinit.FirebaseInitializer;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.smp.SmpPreferences;
import app.util.Broadcaster;
import app.util.Logger2;

public class FcmPushHandler {
   private static final String TAG = "a";

   /**
    * Gives the anonymous success listener in updateToken access to the tag.
    */
   static String getTag() {
      return TAG;
   }

   public static void enableAutoInit() {
      // Both Exception and Error are caught, so a failing Firebase call is only logged and never
      // reaches the caller.
      try {
         FirebaseMessaging.getInstance().setAutoInitEnabled(true);
      } catch (Exception | Error e) {
         Logger2.error(TAG, "Fail to enable fcm. " + e.toString());
      }
   }

   /**
    * If getToken throws, FirebaseApp is initialized and getToken is called once more; a second
    * failure is thrown to the caller, and both callers catch it.
    */
   private static Task<String> fetchToken(Context context) {
      Task<String> task;
      try {
         task = FirebaseMessaging.getInstance().getToken();
      } catch (Exception | Error e) {
         String tag = TAG;
         Logger2.warn(tag, "getToken Error : " + e.toString());
         Logger2.warn(tag, "initialize FirebaseApp and re-try getToken");
         FirebaseInitializer.initializeApp(context);
         task = FirebaseMessaging.getInstance().getToken();
      }

      return task;
   }

   public static void registerFcm(Context context) {
      String tag = TAG;
      Logger2.info(tag, "type : fcm");
      // The value is a ConnectionResult code from Play services; 0 means available.
      int serviceStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
      SppPushHandler handler = SppPushHandler.getInstance();
      StringBuilder message = new StringBuilder();
      message.append("google service status : ");
      message.append(serviceStatus);
      Logger2.forceInfo(tag, message.toString());
      // Only status 1, ConnectionResult.SERVICE_MISSING, stops here with SMP_0002; any other
      // status, even a non-zero one, still attempts a token fetch.
      if (1 == serviceStatus) {
         Logger2.forceInfo(tag, "google service is missing on this device");
         handler.onRegistrationFail(context, "fcm", "SMP_0002", "Google play service is missing on this device");
      } else {
         try {
            // The outcome arrives asynchronously: a null or empty token gives SMP_0003, a
            // non-empty token goes to handleRegistrationSuccess, and a failed task or a
            // synchronous throw gives SMP_0001 with the class name and message.
            Task<String> task = fetchToken(context);
            task.addOnSuccessListener(new OnSuccessListener<String>() {
               @Override
               public void onSuccess(String token) {
                  if (TextUtils.isEmpty(token)) {
                     handler.onRegistrationFail(context, "fcm", "SMP_0003", "FCM error. FCM token is empty");
                  } else {
                     handler.handleRegistrationSuccess(context, "fcm", token);
                  }

               }
            });
            task.addOnFailureListener(new OnFailureListener() {
               @Override
               public void onFailure(Exception failure) {
                  handler.onRegistrationFail(context, "fcm", "SMP_0001", failure.getClass().getSimpleName() + ":" + failure.getMessage());
               }
            });
         } catch (Exception | Error e) {
            Throwable error = e;
            handler.onRegistrationFail(context, "fcm", "SMP_0001", error.getClass().getSimpleName() + ":" + error.getMessage());
         }
      }

   }

   /**
    * Returns true when a registration was started, i.e. when the stored type is anything other
    * than "fcm", including null; the registration result itself comes later through the handler
    * callbacks.
    */
   public static boolean switchToFcm(Context context) {
      SmpPreferences preferences = SmpPreferences.getInstance(context);
      String currentType = preferences.getPtype();
      boolean switched;
      if (!"fcm".equals(currentType)) {
         StringBuilder message = new StringBuilder();
         message.append("switch ");
         message.append(currentType);
         message.append(" to FCM");
         Logger2.forceInfo(TAG, message.toString());
         enableAutoInit();
         registerFcm(context);
         switched = true;
      } else {
         switched = false;
      }

      return switched;
   }

   public static void updateToken(Context context) {
      SmpPreferences preferences = SmpPreferences.getInstance(context);
      if ("fcm".equals(preferences.getPtype())) {
         // The pid is captured before the fetch, and the listener compares the new token against
         // this snapshot.
         String currentPid = preferences.getPid();

         try {
            fetchToken(context).addOnSuccessListener(new OnSuccessListener<String>() {
               @Override
               public void onSuccess(String token) {
                  String storedPid = currentPid;
                  // With no stored pid nothing is written or broadcast, so this path only updates
                  // an existing registration; because no failure listener is attached, a failed
                  // fetch is silent.
                  if (storedPid != null && !storedPid.equals(token) && context != null) {
                     Logger2.info(getTag(), "fcm token is changed");
                     SmpPreferences.getInstance(context).setPid(token);
                     Broadcaster.sendPushTokenChanged(context, "fcm", token);
                  }

               }
            });
         } catch (Exception | Error e) {
            Logger2.error(TAG, "update token error. " + e.toString());
         }

      }
   }
}
