package app.prefs;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Flattens a sequence of iterables, skipping empty ones.
 */
final class ConcatIterator<E> implements Iterator<E> {

    private final Iterator<? extends Iterable<? extends E>> outerIterator;
    private Iterator<? extends E> innerIterator;

    ConcatIterator(Iterable<? extends Iterable<? extends E>> inputs) {
        this.outerIterator = inputs.iterator();
        // Positions on the first non-empty input so hasNext is correct before any next call.
        advance();
    }

    // Moves to the next non-empty inner iterator, or clears it when none is left.
    private void advance() {
        while (outerIterator.hasNext()) {
            this.innerIterator = outerIterator.next().iterator();
            if (innerIterator.hasNext()) {
                break;
            }
        }
        // Also covers the case where the last input was empty, leaving null to mean exhausted.
        if (innerIterator != null && !innerIterator.hasNext()) {
            innerIterator = null;
        }
    }

    @Override
    public final boolean hasNext() {
        return innerIterator != null && innerIterator.hasNext();
    }

    @Override
    public final E next() {
        if (innerIterator == null) {
            throw new NoSuchElementException();
        } else {
            E nextElement = innerIterator.next();
            // Advances eagerly so hasNext never has to look ahead itself.
            if (!innerIterator.hasNext()) {
                advance();
            }
            return nextElement;
        }
    }

    @Override
    public final void remove() {
        if (innerIterator == null) {
            throw new IllegalStateException();
        } else {
            innerIterator.remove();
            // Removing the last element of an input moves on, so remove cannot be called twice.
            if (!innerIterator.hasNext()) {
                advance();
            }
        }
    }
}
