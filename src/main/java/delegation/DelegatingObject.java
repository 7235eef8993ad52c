package delegation;

/**
 * An object that stands for another one; it describes itself as that object.
 */
public abstract class DelegatingObject {

    protected abstract Object prefsObject();

    @Override
    public String toString() {
        return String.valueOf(prefsObject());
    }
}
