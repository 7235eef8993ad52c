/*
 * Defines a one-method binder interface that carries an int result code and an optional Bundle.
 * asInterface returns the local Stub when the binder lives in this process and otherwise wraps it
 * in Proxy. Proxy writes the interface token, the code, then a presence flag and the Bundle, and
 * sends a one-way transaction. onTransact reads these back in the same order and calls onResult on
 * the Stub.
 */
package app.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultCallback extends IInterface {
  public void onResult(int resultCode, Bundle resultData) throws RemoteException;

  public static abstract class Stub extends Binder implements IResultCallback {
    public Stub() {
      // Registering the descriptor lets queryLocalInterface find this object from within the same
      // process.
      attachInterface(this, DESCRIPTOR);
    }

    public static IResultCallback asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof IResultCallback) {
        return (IResultCallback) iin;
      }
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      String descriptor = DESCRIPTOR;
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
        // Rejects call transactions whose interface token does not match DESCRIPTOR.
        data.enforceInterface(descriptor);
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code) {
        case TRANSACTION_onResult:
          int resultCode = data.readInt();
          Bundle resultData = ParcelUtils.readParcelable(data, Bundle.CREATOR);
          onResult(resultCode, resultData);
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IResultCallback {
      private IBinder binder;

      Proxy(IBinder remote) {
        binder = remote;
      }

      @Override
      public void onResult(int resultCode, Bundle resultData) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(resultCode);
          ParcelUtils.writeParcelable(data, resultData, 0);
          // FLAG_ONEWAY with a null reply returns without waiting, so nothing thrown by the
          // receiver's onResult comes back here.
          binder.transact(TRANSACTION_onResult, data, null, FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return binder;
      }
    }

    static final int TRANSACTION_onResult = FIRST_CALL_TRANSACTION;
  }

  /**
   * Both ends must build the same string, since enforceInterface compares it with the token the
   * proxy writes.
   */
  static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

  class ParcelUtils {
    private static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
      // An int of 0 means the writer sent null; any other value is followed by the object itself.
      return in.readInt() != 0 ? creator.createFromParcel(in) : null;
    }

    private static <T extends Parcelable> void writeParcelable(Parcel out, T val, int flags) {
      if (val != null) {
        out.writeInt(1);
        val.writeToParcel(out, flags);
      } else {
        out.writeInt(0);
      }
    }
  }
}
