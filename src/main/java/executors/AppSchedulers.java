package executors;

import android.os.Process;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

/**
 * The SDK's own schedulers: DOWNLOAD runs the SKU and look download steps on background threads named "download".
 */
public final class AppSchedulers {

    public static final Scheduler DOWNLOAD = Schedulers.from(Executors.newCachedThreadPool(
            new ThreadFactorySpec().setName("download").setPriority(Process.THREAD_PRIORITY_BACKGROUND).build()));

    private AppSchedulers() {
    }
}
