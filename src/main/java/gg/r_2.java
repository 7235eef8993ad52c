package gg;

/**
 * Single-method supplier that yields a value of T on each call.
 */
public interface r_2<T> {

    /** Supplies a value of type {@code T}. */
    public abstract T a();
}
