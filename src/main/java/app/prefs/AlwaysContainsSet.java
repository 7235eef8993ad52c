package app.prefs;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

// Reports every element as contained while having no elements of its own.
final class AlwaysContainsSet extends AbstractSet<Object> {

    /**
     * Empty but reports membership of everything, so size and contains disagree by design.
     */
    @Override
    public final boolean contains(Object object) {
        return true;
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        return true;
    }

    @Override
    public final Iterator<Object> iterator() {
        return java.util.Collections.emptyIterator();
    }

    @Override
    public final int size() {
        return 0;
    }
}
