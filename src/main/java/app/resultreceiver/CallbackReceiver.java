/*
 * Lets a result code and Bundle be sent back to whoever holds the original object by parcelling a
 * binder. writeToParcel attaches a LocalCallback binder, and unparcelling builds an instance whose
 * remote wraps that binder. Calling send on the copy forwards to LocalCallback, which delivers to
 * onReceiveResult either through the handler or inline.
 */
package app.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.NonNull;

@SuppressLint("BanParcelableUsage")
public class CallbackReceiver implements Parcelable {
  final Handler handler;
  IResultCallback remote;
  final boolean local;

  class LocalCallback extends IResultCallback.Stub {
    @Override
    public void onResult(int resultCode, Bundle resultData) {
      if (handler != null) {
        // Posting moves delivery onto the handler's thread; without a handler it runs on the
        // thread that called onResult.
        handler.post(new DeliverRunnable(resultCode, resultData));
      } else {
        onReceiveResult(resultCode, resultData);
      }
    }
  }

  class DeliverRunnable implements Runnable {
    final int resultCode;
    final Bundle resultData;

    DeliverRunnable(int resultCode, Bundle resultData) {
      this.resultCode = resultCode;
      this.resultData = resultData;
    }

    @Override
    public void run() {
      onReceiveResult(resultCode, resultData);
    }
  }

  /**
   * Does nothing by default; subclasses override it to handle results.
   */
  protected void onReceiveResult(int resultCode, Bundle resultData) {}

  /*non-public*/ CallbackReceiver(Parcel in) {
    // Instances made from a parcel are never local and have no handler, so their send goes through
    // remote.
    local = false;
    handler = null;
    remote = IResultCallback.Stub.asInterface(in.readStrongBinder());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel out, int flags) {
    synchronized (this) {
      if (remote == null) {
        // Created once under the lock, so every later write hands out the same binder.
        remote = new LocalCallback();
      }
      out.writeStrongBinder(remote.asBinder());
    }
  }

  public void send(int resultCode, Bundle resultData) {
    if (local) {
      if (handler != null) {
        handler.post(new DeliverRunnable(resultCode, resultData));
      } else {
        onReceiveResult(resultCode, resultData);
      }
    } else {
      if (remote != null) {
        try {
          // A RemoteException, such as from a dead remote process, is dropped and the result is
          // lost.
          remote.onResult(resultCode, resultData);
        } catch (RemoteException ignored) {
        }
      }
    }
  }

  public static final Creator<CallbackReceiver> CREATOR =
      new Creator<CallbackReceiver>() {
        @Override
        public CallbackReceiver createFromParcel(Parcel in) {
          return new CallbackReceiver(in);
        }

        @Override
        public CallbackReceiver[] newArray(int size) {
          return new CallbackReceiver[size];
        }
      };
}
