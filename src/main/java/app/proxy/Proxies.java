package app.proxy;

import com.google.common.base.Preconditions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * <P>
 * This class contains static utility methods that operate on or return objects of type {@link Proxy}.
 */
public final class Proxies {

    /**
     * <p>
     * Create a proxy of given interface.
     * When a method of the proxy is called, it invokes the same method on the delegate.
     * <p>
     * And if there's an exception thrown by the delegate,
     * we'll catch it, print stack trace into log
     * and report it, then re-throw it.
     * <p>
     *
     * @param iface        The interface that proxy would be created as.
     * @param delegate     The real object which will be invoked when a method of the proxy is called.
     * @return The proxy of delegate which implements the given interface.
     */
    public static <T> T createProxy(Class<T> iface, T delegate) {
        // Dereferencing the arguments throws NullPointerException right away, so a null interface
        // or delegate fails here rather than on the first proxied call.
        iface.getClass();
        delegate.getClass();

        InvocationHandler handler = DelegatingHandler.create(delegate);
        Preconditions.checkNotNull(handler);
        // A class that is not an interface fails with IllegalArgumentException, which names the
        // class, before any proxy is built.
        Preconditions.checkArgument(iface.isInterface(), "%s is not an interface", iface);
        // The proxy is defined in the interface's own class loader, so that loader must be able to
        // see the interface.
        return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, handler));
    }

}
