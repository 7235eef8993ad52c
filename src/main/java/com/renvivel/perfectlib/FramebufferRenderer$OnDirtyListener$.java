/*
 * Holds only a static method with an empty body, which can be called wherever a no-op is wanted.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class FramebufferRenderer$OnDirtyListener$ {
    static void noOp() {
        // do nothing
    }
}
