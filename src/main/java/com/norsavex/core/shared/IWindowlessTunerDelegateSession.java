/*
 * Binder IPC contract for a session with two calls: dispose, and getTunerDelegateHost, which
 * returns another Binder interface. Stub.asInterface hands out either the local object or a Proxy.
 * The Proxy writes the interface token, sends a fixed transaction code and reads the reply, while
 * Stub.onTransact checks the token and dispatches to the concrete methods. For
 * getTunerDelegateHost, the result crosses the boundary as a binder reference and is converted
 * back into an ITunerDelegateHost on the calling side.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWindowlessTunerDelegateSession extends
    IInterface
{
  String DESCRIPTOR = "com.norsavex.core.shared.IWindowlessTunerDelegateSession";
  /** Local-side IPC implementation stub class. */
  abstract class Stub extends Binder implements IWindowlessTunerDelegateSession {
    /**
     * dispose uses FIRST_CALL_TRANSACTION and getTunerDelegateHost uses the next code. Both Stub
     * and Proxy depend on this numbering.
     */
    static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_getTunerDelegateHost = IBinder.FIRST_CALL_TRANSACTION + 1;
    /** Construct the stub and attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.norsavex.core.shared.IWindowlessTunerDelegateSession
     * interface, generating a proxy if needed.
     */
    public static IWindowlessTunerDelegateSession
    asInterface( IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Callers in the same process get the implementation itself; only a binder from another
      // process is wrapped in a Proxy.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin!=null && iin instanceof IWindowlessTunerDelegateSession) {
        return (IWindowlessTunerDelegateSession)iin;
      }
      return new Proxy( obj );
    }
    @Override public IBinder asBinder() { return this; }
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Token checking applies only to application codes; INTERFACE_TRANSACTION below answers with
      // the descriptor without reading any data.
      if( code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION ) {
          data.enforceInterface( DESCRIPTOR );
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_dispose: {
          dispose();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getTunerDelegateHost: {
          // The result is written after the no-exception header, which is the order Proxy reads it
          // back: readException first, then readStrongBinder.
          ITunerDelegateHost _result = getTunerDelegateHost();
          reply.writeNoException();
          // writeStrongInterface writes the result's binder, or a null binder when the result is
          // null.
          reply.writeStrongInterface( _result );
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements IWindowlessTunerDelegateSession {
      private IBinder mRemote;
      Proxy(IBinder remote) {
        mRemote = remote;
      }
      @Override public IBinder asBinder() {
        return mRemote;
      }
      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }
      @Override
      public void dispose() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_dispose, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override
      public ITunerDelegateHost
      getTunerDelegateHost() throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Declared outside the try so the value read before the Parcels are recycled can still be
        // returned after the finally block.
        ITunerDelegateHost _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTunerDelegateHost, _data, _reply, 0);
          _reply.readException();
          // The binder read from the reply is passed to ITunerDelegateHost.Stub.asInterface, which
          // produces the object returned to the caller.
          _result = ITunerDelegateHost.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
  }
  void dispose() throws RemoteException;
  ITunerDelegateHost getTunerDelegateHost() throws RemoteException;
  /**
   * Default implementation for com.norsavex.core.shared.IWindowlessTunerDelegateSession. Methods
   * don't do anything by default.
   */
  public static class Default implements IWindowlessTunerDelegateSession {
    /**
     * Default does nothing on dispose, while getTunerDelegateHost and asBinder both return null.
     */
    @Override public void dispose() throws RemoteException {}
    @Override public ITunerDelegateHost
    getTunerDelegateHost() throws RemoteException
    {
      return null;
    }
    @Override public IBinder asBinder() { return null; }
  }
}
