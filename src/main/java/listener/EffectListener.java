package listener;

/** A listener registered for an applied effect; it answers the object it was registered with. */
public interface EffectListener {

    Object getObject();
}
