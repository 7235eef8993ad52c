/*
 * Creates a Handler on the given Looper whose messages are asynchronous, so sync barriers do not
 * hold them back.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

public final class Handlers {
  public static Handler createHandler(Looper looper) {
    return Handler.createAsync(looper);
  }

}
