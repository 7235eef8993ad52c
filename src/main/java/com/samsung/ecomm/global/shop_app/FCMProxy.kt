package com.samsung.ecomm.global.shop_app

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.moengage.firebase.MoEFireBaseMessagingService
import com.samsung.ecomm.global.shop_app.smp.ShopAppSMPFCMService
import java.lang.reflect.Field

/**
 * Provides proxy capabilities of [FirebaseMessagingService] to pass through all event invocations
 * to array of message services in a [FirebaseMessagingService] compatible way.
 */
class FCMProxy() : FirebaseMessagingService() {
  /**
   * Services receive each callback in list order: ShopAppSMPFCMService first, then
   * MoEFireBaseMessagingService.
   */
  private val services: MutableList<FirebaseMessagingService> = ArrayList(2)

  init {
    // These instances are created directly rather than started by the system, so they have no base
    // Context until setServiceBase gives them one.
    services += ShopAppSMPFCMService()
    services += MoEFireBaseMessagingService()
  }

  private fun dispatchToServices(action: ServiceAction<FirebaseMessagingService>) {
    for (service in services) {
      action.accept(service)
    }
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    dispatchToServices { service ->
      setServiceBase(service)
      service.onMessageReceived(remoteMessage)
    }
  }

  override fun onNewToken(s: String) {
    dispatchToServices { service ->
      setServiceBase(service)
      service.onNewToken(s)
    }
  }

  /**
   * Points the base context of [service] at this proxy, so that the service runs its
   * messaging callbacks with this object as its [android.content.Context].
   */
  private fun setServiceBase(service: FirebaseMessagingService) {
    setBaseContextField(service, this)
  }

  /**
   * Sets the `mBase` field of [targetObject], looked up on its class or the nearest superclass
   * declaring it, to [fieldValue]. Does nothing if no such field exists or it cannot be set.
   */
  private fun setBaseContextField(targetObject: Any, fieldValue: Any) {
    var field: Field? = null
    // The class's own declared fields are checked first. getDeclaredField does not search
    // superclasses, so the loop below walks up the hierarchy.
    try {
      field =
        // Look up the `mBase` field by reflection
        targetObject.javaClass.getDeclaredField("mBase")
    } catch (_: NoSuchFieldException) {
    }
    var clazz: Class<*>? = targetObject.javaClass.superclass
    // The loop ends when a field is found or when the top of the hierarchy is reached, leaving
    // field null.
    while (field == null && clazz != null) {
      try {
        field = clazz.getDeclaredField("mBase")
      } catch (e: NoSuchFieldException) {
        clazz = clazz.superclass
      }
    }
    if (field == null) return
    // mBase is private, so access must be opened before it can be written.
    field.isAccessible = true
    try {
      field[targetObject] = fieldValue
    } catch (_: IllegalAccessException) {
    }
  }

  fun interface ServiceAction<T> {
    fun accept(t: T)
  }
}
