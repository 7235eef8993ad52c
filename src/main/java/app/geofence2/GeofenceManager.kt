/*
 * Registers enter-only circular geofences with Play services location and stores an on/off flag in
 * the activity's preferences. registerGeofences checks background location permission first. For
 * each GeofenceModel it then builds a Geofence, sends it in its own GeofencingRequest, and pairs
 * it with a broadcast PendingIntent that carries the model's notification fields. requestCode is
 * the one piece of state shared across calls.
 */
package app.geofence2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.samsung.ecomm.global.shop_app.MainActivity
import com.samsung.ecomm.global.shop_app.receivers.GeofenceBroadcastReceiver

class GeofenceManager{
    /**
     * Shared by every buildPendingIntent call on this instance.
     */
    private var requestCode=0;
    private val prefKey = "geofence"

    /**
     * Coordinates and radius are parsed from strings. A value such as "abc" throws
     * NumberFormatException, which is an IllegalArgumentException, so builder stays null and the
     * caller skips the model. 5*1000 sets a 5000 ms loitering delay.
     */
    private fun buildGeofence(model: GeofenceModel) : Geofence?{
        Log.e(MainActivity.tag(),"build Geofence radius"+ model.radius)
        var builder: Geofence.Builder? = null
        try {
            builder = Geofence.Builder()
                .setRequestId(model.id)
                .setLoiteringDelay(5*1000)
                .setCircularRegion(
                    model.latitude.toDouble(),model.longitude.toDouble(),model.radius.toFloat()
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
            builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
        }
        catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Log.e(MainActivity.tag(),"build Geofence failed"+e)
        }

        // build() runs outside the try, so its own validation errors are not caught here
        return builder?.build()
    }
    private  fun buildGeofencingRequest(geoFences: List<Geofence>):GeofencingRequest{
        val mGeoFenceRequest = GeofencingRequest.Builder()
            .setInitialTrigger(0)
            .addGeofences(geoFences)
            .build()
        return  mGeoFenceRequest
    }

    private  fun buildPendingIntent(context: Context, model: GeofenceModel):PendingIntent{
        val mIntent = Intent(context, GeofenceBroadcastReceiver::class.java)
        mIntent.action = "com.samsung.ecomm.global.shop_app.receivers.GeofenceBroadcastReceiver"
         mIntent.putExtra("title",model.pushNotification.title)
         mIntent.putExtra("description",model.pushNotification.description)
         mIntent.putExtra("widgetImage",model.pushNotification.widgetImage)
         mIntent.putExtra("deeplinkType",model.pushNotification.deeplinkType)
         mIntent.putExtra("deeplinkQuery",model.pushNotification.deeplinkQuery)

        // The post-increment gives the first model code 0 and the next 1, so their intents don't
        // replace each other under FLAG_UPDATE_CURRENT. The count restarts at 0 for a new
        // GeofenceManager.
        return PendingIntent.getBroadcast(context, requestCode++, mIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    /**
     * getPreferences is scoped to the activity's class, so setEnabled and isEnabled must be called
     * from the same activity. The flag is false if it was never set.
     */
    fun isEnabled(activity: Activity): Boolean{
        val sharedPref = activity.getPreferences(Context.MODE_PRIVATE)
        return sharedPref.getBoolean(prefKey, false);
    }
    fun setEnabled(activity: Activity, flag: Boolean){
        val sharedPref = activity.getPreferences(Context.MODE_PRIVATE)?: return

        with(sharedPref.edit()){
            putBoolean(prefKey, flag)
            // apply saves asynchronously but updates the in-memory value at once.
            apply()
        }
    }

    @SuppressLint("MissingPermission")
    fun registerGeofences(context: Context,geofenceModelList: List<GeofenceModel>, geofencingClient: GeofencingClient){
        // Without background location permission, nothing is registered and nothing is reported.
        if(ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED){

            geofenceModelList.forEach{ model ->
                val geofence = buildGeofence(model)
                if (geofence != null) {
                    val builtGeofencingRequest = buildGeofencingRequest(listOf(geofence))

                    val builtPendingIntent = buildPendingIntent(context,model)
                    // Registration completes asynchronously, and success or failure only reaches
                    // the log, never the caller.
                    geofencingClient.addGeofences(builtGeofencingRequest, builtPendingIntent)
                        .addOnSuccessListener { Log.e(MainActivity.tag(),"child Geofence Success") }
                        .addOnFailureListener{
                            Log.e(MainActivity.tag(),"child Geofence Failed" + it.printStackTrace())
                        }
                }
            }
        }
    }


}
