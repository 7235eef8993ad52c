/*
 * Declares a single-method test on a value that returns true when the value matches.
 */
package app.util2;

public interface Predicate<T> {
  boolean test(T t);
}
