/*
 * The three push services a PushToken can belong to, restricted to library-group use.
 */
package app.push.model

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
enum class PushService{
    FCM,
    PUSH_KIT,
    MI_PUSH
}
