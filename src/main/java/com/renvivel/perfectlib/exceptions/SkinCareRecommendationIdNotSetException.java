/*
 * IllegalStateException subtype carrying a caller message; unlike some IllegalStateException
 * subtypes here, it must be constructed with text.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class SkinCareRecommendationIdNotSetException extends IllegalStateException {
    public SkinCareRecommendationIdNotSetException(String str) {
        super(str);
    }
}
