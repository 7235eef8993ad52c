/*
 * Holds a filter made of an integer ID list, a level and a count. It is assembled through the
 * nested Builder and frozen when build() copies the builder's values into a new instance.
 */
package dalvetro;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class DalveTroFilter {
    private List<Integer> ids;
    private int level;
    private int count;

    private DalveTroFilter(DalveTroFilter.Builder builder) {
        // ImmutableList.copyOf takes a snapshot of the builder's collection, so later builder
        // calls do not reach a filter that is already built.
        ids = ImmutableList.copyOf(builder.ids);
        level = builder.level;
        count = builder.count;
    }

    public final List<Integer> getIds() {
        return ids;
    }


    public final int getLevel() {
        return level;
    }

    public final int getCount() {
        return count;
    }

    public static final class Builder {
        /**
         * Until an ID is set, a built filter reports an empty ID list.
         */
        private Collection<Integer> ids = Collections.emptyList();
        /**
         * -1 is what getLevel and getCount return when setLevel or setCount was never called.
         */
        private int level = -1;
        private int count = -1;

        public final DalveTroFilter.Builder addId(int i) {
            ids = ImmutableList.copyOf(Collections.singleton(i));
            return this;
        }

        public final DalveTroFilter build() {
            return new DalveTroFilter(this);
        }

        public final DalveTroFilter.Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public final DalveTroFilter.Builder setCount(int count) {
            this.count = count;
            return this;
        }
    }
}
