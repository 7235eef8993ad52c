package app.network;

import app.prefs.ExceptionWrapper;
import com.google.common.util.concurrent.FutureCallback;

class TaskCallback implements FutureCallback<Void> {
    private DownloadTask task;

    TaskCallback(DownloadTask task) {
        this.task = task;
    }

    /**
     * Runs when the first part starts; onStart fires in the finally block even when the task is
     * already paused or canceled, after onPause or onCancel.
     */
    @Override
    public void onSuccess(Void result) {
        try {
            task.checkState();
        } catch (NetworkTask.PausedException oops) {
            task.listener.onPause();
        } catch (NetworkTask.CanceledException oops) {
            task.listener.onCancel();
        } catch (Throwable t) {
            // Any other failure is rethrown, and onStart still runs first.
            throw ExceptionWrapper.propagate(t);
        } finally {
            task.listener.onStart();
        }
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
