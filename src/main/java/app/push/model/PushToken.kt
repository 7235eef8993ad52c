/*
 * Pairs a push token string with its PushService; toString prints both, with the token in quotes.
 */
package app.push.model

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PushToken(val pushToken: String, val service: PushService)
{
    override fun toString(): String {
        return "Token(pushToken='$pushToken', service=$service)"
    }
}
