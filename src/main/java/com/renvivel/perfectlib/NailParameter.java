/*
 * An immutable try-on parameter holding one NailPosition, built through Builder. The position is
 * null-checked both when it is set and in the constructor, so calling build() before setting it
 * throws NullPointerException.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.Objects;

@Keep
@KeepPublicClassMembers
public final class NailParameter implements VtoSetting.Parameter {
    final NailPosition nailPosition;

    private NailParameter(Builder builder) {
        nailPosition = Objects.requireNonNull(builder.nailPosition, "nailPosition can't be null");
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final String toString() {
        return com.google.common.base.MoreObjects.toStringHelper("NailParameter")
            .add("nailPosition", nailPosition)
        .toString();
    }

    @Keep
    @KeepPublicClassMembers
    public static final class Builder {
        private NailPosition nailPosition;

        /**
         * Each call creates a new parameter. The builder can be reused, and later setter calls do
         * not affect parameters already built.
         */
        public final NailParameter build() {
            return new NailParameter(this);
        }

        public final Builder nailPosition(NailPosition nailPosition) {
            this.nailPosition = Objects.requireNonNull(nailPosition, "nailPosition can't be null");
            return this;
        }
    }
}
