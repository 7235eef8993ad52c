package sku.manager;

/**
 * The outcome of a SKU metadata query: its value, or the error that stands in its place.
 */
public final class SkuResult<T> {

    private final T value;
    private final Throwable error;

    public SkuResult(T value) {
        this.value = value;
        this.error = null;
    }

    public SkuResult(Throwable error) {
        this.value = null;
        this.error = error;
    }

    public boolean hasValue() {
        return error == null;
    }

    /** The value; a result without one throws its error. */
    public T getOrThrow() {
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return value;
    }
}
