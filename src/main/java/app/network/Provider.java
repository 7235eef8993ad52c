/*
 * Supplies an HttpRequest2 each time get is called.
 */
package app.network;

import app.prefs.HttpRequest2;

public interface Provider {
    HttpRequest2 get();
}
