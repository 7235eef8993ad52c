package talvalin.sdk

/** Events of a DownloadTask, called on the task's thread. */
interface DownloadProgressListener {
    fun onStart()

    /** Fraction of the file received so far, 0 to 1. */
    fun onProgress(progress: Double)

    fun onSuccess()

    fun onFailure(e: Exception)
}
