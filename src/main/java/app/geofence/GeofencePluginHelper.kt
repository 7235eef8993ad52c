/*
 * Passes geofence monitoring start and stop requests from a plugin payload to GeofenceController.
 * Each String overload logs the raw payload, drops blank input, parses it into a JSONObject and
 * hands it to the matching JSONObject overload. That overload builds event meta from the JSON and
 * passes its instance ID to the controller. All four methods catch every Throwable and only log it
 * at level 1 through the shared SdkInstanceHolder logger, so no failure reaches the caller.
 */
package app.geofence

import android.content.Context
import app.transform.eventMetaFromJson
import controller.GeofenceController
import org.json.JSONObject

class GeofencePluginHelper {

    private val tag = "MoEGeofencePlugin_2.0.0_GeofencePluginHelper"

    fun startGeofenceMonitoring(context: Context, instancePayload: String) {
        try {
            SdkInstanceHolder.getSdkInstance().log {
                tag +
                    " startGeofenceMonitoring() : Payload: " +
                    instancePayload
            }

            // isBlank also rejects whitespace-only text, so a payload like "  " is logged and
            // returns before any JSON parsing.
            if (instancePayload.isBlank()) {
                SdkInstanceHolder.getSdkInstance().log(1) {
                    tag +
                        " startGeofenceMonitoring() : Payload Empty"
                }
                return
            }

            // Malformed text makes the JSONObject constructor throw; the catch below logs it and
            // the controller is never called.
            val instanceJson = JSONObject(instancePayload)
            startGeofenceMonitoring(context, instanceJson)
        } catch (t: Throwable) {
            SdkInstanceHolder.getSdkInstance().logThrowable(1, t) {
                tag +
                    " startGeofenceMonitoring() "
            }
        }
    }

    fun startGeofenceMonitoring(context: Context, instanceJson: JSONObject) {
        try {
            SdkInstanceHolder.getSdkInstance().log {
                tag +
                    " startGeofenceMonitoring() : " +
                    instanceJson.toString()
            }
            // If building the event meta throws, the controller call is skipped and the error is
            // only logged.
            val eventMeta = eventMetaFromJson(instanceJson)
            GeofenceController.getInstance().startGeofenceMonitoring(context, eventMeta.getInstanceId())
        } catch (t: Throwable) {
            SdkInstanceHolder.getSdkInstance().logThrowable(1, t) {
                tag +
                    " startGeofenceMonitoring() "
            }
        }
    }


    fun stopGeofenceMonitoring(context: Context, instancePayload: String) {
        try {
            SdkInstanceHolder.getSdkInstance().log {
                tag +
                    " stopGeofenceMonitoring() : Payload: " +
                    instancePayload
            }

            // Same blank check as the start path; a blank payload stops nothing.
            if (instancePayload.isBlank()) {
                SdkInstanceHolder.getSdkInstance().log(1) {
                    tag +
                        " stopGeofenceMonitoring() : Payload Empty"
                }
                return
            }

            val instanceJson = JSONObject(instancePayload)
            stopGeofenceMonitoring(context, instanceJson)
        } catch (t: Throwable) {
            SdkInstanceHolder.getSdkInstance().logThrowable(1, t) {
                tag +
                    " stopGeofenceMonitoring() "
            }
        }
    }

    fun stopGeofenceMonitoring(context: Context, instanceJson: JSONObject) {
        try {
            SdkInstanceHolder.getSdkInstance().log {
                tag +
                    " stopGeofenceMonitoring() : " +
                    instanceJson.toString()
            }
            val eventMeta = eventMetaFromJson(instanceJson)
            // Mirrors the start path with the same instance ID extraction, but calls the
            // controller's stop method.
            GeofenceController.getInstance().stopGeofenceMonitoring(context, eventMeta.getInstanceId())
        } catch (t: Throwable) {
            SdkInstanceHolder.getSdkInstance().logThrowable(1, t) {
                tag +
                    " stopGeofenceMonitoring() "
            }
        }
    }

}
