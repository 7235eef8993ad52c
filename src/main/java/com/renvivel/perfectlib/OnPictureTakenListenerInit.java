/*
 * Declares a class whose static init method has an empty body and does nothing.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
class OnPictureTakenListenerInit {
    static void init() {
        // dummy
    }
}
