package com.renvivel.perfectlib.internal;

import app.network.Download;
import app.prefs.Logger2;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.renvivel.perfectlib.Cancelable;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * The cancelable for data downloading, data parsing or other asynchronous downloading task.
 *
 * @see Cancelable
 */
public final class DownloadTaskCancelable implements Cancelable
{
    private static final String TAG = "DownloadTaskCancelable";

    /**
     * Guards downloadHandles as well; the code locks on it whenever the handle set is touched.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Collection<Download> downloadHandles = new HashSet<Download>();

    /**
     * When true, every operation does nothing and the cancelable never reports cancellation.
     */
    private final boolean noOp;
    private final String name;

    /**
     * @param name used to indicate the cancelable for logging output.
     */
    public DownloadTaskCancelable(String name)
    {
        this(false, name);
    }

    private DownloadTaskCancelable(boolean noOp, String name)
    {
        this.noOp = noOp;
        this.name = name;
    }

    /**
     * Null object pattern.
     */
    public static final DownloadTaskCancelable NOP = new DownloadTaskCancelable(true, "NOP");

    /**
     * Cancels a download handle and logs its state before and after.
     */
    static void cancelHandle(Download downloadHandle)
    {
        Logger2.debug(TAG, "[toDisposable] cancel handle=" + downloadHandle);
        downloadHandle.cancel();
        Logger2.debug(TAG, "[toDisposable] cancel handle=" + downloadHandle + "handle.isCancelled()=" + downloadHandle.isCancelled());
    }

    /**
     * The no-op instance never reports itself disposed.
     */
    private boolean isDisposed()
    {
        if(noOp)
        {
            return false;
        }
        return disposables.isDisposed();
    }

    /**
     * Wraps the handle so disposing the result reaches the download through TaskRunnable.
     */
    public static Disposable toDisposable(final Download downloadHandle)
    {
        return Disposables.fromRunnable(TaskRunnable.create(downloadHandle));
    }

    /**
     * Adds {@link Disposable} disposables into this {@code Cancelable}.
     *
     * @param disposables the disposables to be added.
     */
    public final void addDisposables(List<? extends Disposable> disposables)
    {
        if(noOp)
        {
            return;
        }
        Logger2.debug(TAG, "[addDisposables] add " + disposables.size() + " disposables");
        for (Disposable disposable : disposables)
        {
            this.disposables.add(disposable);
        }
    }

    /**
     * Cancels all of the asynchronous downloading tasks.
     *
     * @see Cancelable#cancel
     */
    @Override
    public final void cancel()
    {
        if(noOp)
        {
            return;
        }
        disposables.dispose();
    }

    /**
     * Adds Vararg disposables into this {@code Cancelable}.
     *
     * @param disposables the Vararg disposables to be added.
     * @see #addDisposables
     */
    public final void addDisposableArray(Disposable... disposables)
    {
        addDisposables(Arrays.asList(disposables));
    }

    public final void addDownloadHandles(List<? extends Download> downloadHandles)
    {
        if(noOp)
        {
            return;
        }
        Logger2.debug(TAG, "[addDownloadHandle] add " + downloadHandles.size() + " handles");
        // Handles are kept only if not yet disposed, so isCanceled sees only handles added before
        // cancel.
        synchronized (disposables)
        {
            if(!isDisposed()) this.downloadHandles.addAll(downloadHandles);
        }
        // Each handle is still wrapped and added even after disposal, outside the lock.
        for (Download downloadHandle : downloadHandles)
        {
            this.disposables.add(toDisposable(downloadHandle));
        }
    }

    /**
     * @throws StacklessRuntimeException to indicate this cancelable had been canceled.
     */
    public final void throwIfCanceled()
    {
        if(noOp)
        {
            return;
        }
        if (isDisposed())
        {
            throw new StacklessRuntimeException("Cancelable had been canceled.");
        }
    }

    @Override
    public final boolean isCanceled()
    {
        if(noOp)
        {
            return false;
        }
        // After disposal, true only when no handles were recorded or at least one of them reports
        // cancelled.
        if (isDisposed())
        {
            synchronized (disposables)
            {
                if (this.downloadHandles.isEmpty())
                {
                    return true;
                }
                for(Download downloadHandle : this.downloadHandles)
                {
                    if(downloadHandle.isCancelled())
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final String toString()
    {
        return "DownloadTaskCancelable name:" + name;
    }
}
