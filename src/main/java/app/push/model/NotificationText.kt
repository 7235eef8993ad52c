/*
 * Immutable title, message and summary of a notification; toString prints all three quoted.
 */
package app.push.model

internal class NotificationText(
    val title: String,
    val message: String,
    val summary: String
){
    override fun toString(): String {
        return "NotificationText(title='$title', message='$message', summary='$summary')"
    }
}
