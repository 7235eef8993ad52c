package pair;

/** A named argument value, as checked by Validator. */
public class KeyValue<K, V> {
    public final K name;
    public final V value;

    public KeyValue(K name, V value) {
        this.name = name;
        this.value = value;
    }
}
