/*
 * Binder IPC contract for a client that is told about HTTP errors, requests to create a window,
 * changes in the visible SSL state and context-menu requests. A caller turns an IBinder into this
 * interface with Stub.asInterface. It gets back either the local object itself or a Proxy that
 * packs each argument into a Parcel and sends it with a transaction code. In the receiving
 * process, Stub.onTransact matches that code, unpacks the arguments in the same order and calls
 * the concrete method. Proxy and Stub share the transaction codes, the descriptor and the _Parcel
 * null-marker layout, so any change must be made to both sides together.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Each callback declares RemoteException because a call through Proxy can fail in transact or can
 * rethrow an exception reported by the remote side.
 */
public interface IWebViewHostClient extends IInterface {
  String DESCRIPTOR = "com.norsavex.core.shared.IWebViewHostClient";
  /**
   * Helpers for optional Parcelable arguments: each value is preceded by an int marker, 1 when an
   * object follows and 0 for null.
   */
  class _Parcel {
    private static <T extends Parcelable> void
    writeParcelable(Parcel dest, T v, int parcelableFlags)
    {
        if ( v != null ) {
            dest.writeInt( 1 );
            v.writeToParcel( dest, parcelableFlags );
        } else {
            dest.writeInt( 0 );
        }
    }
    /**
     * Reads the marker written by writeParcelable, and any non-zero marker makes the Creator build
     * the object from the bytes that follow. Reads must therefore follow the write order exactly.
     */
    private static <T> T readParcelable( Parcel in, Parcelable.Creator<T> cr )
    {
        if ( in.readInt() != 0 ) {
            return cr.createFromParcel( in );
        } else {
            return null;
        }
    }
  }
  /** Local-side IPC implementation stub class. */
  abstract class Stub extends Binder implements IWebViewHostClient {
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Proxy sends the same
     * values that onTransact dispatches on, so reordering them changes the protocol for both ends.
     */
    static final int TRANSACTION_onReceivedHttpError = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onCreateWindow = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onVisibleSSLStateChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_onHandleContextMenu = IBinder.FIRST_CALL_TRANSACTION + 3;
    /** Construct the stub and attach it to the interface. */
    public Stub() { this.attachInterface(this, DESCRIPTOR); }
    /**
     * Cast an IBinder object into an com.norsavex.core.shared.IWebViewHostClient interface,
     * generating a proxy if needed.
     */
    public static IWebViewHostClient asInterface(IBinder obj) {
      // A null binder yields null. When queryLocalInterface finds an implementation in this
      // process it is returned directly and calls skip parceling; otherwise the binder is wrapped
      // in a Proxy.
      if ((obj == null)) return null;
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof IWebViewHostClient) { return (IWebViewHostClient) iin; }
      return new Proxy(obj);
    }
    @Override public IBinder asBinder() { return this; }
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Only application codes carry the interface token written by Proxy, and enforceInterface
      // throws if the token is not this descriptor. System codes such as INTERFACE_TRANSACTION
      // skip the check.
      if( code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION ) {
          data.enforceInterface( DESCRIPTOR );
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        // The request is read first and then the response, each with its null marker, matching the
        // order Proxy.onReceivedHttpError writes them.
        case TRANSACTION_onReceivedHttpError:
        {
          onReceivedHttpError( _Parcel.readParcelable( data
                                                     , com.norsavex.core.shared.WebResourceRequest.CREATOR
                              )
                             , _Parcel.readParcelable( data
                                                     , com.norsavex.core.shared.WebResourceResponse.CREATOR
                              )
                             );
          // writeNoException marks the reply as successful, so the caller's readException returns
          // normally.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCreateWindow:
        {
          // The two ints become isDialog and isUserGesture, with any non-zero value read as true,
          // followed by the optional WebContext; Proxy writes them in this order.
          onCreateWindow( data.readInt() != 0
                        , data.readInt() != 0
                        , _Parcel.readParcelable( data, com.norsavex.core.shared.WebContext.CREATOR )
                        );
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onVisibleSSLStateChanged:
        {
          onVisibleSSLStateChanged( data.readInt() );
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onHandleContextMenu:
        {
          // Java evaluates arguments left to right, so the first int read is x, the second is y,
          // and the link string comes last.
          onHandleContextMenu( data.readInt(), data.readInt(), data.readString() );
          reply.writeNoException();
          return true;
        }
      }
      // Codes not handled above fall through to Binder, which handles its own system transactions
      // or returns false.
      return super.onTransact(code, data, reply, flags);
    }
    /**
     * Client-side implementation that forwards each call over mRemote as a transaction and reports
     * remote failures as exceptions.
     */
    private static class Proxy implements IWebViewHostClient
    {
      private IBinder mRemote;
      Proxy(IBinder remote) { mRemote = remote; }
      @Override public IBinder asBinder() { return mRemote; }
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void
      onReceivedHttpError( WebResourceRequest request, WebResourceResponse response ) throws RemoteException
      {
        // Each call obtains a request Parcel and a reply Parcel. The finally block recycles both
        // even when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeParcelable( _data, request, 0 );
          _Parcel.writeParcelable( _data, response, 0 );
          // Flags 0 make the call synchronous: the caller blocks until the remote onTransact
          // returns and fills _reply.
          mRemote.transact( Stub.TRANSACTION_onReceivedHttpError, _data, _reply, 0 );
          // Rethrows an exception the remote side wrote into the reply; otherwise it consumes the
          // no-exception header.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void
      onCreateWindow( boolean isDialog, boolean isUserGesture, WebContext webContext )
          throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Booleans travel as ints 1 or 0. For example, isDialog=true and isUserGesture=false
          // writes 1, then 0, then the WebContext marker.
          _data.writeInt( isDialog ? 1 : 0 );
          _data.writeInt( isUserGesture ? 1 : 0 );
          _Parcel.writeParcelable( _data, webContext, 0 );
          mRemote.transact( Stub.TRANSACTION_onCreateWindow, _data, _reply, 0 );
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onVisibleSSLStateChanged( int securityLevel ) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt( securityLevel );
          mRemote.transact( Stub.TRANSACTION_onVisibleSSLStateChanged, _data, _reply, 0 );
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onHandleContextMenu( int x, int y, String linkUrl ) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt( x );
          _data.writeInt( y );
          // writeString accepts null, so a missing link URL arrives as null on the receiving side.
          _data.writeString( linkUrl );
          mRemote.transact( Stub.TRANSACTION_onHandleContextMenu, _data, _reply, 0 );
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
  void onReceivedHttpError( WebResourceRequest request, WebResourceResponse response )
      throws RemoteException;
  void onCreateWindow(boolean isDialog, boolean isUserGesture, WebContext webContext)
      throws RemoteException;
  void onVisibleSSLStateChanged(int securityLevel) throws RemoteException;
  void onHandleContextMenu(int x, int y, String linkUrl) throws RemoteException;
  /**
   * Default implementation for com.norsavex.core.shared.IWebViewHostClient.  Methods don't do
   * anything by default.
   */
  public static class Default implements IWebViewHostClient {
    /**
     * Every Default callback returns without doing anything and ignores its arguments.
     */
    @Override
    public void onReceivedHttpError(WebResourceRequest request, WebResourceResponse response)
        throws RemoteException
    {
    }
    @Override
    public void onCreateWindow(boolean isDialog, boolean isUserGesture, WebContext webContext)
        throws RemoteException
    {
    }
    @Override
    public void onVisibleSSLStateChanged(int securityLevel) throws RemoteException
    {
    }
    @Override
    public void onHandleContextMenu(int x, int y, String linkUrl) throws RemoteException
    {
    }
    @Override
    public IBinder asBinder() {
      // Returns null rather than a binder, so a Default instance has no binder to hand to another
      // process.
      return null;
    }
  }
}
