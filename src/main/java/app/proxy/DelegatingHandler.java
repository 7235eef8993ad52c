package app.proxy;

import app.common.ErrorReporter;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <P>
 * This class will do the following things:
 * 1. pass through call to delegate object
 * 2. catch exception , log it, report it
 */
final class DelegatingHandler implements InvocationHandler {
    private final Object delegate;

    private DelegatingHandler(Object delegate) {
        this.delegate = delegate;
    }

    public static InvocationHandler create(Object delegate) {
        return new DelegatingHandler(delegate);
    }

    @SuppressWarnings("PMD.AvoidCatchingThrowable")
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Holds whatever is rethrown after logging; every path that reaches the code below has set
        // it.
        Throwable re = null;  // we should rethrow the exception catch from delegate method
        try {
            // A null args array, used for methods with no parameters, is passed through to the
            // delegate as is.
            return method.invoke(delegate, args);
        } catch (InvocationTargetException error) {  // this kind of exception has the original exception as getCause()
            re = error;
            Throwable cause = error.getCause();
            if (cause != null) {
                re = cause;
            }
        } catch (Throwable t) {  // all other kinds of exception
            re = t;
        }

        // Every failure is logged and reported once here and then rethrown, so a failing call is
        // never swallowed.
        Log.e("Proxies", "UncaughtException", re);
        ErrorReporter.report(re);
        throw re;
    }
}
