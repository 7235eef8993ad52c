package com.zendevia.imageloader.internal

import android.os.Handler
import android.os.Looper

import com.zendevia.imageloader.internal.worker.LoadBitmapAction
import com.zendevia.imageloader.internal.worker.NotifyTargetsAction

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Utility object to handle the threading for all
 * image operation. One background executor will
 * be reused for all image related tasks.
 *
 * @see postToMainThread for updating the UI
 */
internal object ImageThreads {

    /**
     * Cached pool grows a thread per concurrent task and reuses idle ones, so tasks never wait on
     * each other.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Bound to the main looper, so posted blocks run on the UI thread regardless of caller.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Use it for Updating UI elements.
     */
    fun postToMainThread(block: NotifyTargetsAction) {
        mainHandler.post {
            block.invoke()
        }
    }

    /**
     * Use it for Heavy tasks, like accessing the
     * file system.
     */
    fun executeInBackground(block: () -> Unit) {
        executor.execute {
            block.invoke()
        }
    }

    /**
     * Semantic wrap for a background task.
     */
    fun submitTask(block: LoadBitmapAction): Future<*> {
        // The returned Future lets callers cancel the load when the view is reused.
        return executor.submit {
            block.invoke()
        }
    }
}
