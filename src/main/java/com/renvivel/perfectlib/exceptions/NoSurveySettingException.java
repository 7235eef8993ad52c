/*
 * IllegalStateException subtype without a message; it is identified only by its type.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class NoSurveySettingException extends IllegalStateException {
}
