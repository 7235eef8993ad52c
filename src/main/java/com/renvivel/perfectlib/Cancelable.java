package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public interface Cancelable {

    /**
     * Cancel the task.
     */
    void cancel();

    /**
     * Indicates if the task has been canceled.
     */
    boolean isCanceled();
}
