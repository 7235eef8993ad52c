/*
 * Holds the GUID, display name and thumbnail URL shared by every try-on item; each is required
 * non-null at construction and read only through getters. Also declares the callback through which
 * asynchronous queries return lists of these items.
 */
package com.renvivel.perfectlib;

import androidx.annotation.NonNull;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.List;
import java.util.Objects;

@Keep
@KeepPublicClassMembers
public class VtoObject {
    @NonNull final String guid;
    @NonNull private String name;
    @NonNull private String thumbnailUrl;

    VtoObject(@NonNull String guid,
              @NonNull String name,
              @NonNull String thumbnailUrl) {
        this.guid = Objects.requireNonNull(guid);
        this.name = Objects.requireNonNull(name);
        this.thumbnailUrl = Objects.requireNonNull(thumbnailUrl);
    }

    @NonNull
    public final String getGuid() {
        return guid;
    }

    @NonNull
    public final String getName() {
        return name;
    }

    @NonNull
    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Receives either the whole result list or the error; a canceled request can leave both
     * methods uncalled.
     */
    @Keep
    @KeepPublicClassMembers
    public interface Callback<T extends VtoObject> {
        void onSuccess(@NonNull List<T> result);

        void onFailure(@NonNull Throwable error);
    }

}
