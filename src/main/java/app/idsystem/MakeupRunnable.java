/*
 * Runnable wrapper that lets FirstResultMapper hand commitLooks, together with the list function
 * and its task and future pair, to CursorHelper.runInTransaction alongside the writable database.
 */
package app.idsystem;

import android.util.Pair;

final class MakeupRunnable implements Runnable {
    private final MakeupListFunction owner;
    private final Pair pair;

    private MakeupRunnable(MakeupListFunction owner,
                           Pair pair) {
        this.owner = owner;
        this.pair = pair;
    }

    public static Runnable create(MakeupListFunction owner,
                                  Pair pair) {
        return new MakeupRunnable(owner, pair);
    }

    @Override
    public final void run(){
        MakeupListFunction.commitLooks(owner, pair);
    }
}
